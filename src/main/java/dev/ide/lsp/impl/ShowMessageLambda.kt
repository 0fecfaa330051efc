/*
 * Displays one server message when invoked: a notification from the ShowMessage group of the
 * client's UI support when displayType is Notification, otherwise a modal dialog. The message's
 * severity picks the notification type or the dialog icon, and both are shown on the client's
 * project.
 */
package dev.ide.lsp.impl

import com.intellij.notification.NotificationType
import com.intellij.openapi.ui.Messages
import dev.j_a.ide.lsp.api.descriptor.customization.ClientWindowUserInterfaceSupport
import dev.j_a.ide.lsp.api.descriptor.customization.ClientWindowUserInterfaceSupport.LanguageServerMessageGroupType
import dev.j_a.ide.lsp.api.descriptor.customization.ClientWindowUserInterfaceSupport.MessageDisplayType
import kotlinx.coroutines.CoroutineScope
import org.eclipse.lsp4j.MessageParams
import org.eclipse.lsp4j.MessageType

/**
 * Shows a message sent by the language server, either as a notification or as a modal dialog.
 */
internal class ShowMessageLambda(private val params: MessageParams, 
                                 private val displayType: MessageDisplayType?, 
                                 private val support: ClientWindowUserInterfaceSupport, 
                                 private val title: String, 
                                 private val client: IdeLanguageClientImpl) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Computed for every message but only used by the dialog.
        val icon = IdeLanguageClientImpl.iconProvider.messageIcon(params.type)
        // A null displayType also falls through to the dialog branch.
        if (displayType == MessageDisplayType.Notification) {
            // Error, Warning and Info map one-to-one; any other type, such as Log, becomes
            // INFORMATION.
            val type = when (params.type) {
                MessageType.Error -> NotificationType.ERROR
                MessageType.Warning -> NotificationType.WARNING
                MessageType.Info -> NotificationType.INFORMATION
                else -> NotificationType.INFORMATION
            }

            support
                .getMessageGroup(LanguageServerMessageGroupType.ShowMessage)
                .createNotification(title, params.message, type)
                .notify(client.project)
        } else {
            Messages.showMessageDialog(client.project, params.message, title, icon)
        }
    }

}
