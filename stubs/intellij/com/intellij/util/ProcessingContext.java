// Stand-in for the IntelliJ Platform.
package com.intellij.util;

public class ProcessingContext {
}
