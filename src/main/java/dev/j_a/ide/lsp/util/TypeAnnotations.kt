package dev.j_a.ide.lsp.util

import java.lang.reflect.AnnotatedElement
import java.lang.reflect.Type

object TypeAnnotations {
    /** 1 if the type is annotated with the annotation, else 0: sorting by it puts the annotated types last. */
    @JvmStatic
    fun annotationRank(type: Type, annotation: Class<out Annotation>): Int =
        if ((type as? AnnotatedElement)?.isAnnotationPresent(annotation) == true) 1 else 0
}
