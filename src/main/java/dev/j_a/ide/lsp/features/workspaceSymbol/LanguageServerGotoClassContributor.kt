/*
 * Feeds language server symbols into Go to Class. The base contributor receives a lazily built
 * label, and a symbol is accepted only when the server's client customization approves its kind.
 * Plain names serve as qualified names, with no separator.
 */
package dev.j_a.ide.lsp.features.workspaceSymbol

import com.intellij.navigation.GotoClassContributor
import com.intellij.navigation.NavigationItem
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import org.eclipse.lsp4j.SymbolInformation
import org.eclipse.lsp4j.WorkspaceSymbol

class LanguageServerGotoClassContributor : AbstractLanguageServerChooseByNameContributor(
    message
), GotoClassContributor {

    companion object {
        /**
         * Built once on first access, which is when the first instance passes it to the base
         * constructor.
         */
        private val message by lazy {
            decode("1[\u0018jnN>WQ\u001aotS<\u0004", 37, intArrayOf(82, 23, 83, 43, 34, 5, 124))
        }

        // XORs every character with the seed and a key cycling by position
        private fun decode(encoded: String, seed: Int, keys: IntArray): String {
            val chars = encoded.toCharArray()
            for (i in chars.indices) {
                // The key index wraps with modulo, so longer strings reuse the key array: with
                // seven keys, character 7 uses keys[0] again.
                chars[i] = (chars[i].code xor (seed xor keys[i % keys.size])).toChar()
            }
            // Interning lets equal decoded strings share one instance.
            return String(chars).intern()
        }
    }

    override fun isSuitable(
        configuration: LanguageServerConfiguration<*>,
        workspaceSymbol: WorkspaceSymbol?,
        symbolInformation: SymbolInformation?
    ): Boolean {
        // The kind comes from the WorkspaceSymbol when one is present, otherwise from the
        // SymbolInformation; with neither, null is handed to showInGotoClass.
        val kind = (if (workspaceSymbol != null) workspaceSymbol.kind else symbolInformation?.kind)
        return configuration.descriptor.clientCustomization.workspaceSymbolSupport.showInGotoClass(kind)
    }

    override fun getQualifiedName(item: NavigationItem): String? {
        // The bare name is returned, so no container prefix is ever added.
        return item.name
    }

    override fun getQualifiedNameSeparator(): String? {
        // Null means no separator is declared for splitting qualified names.
        return null
    }

}
