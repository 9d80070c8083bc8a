/*
 * Turns a broadcast carrying title, message and ticker extras into a status-bar notification that
 * opens this app's launch activity when tapped. The PRIMARY_KEY extra becomes the notification id,
 * and falls back to 0 when absent, so broadcasts with the same key replace one another's
 * notification. If the package lookup fails, no notification is posted and only the stack trace is
 * printed.
 */
package jp.co.cymevan.unitynative;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import jp.co.cymevan.tabikaeru.R;
import android.support.v4.app.NotificationCompat;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("TITLE");
        String message = intent.getStringExtra("MESSAGE");
        String ticker = intent.getStringExtra("TICKER");
        int primaryKey = intent.getIntExtra("PRIMARY_KEY", 0);
        PackageManager packageManager = context.getPackageManager();
        // Resolves this app's own launcher activity, so tapping any notification starts the app at
        // its entry screen.
        Intent startIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        // With FLAG_UPDATE_CURRENT a later alarm replaces
        // the extras of the pending intent; request code 0 means every notification shares that
        // one intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, startIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            // Only the icon is read, and it becomes the large icon.
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), info.icon);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentIntent(pendingIntent);
            builder.setTicker(ticker);
            // The small icon comes from the compiled resource table, while the large icon is
            // decoded from the application info's icon.
            builder.setSmallIcon(R.drawable.app_icon);
            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setLargeIcon(bmp);
            builder.setWhen(System.currentTimeMillis());
            // DEFAULT_ALL asks for the system's default sound, vibration and lights.
            builder.setDefaults(Notification.DEFAULT_ALL);
            // Auto cancel dismisses the notification once the user taps it.
            builder.setAutoCancel(true);
            NotificationManager nm = (NotificationManager) context.getSystemService("notification");
            nm.notify(primaryKey, builder.build());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
