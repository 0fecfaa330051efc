// Stand-in for the IntelliJ Platform.
package com.intellij.find.usages.api;

public interface Usage {
}
