/*
 * Message-bus topic and listener interface through which a newly registered language server
 * support is announced to each project.
 */
package dev.j_a.ide.lsp.impl.registry

import com.intellij.util.messages.Topic
import dev.j_a.ide.lsp.api.LanguageServerSupport

interface SupportRegistry {
    fun startSupport(support: LanguageServerSupport)

    companion object {
        @JvmField
        val TOPIC: Topic<SupportRegistry> = Topic("language server support registration", SupportRegistry::class.java)
    }
}
