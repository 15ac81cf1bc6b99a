/* Stand-in for the billing SDK, which can't be had here: it starts at once and answers every order unpaid. */
package mm.purchasesdk;

import android.content.Context;

public class Purchase {

	public static final int INIT_OK = 1;
	public static final int ORDER_UNPAID = 2;
	private static final Purchase instance = new Purchase();

	public static Purchase getInstance() {
		return instance;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case ORDER_UNPAID:
			return "未付款";
		default:
			return "未知结果:" + code;
		}
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String paycode, OnPurchaseListener listener) {
		listener.onBillingFinish(ORDER_UNPAID, null);
	}
}
