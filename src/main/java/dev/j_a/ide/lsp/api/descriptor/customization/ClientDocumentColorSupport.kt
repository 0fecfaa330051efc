/*
 * By default, document colors are shown with their alpha channel.
 */
package dev.j_a.ide.lsp.api.descriptor.customization

open class ClientDocumentColorSupport {
    open val showAlpha: Boolean = true
}
