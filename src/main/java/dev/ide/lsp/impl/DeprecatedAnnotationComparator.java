/*
 * Orders types by the rank TypeAnnotations gives each for the Deprecated annotation, ascending,
 * with Kotlin's compareValues treating a null rank as smallest.
 */
package dev.ide.lsp.impl;

import java.lang.reflect.Type;
import java.util.Comparator;

import dev.j_a.ide.lsp.util.TypeAnnotations;

import kotlin.comparisons.ComparisonsKt;

public final class DeprecatedAnnotationComparator implements Comparator<Type> {

    @Override
    public final int compare(Type a, Type b) {
        return ComparisonsKt.compareValues(TypeAnnotations.annotationRank(a, Deprecated.class), TypeAnnotations.annotationRank(b, Deprecated.class));
    }
}
