// Stand-in for the IntelliJ Platform.
package com.intellij.util.ui;

import com.intellij.openapi.ui.GraphicsConfig;

import java.awt.Graphics;

public final class GraphicsUtil {
    public static GraphicsConfig setupAAPainting(Graphics g) {
        // Sets no rendering hints on g.
        return new GraphicsConfig();
    }
}
