// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.util.Key;

/** An element with a priority (higher first); all else is the delegate's. */
public final class PrioritizedLookupElement<T extends LookupElement> extends LookupElement {
    private final T delegate;
    private final double priority;

    private PrioritizedLookupElement(T delegate, double priority) {
        this.delegate = delegate;
        this.priority = priority;
    }

    public static LookupElement withPriority(LookupElement element, double priority) {
        return new PrioritizedLookupElement<>(element, priority);
    }

    public T getDelegate() {
        return delegate;
    }

    public double getPriority() {
        return priority;
    }

    @Override
    public String getLookupString() {
        return delegate.getLookupString();
    }

    @Override
    public Object getObject() {
        return delegate.getObject();
    }

    @Override
    public <V> V getUserData(Key<V> key) {
        return delegate.getUserData(key);
    }

    @Override
    public void handleInsert(InsertionContext context) {
        delegate.handleInsert(context);
    }
}
