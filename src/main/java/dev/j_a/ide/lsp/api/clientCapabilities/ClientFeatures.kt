/*
 * Defines named keys for client-side features, grouped into text document and text sync sets,
 * which other code checks against a descriptor's customization. ClientFeature does not override
 * equals, so keys compare by identity: two instances with the same name are different keys, and
 * callers must use these shared objects.
 */
package dev.j_a.ide.lsp.api.clientCapabilities

/**
 * toString gives just the name, which keeps logs readable.
 */
class ClientFeature(val name: String) {
    override fun toString(): String = name
}

object ClientFeatures {
    object TextDocument {
        val completion = ClientFeature("completion")
        val documentColor = ClientFeature("documentColor")
        val documentHighlight = ClientFeature("documentHighlight")
        val documentLink = ClientFeature("documentLink")
        val documentSymbol = ClientFeature("documentSymbol")
        val foldingRange = ClientFeature("foldingRange")
        val goToDefinition = ClientFeature("goToDefinition")
        val hover = ClientFeature("hover")
        val inlayHint = ClientFeature("inlayHint")
        val implementation = ClientFeature("implementation")
        val linkedEditingRanges = ClientFeature("linkedEditingRanges")
        val onTypeFormatting = ClientFeature("onTypeFormatting")
        val optimizeImportsCodeAction = ClientFeature("optimizeImportsCodeAction")
        val rename = ClientFeature("rename")
        val semanticTokens = ClientFeature("semanticTokens")
        val typeDefinition = ClientFeature("typeDefinition")
        val typeHierarchy = ClientFeature("typeHierarchy")
        val callHierarchy = ClientFeature("callHierarchy")
    }

    object TextSync {
        val didSave = ClientFeature("didSave")
        val willSaveDocument = ClientFeature("willSaveDocument")
    }
}
