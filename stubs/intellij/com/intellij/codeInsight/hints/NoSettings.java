// Stand-in for the IntelliJ Platform.
package com.intellij.codeInsight.hints;

public class NoSettings {
}
