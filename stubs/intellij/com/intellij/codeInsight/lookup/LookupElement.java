// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.openapi.util.UserDataHolderBase;

public abstract class LookupElement extends UserDataHolderBase {
    public abstract String getLookupString();

    public Object getObject() {
        return this;
    }

    public void handleInsert(InsertionContext context) {
    }
}
