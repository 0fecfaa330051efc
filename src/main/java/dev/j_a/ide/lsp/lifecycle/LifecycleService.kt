/*
 * Gives each project one coroutine scope for background work, cancelled when the service is
 * disposed; the SupervisorJob keeps a failed child from cancelling its siblings or the scope.
 */
package dev.j_a.ide.lsp.lifecycle

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class LifecycleService : Disposable {
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun dispose() = scope.cancel()

    companion object {
        fun projectScope(project: Project): CoroutineScope = project.getService(LifecycleService::class.java).scope
    }
}
