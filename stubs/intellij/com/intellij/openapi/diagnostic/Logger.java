// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.diagnostic;

public final class Logger {
    private static final boolean DEBUG = Boolean.getBoolean("idea.log.debug");
    private final String category;

    private Logger(String category) {
        this.category = category;
    }

    public static Logger getInstance(String category) {
        return new Logger(category);
    }

    public static Logger getInstance(Class<?> type) {
        return new Logger("#" + type.getName());
    }

    public boolean isDebugEnabled() {
        return DEBUG;
    }

    public void debug(String message) {
        if (DEBUG) print("DEBUG", message, null);
    }

    public void info(String message) {
        // Info is printed only when idea.log.debug is set, whereas the platform logs info messages
        // always.
        if (DEBUG) print("INFO", message, null);
    }

    public void warn(String message) {
        print("WARN", message, null);
    }

    public void warn(String message, Throwable t) {
        print("WARN", message, t);
    }

    public void error(String message) {
        print("ERROR", message, null);
    }

    public void error(String message, Throwable t) {
        print("ERROR", message, t);
    }

    private void print(String level, String message, Throwable t) {
        System.err.println(level + " [" + category + "] " + message);
        if (t != null) t.printStackTrace();
    }
}
