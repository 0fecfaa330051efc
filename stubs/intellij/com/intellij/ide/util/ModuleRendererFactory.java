// Stand-in for the IntelliJ Platform.
package com.intellij.ide.util;

import com.intellij.util.TextWithIcon;

public abstract class ModuleRendererFactory {
    public abstract boolean handles(Object element);

    public abstract boolean rendersLocationString();

    public abstract TextWithIcon getModuleTextWithIcon(Object element);
}
