/*
 * Feeds language server symbols into Go to Symbol, filtering them through showInGotoSymbol. The
 * client customization therefore decides per kind whether a symbol appears here, independently of
 * the Go to Class check.
 */
package dev.j_a.ide.lsp.features.workspaceSymbol

import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import org.eclipse.lsp4j.SymbolInformation
import org.eclipse.lsp4j.WorkspaceSymbol

class LanguageServerGotoSymbolContributor : AbstractLanguageServerChooseByNameContributor(
    message
) {

    override fun isSuitable(
        configuration: LanguageServerConfiguration<*>,
        workspaceSymbol: WorkspaceSymbol?,
        symbolInformation: SymbolInformation?
    ): Boolean {
        // Same kind choice as for classes: WorkspaceSymbol first, then SymbolInformation, and null
        // if neither is given.
        val kind = (if (workspaceSymbol != null) workspaceSymbol.kind else symbolInformation?.kind)
        return configuration.descriptor.clientCustomization.workspaceSymbolSupport.showInGotoSymbol(kind)
    }

    companion object {
        private val message by lazy {
            // Evaluated on first use and passed to the base constructor.
            decode("H8=q8h*.\u0022*x3i!}", 93, intArrayOf(83, 12, 14, 72, 12, 91, 16))
        }

        // XORs every character with the seed and a key cycling by position
        private fun decode(encoded: String, seed: Int, keys: IntArray): String {
            val chars = encoded.toCharArray()
            for (i in chars.indices) {
                // Each character is XORed with seed xor keys[i mod keys.size]. Applying the same
                // seed and keys again restores the input, because XOR undoes itself.
                chars[i] = (chars[i].code xor (seed xor keys[i % keys.size])).toChar()
            }
            return String(chars).intern()
        }
    }

}
