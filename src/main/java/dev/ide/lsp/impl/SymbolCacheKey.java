/*
 * Identifies one cached symbol result by namespace and document URI.
 */
package dev.ide.lsp.impl;

public interface SymbolCacheKey {

    public abstract String getNamespace();

    public abstract String getDocumentUri();
}
