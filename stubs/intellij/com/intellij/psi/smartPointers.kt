// Stand-in for the IntelliJ Platform.
package com.intellij.psi

import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange

class SmartPointerManager {
    fun createSmartPsiFileRangePointer(file: PsiFile, range: TextRange) =
        SmartPsiFileRange(file, FileDocumentManager.getInstance().getDocument(file.virtualFile).createRangeMarker(range))

    companion object {
        // A new manager on each call that ignores the project, unlike the platform's per-project
        // service.
        fun getInstance(project: Project) = SmartPointerManager()
    }
}

class SmartPsiFileRange(private val file: PsiFile, private val range: RangeMarker) {
    val project: Project get() = file.project
    val element: PsiFile? get() = file.takeIf { it.virtualFile.isValid }
    val psiRange: TextRange? get() = range.textRange.takeIf { range.isValid }
}
