// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;

import java.util.Collection;
import java.util.List;

/** A fixed value, optionally offered with a list of choices. */
public class ConstantNode extends Expression {
    public final String value;
    public Collection<String> lookupStrings = List.of();

    public ConstantNode(String value) {
        this.value = value;
    }

    public ConstantNode withLookupStrings(Collection<String> lookupStrings) {
        this.lookupStrings = lookupStrings;
        return this;
    }

    @Override
    public String toString() {
        return value;
    }
}
