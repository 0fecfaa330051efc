// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.editor.Editor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class IPopupChooserBuilder<T> implements JBPopup {
    public static final List<IPopupChooserBuilder<?>> SHOWN = new CopyOnWriteArrayList<>();
    public final List<? extends T> items;
    private Consumer<? super T> callback;

    IPopupChooserBuilder(List<? extends T> items) {
        this.items = items;
    }

    public IPopupChooserBuilder<T> setItemChosenCallback(Consumer<? super T> callback) {
        this.callback = callback;
        return this;
    }

    public JBPopup createPopup() {
        return this;
    }

    @Override
    public void showInBestPositionFor(Editor editor) {
        // Records the popup instead of showing it; choose then stands in for a click.
        SHOWN.add(this);
    }

    public void choose(int index) {
        callback.accept(items.get(index));
    }
}
