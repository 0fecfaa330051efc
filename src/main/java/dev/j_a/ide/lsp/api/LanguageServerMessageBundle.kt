/*
 * Looks up texts in the messages.LanguageServerMessageBundle resource bundle, loaded lazily on
 * first use, and fills placeholders with MessageFormat.
 */
package dev.j_a.ide.lsp.api

import java.text.MessageFormat
import java.util.ResourceBundle
import java.util.function.Supplier

object LanguageServerMessageBundle {
    private val bundle: ResourceBundle by lazy { ResourceBundle.getBundle("messages.LanguageServerMessageBundle") }

    fun i18n(key: String, vararg params: Any): String = MessageFormat.format(bundle.getString(key), *params)

    /**
     * Defers the lookup and formatting until get() is called.
     */
    fun lazyI18n(key: String, vararg params: Any): Supplier<String> = Supplier { i18n(key, *params) }
}
