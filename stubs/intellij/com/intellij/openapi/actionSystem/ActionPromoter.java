// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.actionSystem;

import java.util.List;

public interface ActionPromoter {
    List<AnAction> promote(List<? extends AnAction> actions, DataContext context);
}
