// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
package com.intellij.platform.backend.documentation

/** The documentation to show, as HTML, or the suspending computation of it. */
sealed interface DocumentationResult {
    class Documentation internal constructor(val html: String) : DocumentationResult

    class Async internal constructor(val supplier: suspend () -> Documentation?) : DocumentationResult

    companion object {
        @JvmStatic
        fun documentation(html: String): Documentation = Documentation(html)

        @JvmStatic
        fun asyncDocumentation(supplier: suspend () -> Documentation?): DocumentationResult = Async(supplier)
    }
}
