/*
 * Tracks logins and schedules return reminders, keeping all state in the RecordTime shared
 * preferences file. init stores the context and AlarmManager and starts a RecordTimeThread, which
 * fetches server time and calls recordTime to save the login time and the run of consecutive login
 * days. isNeedRemind compares the saved time with an interval in days that genarateRemindDay steps
 * through 1, 3, 7, 15. remindAfterMills sets an alarm to RemindReceiver only after
 * setRemindEnable(true).
 */
package com.google.offers.remind;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.valberia.juicesplash.shm.R;

import java.io.IOException;
import java.net.URL;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.Random;

public class Reminder {

	Context mContext;
	boolean mEnable = false;// 是否已激活可触发
	AlarmManager alarmManager;// 鬧鐘管理
	private final String PREFERENCE_RECORD = "RecordTime";// 存储最后一次登陆时间
	private final String PREFERENCE_REQUEST_DAY = "RequestDay";// 下一次间隔时间提醒(单位为天)
	private final String PREFERENCE_CONTENT = "RemindText";// 提醒的文案
	private final String PREFERENCE_CONTI_DAY = "ContiDays";// 连续登录天数

	private final long DAY_MILLS = 24 * 3600 * 1000;// 一天毫秒数

	/**
	 * Returns the Date header of an HTTP response as epoch milliseconds, with 5 s connect and read
	 * limits; getDate gives 0 when the header is absent.
	 */
	public static long getBJTime() throws IOException {
		URL url = new URL("http://www.baidu.com");
		HttpURLConnection uc = (HttpURLConnection) url.openConnection();
		uc.setConnectTimeout(5 * 1000);
		uc.setReadTimeout(5 * 1000);
		uc.connect();
		long ld = uc.getDate();
		uc.disconnect();
		return ld;
	}

	/**
	 * Drops milliseconds, then zeroes hours, minutes and seconds in the device time zone:
	 * 23:40:12.345 becomes 00:00:00.000 of the same day.
	 */
	private long getDayEarlyTime(long time) {
		// 去除毫秒数
		time = time - time % 1000;
		Date date = new Date(time);
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);
		return date.getTime();
	}

	/**
	 * Instance this singleton.
	 */
	public static Reminder getInstance() {
		return ReminderHolder.instance;
	}

	final void recordTime(Context context, long mills) {
		Log.i("Reminder", "mills: " + mills);
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_RECORD, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		long lastRecordTime = settings.getLong(PREFERENCE_RECORD, 0);
		int contiDays = settings.getInt(PREFERENCE_CONTI_DAY, 0);
		if (contiDays == 0)
			contiDays = 1;
		else {
			// Days are compared by midnights: a last record at 23:00 yesterday and now 08:00 today
			// differ by exactly DAY_MILLS, so the run grows; a gap of two or more days resets it
			// to 1, and a same-day login (elapsed 0) leaves it unchanged.
			long elapsed = getDayEarlyTime(mills)
					- getDayEarlyTime(lastRecordTime);
			if (elapsed == DAY_MILLS)
				contiDays++;
			else if (elapsed > DAY_MILLS)
				contiDays = 1;
		}
		editor.putInt(PREFERENCE_CONTI_DAY, contiDays);
		editor.putLong(PREFERENCE_RECORD, mills);

		int day = settings.getInt(PREFERENCE_REQUEST_DAY, 0);
		if (day == 0)
			editor.putInt(PREFERENCE_REQUEST_DAY, 1);// 首次间隔一天
		editor.commit();
	}

	public void genarateRemindDay(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				PREFERENCE_RECORD, Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();
		int day = sp.getInt(PREFERENCE_REQUEST_DAY, 0);
		// 间隔生成逻辑 1 -> 3 -> 7 -> 15 -> 1
		if (day != 0) {
			// Values outside the cycle, such as 5, match no case and are written back unchanged.
			switch (day) {
			case 1:
				day = 3;
				break;
			case 3:
				day = 7;
				break;
			case 7:
				day = 15;
				break;
			case 15:
				day = 1;
				break;
			}
		} else {
			day = 1;
		}
		et.putInt(PREFERENCE_REQUEST_DAY, day);
		et.commit();
		recordCurrentTime(context);
	}

	/**
	 * Reads through mContext, so init must have run first.
	 */
	public int getContinuousLoginDays() {
		return mContext.getSharedPreferences(PREFERENCE_RECORD, Context.MODE_PRIVATE).getInt(
				PREFERENCE_CONTI_DAY, 0);
	}

	public String getRemindText(Context context) {
		String[] strs = context.getResources().getStringArray(
				R.array.remind_texts);
		// A random entry is picked on every call, even when stored text exists; an empty array
		// makes nextInt throw.
		String defaultText = strs[new Random().nextInt(strs.length)];
		SharedPreferences sp = context.getSharedPreferences(
				PREFERENCE_RECORD, Context.MODE_PRIVATE);
		return sp.getString(PREFERENCE_CONTENT, defaultText);
	}

	/**
	 * 初始化提醒组件&记录登录时间
	 */
	public void init(Context context) {
		this.mContext = context;
		alarmManager = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		recordCurrentTime(context);
	}

	public boolean isNeedRemind(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_RECORD, Context.MODE_PRIVATE);
		long last = settings.getLong(PREFERENCE_RECORD, 0);
		int day = settings.getInt(PREFERENCE_REQUEST_DAY, 0);
		if (day == 0)
			return false;
		// With day 3 the threshold is 259,200,000 ms; last holds server time while now comes from
		// the device clock.
		long mills = DAY_MILLS * day;
		return System.currentTimeMillis() - last > mills;
	}

	/**
	 * 记录登录时间
	 * 
	 * @param context
	 */
	public void recordCurrentTime(Context context) {
		// The context argument is not used; the thread reads mContext set by init.
		new RecordTimeThread(this).start();
	}

	/**
	 * 在开机后经过的毫秒数到达mills时触发提醒
	 * 
	 * @param mills
	 */
	public void remindAfterMills(long mills) throws Exception {
		if (mEnable) {
			if (mContext == null || alarmManager == null)
				throw new Exception("Not Inited");
			Intent intent = new Intent(mContext, RemindReceiver.class);
			intent.setAction("com.Remind.alarm.enable");
			PendingIntent sender = PendingIntent.getBroadcast(mContext, 0,
					intent, PendingIntent.FLAG_ONE_SHOT);
			// ELAPSED_REALTIME counts from boot, so mills is a time since boot, not a delay from
			// now; this alarm type does not wake the device.
			alarmManager.set(AlarmManager.ELAPSED_REALTIME, mills,
					sender);
		}
	}

	public void setRemindEnable(boolean enable) {
		mEnable = enable;
	}

	public void setRemindText(Context context, String text) {
		SharedPreferences sp = context.getSharedPreferences(
				PREFERENCE_RECORD, Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();
		et.putString(PREFERENCE_CONTENT, text);
		et.commit();
	}
}
