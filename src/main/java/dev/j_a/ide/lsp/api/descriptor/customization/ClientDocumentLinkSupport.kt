/*
 * By default, document links show tooltips.
 */
package dev.j_a.ide.lsp.api.descriptor.customization

open class ClientDocumentLinkSupport {
    open fun showTooltips(): Boolean = true
}
