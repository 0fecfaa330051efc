// Stand-in for the IntelliJ Platform.
package com.intellij.ui.awt;

import java.awt.event.MouseEvent;

public class RelativePoint {
    public final MouseEvent event;

    public RelativePoint(MouseEvent event) {
        this.event = event;
    }
}
