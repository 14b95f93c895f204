/*
 * Firestore-mapped record of one notification: title, message, sender and timestamp, plus the
 * document id. Snapshot parsing builds it through the public no-argument constructor and the
 * setters; the string constants give the stored field keys.
 */
package com.brinolix.notification;

import androidx.annotation.Keep;

import com.google.firebase.firestore.DocumentId;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.Date;

@IgnoreExtraProperties
@Keep
public class NotificationModel {

    public Date timestamp;
    public String sender;
    public String title;
    public String message;
    public String notificationsId;

    public NotificationModel() {}

    public NotificationModel(
            String notificationsId,
            String title,
            String message,
            Date timestamp,
            String sender
    ) {
        this.notificationsId = notificationsId;
        this.title = title;
        this.message = message;
        this.timestamp = timestamp;
        this.sender = sender;
    }

    public Date getTimestamp() { return timestamp; }

    public void setTimestamp(Date timestamp) { this.timestamp = timestamp; }

    public String getSender() { return sender; }

    public void setSender(String sender) { this.sender = sender; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public static final String NOTIFICATIONS_TIMESTAMP = "timestamp";
    public static final String NOTIFICATIONS_SENDER = "sender";
    public static final String NOTIFICATIONS_TITLE = "title";
    public static final String NOTIFICATIONS_MESSAGE = "message";

    @DocumentId
    public String getNotificationsId() { return notificationsId; }

    public void setNotificationsId(String notificationsId) { this.notificationsId = notificationsId; }

}
