// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.WeakHashMap;

public final class FileDocumentManager {
    private static final FileDocumentManager INSTANCE = new FileDocumentManager();
    private final Map<VirtualFile, Document> documents = new WeakHashMap<>();
    private final Map<Document, VirtualFile> files = new WeakHashMap<>();
    private final Map<Document, Long> savedStamps = new WeakHashMap<>();

    public static FileDocumentManager getInstance() {
        return INSTANCE;
    }

    public synchronized Document getDocument(VirtualFile file) {
        Document document = documents.get(file);
        if (document == null && !file.isDirectory() && file.isValid()) {
            try {
                // Loads any valid non-directory file as UTF-8 text, while the platform gives
                // binary files no document.
                document = new Document(VfsUtilCore.loadText(file));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            documents.put(file, document);
            files.put(document, file);
            savedStamps.put(document, document.getModificationStamp());
        }
        return document;
    }

    public synchronized Document getCachedDocument(VirtualFile file) {
        return documents.get(file);
    }

    public synchronized VirtualFile getFile(Document document) {
        return files.get(document);
    }

    public synchronized boolean isDocumentUnsaved(Document document) {
        Long saved = savedStamps.get(document);
        return saved != null && saved != document.getModificationStamp();
    }

    public void saveDocument(Document document) {
        VirtualFile file = getFile(document);
        if (file == null || !isDocumentUnsaved(document)) return;
        ApplicationManager.getApplication().getMessageBus().syncPublisher(FileDocumentManagerListener.TOPIC).beforeDocumentSaving(document);
        try {
            // Writes the text as UTF-8 with no line-separator conversion, unlike the platform,
            // which keeps the file's own charset and separators.
            file.setBinaryContent(document.getText().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        synchronized (this) {
            savedStamps.put(document, document.getModificationStamp());
        }
    }

    public void saveAllDocuments() {
        Document[] all;
        synchronized (this) {
            all = files.keySet().toArray(new Document[0]);
        }
        for (Document document : all) saveDocument(document);
    }
}
