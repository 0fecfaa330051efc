/*
 * Creates one editor text attributes key per standard LSP semantic token type and for two
 * modifiers, each falling back to a default highlighter color so schemes without explicit settings
 * still color tokens. Names are read by reflection from lsp4j's constant classes, and keys are
 * looked up by the exact name a server sends.
 */
package dev.j_a.ide.lsp.api.semanticTokens

import com.intellij.openapi.editor.DefaultLanguageHighlighterColors as Colors
import com.intellij.openapi.editor.colors.TextAttributesKey
import dev.j_a.ide.lsp.UniquePluginId

object SemanticTokenTypes {
    private val names = standardNames(org.eclipse.lsp4j.SemanticTokenTypes::class.java)
    /**
     * Any type without its own case falls back to OPERATION_SIGN.
     */
    private val keys = attributesKeys("type", names.associateWith {
        when (it) {
            "interface" -> Colors.INTERFACE_NAME
            "namespace", "type", "class", "enum", "struct" -> Colors.CLASS_NAME
            "typeParameter" -> Colors.CLASS_REFERENCE
            "parameter" -> Colors.PARAMETER
            "variable" -> Colors.LOCAL_VARIABLE
            "property", "event" -> Colors.INSTANCE_FIELD
            "enumMember" -> Colors.CONSTANT
            "function" -> Colors.FUNCTION_DECLARATION
            "method" -> Colors.INSTANCE_METHOD
            "macro", "decorator" -> Colors.METADATA
            "keyword", "modifier" -> Colors.KEYWORD
            "comment" -> Colors.LINE_COMMENT
            "string" -> Colors.STRING
            "number" -> Colors.NUMBER
            "regexp" -> Colors.VALID_STRING_ESCAPE
            else -> Colors.OPERATION_SIGN
        }
    })

    @JvmStatic
    fun registeredNames(): List<String> = names

    @JvmStatic
    fun attributesKey(name: String): TextAttributesKey? = keys[name]
}

object SemanticTokenModifiers {
    private val names = standardNames(org.eclipse.lsp4j.SemanticTokenModifiers::class.java)
    /**
     * Only readonly and defaultLibrary get keys; other modifier names make attributesKey return
     * null.
     */
    private val keys = attributesKeys("modifier", mapOf("readonly" to Colors.CONSTANT, "defaultLibrary" to Colors.PREDEFINED_SYMBOL))

    @JvmStatic
    fun registeredNames(): List<String> = names

    @JvmStatic
    fun attributesKey(name: String): TextAttributesKey? = keys[name]
}

internal fun standardNames(constants: Class<*>): List<String> =
    constants.fields.filter { it.type == String::class.java }.map { it.get(null) as String }

private fun attributesKeys(kind: String, fallbacks: Map<String, TextAttributesKey>): Map<String, TextAttributesKey> =
    fallbacks.mapValues { (name, fallback) -> TextAttributesKey.createTextAttributesKey(UniquePluginId.create("semantic.$kind.$name"), fallback) }
