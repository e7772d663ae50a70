package com.google.offers;

import android.content.Context;

import com.google.offers.remind.Reminder;

public final class GCOffers {

	private Context mContext;

	public static GCOffers getInstance() {
		return GCOffersHolder.instance;
	}

	/**
	 * Keeps the context for the platform getters and starts the return reminder.
	 */
	public void init(Context context) {
		mContext = context;
		Reminder.getInstance().init(context);
	}

	public Context getContext() {
		return mContext;
	}
}
