/*
 * Ranks a type 1 if it carries the annotation and 0 otherwise, including types that are not
 * annotated elements.
 */
package dev.j_a.ide.lsp.util

import java.lang.reflect.AnnotatedElement
import java.lang.reflect.Type

object TypeAnnotations {
    @JvmStatic
    fun annotationRank(type: Type, annotation: Class<out Annotation>): Int =
        if ((type as? AnnotatedElement)?.isAnnotationPresent(annotation) == true) 1 else 0
}
