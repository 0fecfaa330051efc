// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.platform.workspace.storage.url;

public final class VirtualFileUrl {
    private final String url;

    VirtualFileUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
