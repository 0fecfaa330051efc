// Stand-in for the IntelliJ Platform.
package com.intellij.codeInsight.lookup

import com.intellij.codeInsight.completion.InsertHandler
import com.intellij.codeInsight.completion.InsertionContext
import com.intellij.openapi.util.UserDataHolderBase

abstract class LookupElement : UserDataHolderBase() {
    abstract val lookupString: String
    open val `object`: Any get() = this
    open fun handleInsert(context: InsertionContext) {}
}

class LookupElementBuilder private constructor(override val `object`: Any, override val lookupString: String) : LookupElement() {
    var presentableText: String? = lookupString
    var tailText: String? = null
    var typeText: String? = null
    var strikeout = false
    private var handler: InsertHandler<in LookupElementBuilder>? = null

    /**
     * Each with* call here changes this builder and returns it, while the platform's builder is
     * immutable and returns a new copy.
     */
    fun withPresentableText(text: String) = apply { presentableText = text }
    fun withTailText(text: String?, grayed: Boolean) = apply { tailText = text }
    fun withTypeText(text: String?) = apply { typeText = text }
    fun withStrikeoutness(strikeout: Boolean) = apply { this.strikeout = strikeout }
    fun withInsertHandler(handler: InsertHandler<in LookupElementBuilder>) = apply { this.handler = handler }
    override fun handleInsert(context: InsertionContext) { handler?.handleInsert(context, this) }

    companion object {
        fun create(lookupObject: Any, lookupString: String) = LookupElementBuilder(lookupObject, lookupString)
    }
}
