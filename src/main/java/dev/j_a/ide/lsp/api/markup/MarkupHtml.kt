package dev.j_a.ide.lsp.api.markup

import org.eclipse.lsp4j.MarkedString
import org.eclipse.lsp4j.MarkupContent
import org.eclipse.lsp4j.MarkupKind
import org.eclipse.lsp4j.jsonrpc.messages.Either

/** Renders LSP markup (Markdown or plain text) as the HTML of the IDE's documentation popups. */
object MarkupHtml {
    private val INLINE = Regex("`([^`]+)`|\\*\\*(.+?)\\*\\*|\\\\(\\p{Punct})")

    fun toHtml(content: MarkupContent): String =
        if (content.kind == MarkupKind.MARKDOWN) markdownToHtml(content.value)
        else if (content.value.isBlank()) "" else "<pre>${MarkupEscaping.escapeForHtml(content.value)}</pre>"

    /** The contents of a hover: markup, or marked strings (Markdown, or code of a language). */
    fun toHtml(contents: Either<List<Either<String, MarkedString>>, MarkupContent>): String =
        if (contents.isRight) toHtml(contents.right)
        else contents.left.joinToString("") { if (it.isLeft) markdownToHtml(it.left) else markdownToHtml("```${it.right.language}\n${it.right.value}\n```") }

    /** Fenced code blocks; outside them each line is a heading, a rule or a paragraph with code, bold and escaped characters. */
    fun markdownToHtml(text: String): String = text.split("```").withIndex().joinToString("") { (i, part) ->
        if (i % 2 == 1) "<pre><code>${MarkupEscaping.escapeForHtml(part.substringAfter('\n').trimEnd())}</code></pre>"
        else part.lines().map { it.trim() }.filter { it.isNotEmpty() }.joinToString("") { line ->
            when {
                line.matches(Regex("(-{3,}|\\*{3,}|_{3,})")) -> "<hr>"
                line.startsWith("#") -> "<h3>${inline(line.trimStart('#').trim())}</h3>"
                else -> "<p>${inline(line)}</p>"
            }
        }
    }

    private fun inline(text: String): String {
        val html = StringBuilder()
        var last = 0
        for (match in INLINE.findAll(text)) {
            val (code, bold, escaped) = match.destructured
            html.append(MarkupEscaping.escapeForHtml(text.substring(last, match.range.first))).append(
                when {
                    code.isNotEmpty() -> "<code>${MarkupEscaping.escapeForHtml(code)}</code>"
                    bold.isNotEmpty() -> "<b>${inline(bold)}</b>"
                    else -> MarkupEscaping.escapeForHtml(escaped)
                }
            )
            last = match.range.last + 1
        }
        return html.append(MarkupEscaping.escapeForHtml(text.substring(last))).toString()
    }
}
