// Stand-in for the IntelliJ Platform.
package com.intellij.codeInsight.completion

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key
import com.intellij.patterns.PsiElementPattern
import com.intellij.psi.PsiFile
import com.intellij.util.ProcessingContext

object BaseCompletionService {
    val FORBID_WORD_COMPLETION = Key<Boolean>("FORBID_WORD_COMPLETION")
}

object CodeCompletionHandlerBase {
    val DIRECT_INSERTION = Key<Boolean>("DIRECT_INSERTION")
}

enum class CompletionType { BASIC }

class CompletionParameters(val originalFile: PsiFile, val offset: Int, private val invocationCount: Int, val editor: Editor) {
    val isAutoPopup get() = invocationCount == 0
}

abstract class CompletionProvider<V : CompletionParameters> {
    abstract fun addCompletions(parameters: V, context: ProcessingContext, result: CompletionResultSet)
}

abstract class CompletionContributor {
    private val providers = mutableMapOf<CompletionProvider<CompletionParameters>, PsiElementPattern<*>>()

    /**
     * Ignores the type and keeps one pattern per provider, whereas IntelliJ keeps every
     * registration.
     */
    fun extend(type: CompletionType, place: PsiElementPattern<*>, provider: CompletionProvider<CompletionParameters>) {
        providers[provider] = place
    }

    /**
     * Patterns are matched against the original file here, while IntelliJ matches them against the
     * element at the caret.
     */
    fun fillCompletionVariants(parameters: CompletionParameters, result: CompletionResultSet) = providers.forEach { (provider, place) ->
        if (place.accepts(parameters.originalFile)) provider.addCompletions(parameters, ProcessingContext(), result)
    }
}

class CompletionResultSet {
    val elements = mutableListOf<LookupElement>()
    var stopped = false
    var restartOnAnyPrefixChange = false

    fun addElement(element: LookupElement) { elements += element }
    fun stopHere() { stopped = true }
    fun restartCompletionOnAnyPrefixChange() { restartOnAnyPrefixChange = true }
    fun startBatch() {}
    fun endBatch() {}
}

fun interface InsertHandler<T : LookupElement> {
    fun handleInsert(context: InsertionContext, item: T)
}

class InsertionContext(val editor: Editor, val file: PsiFile, val completionChar: Char, startOffset: Int, tailOffset: Int) {
    private val range = editor.document.createRangeMarker(startOffset, tailOffset)
    val document get() = editor.document
    val startOffset get() = range.startOffset
    val tailOffset get() = range.endOffset
    var addCompletionChar = true
    var laterRunnable: Runnable? = null
}

class PrioritizedLookupElement private constructor(val delegate: LookupElement, val priority: Double) : LookupElement() {
    override val lookupString get() = delegate.lookupString
    override val `object` get() = delegate.`object`
    override fun handleInsert(context: InsertionContext) = delegate.handleInsert(context)

    companion object {
        fun withPriority(element: LookupElement, priority: Double): LookupElement = PrioritizedLookupElement(element, priority)
    }
}
