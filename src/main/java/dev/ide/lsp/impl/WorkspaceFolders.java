package dev.ide.lsp.impl;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.concurrency.ThreadingAssertions;

import dev.j_a.ide.lsp.api.uri.DocumentUri;

import kotlin._Assertions;

import org.eclipse.lsp4j.WorkspaceFolder;

public final class WorkspaceFolders {

    private static final String ASSERTION_MESSAGE;

    // Decodes the obfuscated message text at class initialization.
    static {
        char[] chars = "p\u001cc1\u001bx\u0012A]w;Iu\u000e]Xq,I~\u0014BH4<\u000c3\u0000\u0011X},\u000cp\u0015^Nm".toCharArray();
        int length = chars.length;
        int index = 0;
        int end = length;
        char[] buffer = chars;
        int key = 45;
        int state;
        if (length <= 1) {
            state = 0;
        } else {
            state = 1;
        }
        while (true) {
            if (state == 0) {
                int currentKey = key;
                char[] target = buffer;
                int position = index;
                while (true) {
                    char current = target[position];
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 28;
                            break;
                        case 1:
                            mask = 17;
                            break;
                        case 2:
                            mask = 57;
                            break;
                        case 3:
                            mask = 115;
                            break;
                        case 4:
                            mask = 68;
                            break;
                        case 5:
                            mask = 62;
                            break;
                        default:
                            mask = 76;
                            break;
                    }
                    target[position] = (char) (current ^ (currentKey ^ mask));
                    index++;
                    if (key != 0) {
                        break;
                    }
                    currentKey = key;
                    target = buffer;
                    position = key;
                }
                state = 1;
                continue;
            }
            if (end <= index) {
                ASSERTION_MESSAGE = new String(buffer).intern();
                break;
            }
            state = 0;
        }
    }

    public static final WorkspaceFolder workspaceFolderOf(VirtualFile virtualFile) {
        ThreadingAssertions.assertReadAccess();
        boolean isDirectory = virtualFile.isDirectory();
        if (_Assertions.ENABLED && !isDirectory) {
            throw new AssertionError(ASSERTION_MESSAGE);
        }
        return new WorkspaceFolder(DocumentUri.Companion.of(virtualFile).getUri(), virtualFile.getPresentableName());
    }
}
