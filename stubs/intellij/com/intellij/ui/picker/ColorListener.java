// Stand-in for the IntelliJ Platform.
package com.intellij.ui.picker;

import java.awt.Color;

public interface ColorListener {
    void colorChanged(Color color, Object source);
}
