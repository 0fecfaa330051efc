/*
 * Finds which language servers can optimize imports for a file. A server qualifies when its code
 * action registration lists at least one kind beginning with kindPrefix, a string derived by
 * decode once, when the object is first used.
 */
package dev.j_a.ide.lsp.features.formatting

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import org.eclipse.lsp4j.CodeActionRegistrationOptions

object LanguageServerImportOptimizerUtil {

    private val kindPrefix = decode("\u007e\u006c\u004d\u001f\u0010\u005b\u0059\u0062\u0071\u005f\u000c\u001d\u0057\u000d\u0068\u004a\u0055\u001d\u001c\u004c\u0003\u007e")

    /**
     * Decodes an obfuscated string constant.
     */
    private fun decode(encoded: String): String {
        // Each character is XORed with 0x4C combined with one of seven keys chosen by its index
        // modulo 7, so the eighth character reuses the first key; applying the same step again
        // restores the input.
        val keys = intArrayOf(65, 79, 116, 33, 63, 114, 59)
        val chars = encoded.toCharArray()
        for (i in chars.indices) {
            chars[i] = (chars[i].code xor (0x4C xor keys[i % 7])).toChar()
        }
        return String(chars).intern()
    }

    /**
     * Finds the language servers that support optimizing imports
     * (via the code action mechanism) for the provided [file].
     */
    fun findSupportedServerConfigurations(file: PsiFile): Collection<LanguageServerConfiguration<*>> {
        // A PSI file without a virtual file matches no server.
        val vf = file.virtualFile ?: return emptyList()
        return LanguageServerManager.getInstance(file.project)
            .findServerConfigurations { config -> config.hasOptimizeImportsKind(vf) }
    }

    private fun LanguageServerConfiguration<*>.hasOptimizeImportsKind(file: VirtualFile): Boolean {
        // If no registration options come back for this file with both the server and client
        // features, or they list no kinds, the server does not qualify.
        val registrationOptions: CodeActionRegistrationOptions = getValueIfSupported(
            file,
            ServerFeatures.TextDocument.codeAction,
            ClientFeatures.TextDocument.optimizeImportsCodeAction,
        ) ?: return false

        val kinds = registrationOptions.codeActionKinds ?: return false

        // Matching is by prefix, so kindPrefix itself and any longer kind starting with it both
        // qualify.
        return kinds.any { kind -> kind.startsWith(kindPrefix) }
    }
}
