// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.openapi.actionSystem;

import java.util.List;

public interface ActionPromoter {
    List<AnAction> promote(List<? extends AnAction> actions, DataContext context);
}
