// Stand-in for the support library's NotificationCompat: its Builder hands on to the framework
// Notification.Builder, on a "braralio" channel where the framework needs one (API 26+).
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

public class NotificationCompat {
    public static final int PRIORITY_HIGH = Notification.PRIORITY_HIGH;

    public static class Builder {
        private final Notification.Builder b;

        public Builder(Context context) {
            // Unlike the support library's Builder(Context), which creates no channel, this stub
            // creates a high-importance "braralio" channel on API 26 and later and builds on it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                        new NotificationChannel("braralio", "braralio", NotificationManager.IMPORTANCE_HIGH));
                b = new Notification.Builder(context, "braralio");
            } else b = new Notification.Builder(context);
        }

        public Builder setContentTitle(CharSequence t) { b.setContentTitle(t); return this; }
        public Builder setContentText(CharSequence t) { b.setContentText(t); return this; }
        public Builder setSmallIcon(int icon) { b.setSmallIcon(icon); return this; }
        public Builder setContentIntent(PendingIntent i) { b.setContentIntent(i); return this; }
        public Builder setAutoCancel(boolean a) { b.setAutoCancel(a); return this; }
        public Builder setSound(Uri sound) { b.setSound(sound); return this; }
        public Builder setVibrate(long[] pattern) { b.setVibrate(pattern); return this; }
        public Builder setLights(int argb, int onMs, int offMs) { b.setLights(argb, onMs, offMs); return this; }
        public Builder setDefaults(int defaults) { b.setDefaults(defaults); return this; }
        public Builder setPriority(int pri) { b.setPriority(pri); return this; }
        public Notification build() { return b.build(); }
    }
}
