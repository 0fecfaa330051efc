package dev.j_a.ide.lsp.features.completion

import com.intellij.codeInsight.template.Template
import com.intellij.codeInsight.template.TemplateManager
import com.intellij.codeInsight.template.impl.ConstantNode
import com.intellij.openapi.project.Project

/** LSP snippets as live templates: `$n`, `${n:default}` and `${n|a,b|}` are tab stops in the order of n, `$0` the end. */
object CompletionSnippets {
    /** The template of a snippet, or null when it inserts nothing. */
    fun convertSnippetToTemplate(project: Project, snippet: String, provider: ContextVariableValueProvider): Template? {
        val template = TemplateManager.getInstance(project).createTemplate("", "")
        template.setToReformat(false)
        return template.takeIf { SnippetParser(snippet, provider, template).parse() }
    }
}

/**
 * Reads a snippet into segments of the template. Nested tab stops become text (templates do not nest), variables
 * (`$NAME`, `${NAME:default}`) their value or else their default; `\$`, `\}` and `\\` are escapes.
 */
private val NAME = Regex("[0-9]+|[A-Za-z_][A-Za-z0-9_]*")

private class SnippetParser(private val s: String, private val provider: ContextVariableValueProvider, private val template: Template) {
    private class Stop(val number: Int, val default: String, val choices: List<String>)

    private var i = 0
    private val text = StringBuilder()
    private val stops = sortedMapOf<Int, Stop>()
    private var content = false

    /** Adds the segments and variables; false if there is nothing to insert. */
    fun parse(): Boolean {
        while (i < s.length) {
            when (val part = if (s[i] == '$') token() else null) {
                null -> text.append(char("$}\\"))
                is String -> text.append(part)
                is Stop -> {
                    flush()
                    if (part.number == 0) template.addEndVariable() else template.addVariableSegment("TAB${part.number}")
                    stops.putIfAbsent(part.number, part)
                    content = content || part.number != 0
                }
            }
        }
        flush()
        stops.values.filter { it.number != 0 }.forEach {
            val value = ConstantNode(it.default).withLookupStrings(it.choices)
            template.addVariable("TAB${it.number}", value, value, true)
        }
        return content
    }

    private fun flush() {
        if (text.isEmpty()) return
        template.addTextSegment(text.toString())
        text.clear()
        content = true
    }

    private fun char(escapable: String): Char {
        if (s[i] == '\\' && i + 1 < s.length && s[i + 1] in escapable) i++
        return s[i++]
    }

    /** A tab stop, or the text of a variable, at a '$'; null, having read nothing, if no construct starts there. */
    private fun token(): Any? {
        val start = i++
        val braced = s.startsWith("{", i)
        if (braced) i++
        val name = NAME.matchAt(s, i)?.value ?: return null.also { i = start }
        i += name.length
        var default = ""
        var choices = emptyList<String>()
        if (braced) {
            when (s.getOrNull(i)) {
                ':' -> { i++; default = nested() }
                '|' -> { i++; choices = choices(); default = choices.firstOrNull().orEmpty() }
            }
            if (s.getOrNull(i) != '}') return null.also { i = start }
            i++
        }
        return if (name[0].isDigit()) Stop(name.toInt(), default, choices) else provider.valueOf(name) ?: default
    }

    private fun nested(): String {
        val out = StringBuilder()
        while (i < s.length && s[i] != '}') {
            when (val part = if (s[i] == '$') token() else null) {
                null -> out.append(char("$}\\"))
                is Stop -> out.append(part.default)
                else -> out.append(part)
            }
        }
        return out.toString()
    }

    private fun choices(): List<String> {
        val items = mutableListOf(StringBuilder())
        while (i < s.length && s[i] != '|') {
            if (s[i] == ',') items += StringBuilder().also { i++ } else items.last().append(char("$}\\,|"))
        }
        i++
        return items.map { it.toString() }
    }
}
