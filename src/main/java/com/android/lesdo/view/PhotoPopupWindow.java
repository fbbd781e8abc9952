/*
 * Shows a bottom popup menu for a photo, offering save to gallery, report and cancel. The caller
 * sets the target ID and bitmap before the user taps. A save goes through CommonHelper and then a
 * media broadcast so the gallery can list the file. A report posts action "4" to the photo update
 * endpoint.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.lesdo.R;
import com.android.lesdo.net.ResponseHandler;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.JsonHelper;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.util.ApiClient;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

@NBSInstrumented
public class PhotoPopupWindow extends PopupWindow implements View.OnClickListener {
	private final String TAG = "PhotoPopupWindow";
	/**
	 * This code is sent for every report; the tab argument only picks the reply handling.
	 */
	private static final String IMAGE_ACTION_REPORT = "4";	//举报
	private final Context context;
	private Bitmap bitmap;
	private Button photo_save;
	private Button photo_report;
	private Button cancel;
	private String targetID;

	public PhotoPopupWindow(Context context, View root, int width, int height) {
		super(root, width, height);
		this.context = context;
		init(root);
	}

	private void init(View root) {
		photo_save = (Button) root.findViewById(R.id.photo_save);
		photo_report = (Button) root.findViewById(R.id.photo_report);
		cancel = (Button) root.findViewById(R.id.cancel);
		photo_save.setOnClickListener(this);
		photo_report.setOnClickListener(this);
		cancel.setOnClickListener(this);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	public void setTargetID(String targetID) {
		this.targetID = targetID;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.photo_save:
				// A null or empty path counts as a failed save, so there is no toast and no
				// broadcast.
				String path = CommonHelper.saveImageToGallery(context, bitmap);
				// 保存成功后 让系统进行扫描新文件，不然可能看不到
				if (!TextUtils.isEmpty(path)) {
					DialogHelper.showLongToast(context, "保存图片成功");
					File imgfile = new File(path);
					broadcase(imgfile);
				}
				dismiss();
				break;
			case R.id.photo_report:
				setPicAction(4, targetID);
				dismiss();
				break;
			case R.id.cancel:
				dismiss();
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void broadcase(File imgfile) {
		try {
			// 发送广播，通知刷新图库的显示
			int version = Build.VERSION.SDK_INT;
			// From API 19 on, only the saved file is scanned; older versions announce the whole
			// external storage as mounted. Exceptions are printed and swallowed, so saving never
			// fails because of this step.
			if (version >= 19) {// 4.4及以上
				Intent scanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				scanIntent.setData(Uri.fromFile(imgfile));
				context.sendBroadcast(scanIntent);
			} else {
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
						Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

	}

	private void savePic(Bitmap bitmap) {
		if (bitmap != null) {
			// The bitmap is recycled afterwards, so it cannot be drawn again.
			MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "myPhoto", "");
			bitmap.recycle();

			DialogHelper.showLongToast(context, "保存图片成功");
		}
	}

	/**
	 * 举报图片
	 */
	private void setPicAction(final int tab, String pid) {
		LogUtil2.debug(TAG, "setPicAction");
		// pid must be non-null. Only the text before the first underscore is sent, so "88_2"
		// becomes "88"; commas get no special handling.
		String pidStr[] = pid.split("_");
		pid = pidStr[0];
		String url = JsonHelper.getInstance(context).buildPhotoActionParams(
				IMAGE_ACTION_REPORT, pid);
		ApiClient.getInstance(context).postCommand(url, ApiClient.UPDATE_PHOTO_URL,
				new ResponseHandler(context) {

					@Override
					public void onSuccess(String body) {
						super.onSuccess(body);
						LogUtil2.info(PhotoPopupWindow.this.TAG, "onSuccess");
						// Only tab 4 shows a message; the popup has already closed by the time the
						// reply arrives.
						switch (Integer.valueOf(tab)) {
							case 4:
								DialogHelper.showLongToast(PhotoPopupWindow.this.context, "举报成功，示例应用的管理员会尽快处理，谢谢！");
								break;
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						DialogHelper.showLongToastRes(PhotoPopupWindow.this.context, R.string.sign_false);
					}
				});
	}

}
