// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.roots;

import java.util.EventObject;

public class ModuleRootEvent extends EventObject {
    public ModuleRootEvent(Object project) {
        super(project);
    }
}
