// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class VfsUtilCore {
    private VfsUtilCore() {
    }

    public static String loadText(VirtualFile file) throws IOException {
        // Always decodes UTF-8, while the platform uses the file's own charset.
        return new String(file.contentsToByteArray(), StandardCharsets.UTF_8);
    }
}
