// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.colors.TextAttributesKey;

public interface DefaultLanguageHighlighterColors {
    TextAttributesKey HIGHLIGHTED_REFERENCE = new TextAttributesKey("DEFAULT_HIGHLIGHTED_REFERENCE");
}
