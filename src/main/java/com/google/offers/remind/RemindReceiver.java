/*
 * Builds and posts the reminder notification when the alarm broadcast arrives, taking its text
 * from the Reminder object.
 */
package com.google.offers.remind;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valberia.juicesplash.shm.R;

/**
 * Turns the reminder alarm into a notification that opens the game.
 */
public class RemindReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The notification opens this app's own launch activity.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Auto cancel removes the notification once tapped, request code 0 with
		// FLAG_UPDATE_CURRENT reuses one pending intent, and notify id 1 replaces an earlier
		// reminder instead of stacking.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(Reminder.getInstance().getRemindText(context))
				.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT))
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
	}
}
