// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.editor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.TextRange;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Document {
    private final StringBuilder text;
    private long modificationStamp;
    private final List<DocumentListener> listeners = new CopyOnWriteArrayList<>();
    private final List<WeakReference<RangeMarker>> markers = new ArrayList<>();

    public Document(CharSequence text) {
        this.text = new StringBuilder(text);
    }

    public synchronized String getText() {
        return text.toString();
    }

    public synchronized String getText(TextRange range) {
        return text.substring(range.getStartOffset(), range.getEndOffset());
    }

    public CharSequence getCharsSequence() {
        return getText();
    }

    public CharSequence getImmutableCharSequence() {
        return getText();
    }

    public synchronized int getTextLength() {
        return text.length();
    }

    public synchronized int getLineCount() {
        int lines = 1;
        for (int i = 0; i < text.length(); i++) if (text.charAt(i) == '\n') lines++;
        return lines;
    }

    public synchronized int getLineNumber(int offset) {
        int line = 0;
        for (int i = 0; i < offset && i < text.length(); i++) if (text.charAt(i) == '\n') line++;
        return line;
    }

    public synchronized int getLineStartOffset(int line) {
        if (line == 0) return 0;
        int seen = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n' && ++seen == line) return i + 1;
        }
        throw new IndexOutOfBoundsException("Wrong line: " + line + ". Available lines count: " + (seen + 1));
    }

    public synchronized int getLineEndOffset(int line) {
        int end = text.indexOf("\n", getLineStartOffset(line));
        return end < 0 ? text.length() : end;
    }

    public long getModificationStamp() {
        return modificationStamp;
    }

    public boolean isWritable() {
        // Always true here; the platform reports false for a read-only document.
        return true;
    }

    public void insertString(int offset, CharSequence s) {
        replace(offset, offset, s);
    }

    public void deleteString(int startOffset, int endOffset) {
        replace(startOffset, endOffset, "");
    }

    public void replaceString(int startOffset, int endOffset, CharSequence s) {
        replace(startOffset, endOffset, s);
    }

    public void setText(CharSequence s) {
        replace(0, getTextLength(), s);
    }

    /**
     * Changes are accepted from any thread without a write action, whereas the platform's document
     * requires one and throws otherwise.
     */
    private void replace(int start, int end, CharSequence s) {
        DocumentEvent event;
        synchronized (this) {
            if (start < 0 || end > text.length() || start > end) {
                throw new IndexOutOfBoundsException("Range (" + start + "," + end + ") outside of 0.." + text.length());
            }
            event = new DocumentEvent(this, start, text.substring(start, end), s.toString(), start == 0 && end == text.length());
        }
        List<DocumentListener> all = new ArrayList<>(listeners);
        all.addAll(EditorFactory.getInstance().getEventMulticaster().documentListeners);
        for (DocumentListener listener : all) listener.beforeDocumentChange(event);
        synchronized (this) {
            text.replace(start, end, s.toString());
            // This stub counts edits up from zero, while the platform stamps each change from a
            // global increasing counter.
            modificationStamp++;
            for (WeakReference<RangeMarker> ref : markers) {
                RangeMarker marker = ref.get();
                if (marker != null) marker.changed(start, end - start, s.length());
            }
        }
        for (DocumentListener listener : all) listener.documentChanged(event);
    }

    public synchronized RangeMarker createRangeMarker(int startOffset, int endOffset) {
        RangeMarker marker = new RangeMarker(this, startOffset, endOffset);
        markers.removeIf(r -> r.get() == null);
        markers.add(new WeakReference<>(marker));
        return marker;
    }

    public RangeMarker createRangeMarker(TextRange range) {
        return createRangeMarker(range.getStartOffset(), range.getEndOffset());
    }

    public void addDocumentListener(DocumentListener listener) {
        listeners.add(listener);
    }

    public void addDocumentListener(DocumentListener listener, Disposable parentDisposable) {
        listeners.add(listener);
        Disposer.register(parentDisposable, () -> listeners.remove(listener));
    }

    public void removeDocumentListener(DocumentListener listener) {
        listeners.remove(listener);
    }
}
