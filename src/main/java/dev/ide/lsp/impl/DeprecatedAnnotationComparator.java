package dev.ide.lsp.impl;

import java.lang.reflect.Type;
import java.util.Comparator;

import dev.j_a.ide.lsp.util.TypeAnnotations;

import kotlin.comparisons.ComparisonsKt;

public final class DeprecatedAnnotationComparator<T> implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        final Comparable key = Integer.valueOf(TypeAnnotations.annotationRank((Type) a, Deprecated.class));
        final Comparable key2 = Integer.valueOf(TypeAnnotations.annotationRank((Type) b, Deprecated.class));
        return ComparisonsKt.compareValues(key, key2);
    }
}
