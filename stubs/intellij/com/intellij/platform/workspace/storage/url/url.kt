// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.platform.workspace.storage.url

class VirtualFileUrl(val url: String)

class VirtualFileUrlManager {
    fun getOrCreateFromUrl(url: String) = VirtualFileUrl(url)
}
