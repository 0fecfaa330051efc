// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.platform.workspace.storage.url;

public class VirtualFileUrlManager {
    public VirtualFileUrl getOrCreateFromUrl(String url) {
        return new VirtualFileUrl(url);
    }
}
