/*
 * Parses a fee asset into three parallel lists, so index i of prices, codes and descs describes
 * one fee point; lookups by price then use the first index holding that price.
 */
package com.google.offers;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Fee points of one pay channel, read from an asset such as
 * {@code <feedata appid="" appkey="" flag=""><fee price="200" code="" desc=""/></feedata>}.
 * Prices are in fen and keep the order of the file.
 */
public final class FeeInfo {

	private String mAppId;
	private String mAppKey;
	private String flag;

	/**
	 * The lists stay the same length because a fee tag adds to all three together, and a fee
	 * without a readable price throws in parseInt before any add.
	 */
	private final ArrayList<Integer> prices = new ArrayList<Integer>();
	private final ArrayList<String> codes = new ArrayList<String>();
	private final ArrayList<String> descs = new ArrayList<String>();

	/**
	 * Each call appends to the lists without clearing them, so loading the same asset twice lists
	 * every fee point twice.
	 */
	public void loadXmlFile(Context context, String name) {
		try {
			InputStream is = context.getAssets().open(name);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "utf-8");
				for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
					if (type != XmlPullParser.START_TAG) {
						continue;
					}
					// A second feedata tag overwrites the ids and flag read from the first.
					if ("feedata".equals(parser.getName())) {
						mAppId = parser.getAttributeValue(null, "appid");
						mAppKey = parser.getAttributeValue(null, "appkey");
						flag = parser.getAttributeValue(null, "flag");
					} else if ("fee".equals(parser.getName())) {
						prices.add(Integer.parseInt(parser.getAttributeValue(null, "price")));
						codes.add(parser.getAttributeValue(null, "code"));
						descs.add(parser.getAttributeValue(null, "desc"));
					}
				}
			} finally {
				is.close();
			}
		} catch (Exception e) {
			// A missing asset, malformed XML or bad price is only logged; the fee points read
			// before the failure stay in the lists.
			e.printStackTrace();
		}
	}

	public int getFeeNumber() {
		return prices.size();
	}

	/**
	 * -1 for an index outside the list.
	 */
	public int getPriceByIndex(int index) {
		return index >= 0 && index < prices.size() ? prices.get(index) : -1;
	}

	public String getFeeCodeByPrice(int price) {
		// indexOf compares boxed values with equals, and the first match wins: with prices [200,
		// 400, 200], price 200 gives codes.get(0).
		int i = prices.indexOf(price);
		return i < 0 ? null : codes.get(i);
	}

	public String getFeeDescByPrice(int price) {
		int i = prices.indexOf(price);
		return i < 0 ? null : descs.get(i);
	}

	public String getmAppId() {
		return mAppId;
	}

	public String getmAppKey() {
		return mAppKey;
	}

	public String getFlag() {
		return flag;
	}
}
