package dev.ide.lsp.impl;

import com.intellij.openapi.application.ActionsKt;
import com.intellij.openapi.command.CommandEvent;
import com.intellij.openapi.command.CommandListener;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public final class DocumentCommandListener implements CommandListener {
    final Project project;

    private static final String DEBUG_MESSAGE;

    // Decodes the obfuscated message text at class initialization.
    static {
        char[] chars = "0tEj\u0013N7S}Ai\u001bS;\u0016\u007f\u0004'\u001cO'\u001a}Qn\u001cGs\u0000nXw\u001dR'\u0000;GaRT;\u0016;Mc\u001bT6\u0017;Nn\u001eE".toCharArray();
        int length = chars.length;
        int index = 0;
        int end = length;
        char[] buffer = chars;
        int key = 86;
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
                            mask = 37;
                            break;
                        case 1:
                            mask = 77;
                            break;
                        case 2:
                            mask = 126;
                            break;
                        case 3:
                            mask = 81;
                            break;
                        case 4:
                            mask = 36;
                            break;
                        case 5:
                            mask = 118;
                            break;
                        default:
                            mask = 5;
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
                DEBUG_MESSAGE = new String(buffer).intern();
                break;
            }
            state = 0;
        }
    }

    DocumentCommandListener(Project project) {
        this.project = project;
    }

    public void commandFinished(CommandEvent event) {
        ClientLogHolder.getLog().debug(DEBUG_MESSAGE);
        Document document = event.getDocument();
        if (document != null) {
            VirtualFile file = ActionsKt.runReadAction(() -> documentFile(document));
            if (file != null) {
                FileOpenNotifier.notifyFileOpened(project, file);
            }
        }
    }

    private static final VirtualFile documentFile(Document document) {
        return FileDocumentManager.getInstance().getFile(document);
    }
}
