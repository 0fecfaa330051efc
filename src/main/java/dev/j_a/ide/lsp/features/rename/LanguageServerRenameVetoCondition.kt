/*
 * Decides per PSI element whether a language server claims its rename. It returns true only when
 * at least one server configuration supports rename for the element's file and none of those
 * configurations enables PSI-based rename for the element.
 */
package dev.j_a.ide.lsp.features.rename

import com.intellij.openapi.util.Condition
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures

public class LanguageServerRenameVetoCondition : Condition<PsiElement> {
  override fun value(element: PsiElement): Boolean {
    val file = element.containingFile?.virtualFile
    val configurations =
      LanguageServerManager.getInstance(element.project)
        .findServerConfigurations {
          isRenameSupported(file, it)
        }
    // Without any rename-capable configuration the result is false. With two capable
    // configurations where one enables PSI rename for the element, none() gives false.
    return if (configurations.isNotEmpty()) {
      configurations.none {
        (it.descriptor.clientCustomization.languageSyntaxSupport)
          .isPsiElementRenameEnabled(element)
      }
    } else {
      false
    }
  }

  /**
   * Only the rename feature pair is checked here; linked editing, which the factory also accepts,
   * is not considered.
   */
  private fun isRenameSupported(
    file: VirtualFile?,
    configuration: LanguageServerConfiguration<*>,
  ): Boolean =
    configuration.isSupported(
      file,
      ServerFeatures.TextDocument.rename,
      ClientFeatures.TextDocument.rename,
    )
}
