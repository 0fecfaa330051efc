/*
 * Qualifies an id with this package name: create("x") gives "dev.j_a.ide.lsp.x".
 */
package dev.j_a.ide.lsp

object UniquePluginId {
    fun create(id: String): String = "${UniquePluginId::class.java.packageName}.$id"
}
