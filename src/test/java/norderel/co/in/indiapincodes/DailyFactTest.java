/*
 * Robolectric tests of the daily fact. Starting MainActivity is expected to schedule one repeating
 * RTC alarm at the next 8:00, aimed at MyBroadcastReceiver. Firing it posts notification 1 with
 * the fact at the saved "FactCount" index and schedules the alarm again, and tapping that
 * notification opens FunFactsActivity with the same text. Each test shifts the default time zone
 * to fix the local hour, and the zone is restored after it. fireAlarm keeps the alarm it fired in
 * a field, so a test can compare the rescheduled trigger to it.
 */
package norderel.co.in.indiapincodes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DailyFactTest {
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * The same "FunFacts" preferences the receiver reads, so a test can seed the fact index before
     * firing.
     */
    private final SharedPreferences prefs = application.getSharedPreferences("FunFacts", Context.MODE_PRIVATE);
    private final TimeZone savedZone = TimeZone.getDefault();
    private ScheduledAlarm fired;

    @After
    public void restoreZone() {
        // Tests change the JVM-wide default zone, so it is put back, or later tests would see a
        // shifted clock.
        TimeZone.setDefault(savedZone);
    }

    /** Moves to a zone where it is now that hour: in the afternoon, Calendar.HOUR 8 would be 20:00. */
    private static void zoneWhereItIs(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset is (hour - utcHour + 36) % 24 - 12, which stays within -12..11, and the +36
        // keeps the left side positive. Example: at 20:00 UTC, hour 3 gives (3 - 20 + 36) % 24 -
        // 12 = 7, so the zone is "GMT+7", where it is 3:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (hour - utcHour + 36) % 24 - 12)));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE));
    }

    /** Starts the app, then lets its alarm go off and returns the notification that it posts. */
    private Notification fireAlarm() throws Exception {
        zoneWhereItIs(15);
        Robolectric.setupActivity(MainActivity.class);
        fired = alarms().getNextScheduledAlarm();
        // Sends the alarm's PendingIntent as the system would; idle then runs the broadcast on the
        // main looper before the notification is read.
        fired.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    @Test
    public void startSetsOneDailyAlarmAtTheNextEightOClock() {
        for (int hour : new int[] {3, 15}) {
            // The next 8:00 is today's at 3, tomorrow's at 15.
            zoneWhereItIs(hour);
            Robolectric.setupActivity(MainActivity.class);
            Calendar eight = Calendar.getInstance();
            eight.set(Calendar.HOUR_OF_DAY, 8);
            eight.set(Calendar.MINUTE, 0);
            eight.set(Calendar.SECOND, 0);
            eight.add(Calendar.DAY_OF_MONTH, hour > 8 ? 1 : 0);

            // There is still one alarm after the loop's second start, so starting again must
            // replace the alarm rather than add one.
            assertEquals(1, alarms().getScheduledAlarms().size());
            ScheduledAlarm alarm = alarms().getScheduledAlarms().get(0);
            assertEquals(AlarmManager.RTC, alarm.getType());
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            // Compared in whole seconds, since the test's calendar and the app's are built a few
            // milliseconds apart.
            assertEquals(eight.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);
            assertEquals(MyBroadcastReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
    }

    @Test
    public void alarmPostsTheSavedFactThenWrapsTheIndexAndSetsTheAlarmAgain() throws Exception {
        prefs.edit().putInt("FactCount", 156).commit();
        Notification notification = fireAlarm();

        BufferedReader facts = new BufferedReader(new InputStreamReader(application.getAssets().open("interestingfacts.txt")));
        // skip(156) reads the line at zero-based index 156, which is the fact the saved count
        // points to.
        String last = facts.lines().skip(156).findFirst().get();
        assertEquals("Interesting Plant Facts", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(last, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // After the fact at index 156 is posted, the saved index is expected to wrap to 0, not
        // move on to 157.
        assertEquals(0, prefs.getInt("FactCount", -1));
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(fired.getTriggerAtMs() / 1000, alarms().getScheduledAlarms().get(0).getTriggerAtMs() / 1000);
    }

    @Test
    public void tappingTheNotificationShowsTheFact() throws Exception {
        Notification notification = fireAlarm();
        notification.contentIntent.send();
        Intent started = shadowOf(application).getNextStartedActivity();
        FunFactsActivity funFacts = Robolectric.buildActivity(FunFactsActivity.class, started).setup().get();
        assertEquals(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString(),
                ((TextView) funFacts.findViewById(R.id.funfact)).getText().toString());
    }
}
