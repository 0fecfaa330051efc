/*
 * Application-wide registry of language server supports. Registering a support that is not already
 * present publishes startSupport for it on the message bus of every open, undisposed project, from
 * a pooled thread so the caller does not wait. An equal support registered again is ignored.
 */
package dev.j_a.ide.lsp.impl.registry

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.ProjectManager
import dev.j_a.ide.lsp.api.LanguageServerSupport
import java.util.concurrent.CopyOnWriteArrayList

class DefaultLanguageServerSupportRegistry {
    private val supports = CopyOnWriteArrayList<LanguageServerSupport>()

    val registered: Collection<LanguageServerSupport> get() = supports

    fun register(support: LanguageServerSupport) {
        if (!supports.addIfAbsent(support)) return
        ApplicationManager.getApplication().executeOnPooledThread {
            for (project in ProjectManager.getInstance().openProjects) {
                if (!project.isDisposed) project.messageBus.syncPublisher(SupportRegistry.TOPIC).startSupport(support)
            }
        }
    }

    companion object {
        fun getInstance(): DefaultLanguageServerSupportRegistry =
            ApplicationManager.getApplication().getService(DefaultLanguageServerSupportRegistry::class.java)
    }
}
