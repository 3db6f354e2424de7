/*
 * Checks the daily reminders the app schedules at launch, using Robolectric's shadow AlarmManager
 * to look at what was set. One test expects two repeating wake-up alarms, at 10:00 and at 18:00,
 * each due within the next day. It then fires them and follows the first posted notification to
 * HomeActivity. The other test saves REMOVE_ADS before launch and expects no alarms at all.
 */
package com.melderel.howtodrawtattoos;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * Lists the alarms registered with the application's AlarmManager so far; the shadow records
     * them rather than firing them.
     */
    private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void startSetsDailyAlarmsWhoseNotificationsOpenTheApp() throws Exception {
        // Taken before launch so that every trigger time must fall after it.
        long now = System.currentTimeMillis();
        StartApp.launch();
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        assertEquals(2, alarms.size());
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            // the next 10:00 for the morning, the next 18:00 for the evening
            boolean morning = fired.getComponent().getClassName().endsWith(".firebase.MorningReceiver");
            assertEquals(morning ? 10 : 18, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, at.get(Calendar.MINUTE));
            // The trigger must be later than now and at most one day ahead; for example, after a
            // launch at 11:30 the morning alarm must be tomorrow's 10:00, 22.5 hours away.
            assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            // Sending the PendingIntent hands the broadcast to its receiver; the idle() below runs
            // the queued work so each receiver can post its notification.
            alarm.operation.send();
        }
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // One notification for each alarm that was fired.
        assertEquals(2, posted.size());
        // Only the first notification is followed; the activity it starts is recorded by the
        // shadow application and read back below.
        posted.get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void noAlarmsWhenAdsAreRemoved() throws Exception {
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        StartApp.launch();
        assertEquals(0, alarms().size());
    }
}
