// Stand-in for the IntelliJ Platform.
package com.intellij.patterns

import com.intellij.psi.PsiElement
import com.intellij.util.ProcessingContext

abstract class PatternCondition<T>(debugMethodName: String?) {
    abstract fun accepts(t: T, context: ProcessingContext): Boolean
}

abstract class PsiElementPattern<T : PsiElement> {
    protected val conditions = mutableListOf<PatternCondition<in T>>()

    /**
     * Passes any object to every condition, with no PsiElement type check first.
     */
    @Suppress("UNCHECKED_CAST")
    fun accepts(o: Any?) = conditions.all { it.accepts(o as T, ProcessingContext()) }

    class Capture<T : PsiElement> : PsiElementPattern<T>() {
        fun with(condition: PatternCondition<in T>) = apply { conditions += condition }
    }
}

object PlatformPatterns {
    fun psiElement() = PsiElementPattern.Capture<PsiElement>()
}
