/*
 * Escapes the five HTML-special characters, ampersand first so later entities stay intact.
 */
package dev.j_a.ide.lsp.api.markup

object MarkupEscaping {
    fun escapeForHtml(text: String): String =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;")
}
