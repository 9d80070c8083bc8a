/*
 * Robolectric tests that send a broadcast to NotificationReceiver and check what it posts to the
 * NotificationManager. The send helper builds an explicit intent with a title, a fixed message and
 * ticker, and an optional key. It delivers the intent, runs the main looper until idle, and
 * returns the shadow NotificationManager for the assertions. Within one test, the shadow manager
 * keeps every notification across calls, so a later send can replace an earlier one that used the
 * same id.
 */
package jp.co.cymevan.unitynative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private ShadowNotificationManager send(String title, Integer key) {
        Intent intent = new Intent().setClassName(context, NotificationReceiver.class.getName())
                .putExtra("TITLE", title).putExtra("MESSAGE", "Your frog is home").putExtra("TICKER", "Frog!");
        // A null key leaves the PRIMARY_KEY extra out entirely, so the receiver sees no key at
        // all.
        if (key != null) {
            intent.putExtra("PRIMARY_KEY", key);
        }
        context.sendBroadcast(intent);
        // The broadcast is queued on the main looper, so without this idle call the receiver would
        // not have run and the manager would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void postsNotificationUnderPrimaryKey() {
        Notification n = send("Back home", 42).getNotification(42);
        assertEquals("Back home", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your frog is home", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Frog!", n.tickerText.toString());
        // Masking with the flag tests only the auto-cancel bit, so other flags set on the
        // notification cannot fail this check.
        assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & Notification.FLAG_AUTO_CANCEL);
        // Turning the icon id back into its resource name checks which drawable was used without
        // depending on a numeric id.
        assertEquals("jp.co.cymevan.tabikaeru:drawable/app_icon",
                context.getResources().getResourceName(n.getSmallIcon().getResId()));
        assertNotNull(n.getLargeIcon());
        assertEquals("com.unity3d.player.UnityPlayerActivity",
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void missingKeyPostsUnderZeroAndSameKeyReplaces() {
        send("First", null);
        send("Old", 7);
        ShadowNotificationManager manager = send("New", 7);
        // Trace: the sends use ids 0, 7 and 7, which is two distinct ids, so the size is 2 and id
        // 7 holds the later title "New".
        assertEquals(2, manager.size());
        assertEquals("First", manager.getNotification(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New", manager.getNotification(7).extras.getString(Notification.EXTRA_TITLE));
    }
}
