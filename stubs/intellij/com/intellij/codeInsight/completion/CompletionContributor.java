// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.codeInsight.completion;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

/** Runs the providers whose type and place match the parameters, as the IDE's completion does. */
public abstract class CompletionContributor {
    private final List<Object[]> providers = new ArrayList<>();

    public final void extend(CompletionType type, ElementPattern<? extends PsiElement> place, CompletionProvider<CompletionParameters> provider) {
        providers.add(new Object[]{type, place, provider});
    }

    @SuppressWarnings("unchecked")
    public void fillCompletionVariants(CompletionParameters parameters, CompletionResultSet result) {
        for (Object[] p : providers) {
            ProcessingContext context = new ProcessingContext();
            if (result.stopped) return;
            if ((p[0] == null || p[0] == parameters.getCompletionType()) && ((ElementPattern<?>) p[1]).accepts(parameters.getPosition(), context)) {
                ((CompletionProvider<CompletionParameters>) p[2]).addCompletionVariants(parameters, context, result);
            }
        }
    }
}
