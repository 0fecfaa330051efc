// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.openapi.util.io;

public final class FileUtilRt {
    public static String getNameWithoutExtension(String name) { return name.replaceFirst("\\.[^.]*$", ""); }
}
