// Stand-in for the IntelliJ Platform.
package com.intellij.platform.backend.workspace

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager

class WorkspaceModel {
    fun getVirtualFileUrlManager() = VirtualFileUrlManager()

    companion object {
        // Makes a new model per call; IntelliJ keeps one per project.
        fun getInstance(project: Project) = WorkspaceModel()
    }
}

fun VirtualFile.toVirtualFileUrl(virtualFileUrlManager: VirtualFileUrlManager): VirtualFileUrl = virtualFileUrlManager.getOrCreateFromUrl(url)
