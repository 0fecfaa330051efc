// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

/** A PSI element that meets all the conditions. */
public abstract class PsiElementPattern<T extends PsiElement> implements ElementPattern<T> {
    final List<PatternCondition<? super T>> conditions = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public boolean accepts(Object o, ProcessingContext context) {
        return o instanceof PsiElement && conditions.stream().allMatch(c -> ((PatternCondition<Object>) c).accepts(o, context));
    }

    public static final class Capture<T extends PsiElement> extends PsiElementPattern<T> {
        public Capture<T> with(PatternCondition<? super T> condition) {
            Capture<T> result = new Capture<>();
            result.conditions.addAll(conditions);
            result.conditions.add(condition);
            return result;
        }
    }
}
