/*
 * Offers a language-server renamer to the IDE rename action. The renamer is offered only when the
 * context holds an editor, a project, a file and exactly one LanguageServerSymbol, and some
 * configured server supports rename or linked editing for that file. Otherwise it returns an empty
 * list so that other renamer factories handle the request. DumbAware lets it run while indexing is
 * in progress.
 */
package dev.j_a.ide.lsp.features.rename

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.DumbAware
import com.intellij.refactoring.rename.Renamer
import com.intellij.refactoring.rename.RenamerFactory
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import dev.ide.lsp.features.references.symbol.LanguageServerSymbol

public class LanguageServerRenameFactory : RenamerFactory, DumbAware {
  override fun createRenamers(dataContext: DataContext): Collection<Renamer> {
    // Each missing piece of context ends the lookup with an empty list, meaning this factory
    // contributes no renamer.
    val editor =
      CommonDataKeys.EDITOR.getData(dataContext) ?: return listOf()
    val project = CommonDataKeys.PROJECT.getData(dataContext) ?: return listOf()
    val file = editor.virtualFile ?: return listOf()
    val symbols = CommonDataKeys.SYMBOLS.getData(dataContext) ?: return listOf()
    // Only a single language server symbol is handled here
    val symbol = symbols.singleOrNull() as? LanguageServerSymbol ?: return listOf()
    // One matching configuration is enough, and it may match through either the rename feature
    // pair or the linked-editing pair.
    return if (LanguageServerManager.getInstance(project).serverConfigurations().any {
        it.isSupported(
          file,
          ServerFeatures.TextDocument.rename,
          ClientFeatures.TextDocument.rename
        ) || it.isSupported(
          file,
          ServerFeatures.TextDocument.linkedEditingRange,
          ClientFeatures.TextDocument.linkedEditingRanges
        )
      }
    ) {
      // The renamer receives the original data context, not the symbol or file resolved above.
      listOf(LanguageServerChoosingRenamer(dataContext))
    } else {
      listOf()
    }
  }
}
