/*
 * Sends a workspace/executeCommand request through the configuration's sendRequest; the command's
 * result is not returned to the caller.
 */
package dev.j_a.ide.lsp.api.command

import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import org.eclipse.lsp4j.ExecuteCommandParams

object LanguageServerCommand {
    fun executeCommand(configuration: LanguageServerConfiguration<*>, params: ExecuteCommandParams) {
        configuration.sendRequest { workspaceService.executeCommand(params) }
    }
}
