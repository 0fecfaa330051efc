/*
 * Message-bus listener for server start, restart, failed start and termination. Every callback has
 * an empty default body, so implementors override only what they need and subscribe through TOPIC.
 */
package dev.j_a.ide.lsp.api

import com.intellij.util.messages.Topic
import dev.j_a.ide.lsp.api.descriptor.LanguageServerDescriptor

interface LanguageServerManagerListener {
    fun serverStarted(configuration: LanguageServerConfiguration<*>) {}

    fun serverRestarted(configuration: LanguageServerConfiguration<*>) {}

    fun serverStartFailed(descriptor: LanguageServerDescriptor<*>, attempts: Int, error: Throwable) {}

    fun serverTerminated(descriptor: LanguageServerDescriptor<*>) {}

    companion object {
        @JvmField
        val TOPIC: Topic<LanguageServerManagerListener> = Topic("language server lifecycle", LanguageServerManagerListener::class.java)
    }
}
