/*
 * Root structure view element for a file served by one language server. Its children are the
 * server's document symbols, taken from the LanguageServerStructureViewModel cache or loaded on
 * the spot when the cache has none.
 */
package dev.j_a.ide.lsp.features.documentSymbol

import com.intellij.ide.structureView.StructureViewTreeElement
import com.intellij.ide.util.treeView.smartTree.TreeElement
import com.intellij.navigation.ItemPresentation
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.psi.PsiFile
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.uri.DocumentUri
import org.eclipse.lsp4j.DocumentSymbol

class LanguageServerFileStructureTreeElement(
    val serverConfiguration: LanguageServerConfiguration<*>,
    private val file: PsiFile,
) : StructureViewTreeElement {
    override fun getValue(): Any = file

    override fun getPresentation(): ItemPresentation = SymbolPresentation(file.name, null)

    override fun getChildren(): Array<TreeElement> {
        // A file with no virtual file has no URI, so the root has no children.
        val uri = DocumentUri.of(file.virtualFile ?: return emptyArray()).uri
        // On a cache miss, this blocks the calling thread, cancellably, until
        // DocumentSymbolLoadCoroutine returns the symbols.
        val symbols = LanguageServerStructureViewModel.getCachedSymbols(serverConfiguration, uri)
            ?: runBlockingCancellable { DocumentSymbolLoadCoroutine(this@LanguageServerFileStructureTreeElement, uri)() }
        return symbols.map<_, TreeElement> {
            // Flat SymbolInformation results become DocumentSymbols. The location range serves as
            // both range and selection range, and containerName becomes the detail, so these nodes
            // have no children.
            DocumentSymbolTreeElement(it.right ?: it.left.run { DocumentSymbol(name, kind, location.range, location.range, containerName) })
        }.toTypedArray()
    }
}
