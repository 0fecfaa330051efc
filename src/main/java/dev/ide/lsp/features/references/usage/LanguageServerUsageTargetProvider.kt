/*
 * Offers find-usages targets from language servers, but only for files that some configured server
 * supports for go-to-definition. getTargets must run on a background thread with read access. It
 * filters the project's server configurations, then blocks cancellably on the suspend
 * collectTargets call.
 */
package dev.ide.lsp.features.references.usage

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.DumbAware
import com.intellij.psi.PsiFile
import com.intellij.usages.UsageTarget
import com.intellij.usages.UsageTargetProvider
import com.intellij.util.concurrency.ThreadingAssertions

import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures

class LanguageServerUsageTargetProvider : UsageTargetProvider, DumbAware {
    override fun getTargets(editor: Editor, file: PsiFile): Array<UsageTarget>? {
        ThreadingAssertions.assertBackgroundThread()
        ThreadingAssertions.assertReadAccess()
        val project = editor.project ?: file.project
        // A file with no virtual file yields null.
        val virtualFile = file.virtualFile ?: return null
        // Both the server and the client side must support go-to-definition. If no configuration
        // matches, the method returns null, not an empty array.
        val goToDefinitionConfigurations = LanguageServerManager.getInstance(project).findServerConfigurations { configuration ->
            configuration.isSupported(
                virtualFile,
                ServerFeatures.TextDocument.goToDefinition,
                ClientFeatures.TextDocument.goToDefinition,
            )
        }.takeIf { it.isNotEmpty() } ?: return null
        // runBlockingCancellable lets the blocking wait end when the surrounding progress is
        // cancelled.
        return runBlockingCancellable {
            collectTargets(editor, file, virtualFile, goToDefinitionConfigurations, project)
        }
    }

}
