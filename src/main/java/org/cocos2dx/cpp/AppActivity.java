/*
 * Hosts the game and gives it static entry points that open the redeem dialog, start a billing
 * order and add to the diamond count kept in shared preferences. onCreate must run first, because
 * every entry point reaches the activity through the static instance it sets.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

	private static final String TAG = "AppActivity";
	private static AppActivity instance;
	private IAPListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// The listener is built before init because init reports its result through it.
		listener = new IAPListener(this, new IAPHandler(this));
		Purchase.getInstance().init(this, listener);
	}

	public static void showExchangeDialog() {
		// Posting to the UI thread lets callers on any thread open the dialog or order.
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new ExchangeDialog(instance).show();
			}
		});
	}

	public static void order(final String paycode) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Purchase.getInstance().order(instance, paycode, instance.listener);
			}
		});
	}

	// The game keeps its diamonds where cocos2d-x's UserDefault keeps them.
	public static void exchangeSuccess(int value) {
		SharedPreferences prefs = instance.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		// The sum is written back, so two credits of 50 starting from 0 leave 100.
		prefs.edit().putInt("diamond", prefs.getInt("diamond", 0) + value).commit();
	}

	public static void exchangeSuccess1(int value) {
		exchangeSuccess(value);
	}

	public static void orderfaild() {
		Log.d(TAG, "order failed");
	}
}
