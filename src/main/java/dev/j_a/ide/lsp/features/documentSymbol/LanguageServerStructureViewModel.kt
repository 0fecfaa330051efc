/*
 * Backs the language-server structure view, with a file element as the tree root. To find the
 * caret's symbol, getCurrentEditorElement walks the root's DocumentSymbol descendants and converts
 * their LSP ranges with the server's position encoding. The companion reads and loads symbol lists
 * through SymbolCache. Its keys are a fixed namespace plus the document URI, and it supplies a
 * request sender as the loader.
 */
package dev.j_a.ide.lsp.features.documentSymbol

import com.intellij.ide.structureView.StructureViewModel
import com.intellij.ide.structureView.StructureViewModelBase
import com.intellij.ide.structureView.StructureViewTreeElement
import com.intellij.ide.util.treeView.smartTree.TreeElement
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiFile
import com.intellij.util.concurrency.ThreadingAssertions
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.ide.lsp.impl.SymbolCacheKey
import dev.ide.lsp.impl.SymbolCache
import dev.j_a.ide.lsp.positionEncoding.PositionEncoding
import org.eclipse.lsp4j.DocumentSymbol
import org.eclipse.lsp4j.SymbolInformation
import org.eclipse.lsp4j.jsonrpc.messages.Either
import java.util.Comparator
import java.util.TreeSet

class LanguageServerStructureViewModel(
  private val serverConfiguration: LanguageServerConfiguration<*>,
  file: PsiFile,
  editor: Editor?,
  ) : StructureViewModelBase(file, editor, LanguageServerFileStructureTreeElement(serverConfiguration, file)),
  StructureViewModel.ElementInfoProvider {

  /**
   * Only the file root always shows an expand marker, even before its children are known; every
   * other element reports false.
   */
  override fun isAlwaysShowsPlus(element: StructureViewTreeElement): Boolean {
    if (element is LanguageServerFileStructureTreeElement) {
      return true
    }
    return false
  }

  /**
   * A symbol element is a leaf when its children list is null or empty; other elements, such as
   * the root, are never forced to be leaves.
   */
  override fun isAlwaysLeaf(element: StructureViewTreeElement): Boolean {
    return element is DocumentSymbolTreeElement
            && element.symbol.children.isNullOrEmpty()
  }

  /**
   * Returns the DocumentSymbol itself, not its tree element, for the innermost symbol covering the
   * caret. Returns null when there is no editor or no symbol covers the offset.
   */
  override fun getCurrentEditorElement(): Any? {
    val editor = editor ?: return null
    val document = editor.document
    val offset = editor.caretModel.offset

    val positionEncoding = serverConfiguration.positionEncoding

    // innermost symbol first: the one spanning the fewest lines
    val treeElements = TreeSet(Comparator.comparingInt<DocumentSymbol>(::lineSpan).thenComparingInt { -it.range.start.character }.thenComparingInt { it.range.end.character })
    for (treeElement in root.children) {

      collectDocumentSymbols(treeElement, treeElements) { symbol ->
        containsOffset(positionEncoding, document, offset, symbol)
      }
    }

    return treeElements.firstOrNull()
  }

  private fun collectDocumentSymbols(
    treeElement: TreeElement,
    out: MutableCollection<DocumentSymbol>,
    predicate: (DocumentSymbol) -> Boolean,
  ) {
    // Every element is tested on its own, so children are still visited when their parent does not
    // match.
    if (treeElement is DocumentSymbolTreeElement && predicate(treeElement.symbol)) {
      out.add(treeElement.symbol)
    }
    if (treeElement.children.isNotEmpty()) {
      treeElement.children.forEach {
        // Only DocumentSymbolTreeElement children are descended into; other element kinds and
        // their subtrees are skipped.
        if (it is DocumentSymbolTreeElement) {
          collectDocumentSymbols(it, out, predicate)
        }
      }
    }
  }

  /**
   * Counts line breaks between start and end, so a symbol on a single line has span 0.
   */
  private fun lineSpan(symbol: DocumentSymbol): Int {
    val range = symbol.range
    return range.end.line - range.start.line
  }

  private fun containsOffset(
    positionEncoding: PositionEncoding,
    document: Document,
    offset: Int,
    symbol: DocumentSymbol,
  ): Boolean {

    val start = positionEncoding.positionToOffset(document, symbol.range.start)
    val end = positionEncoding.positionToOffset(document, symbol.range.end)
    // Both ends are inclusive: if a range maps to offsets 10..20, caret offsets 10 and 20 both
    // match.
    return start <= offset && offset <= end
  }

  companion object {
    private val cacheNamespace = "documentSymbols".intern()

    private fun createCacheKey(documentUri: String): SymbolCacheKey {
      return SymbolCache.createKey(cacheNamespace, documentUri)
    }

    /**
     * Reads whatever SymbolCache holds under this document's key without sending a request.
     */
    internal fun getCachedSymbols(
      configuration: LanguageServerConfiguration<*>,
      documentUri: String,
    ): List<Either<SymbolInformation, DocumentSymbol>>? {
      return SymbolCache.getCached(configuration, createCacheKey(documentUri))
    }

    internal suspend fun loadDocumentSymbols(
      serverConfiguration: LanguageServerConfiguration<*>,
      documentUri: String,
    ): List<Either<SymbolInformation, DocumentSymbol>> {
      // Rejects calls made on the event dispatch thread, because loading can involve a server
      // request.
      ThreadingAssertions.assertBackgroundThread()
      return SymbolCache.getOrLoad(
        serverConfiguration.project,
        serverConfiguration,
        createCacheKey(documentUri),
        SendDocumentSymbolRequest(serverConfiguration, documentUri)::sendRequest,
      )
    }
  }

}
