/*
 * Holds the LSP4J symbol kinds, completion item kinds, symbol tags and diagnostic tags as Kotlin
 * EnumEntries lists. Each list is built once from its enum's values() when the class initializes,
 * so callers reuse it instead of copying a new array.
 */
package dev.ide.lsp.impl;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.eclipse.lsp4j.CompletionItemKind;
import org.eclipse.lsp4j.DiagnosticTag;
import org.eclipse.lsp4j.SymbolKind;
import org.eclipse.lsp4j.SymbolTag;

public final class SymbolEnums {
    public static final EnumEntries<SymbolKind> SYMBOL_KINDS = EnumEntriesKt.enumEntries(SymbolKind.values());
    public static final EnumEntries<CompletionItemKind> COMPLETION_ITEM_KINDS = EnumEntriesKt.enumEntries(CompletionItemKind.values());
    public static final EnumEntries<SymbolTag> SYMBOL_TAGS = EnumEntriesKt.enumEntries(SymbolTag.values());
    public static final EnumEntries<DiagnosticTag> DIAGNOSTIC_TAGS = EnumEntriesKt.enumEntries(DiagnosticTag.values());
}
