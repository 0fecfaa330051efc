/*
 * Turns an LSP snippet string into an IntelliJ live template. SnippetParser walks the snippet
 * once, adding text and tab-stop segments to the template in order. A variable such as $name is
 * replaced by the provider's value or its default, and placeholder text nested inside a tab stop
 * is flattened into plain text. $0 becomes the template end, and the other stops become TAB<n>
 * variables whose defaults and choices are added after parsing.
 */
package dev.j_a.ide.lsp.features.completion

import com.intellij.codeInsight.template.Template
import com.intellij.codeInsight.template.TemplateManager
import com.intellij.codeInsight.template.impl.ConstantNode
import com.intellij.openapi.project.Project

object CompletionSnippets {
    fun convertSnippetToTemplate(project: Project, snippet: String, provider: ContextVariableValueProvider): Template? {
        val template = TemplateManager.getInstance(project).createTemplate("", "")
        template.isToReformat = false
        // Null when parsing produced neither text nor tab stops, e.g. an empty snippet.
        return template.takeIf { SnippetParser(snippet, provider, template).parse() }
    }
}

/**
 * Matches a tab-stop number or a variable name; used anchored at the current position.
 */
private val NAME = Regex("[0-9]+|[A-Za-z_][A-Za-z0-9_]*")

private class SnippetParser(private val s: String, private val provider: ContextVariableValueProvider, private val template: Template) {
    // n is the stop number, default its placeholder text and choices its choice list.
    private class Stop(val n: Int, val default: String, val choices: List<String>)

    private var i = 0
    // Sorted by number so variables are added in ascending order; only the first occurrence of
    // each number is kept.
    private val stops = sortedMapOf<Int, Stop>()
    // Set once any text segment is added.
    private var content = false

    fun parse(): Boolean {
        read(null, true)
        // $0 only marks the end position and gets no variable.
        stops.remove(0)
        // Each stop gets a constant node holding its default, with the choices as lookup strings,
        // used as both expression and default; true makes the template always stop there.
        for (stop in stops.values) ConstantNode(stop.default).withLookupStrings(stop.choices).let { template.addVariable("TAB${stop.n}", it, it, true) }
        return content || stops.isNotEmpty()
    }

    // Reads until end without consuming it. At top level, stops become template segments; in a
    // nested default read they add only their default text, e.g. "${1:a${2:b}}" gives stop 1 the
    // default "ab" and never registers stop 2.
    private fun read(end: Char?, top: Boolean): String {
        val text = StringBuilder()
        fun flush() {
            // Pending text is emitted before each stop so segment order follows the snippet.
            if (text.isNotEmpty()) template.addTextSegment(text.toString()).also { content = true }
            text.clear()
        }
        while (i < s.length && s[i] != end) {
            val part = if (s[i] == '$') token() else null
            // A '$' that fails to parse as a token is read as a literal character, because token
            // restores i.
            if (top && part is Stop) {
                flush()
                if (part.n == 0) template.addEndVariable() else template.addVariableSegment("TAB${part.n}")
                stops.putIfAbsent(part.n, part)
            } else text.append(if (part is Stop) part.default else part ?: char(""))
        }
        // Top-level text after the last stop still needs a segment.
        if (top) flush()
        return text.toString()
    }

    private fun char(more: String): Char {
        // A backslash escapes '$', '}', '\\' and any character in more (',' and '|' inside
        // choices); other backslashes stay literal. E.g. "\$1" yields the text "$1".
        if (s[i] == '\\' && i + 1 < s.length && s[i + 1] in "$}\\$more") i++
        return s[i++]
    }

    private fun token(): Any? {
        // Parses $n, $name, ${n}, ${n:default} and ${n|a,b|}; on a malformed token it restores i
        // and returns null.
        val start = i++
        val braced = s.startsWith("{", i)
        if (braced) i++
        val name = NAME.matchAt(s, i)?.value ?: return null.also { i = start }
        i += name.length
        var default = ""
        var choices = emptyList<String>()
        if (braced) {
            // choices() always returns at least one entry, so the first choice is the default.
            when (s.getOrNull(i)) {
                ':' -> { i++; default = read('}', false) }
                '|' -> { i++; choices = choices(); default = choices[0] }
            }
            // Braced forms must end with '}', so "${1" is rejected.
            if (!s.startsWith("}", i++)) return null.also { i = start }
        }
        // A number gives a Stop, e.g. "${2:x}" is Stop(2, "x"); a name uses the provider's value,
        // or the default when that is null.
        return if (name[0].isDigit()) Stop(name.toInt(), default, choices) else provider.valueOf(name) ?: default
    }

    // Splits on commas up to the closing '|', honouring escaped ',' and '|', e.g. "a,b|}" gives
    // [a, b].
    private fun choices(): List<String> {
        val items = mutableListOf(StringBuilder())
        while (i < s.length && s[i] != '|') if (s[i] == ',') items += StringBuilder().also { i++ } else items.last().append(char(",|"))
        // Consumes the closing '|' but leaves the '}' for token to check.
        i++
        return items.map { it.toString() }
    }
}
