// Stand-in for the IntelliJ Platform.
package com.intellij.platform.workspace.storage.url

class VirtualFileUrl(val url: String)

class VirtualFileUrlManager {
    fun getOrCreateFromUrl(url: String) = VirtualFileUrl(url)
}
