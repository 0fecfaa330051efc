package dev.j_a.ide.lsp.api.semanticTokens

/** The semantic token types the client announces: the LSP standard ones. */
object SemanticTokenTypes {
    private val names = (standardNames(org.eclipse.lsp4j.SemanticTokenTypes::class.java))

    @JvmStatic
    fun registeredNames(): List<String> = names
}

/** The semantic token modifiers the client announces: the LSP standard ones. */
object SemanticTokenModifiers {
    private val names = (standardNames(org.eclipse.lsp4j.SemanticTokenModifiers::class.java))

    @JvmStatic
    fun registeredNames(): List<String> = names
}

internal fun standardNames(constants: Class<*>): List<String> =
    constants.fields.filter { it.type == String::class.java }.map { it.get(null) as String }
