/*
 * Starts AppActivity under Robolectric and checks billing outcomes by the latest toast and the
 * diamond count in shared preferences.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	/**
	 * Reads the same file and key that exchangeSuccess writes, giving 0 before any credit.
	 */
	static int diamonds(Context context) {
		return context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).getInt("diamond", 0);
	}

	@Test
	public void startShowsBillingInitResult() {
		Robolectric.buildActivity(AppActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("初始化结果：初始化成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidOrderFails() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		AppActivity.order("0001");
		// Runs the order posted by runOnUiThread; Purchase answers it unpaid, so no diamonds are
		// added.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, diamonds(activity));
	}

	@Test
	public void paidAnswersCreditFiftyDiamonds() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		IAPListener listener = new IAPListener(activity, new IAPHandler(activity));
		HashMap<String, String> result = new HashMap<>();
		result.put("Paycode", "0001");
		result.put("TradeID", "T1");
		// Feeds the listener code 102 with paycode 0001 and a trade ID; the test expects a success
		// toast and 50 diamonds.
		listener.onBillingFinish(102, result);
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		assertEquals(50, diamonds(activity));

		int toasts = ShadowToast.shownToastCount();
		// Code 104 with no result map shows no toast but still credits 50, so the count goes from
		// 50 to 100.
		listener.onBillingFinish(104, null);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(100, diamonds(activity));
	}
}
