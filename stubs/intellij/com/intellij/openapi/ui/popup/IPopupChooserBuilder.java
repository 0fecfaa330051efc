// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.editor.Editor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** A list chooser that is its own popup: shown ones are recorded in SHOWN, choose() is the user's pick. */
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
        SHOWN.add(this);
    }

    public void choose(int index) {
        callback.accept(items.get(index));
    }
}
