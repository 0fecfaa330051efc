/*
 * Converts server hover and documentation markup into simple HTML. Markdown is split on code
 * fences: fenced parts become escaped pre blocks, and other lines become paragraphs, headings or
 * rules with inline code and backslash escapes handled. Plain text is wrapped in a fence so it
 * renders preformatted.
 */
package dev.j_a.ide.lsp.api.markup

import dev.j_a.ide.lsp.api.markup.MarkupEscaping.escapeForHtml
import org.eclipse.lsp4j.MarkedString
import org.eclipse.lsp4j.MarkupContent
import org.eclipse.lsp4j.MarkupKind
import org.eclipse.lsp4j.jsonrpc.messages.Either

object MarkupHtml {
    /**
     * Group 1 captures a backtick code span; group 2 captures a punctuation character after a
     * backslash.
     */
    private val INLINE = Regex("`([^`]+)`|\\\\(\\p{Punct})")

    fun toHtml(content: MarkupContent): String =
        if (content.kind == MarkupKind.MARKDOWN) markdownToHtml(content.value) else markdownToHtml("```\n${content.value}\n```")

    /**
     * Right holds MarkupContent; left is a list where strings are markdown and MarkedStrings are
     * fenced as code.
     */
    fun toHtml(contents: Either<List<Either<String, MarkedString>>, MarkupContent>): String =
        if (contents.isRight) toHtml(contents.right)
        else contents.left.joinToString("") { markdownToHtml(if (it.isLeft) it.left else "```\n${it.right.value}\n```") }

    /**
     * Odd split indexes lie inside fences, and their first line (the language tag) is dropped.
     * E.g. "a```kt\nx\n```b" gives "<p>a</p><pre><code>x</code></pre><p>b</p>"; blank fences give
     * nothing.
     */
    fun markdownToHtml(text: String): String = text.split("```").withIndex().joinToString("") { (index, part) ->
        if (index % 2 == 1) "<pre><code>${escapeForHtml(part.substringAfter('\n').trimEnd())}</code></pre>".takeIf { part.isNotBlank() }.orEmpty()
        else part.lines().map { it.trim() }.filter { it.isNotEmpty() }.joinToString("") {
            when {
                // Lines of three or more '-', '*' or '_' become rules, and any number of '#' maps
                // to h3.
                it.matches(Regex("[-*_]{3,}")) -> "<hr>"
                it.startsWith("#") -> "<h3>${inline(it.trimStart('#', ' '))}</h3>"
                else -> "<p>${inline(it)}</p>"
            }
        }
    }

    /**
     * Escapes the text between matches and emits each match as code or as the bare escaped
     * character.
     */
    private fun inline(text: String): String {
        var last = 0
        return buildString {
            for (match in INLINE.findAll(text)) {
                val (code, escaped) = match.destructured
                append(escapeForHtml(text.substring(last, match.range.first)))
                // An empty code group means the match was a backslash escape.
                append(if (code.isEmpty()) escapeForHtml(escaped) else "<code>${escapeForHtml(code)}</code>")
                last = match.range.last + 1
            }
            append(escapeForHtml(text.substring(last)))
        }
    }
}
