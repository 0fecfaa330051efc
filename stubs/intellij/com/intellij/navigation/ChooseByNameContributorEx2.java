// Stand-in for the IntelliJ Platform.
package com.intellij.navigation;

import com.intellij.util.Processor;
import com.intellij.util.indexing.FindSymbolParameters;

public interface ChooseByNameContributorEx2 extends ChooseByNameContributor {
    void processNames(Processor<? super String> processor, FindSymbolParameters parameters);
}
