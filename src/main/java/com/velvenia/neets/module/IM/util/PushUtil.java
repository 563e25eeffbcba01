/*
 * Listens on MessageEvent and keeps one notification, under a fixed ID, whose text counts the
 * messages from others since the last reset. getInstance creates and registers the single instance
 * on first use; count lives in that instance, and only reset zeroes it.
 */
package com.velvenia.neets.module.IM.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.tencent.imsdk.TIMMessage;
import com.velvenia.neets.R;
import com.velvenia.neets.module.IM.event.MessageEvent;
import com.velvenia.neets.module.mvp.base.BaseApplication;

import java.util.Observable;
import java.util.Observer;

/** A notification counting the IM messages others send; reset clears it once the list is shown. */
public class PushUtil implements Observer {
    private static final int ID = 1001;
    private static PushUtil instance;
    private int count;

    public static synchronized PushUtil getInstance() {
        if (instance == null) {
            instance = new PushUtil();
            MessageEvent.getInstance().addObserver(instance);
        }
        return instance;
    }

    @Override
    public void update(Observable observable, Object data) {
        TIMMessage message = (TIMMessage) data;
        // Null messages and the user's own sent messages are ignored, so sending from ChatActivity
        // never raises the count.
        if (message == null || message.isSelf()) {
            return;
        }
        Context ctx = BaseApplication.getInstance();
        // From API 26, notify needs the channel to exist, so it is created first.
        if (Build.VERSION.SDK_INT >= 26) {
            manager().createNotificationChannel(new NotificationChannel("im", ctx.getString(R.string.im_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Reusing ID replaces the earlier notification, so only one shows: after three messages it
        // names the latest sender with a count of 3, and tapping it dismisses it but leaves count
        // as is.
        manager().notify(ID, new NotificationCompat.Builder(ctx, "im").setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(message.getSender()).setContentText(ctx.getString(R.string.im_new_messages, ++count))
                .setAutoCancel(true).build());
    }

    public void reset() {
        count = 0;
        manager().cancel(ID);
    }

    private static NotificationManager manager() {
        return (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
