// Stand-in for androidx's NotificationCompat.Builder: fills a Notification and builds it with Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.content.Context;

public class NotificationCompat {

    public static class Builder {

        /** The notification being filled in: the caller sets contentView and icon on it directly. */
        public Notification mNotification = new Notification();

        /** Group key (the app sets its package name). */
        public String mGroupKey;

        private final Context context;
        private final String channelId;

        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
        }

        /** Sets or clears a Notification.FLAG_* bit. */
        public void setFlag(int flag, boolean on) {
            if (on) {
                mNotification.flags |= flag;
            } else {
                mNotification.flags &= ~flag;
            }
        }

        public Notification build() {
            Notification.Builder builder = new Notification.Builder(context, channelId);
            if (mNotification.icon != 0) {
                builder.setSmallIcon(mNotification.icon);
            }
            if (mNotification.contentView != null) {
                builder.setCustomContentView(mNotification.contentView);
            }
            if (mGroupKey != null) {
                builder.setGroup(mGroupKey);
            }
            Notification notification = builder.build();
            notification.flags |= mNotification.flags;
            return notification;
        }
    }
}
