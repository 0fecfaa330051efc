// Stand-in for the IntelliJ Platform.
package com.intellij.codeInsight.hints;

import com.intellij.lang.Language;

import java.util.List;

public interface InlayHintsProviderFactory {
    List<InlayHintsProvider<?>> getProvidersInfoForLanguage(Language language);

    boolean isDumbAware();

    Iterable<Language> getLanguages();
}
