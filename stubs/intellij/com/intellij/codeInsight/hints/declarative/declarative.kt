// Stand-in for the IntelliJ Platform.
package com.intellij.codeInsight.hints.declarative

import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiFile

interface InlayHintsProvider {
    fun createCollector(file: PsiFile, editor: Editor): InlayHintsCollector?
}

interface InlayHintsCollector

interface OwnBypassCollector : InlayHintsCollector {
    fun collectHintsForFile(file: PsiFile, sink: InlayTreeSink)
}

interface InlayPosition

class InlineInlayPosition(val offset: Int, val relatedToPrevious: Boolean) : InlayPosition

class PresentationTreeBuilder(private val out: StringBuilder) {
    fun text(text: String) {
        out.append(text)
    }
}

open class InlayTreeSink {
    class Hint(val position: InlayPosition, val text: String)

    val hints = java.util.concurrent.CopyOnWriteArrayList<Hint>()

    /**
     * Ignores hasBackground and keeps only the text, not IntelliJ's presentation tree.
     */
    fun addPresentation(position: InlayPosition, hasBackground: Boolean, builder: PresentationTreeBuilder.() -> Unit) {
        hints += Hint(position, StringBuilder().also { PresentationTreeBuilder(it).builder() }.toString())
    }
}
