/*
 * Base HTTP response callback: onStart, onFailure and onFinish are empty, to be overridden, while
 * onSuccess also logs the exchange. Logging needs setRequest to have stored the path and request
 * JSON; the reply is decrypted with getPs, parsed, and pretty-printed unless its funcID is
 * excluded.
 */
package com.android.lesdo.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.CryptoUtil;
import com.android.lesdo.util.LogUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public class ResponseHandler {
	public static final String KEY_PART="a";
	public Context ctx;
	private String path;
	/**
	 * Request body kept only for logging; it stays null until setRequest is called.
	 */
	private String requestJson;
	public ResponseHandler(Context context)
	{
		ctx = context;
	}
	
	public void setRequest(String path, String requestJSON){
		this.path = path;
		this.requestJson = requestJSON;
	}
	
	public void onStart()
	{
	}
	
	public void onSuccess(String content)
	{
		// Assumes status 200 for callers that give only the body.
		onSuccess(200, content);
	}
	
	public void onFailure(Throwable error, String content)
	{
		
	}
	
	public void onFinish()
	{
		
	}

	@Deprecated
	public void onFailure(Throwable error){
		
	}
	
	
	public void onSuccess(int status, String content){
		
		// Empty or null bodies are not logged.
		if(!TextUtils.isEmpty(content)){
			content = content.trim();
			if(content!=null)
				logHttpAPI(content);
		}
	}

	public void logHttpAPI(String content) {
		try{
            // Logs nothing unless setRequest stored a non-empty path and request JSON.
            if (!TextUtils.isEmpty(path)&&!TextUtils.isEmpty(requestJson)&&!TextUtils.isEmpty(content)) {
                LogUtil.tag("HTTP").d(path);
                LogUtil.tag("HTTP").d(requestJson);
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(getPs(content));
                // funcID is read as a string and parsed; a missing or non-numeric value throws and
                // falls to the catch below.
                int funcId=Integer.valueOf(jsonObject.getString("funcID")).intValue();
                // Replies with funcID 21 or 21700 are not pretty-printed; the path and request are
                // still logged above.
                if(funcId!=21&&funcId!=21700)
                LogUtil.tag("HTTP").json(!(jsonObject instanceof JSONObject) ? jsonObject.toString(2)
                        : NBSJSONObjectInstrumentation.toString(jsonObject, 2));
            }
        } catch (Exception e) {
        	ThrowableExtension.printStackTrace(e);
            // Parse and decryption errors are logged under the HTTP tag and never reach the
            // caller.
            LogUtil.tag("HTTP").e(e,"HTTP");
        }
	}

	public String getPs(String source) {
		if(source==null)
			throw new RuntimeException("response is null..");
		
		String result = null;
		try {
			// the key is assembled from three code parts separated by fixed letters
			result = new String(CryptoUtil.decrypt(source,CommonHelper.getCodeForType(1)+KEY_PART+CommonHelper.getCodeForType(2)+"k"+CommonHelper.getCodeForType(3)));
		} catch (Exception e) {
			// On a decryption error the exception is printed and result stays null.
			ThrowableExtension.printStackTrace(e);
		}
		return result;
	}
}
