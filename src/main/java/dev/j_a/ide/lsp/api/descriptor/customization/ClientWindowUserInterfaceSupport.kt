/*
 * Decides where server messages appear. Notification groups are looked up by the ids in
 * LanguageServerMessageGroupType, so matching groups must be registered, and every message type is
 * shown as a notification unless overridden.
 */
package dev.j_a.ide.lsp.api.descriptor.customization

import com.intellij.notification.NotificationGroup
import com.intellij.notification.NotificationGroupManager
import org.eclipse.lsp4j.MessageType

open class ClientWindowUserInterfaceSupport {
    enum class LanguageServerMessageGroupType(val groupId: String) {
        ShowMessage("Language Server Messages"),
        RenameError("Language Server Rename Errors"),
    }

    enum class MessageDisplayType { Notification, Dialog }

    open fun getMessageGroup(type: LanguageServerMessageGroupType): NotificationGroup =
        NotificationGroupManager.getInstance().getNotificationGroup(type.groupId)

    open fun getMessageDisplayType(type: MessageType): MessageDisplayType = MessageDisplayType.Notification
}
