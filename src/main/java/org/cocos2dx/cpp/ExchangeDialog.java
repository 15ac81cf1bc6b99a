/*
 * Shows a dialog where the player types a redeem code and sends it to a remote server to be
 * checked. The confirm button starts a background thread that makes an HTTP GET request and parses
 * the JSON reply into one of three result codes. The thread posts that code to a Handler created
 * in initView, which shows a toast and, on success, credits the diamonds through AppActivity. The
 * click sound plays from a static SoundPool that all dialogs share; it is loaded on the first
 * onCreate. requestExchange depends on that Handler, so onCreate must run before it.
 */
package org.cocos2dx.cpp;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorbetec.hdppl.R;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ExchangeDialog extends Dialog implements android.view.View.OnClickListener{
	private AppActivity context;
	private EditText exchangeText;
	private Button sureBtn, closeBtn;
	private Handler handler;
	/**
	 * The entered code is URL-encoded as UTF-8 and appended after the final "code=".
	 */
	public static final String exchangeUrl = "http://redeem.example/interface/get.redeemcode.php?proId=003&code=";
	public static final int exchange_not_exist = 0;
	public static final int exchange_success = 1;
	public static final int exchange_has_use = 2;
	
	/**
	 * This pool is static, so it is created and the click sound loaded only once for all dialogs;
	 * onClick assumes onCreate has already set it.
	 */
	private static SoundPool pool;
    public static int sourceId;  
	
	public ExchangeDialog(Context context) {
		super(context, R.style.fill_dialog);
		this.context = (AppActivity)context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_layout);
		initView();
		if (pool == null) {
			pool = new SoundPool(2, AudioManager.STREAM_MUSIC, 5);  
			sourceId = pool.load(context, R.raw.click, 1);  
		}
	}
	
	private void initView(){
		closeBtn = findViewById(R.id.close_btn);
		sureBtn = findViewById(R.id.sure_btn);
		exchangeText = findViewById(R.id.exchange_text);
		closeBtn.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
		
		// This Handler takes results from the worker thread so that toasts and dismiss run on the
		// thread that built it, not on the network thread.
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				
				switch(msg.what){
				case exchange_not_exist:
					Toast toast = Toast.makeText(context,"兑换码不存在",Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				case exchange_success:
					String proCode = msg.getData().getString("proCode");
					// Only a reward whose text before the first ':' is "DIAMOND" is credited; any
					// other prefix shows nothing and leaves the dialog open.
					if(proCode.substring(0, proCode.indexOf(":")).equals("DIAMOND")){
						int value = getValue(proCode);
						dismiss();
						toast = Toast.makeText(context,"成功兑换:"+value+"钻石",Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						AppActivity.exchangeSuccess(value);
					}
					break;
				case exchange_has_use:
					toast = Toast.makeText(context,"兑换码已经被使用",Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				}
			};
		};
	}
	
	/**
	 * Parses the number between the first ':' and the first ';', e.g. "DIAMOND:100;" gives "100"
	 * and then 100.
	 */
	int getValue(String proCode){
		String value = proCode.substring(proCode.indexOf(":")+1, proCode.indexOf(";"));
		return Integer.parseInt(value);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.close_btn:
			pool.play(sourceId, 1,1,0, 0, 1);
			dismiss();
			break;
		case R.id.sure_btn:
			pool.play(sourceId, 1,1,0, 0, 1);
			String exchangeCode = exchangeText.getText().toString();
			requestExchange(exchangeCode);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the dialog and consumes the key, so the event does not reach the parent
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	public void requestExchange(final String exchangeCode){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet(exchangeUrl+URLEncoder.encode(String.valueOf(exchangeCode), "UTF-8"));
					
					// Send GET
					HttpResponse response = httpClient.execute(httpGet);
					String result = EntityUtils.toString(response.getEntity());
					if(result != null){
						JSONObject object = new JSONObject(result);
						String state = object.getString("state");
						String proCode = object.getString("proCode");
						// The last character of "state" picks the result: "...0" means the code
						// does not exist, "...1" means success with proCode forwarded in a Bundle,
						// and anything else means the code is already used.
						if(state.endsWith("0")){
							handler.sendEmptyMessage(exchange_not_exist);
						}else if(state.endsWith("1")){
							Message msg = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("proCode", proCode);
							msg.what = exchange_success;
							msg.setData(bundle);
							handler.sendMessage(msg);
						}else{
							handler.sendEmptyMessage(exchange_has_use);
						}
					}else{
						handler.sendEmptyMessage(exchange_not_exist);
					}
				} catch (Exception e) {
				}
				
			}
		}).start();
	}
}
