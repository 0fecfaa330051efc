// Stand-in for the IntelliJ Platform.
package com.intellij.ui;

import java.awt.Color;

public final class Gray extends Color {
    public static final Gray x00 = new Gray(0);

    private Gray(int level) {
        super(level, level, level);
    }

    public Color withAlpha(int alpha) {
        return new Color(getRed(), getGreen(), getBlue(), alpha);
    }
}
