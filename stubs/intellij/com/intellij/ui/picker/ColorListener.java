// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.ui.picker;

import java.awt.Color;

public interface ColorListener {
    void colorChanged(Color color, Object source);
}
