// Stand-in for the IntelliJ Platform.
package com.intellij.codeInsight.template

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import java.util.concurrent.CopyOnWriteArrayList

interface Expression

class Template {
    val segments = mutableListOf<String>()
    val variables = linkedMapOf<String, Expression>()
    var isToReformat = true

    fun addTextSegment(text: String) { segments += text }
    fun addVariableSegment(name: String) { segments += "\$$name\$" }
    fun addEndVariable() = addVariableSegment("END")
    fun addVariable(name: String, expression: Expression, defaultValue: Expression, isAlwaysStopAt: Boolean) { variables[name] = defaultValue }
}

class TemplateManager {
    val started = CopyOnWriteArrayList<Template>()

    fun createTemplate(key: String, group: String) = Template()
    /**
     * This stub only records the template, while the platform expands it into the editor.
     */
    fun startTemplate(editor: Editor, template: Template) { started += template }

    companion object {
        fun getInstance(project: Project): TemplateManager = project.getService(TemplateManager::class.java)
    }
}
