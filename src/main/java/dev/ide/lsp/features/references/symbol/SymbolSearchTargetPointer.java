package dev.ide.lsp.features.references.symbol;

import com.intellij.model.Pointer;

// Pointer implementation that dereferences its delegate symbol pointer and, when the symbol is still alive,
// materialises a fresh target
final class SymbolSearchTargetPointer implements Pointer<LanguageServerSymbolSearchTarget> {

    public SymbolSearchTargetPointer(Pointer<? extends LanguageServerSourceSymbol> symbolPointer) {
        this.symbolPointer = symbolPointer;
    }

    private final Pointer<? extends LanguageServerSourceSymbol> symbolPointer;

    @Override
    public LanguageServerSymbolSearchTarget dereference() {
        final LanguageServerSourceSymbol symbol = symbolPointer.dereference();
        return symbol == null ? null : new LanguageServerSymbolSearchTarget(symbol);
    }
}
