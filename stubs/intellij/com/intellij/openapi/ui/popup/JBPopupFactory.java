// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.ui.popup;

import java.util.List;

public class JBPopupFactory {
    public static JBPopupFactory getInstance() {
        // A fresh factory on each call, where the platform returns one shared service.
        return new JBPopupFactory();
    }

    public <T> IPopupChooserBuilder<T> createPopupChooserBuilder(List<? extends T> items) {
        return new IPopupChooserBuilder<>(items);
    }
}
