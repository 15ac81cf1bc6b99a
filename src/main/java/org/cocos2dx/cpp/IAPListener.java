/*
 * Receives callbacks from the mm.purchasesdk billing SDK and turns them into game effects.
 * onBillingFinish handles codes 102, 104 and 1001 the same way. If the SDK passes no extra map, it
 * calls AppActivity.exchangeSuccess1(50) silently. Otherwise it plays the purchase sound, shows a
 * success toast and then credits 50. Any other code shows a failure toast and calls
 * AppActivity.orderfaild. onInitFinish forwards the SDK's init reason text to IAPHandler as an
 * INIT_FINISH message, and the other callbacks do nothing.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.lorbetec.hdppl.R;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {

	private final String TAG = "IAPListener";
	private AppActivity context;
	private IAPHandler iapHandler;
	private SoundPool pool;
	
	public static int sourceId;

	public IAPListener(Context context, IAPHandler iapHandler) {
		this.context = (AppActivity)context;
		this.iapHandler = iapHandler;
		// Each listener builds its own pool, but sourceId is static and is overwritten by the
		// latest constructor.
		pool = new SoundPool(2, AudioManager.STREAM_MUSIC, 5);  
        sourceId = pool.load(context, R.raw.buysucceed, 1);
	}

	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		// The Paycode and TradeID parts are appended only when non-blank, e.g. Paycode "A1" with
		// an empty TradeID adds just ",Paycode:A1".
		String result = "订购结果：订购成功";
		
		switch (code) {
		case 102:
			// With no extra map the 50 is still credited, but without the sound or toast.
			if (arg1 == null)
			{
				AppActivity.exchangeSuccess1(50);
				break;
			}
			String Paycode = (String) arg1.get("Paycode");
			if (Paycode != null && Paycode.trim().length() != 0) {
				result = result + ",Paycode:" + Paycode;
			}
			String tradeID = (String) arg1.get("TradeID");

			if (tradeID != null && tradeID.trim().length() != 0) {
				result = result + ",tradeid:" + tradeID;
			}

			Log.d(TAG, "billing success 11 " + code);
			pool.play(sourceId, 1,1,0, 0, 1);
			Toast toast;
			toast = Toast.makeText(context,"购买成功",Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			AppActivity.exchangeSuccess1(50);
			break;
		case 104:
			if (arg1 == null)
			{
				AppActivity.exchangeSuccess1(50);
				break;
			}
			String Paycode1 = (String) arg1.get("Paycode");
			if (Paycode1 != null && Paycode1.trim().length() != 0) {
				result = result + ",Paycode:" + Paycode1;
			}
			String tradeID1 = (String) arg1.get("TradeID");

			if (tradeID1 != null && tradeID1.trim().length() != 0) {
				result = result + ",tradeid:" + tradeID1;
			}

			Log.d(TAG, "billing success 11 " + code);
			pool.play(sourceId, 1,1,0, 0, 1);
			Toast toast1;
			toast1 = Toast.makeText(context,"购买成功",Toast.LENGTH_LONG);
			toast1.setGravity(Gravity.CENTER, 0, 0);
			toast1.show();

			AppActivity.exchangeSuccess1(50);
			break;
		case 1001:
			if (arg1 == null)
			{
				AppActivity.exchangeSuccess1(50);
				break;
			}
			String Paycode2 = (String) arg1.get("Paycode");
			if (Paycode2 != null && Paycode2.trim().length() != 0) {
				result = result + ",Paycode:" + Paycode2;
			}
			String tradeID2 = (String) arg1.get("TradeID");

			if (tradeID2 != null && tradeID2.trim().length() != 0) {
				result = result + ",tradeid:" + tradeID2;
			}

			Log.d(TAG, "billing success 11 " + code);
			pool.play(sourceId, 1,1,0, 0, 1);
			Toast toast2;
			toast2 = Toast.makeText(context,"购买成功",Toast.LENGTH_LONG);
			toast2.setGravity(Gravity.CENTER, 0, 0);
			toast2.show();
			
			AppActivity.exchangeSuccess1(50);
			break;
		default:
			// Every code other than the three handled above counts as a failed order.
			Toast toast3;
			toast3 = Toast.makeText(context,"购买失败",Toast.LENGTH_LONG);
			toast3.setGravity(Gravity.CENTER, 0, 0);
			toast3.show();

			AppActivity.orderfaild();
			break;
		}
		
	}

	@Override
	public void onInitFinish(int code) {
		// obtainMessage binds the message to iapHandler, so sendToTarget delivers it there with
		// what set to INIT_FINISH.
		Message message = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
		message.obj = "初始化结果：" + Purchase.getReason(code);
		message.sendToTarget();
	}

	@Override
	public void onQueryFinish(int arg0, HashMap arg1) {
	}

	@Override
	public void onUnsubscribeFinish(int arg0) {
	}
}
