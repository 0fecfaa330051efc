// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.application;

import com.intellij.util.Processor;

public abstract class ReadActionProcessor<T> implements Processor<T> {
    public static <T> Processor<T> wrapInReadAction(Processor<? super T> processor) {
        // This stub takes no read lock.
        return processor::process;
    }
}
