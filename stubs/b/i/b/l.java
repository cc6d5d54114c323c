// Stand-in for androidx's NotificationCompat.Builder: fills a Notification and builds it with Notification.Builder.
package b.i.b;

import android.app.Notification;
import android.content.Context;

public class l {

    /** The notification being filled in: the caller sets contentView and icon on it directly. */
    public Notification n = new Notification();

    /** Group key (the app sets its package name). */
    public String l;

    private final Context context;
    private final String channelId;

    public l(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Sets or clears a Notification.FLAG_* bit. */
    public void c(int flag, boolean on) {
        if (on) {
            n.flags |= flag;
        } else {
            n.flags &= ~flag;
        }
    }

    /** Builds the notification. */
    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context, channelId);
        if (n.icon != 0) {
            builder.setSmallIcon(n.icon);
        }
        if (n.contentView != null) {
            builder.setCustomContentView(n.contentView);
        }
        if (l != null) {
            builder.setGroup(l);
        }
        Notification notification = builder.build();
        notification.flags |= n.flags;
        return notification;
    }
}
