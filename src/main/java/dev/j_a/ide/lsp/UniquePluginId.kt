package dev.j_a.ide.lsp

/**
 * Makes an id unique to the plugin that embeds this library: the library's package is relocated into each plugin,
 * so prefixing the id with it keeps the ids of two plugins apart.
 */
object UniquePluginId {
    fun create(id: String): String = "${UniquePluginId::class.java.packageName}.$id"
}
