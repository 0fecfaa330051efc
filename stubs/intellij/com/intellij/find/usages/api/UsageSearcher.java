// Stand-in for the IntelliJ Platform.
package com.intellij.find.usages.api;

import com.intellij.util.Query;

import java.util.Collection;

public interface UsageSearcher {
    Collection<? extends Query<? extends Usage>> collectSearchRequests(UsageSearchParameters parameters);
}
