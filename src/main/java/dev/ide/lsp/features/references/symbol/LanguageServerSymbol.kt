package dev.ide.lsp.features.references.symbol

import com.intellij.model.Symbol

/** A symbol at a position that a language server serves, as the platform puts it into `CommonDataKeys.SYMBOLS`. */
interface LanguageServerSymbol : Symbol
