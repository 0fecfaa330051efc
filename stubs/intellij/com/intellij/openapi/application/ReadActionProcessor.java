// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.openapi.application;

import com.intellij.util.Processor;

public abstract class ReadActionProcessor<T> implements Processor<T> {
    public static <T> Processor<T> wrapInReadAction(Processor<? super T> processor) {
        return processor::process;
    }
}
