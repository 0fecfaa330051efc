// Stand-in for the IntelliJ Platform.
package com.intellij.platform.backend.documentation

import com.intellij.model.Pointer
import com.intellij.psi.PsiFile

interface DocumentationTarget {
    fun createPointer(): Pointer<out DocumentationTarget>
    fun computeDocumentation(): DocumentationResult?
}

interface DocumentationSymbol {
    fun createPointer(): Pointer<out DocumentationSymbol>
    fun getDocumentationTarget(): DocumentationTarget
}

interface DocumentationTargetProvider {
    fun documentationTargets(file: PsiFile, offset: Int): List<DocumentationTarget>
}

sealed interface DocumentationResult {
    class Documentation(val html: String) : DocumentationResult
    class Async(val supplier: suspend () -> Documentation?) : DocumentationResult

    companion object {
        fun documentation(html: String) = Documentation(html)
        fun asyncDocumentation(supplier: suspend () -> Documentation?): DocumentationResult = Async(supplier)
    }
}
