// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.util.io;

public final class FileUtilRt {
    public static String getNameWithoutExtension(String name) { return name.replaceFirst("\\.[^.]*$", ""); }
}
