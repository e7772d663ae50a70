/*
 * Background thread that fetches server time and saves it as the reminder's login time, away from
 * the caller's thread.
 */
package com.google.offers.remind;

import java.io.IOException;

final class RecordTimeThread extends Thread {
  final Reminder reminder;

  RecordTimeThread(Reminder reminder) {
    this.reminder = reminder;
  }

  @Override
  public final void run() {

    try {
      // Nothing is recorded before init has set the context; an IOException skips recording and
      // only logs.
      if (this.reminder.mContext != null) {
        long bjTime = Reminder.getBJTime();
        reminder.recordTime(this.reminder.mContext, bjTime);
      }
    } catch (IOException e) {
      e.printStackTrace();
      RLog.i("get BJTime Failed!");
    }
  }
}
