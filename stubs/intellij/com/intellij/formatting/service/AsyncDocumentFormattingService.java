// Stand-in for the IntelliJ Platform.
package com.intellij.formatting.service;

import com.intellij.formatting.FormattingContext;
import com.intellij.notification.NotificationGroupManager;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;

import java.util.List;

public abstract class AsyncDocumentFormattingService implements FormattingService {
    protected interface FormattingTask extends Runnable {
        boolean cancel();
    }

    protected abstract FormattingTask createFormattingTask(AsyncFormattingRequest request);

    protected abstract String getNotificationGroupId();

    protected abstract String getName();

    public final void formatDocument(Document document, List<TextRange> ranges, FormattingContext context, boolean canChangeWhiteSpaceOnly, boolean quickFormat) {
        String text = document.getText();
        String[] result = new String[1];
        FormattingTask task = createFormattingTask(new AsyncFormattingRequest() {
            public String getDocumentText() {
                return text;
            }

            public List<TextRange> getFormattingRanges() {
                return ranges;
            }

            public FormattingContext getContext() {
                return context;
            }

            public void onTextReady(String updatedText) {
                result[0] = updatedText;
            }

            public void onError(String title, String message) {
                NotificationGroupManager.getInstance().getNotificationGroup(getNotificationGroupId())
                    .createNotification(title, message, NotificationType.ERROR).notify(context.getProject());
            }
        });
        if (task == null) return;
        // This stub runs the task at once on the calling thread and applies the text when it
        // returns, while the platform runs it in the background.
        task.run();
        if (result[0] != null && !result[0].equals(text)) WriteCommandAction.runWriteCommandAction(context.getProject(), () -> document.setText(result[0]));
    }
}
