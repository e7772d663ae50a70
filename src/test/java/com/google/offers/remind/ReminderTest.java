/*
 * Robolectric tests for Reminder. Every test uses the object from Reminder.getInstance(), so reset
 * clears its context, resets the alarm manager and disables reminders before each test. The tests
 * cover consecutive login days, the remind day cycle and when a reminder is due, the default and
 * set remind text, and the path from a scheduled alarm to a posted notification.
 */
package com.google.offers.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.valberia.juicesplash.shm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	/**
	 * One day in milliseconds: 24 * 3600 * 1000 = 86,400,000.
	 */
	private static final long DAY = 24 * 3600 * 1000L;

	private final Application context = RuntimeEnvironment.getApplication();
	private final Reminder reminder = Reminder.getInstance();
	private SharedPreferences prefs;

	@Before
	public void reset() {
		// No context: the login time thread, which asks a public host, records nothing.
		reminder.mContext = null;
		reminder.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		reminder.setRemindEnable(false);
		// The tests read and write Reminder's RecordTime and RequestDay values in this preferences
		// file.
		prefs = context.getSharedPreferences("RecordTime", 0);
	}

	@Test
	public void loginDaysCountOnlyConsecutiveDays() {
		// Months count from 0 here, so 11 is the twelfth month; noon keeps an added hour inside
		// the same day.
		long noon = new GregorianCalendar(2026, 11, 1, 12, 0).getTimeInMillis();
		reminder.recordTime(context, noon);
		reminder.recordTime(context, noon + DAY);
		// A second login an hour later on the same day adds no day: the records fall on day 0, day
		// 1 and day 1, giving 2.
		reminder.recordTime(context, noon + DAY + 3600 * 1000L);
		// getContinuousLoginDays takes no context argument, so the stored context is set before
		// asking.
		reminder.mContext = context;
		assertEquals(2, reminder.getContinuousLoginDays());
		// Day 3 after day 1 skips a day, so the count starts again at 1.
		reminder.recordTime(context, noon + 3 * DAY);
		assertEquals(1, reminder.getContinuousLoginDays());
	}

	@Test
	public void remindDaysCycleAndIsNeedRemind() {
		assertFalse(reminder.isNeedRemind(context));
		int[] days = new int[5];
		for (int i = 0; i < days.length; i++) {
			reminder.genarateRemindDay(context);
			days[i] = prefs.getInt("RequestDay", 0);
		}
		// The remind days run 1, 3, 7, 15 and then start again at 1.
		assertEquals("[1, 3, 7, 15, 1]", Arrays.toString(days));
		// With the last record two days old and RequestDay left at 1 by the fifth call, a reminder
		// is due; raising RequestDay to 3 makes two days too few.
		prefs.edit().putLong("RecordTime", System.currentTimeMillis() - 2 * DAY).commit();
		assertTrue(reminder.isNeedRemind(context));
		prefs.edit().putInt("RequestDay", 3).commit();
		assertFalse(reminder.isNeedRemind(context));
	}

	@Test
	public void remindTextDefaultsToTheListUntilSet() {
		assertTrue(Arrays.asList(context.getResources().getStringArray(R.array.remind_texts))
				.contains(reminder.getRemindText(context)));
		reminder.setRemindText(context, "Your juice misses you");
		assertEquals("Your juice misses you", reminder.getRemindText(context));
	}

	@Test
	public void alarmBecomesANotification() throws Exception {
		reminder.mContext = context;
		reminder.remindAfterMills(5000);
		// Reminders are still disabled from reset, so no alarm is scheduled.
		assertNull(shadowOf(reminder.alarmManager).getNextScheduledAlarm());
		reminder.setRemindEnable(true);
		reminder.setRemindText(context, "Squeeze time");
		reminder.remindAfterMills(5000);
		// The alarm's pending intent is unwrapped to its saved broadcast and handed to the
		// receiver directly.
		new RemindReceiver().onReceive(context, shadowOf(shadowOf(reminder.alarmManager).getNextScheduledAlarm()
				.operation).getSavedIntent());
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The posted notification shows the text set just before.
		assertEquals("Squeeze time", shadowOf(notifications.getActiveNotifications()[0]
				.getNotification()).getContentText());
		reminder.mContext = null;
		try {
			reminder.remindAfterMills(5000);
			// Reached only when no exception is thrown, which fails the test.
			assertTrue(false);
		} catch (Exception e) {
			assertEquals("Not Inited", e.getMessage());
		}
	}
}
