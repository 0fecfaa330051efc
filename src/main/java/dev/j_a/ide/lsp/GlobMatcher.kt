/*
 * Matches paths against LSP glob patterns, converting each glob to a regular expression once and
 * caching it. Backslashes in the path become slashes before matching. A pattern that does not
 * start with a slash also matches any trailing part of the path, so relative globs match files at
 * any depth.
 */
package dev.j_a.ide.lsp

import java.util.concurrent.ConcurrentHashMap

object GlobMatcher {
    /**
     * Keyed by glob text; concurrent callers may share compiled patterns.
     */
    private val cache = ConcurrentHashMap<String, Regex>()

    fun matches(pattern: String, path: String): Boolean {
        val normalizedPath = path.replace('\\', '/')
        val regex = cache.getOrPut(pattern) { Regex(toRegex(pattern)) }
        if (regex.matches(normalizedPath)) return true
        return !pattern.startsWith("/") && normalizedPath.split('/').indices.any { i ->
            regex.matches(normalizedPath.split('/').drop(i).joinToString("/"))
        }
    }

    /**
     * Converts glob syntax to regex syntax; every other character is escaped literally.
     */
    private fun toRegex(glob: String): String {
        val out = StringBuilder()
        var i = 0
        var inGroup = false
        while (i < glob.length) {
            when (val c = glob[i]) {
                '*' -> if (glob.startsWith("**", i)) {
                    i++
                    if (glob.startsWith("/", i + 1)) {
                        out.append("(?:.*/)?")
                        i++
                    } else out.append(".*")
                } else out.append("[^/]*")
                '?' -> out.append("[^/]")
                '{' -> { out.append("(?:"); inGroup = true }
                '}' -> { out.append(")"); inGroup = false }
                ',' -> out.append(if (inGroup) "|" else ",")
                '[' -> {
                    // A [ with no closing ] is kept as a literal bracket.
                    val end = glob.indexOf(']', i + 1)
                    if (end < 0) out.append("\\[") else {
                        // A leading ! negates the class, and ^/ also keeps it from matching a
                        // slash.
                        val body = glob.substring(i + 1, end).let { if (it.startsWith("!")) "^/" + it.substring(1) else it }
                        out.append('[').append(body.replace("\\", "\\\\")).append(']')
                        i = end
                    }
                }
                else -> out.append(Regex.escape(c.toString()))
            }
            // Shared step forward; the ** and bracket branches move i ahead first so that this
            // lands past what they consumed.
            i++
        }
        return out.toString()
    }
}
