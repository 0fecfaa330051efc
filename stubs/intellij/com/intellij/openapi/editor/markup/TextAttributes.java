// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.editor.markup;

public class TextAttributes {
}
