// Stand-in for the IntelliJ Platform.
package com.intellij.usages;

public interface UsageTarget {
}
