// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Messages {
    public static final List<String[]> SHOWN = new CopyOnWriteArrayList<>();
    public static volatile String nextInput;

    private Messages() {
    }

    public static void showMessageDialog(Project project, String message, String title, Icon icon) {
        System.out.println("[dialog] " + title + ": " + message);
        SHOWN.add(new String[]{title, message});
    }

    /**
     * Prints instead of asking and returns the default option, where IntelliJ returns the user's
     * choice.
     */
    public static int showDialog(Project project, String message, String title, String[] options, int defaultOptionIndex, Icon icon) {
        System.out.println("[dialog] " + title + ": " + message + " " + String.join("/", options));
        SHOWN.add(new String[]{title, message});
        return defaultOptionIndex;
    }

    public static String showInputDialog(Project project, String message, String title, Icon icon, String initialValue, InputValidator validator) {
        System.out.println("[input] " + title + ": " + message);
        SHOWN.add(new String[]{title, message});
        // The validator is ignored; a queued nextInput answers once, otherwise the initial value
        // is returned.
        String answer = nextInput != null ? nextInput : initialValue;
        nextInput = null;
        return answer;
    }

    public static Icon getErrorIcon() {
        return NamedIcon.ERROR;
    }

    public static Icon getWarningIcon() {
        return NamedIcon.WARNING;
    }

    public static Icon getInformationIcon() {
        return NamedIcon.INFORMATION;
    }

    private enum NamedIcon implements Icon {
        ERROR, WARNING, INFORMATION;

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
        }

        @Override
        public int getIconWidth() {
            return 16;
        }

        @Override
        public int getIconHeight() {
            return 16;
        }
    }
}
