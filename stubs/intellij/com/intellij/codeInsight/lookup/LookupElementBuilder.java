// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;

/** A lookup element and what the lookup would show of it. */
public final class LookupElementBuilder extends LookupElement {
    private final Object object;
    private final String lookupString;
    public String presentableText;
    public String tailText;
    public String typeText;
    public boolean strikeout;
    private InsertHandler<LookupElement> insertHandler;

    private LookupElementBuilder(Object object, String lookupString) {
        this.object = object;
        this.lookupString = lookupString;
        this.presentableText = lookupString;
    }

    public static LookupElementBuilder create(Object lookupObject, String lookupString) {
        return new LookupElementBuilder(lookupObject, lookupString);
    }

    public LookupElementBuilder withPresentableText(String presentableText) {
        this.presentableText = presentableText;
        return this;
    }

    public LookupElementBuilder withTailText(String tailText, boolean grayed) {
        this.tailText = tailText;
        return this;
    }

    public LookupElementBuilder withTypeText(String typeText) {
        this.typeText = typeText;
        return this;
    }

    public LookupElementBuilder withStrikeoutness(boolean strikeout) {
        this.strikeout = strikeout;
        return this;
    }

    @SuppressWarnings("unchecked")
    public LookupElementBuilder withInsertHandler(InsertHandler<? super LookupElement> insertHandler) {
        this.insertHandler = (InsertHandler<LookupElement>) insertHandler;
        return this;
    }

    @Override
    public String getLookupString() {
        return lookupString;
    }

    @Override
    public Object getObject() {
        return object;
    }

    @Override
    public void handleInsert(InsertionContext context) {
        if (insertHandler != null) insertHandler.handleInsert(context, this);
    }
}
