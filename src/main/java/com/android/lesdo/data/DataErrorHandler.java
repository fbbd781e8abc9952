/*
 * Turns failure codes from DataResult, or a server message, into a long toast. One shared instance
 * is built when the class loads, and its constructor reads Application.getInstance() at that
 * moment. The int overload maps three codes to fixed texts and posts a one-off Runnable to the UI
 * thread. The String overload instead stores the text in the shared reason field and posts the
 * instance itself, so run() reads result and reason only when it executes.
 */
package com.android.lesdo.data;

import android.content.Context;
import android.widget.Toast;

import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.LogUtil2;
import com.dorrotro.android.data.Application;

/**
 * 接口返回错误信息处理
 */
public class DataErrorHandler implements Runnable{
	
	public static final String m="k";
	public static final String a="a";
	public static final String b="a";
	public static final String c="a";
	public static final String k="k";
	
	private static final String TAG = DataErrorHandler.class.getSimpleName();

	
	private Context context;
	private static DataErrorHandler dataErrorHandler = 
			new DataErrorHandler();
	private String reason;
	private int result;
	
	private DataErrorHandler(){
		context = Application.getInstance();
	}
	
	public static DataErrorHandler getInstance(){
		return dataErrorHandler;
	}
	
	/**
	 * Codes other than the three below leave reason holding whatever an earlier call stored, and
	 * that older text is what gets shown.
	 */
	public void handleDataErrorMessage(int result){

		LogUtil2.debug(TAG, "handleDataErrorMessage");
		this.result = result;
		if(result == DataResult.RESULT_FAILURE_DES) {
			reason  = "解码错误";
		} else if(result == DataResult.RESULT_FAILURE_SERVER) {
			reason  = "服务器去面壁思过啦，请稍后再试";
		} else if(result == DataResult.RESULT_FAILURE_NET) {		
			reason  = "网络去调皮啦，请稍后再试";
		}
		// The values are captured now, so a second call before the UI thread runs does not replace them.
		final int postedResult = result;
		final String postedReason = reason;
		Application.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				handleDataErrorMessage(postedResult, postedReason);
			}
		});
	}
	
	public void handleDataErrorMessage(String reason) {
		this.reason = reason;
		Application.getInstance().runOnUiThread(this);
	}
	
	public void handleDataErrorMessage(int result, String message) {
		LogUtil.error("handleDataErrorMessage" + message);
		Toast.makeText(Application.getInstance().getApplicationContext(),
				message, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Returns errorCode unchanged. With result 4 (RESULT_FAILURE_DATA_DIALOG), only errorCode 1001
	 * shows the message, through the posted path. Any other result except 1001 toasts at once on
	 * the calling thread; for example, result 3 with code 500 shows message.
	 */
	public int handleDataErrorMessage(int result, int errorCode, String message) {
		if(result == DataResult.RESULT_FAILURE_DATA_DIALOG) {
			switch (errorCode) {
			case 1001:
				handleDataErrorMessage(message);
				break;
			}
		} else if (result != 1001) {
			handleDataErrorMessage(result, message);
		}
		return errorCode;
	}
	
	@Override
	public void run() {
		handleDataErrorMessage(result, reason);
	}
}
