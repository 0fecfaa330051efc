/*
 * Project service that lists a project's language server configurations. Its predicate and id
 * lookups are built on serverConfigurations, and the companion fetches the service for one project
 * or searches all open projects.
 */
package dev.j_a.ide.lsp.api

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager

interface LanguageServerManager {
    fun serverConfigurations(): Collection<LanguageServerConfiguration<*>>

    fun findServerConfigurations(predicate: (LanguageServerConfiguration<*>) -> Boolean): List<LanguageServerConfiguration<*>> =
        serverConfigurations().filter(predicate)

    /**
     * Returns the first configuration in collection order with an equal id, or null when none
     * matches.
     */
    fun findServerConfiguration(id: LanguageServerConfigurationId): LanguageServerConfiguration<*>? =
        serverConfigurations().firstOrNull { it.id == id }

    companion object {
        @JvmStatic
        fun getInstance(project: Project): LanguageServerManager = project.getService(LanguageServerManager::class.java)

        /**
         * Skips uninitialized, default and disposed projects before asking each remaining
         * project's service for its configurations.
         */
        fun allProjectServerConfigurations(): Collection<LanguageServerConfiguration<*>> =
            ProjectManager.getInstance().openProjects
                .filter { it.isInitialized && !it.isDefault && !it.isDisposed }
                .flatMap { getInstance(it).serverConfigurations() }

        fun findAnyProjectServerById(id: LanguageServerConfigurationId): LanguageServerConfiguration<*>? =
            allProjectServerConfigurations().firstOrNull { it.id == id }
    }
}
