// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.codeInsight.template;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Segments in order: text with '$' written "$$", and "$NAME$" for a variable; the variables in tab order. */
public class Template {
    public final List<String> segments = new ArrayList<>();
    public final Map<String, Expression> variables = new LinkedHashMap<>();
    public boolean toReformat = true;

    public void addTextSegment(String text) {
        segments.add(text.replace("$", "$$"));
    }

    public void addVariableSegment(String name) {
        segments.add("$" + name + "$");
    }

    public void addEndVariable() {
        addVariableSegment("END");
    }

    public void addVariable(String name, Expression expression, Expression defaultValueExpression, boolean isAlwaysStopAt) {
        variables.put(name, defaultValueExpression);
    }

    public void setToReformat(boolean toReformat) {
        this.toReformat = toReformat;
    }

    /** The text the template inserts, with each variable at its default value. */
    public String getText() {
        return Pattern.compile("\\$(\\w*)\\$").matcher(String.join("", segments)).replaceAll(m -> {
            Expression e = variables.get(m.group(1));
            return Matcher.quoteReplacement(m.group(1).isEmpty() ? "$" : e == null ? "" : e.toString());
        });
    }
}
