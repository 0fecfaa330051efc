// Stand-in for the IntelliJ Platform.
package com.intellij.icons;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class AllIcons {
    public static final class Nodes {
        public static final Icon ErrorIntroduction = new ImageIcon();
    }
}
