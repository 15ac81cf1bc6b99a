/*
 * Drives the redeem dialog under Robolectric against a local RedeemServer and checks the answer
 * toast, whether the dialog stays open, and the diamond count.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.lorbetec.hdppl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import redeem.RedeemServer;

@RunWith(RobolectricTestRunner.class)
public class ExchangeDialogTest {

	private RedeemServer server;
	private AppActivity activity;

	@Before
	public void setUp() throws Exception {
		// A fresh server per test keeps GIFT120 unused at the start, and tearDown stops it so the
		// next test can bind port 80 again.
		server = new RedeemServer(80);
		server.add("GIFT120", "DIAMOND:120;");
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Dialog open() {
		AppActivity.showExchangeDialog();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	// Sends the code from a new dialog and waits for the toast that answers it.
	private Dialog redeem(String code) throws InterruptedException {
		Dialog dialog = open();
		((EditText) dialog.findViewById(R.id.exchange_text)).setText(code);
		int toasts = ShadowToast.shownToastCount();
		dialog.findViewById(R.id.sure_btn).performClick();
		// Polls up to 200 times at 50 ms each, about 10 seconds, idling the main looper every
		// time, until a toast newer than the count taken before the click appears.
		for (int i = 0; i < 200 && ShadowToast.shownToastCount() == toasts; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return dialog;
	}

	@Test
	public void codeCreditsItsDiamondsOnce() throws Exception {
		// On first use the dialog closes and 120 diamonds are credited.
		assertFalse(redeem("GIFT120").isShowing());
		assertEquals("成功兑换:120钻石", ShadowToast.getTextOfLatestToast());
		assertEquals(120, AppActivityTest.diamonds(activity));

		// A second use gets state 2 from the server, keeps the dialog open and credits nothing.
		assertTrue(redeem("GIFT120").isShowing());
		assertEquals("兑换码已经被使用", ShadowToast.getTextOfLatestToast());
		assertEquals(120, AppActivityTest.diamonds(activity));
	}

	@Test
	public void emptyCodeDoesNotExist() throws Exception {
		// An empty code is not among the server's codes, so the server answers state 0.
		assertTrue(redeem("").isShowing());
		assertEquals("兑换码不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(0, AppActivityTest.diamonds(activity));
	}

	@Test
	public void closeButtonClosesDialog() {
		Dialog dialog = open();
		dialog.findViewById(R.id.close_btn).performClick();
		assertFalse(dialog.isShowing());
	}
}
