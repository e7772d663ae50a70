/*
 * Holds the single Reminder, created when this class first loads through getInstance.
 */
package com.google.offers.remind;

final class ReminderHolder {
  static final Reminder instance = new Reminder();
}
