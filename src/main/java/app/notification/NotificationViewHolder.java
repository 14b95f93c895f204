/*
 * Holds the views of one notification row and offers two dialogs for it. The detail dialog shows
 * the message, with a button that copies it to the clipboard. The confirmation dialog's YES
 * deletes the notification's document from the Firestore notifications collection. Both dialogs
 * are built on the tapped view's context and close only through their buttons. The delete outcome
 * is reported by a toast; the row and the adapter are not changed here.
 */
package app.notification;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brinolix.R;
import com.brinolix.notification.NotificationModel;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.FirebaseFirestore;

import app.text.StringHelper;

public class NotificationViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public TextView messageView;

    public TextView timestampView;

    public ImageView deleteView;

    public NotificationViewHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.notification_item_title);
        this.messageView = itemView.findViewById(R.id.notification_item_message);
        this.timestampView = itemView.findViewById(R.id.notification_item_timestamp);
        this.deleteView = itemView.findViewById(R.id.notification_item_delete);
    }

    public void showDetailDialog(final NotificationModel notificationModel, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        String message = notificationModel.getMessage();

        builder.setMessage(message);

        // Not cancelable: the back key and taps outside leave the dialog open, so one of its
        // buttons must be used.
        builder.setCancelable(false);

        // Copy sits on the negative button; AlertDialog closes after either button's callback has
        // run.
        builder.setNegativeButton("Copy Message", (dialog, which) -> this.copyMessage(view, notificationModel, dialog, which));

        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());

        AlertDialog alert = builder.create();
        alert.setTitle(notificationModel.getTitle());
        alert.show();
    }

    public void showDeleteDialog(NotificationModel notificationModel, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage("Are you sure you want to delete this notification?");
        builder.setCancelable(false);

        builder.setNegativeButton("NO", (dialog, which) -> {
        });

        builder.setPositiveButton("YES", (dialog, which) -> this.deleteNotification(notificationModel, view, dialog, which));

        AlertDialog alert = builder.create();

        alert.setTitle("Delete?");
        alert.show();
    }

    public void copyMessage(View view, NotificationModel notificationModel, DialogInterface dialogInterface, int i) {
        Context context = view.getContext();
        String notificationMessage = notificationModel.getMessage();

        // The clipboard service is looked up from the view's context; the clip label is fixed and
        // only the message text is copied.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = ClipData.newPlainText("Copied Text", notificationMessage);

        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Message copied", Toast.LENGTH_SHORT).show();
    }

    public void deleteNotification(NotificationModel notificationModel, View view, DialogInterface dialogInterface, int i) {
        // The model's id is used directly as the document id, so it must match the stored document
        // for the delete to reach it.
        String randomKey = notificationModel.getNotificationsId();
        Context context = view.getContext();
        Task<Void> task = FirebaseFirestore.getInstance()
                .collection("notifications")
                .document(randomKey)
                .delete();
        // Both listeners run on the main thread, where the toasts are made; either success or
        // failure shows one toast.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, aVoid -> Toast.makeText(context, "Notification deleted.", Toast.LENGTH_SHORT).show());
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, e -> {
            Toast.makeText(context, StringHelper.newBuilder("Error: ").append(e.getMessage()).toString(), Toast.LENGTH_SHORT).show();

        });
    }
}
