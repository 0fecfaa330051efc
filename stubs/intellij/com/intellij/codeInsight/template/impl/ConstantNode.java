// Stand-in for the IntelliJ Platform.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;

import java.util.Collection;
import java.util.List;

public record ConstantNode(String value, Collection<String> lookupStrings) implements Expression {
    public ConstantNode(String value) { this(value, List.of()); }

    public ConstantNode withLookupStrings(Collection<String> lookupStrings) { return new ConstantNode(value, lookupStrings); }
}
