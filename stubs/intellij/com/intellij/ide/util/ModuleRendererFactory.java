// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.ide.util;

import com.intellij.util.TextWithIcon;

public abstract class ModuleRendererFactory {
    public abstract boolean handles(Object element);

    public abstract boolean rendersLocationString();

    public abstract TextWithIcon getModuleTextWithIcon(Object element);
}
