/*
 * On a pooled thread, lets each registered language server support react to an opened file,
 * handing it a starter bound to the project and that support. Nothing is done if the project was
 * disposed or the file became invalid before the task ran.
 */
package dev.ide.lsp.impl

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import dev.j_a.ide.lsp.impl.registry.DefaultLanguageServerSupportRegistry

object FileOpenNotifier {
    @JvmStatic
    fun notifyFileOpened(project: Project, file: VirtualFile) {
        ApplicationManager.getApplication().executeOnPooledThread {
            if (project.isDisposed || !file.isValid) return@executeOnPooledThread
            for (support in DefaultLanguageServerSupportRegistry.getInstance().registered) {
                support.fileOpened(project, file, ProjectServerStarter(project, support))
            }
        }
    }
}
