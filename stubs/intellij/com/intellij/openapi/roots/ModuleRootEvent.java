// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.openapi.roots;

import java.util.EventObject;

public class ModuleRootEvent extends EventObject {
    public ModuleRootEvent(Object project) {
        super(project);
    }
}
