// Stand-in for the IntelliJ Platform.
package com.intellij.util;

import java.util.Collection;

public interface Query<T> {
    Collection<T> findAll();

    T findFirst();

    boolean forEach(Processor<? super T> consumer);
}
