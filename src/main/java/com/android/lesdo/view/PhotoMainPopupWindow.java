/*
 * Shows a bottom popup menu for one of the user's own album photos, with save, visibility toggle,
 * delete and cancel buttons. The caller passes a root view holding the four buttons, then sets the
 * target ID, bitmap and current item before the user taps. onClick sends each tap to a local
 * gallery insert or to a server request built from the ID that getOldPid extracts. When a
 * visibility change or a delete succeeds, the hosting Activity gets RESULT_OK and finishes. The
 * visibility change, the delete and the gallery path lookup cast the context to Activity.
 */
package com.android.lesdo.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.lesdo.R;
import com.android.lesdo.domain.AblumImage;
import com.android.lesdo.net.ResponseHandler;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.JsonHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;

@NBSInstrumented
public class PhotoMainPopupWindow extends PopupWindow implements View.OnClickListener {
	/**
	 * setCurrentItem compares the item's auth with "3", and onClick sends the int 2 or 3, which
	 * setPicAction turns into these same strings.
	 */
	private static final String IMAGE_ACTION_ALL = "2";	//设为全部人都可见
	private static final String IMAGE_ACTION_FRIEND = "3";	//设为仅好友可见
	private final Context context;
	private Bitmap bitmap;
	private Button photo_edit_save;
	private Button photo_edit_friend;
	private Button photo_edit_delete;
	private Button cancel;
	private String targetID;
	private AblumImage item;

	/**
	 * The width and height given here are replaced in init by MATCH_PARENT and WRAP_CONTENT.
	 */
	public PhotoMainPopupWindow(Context context, View root, int width, int height) {
		super(root, width, height);
		this.context = context;
		init(root);
	}

	private void init(View root) {
		photo_edit_save = (Button) root.findViewById(R.id.photo_edit_save);
		photo_edit_delete = (Button) root.findViewById(R.id.photo_edit_delete);
		photo_edit_friend = (Button) root.findViewById(R.id.photo_edit_friend);
		cancel = (Button) root.findViewById(R.id.cancel);
		photo_edit_save.setOnClickListener(this);
		photo_edit_delete.setOnClickListener(this);
		photo_edit_friend.setOnClickListener(this);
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

	/**
	 * The label offers the opposite of the current setting. Auth "3" offers everyone-visible, and
	 * any other value, null included, offers friends-only. This must be called before the friend
	 * button is tapped, because onClick reads item.
	 */
	public void setCurrentItem(AblumImage item) {
		this.item = item;
		if (TextUtils.equals(this.item.getAuth(), IMAGE_ACTION_FRIEND))
			photo_edit_friend.setText("设为全部人都可见");
		else
			photo_edit_friend.setText("设为仅好友可见");
	}

	/**
	 * A cover photo gets no visibility toggle.
	 */
	public void setCoverAction(boolean cover) {
		if (cover)
			photo_edit_friend.setVisibility(View.GONE);
		else
			photo_edit_friend.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.photo_edit_save:
				// The toast appears only on success; the popup closes either way.
				boolean isFlag = addBitmapToAlbum(context, bitmap);
				if(isFlag)
					DialogHelper.showLongToast(context, "保存图片成功");
				dismiss();
				break;
			// Sends 2 when the current auth is "3" and 3 otherwise, so the choice matches the
			// label set in setCurrentItem.
			case R.id.photo_edit_friend:
				//在全部人可见与仅好友可见之间切换
				if (TextUtils.equals(item.getAuth(), IMAGE_ACTION_FRIEND))
					setPicAction(2, targetID);
				else
					setPicAction(3, targetID);
				dismiss();
				break;
			case R.id.photo_edit_delete:
				// A null or empty targetID sends nothing, but the popup still closes.
				setPicDelete(targetID);
				dismiss();
				break;
			case R.id.cancel:
				dismiss();
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void savePic(Bitmap bitmap) {
		if (bitmap != null) {
			// The bitmap is recycled below, so the caller cannot draw it after this call.
			MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "myPhoto", "");
			if (this.context instanceof Activity)
				((Activity)this.context).sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			bitmap.recycle();

			DialogHelper.showLongToast(context, "保存图片成功");
		}
	}

	/**
	 * 将bitmap加入相册
	 */
	private boolean addBitmapToAlbum(Context context, Bitmap bitmap) {
		// Returns true only when the insert yields a URI and a file path is found for that URI.
		boolean isTrue = false;
		// insertImage stores the bitmap. The later update sets date taken, MIME type and
		// orientation on that same row.
		String saveImgUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(),
				bitmap, "", "");	//如果添加失败返回null，否则返回图片的URI字符串
		if (saveImgUrl != null) {
			String imgPath = getFilePathByContentResolver(context, Uri.parse(saveImgUrl));
			if (imgPath != null) {
				ContentValues values = new ContentValues(4);
				values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
				// The DATA value written back is the path just read from this same row.
				values.put(MediaStore.Images.Media.DATA, imgPath);
				context.getContentResolver().update(Uri.parse(saveImgUrl), values, null, null);
				isTrue = true;
			}
		}
		return isTrue;
	}
	/**
	 * 根据getContentResolver()获取图片真实的路径
	 */
	private String getFilePathByContentResolver(Context context, Uri contentUri) {
		String filePath;
		String[] filePathColumn = {MediaStore.Images.Media.DATA};
		// The cast needs an Activity. The path is read from the DATA column of the first row.
		Cursor c = ((Activity) context).managedQuery(contentUri, filePathColumn, null, null, null);
		int columnIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		c.moveToFirst();
		filePath = c.getString(columnIndex);
		return filePath;
	}

	/**
	 * 修改图片的可见范围
	 */
	private void setPicAction(final int tab, String pid) {
		String oldPid = getOldPid(pid);
		String url = JsonHelper.getInstance(context).buildPhotoActionParams(
				String.valueOf(tab), oldPid);

		ApiClient.getInstance(context).postCommand(url, ApiClient.UPDATE_PHOTO_URL,
				new ResponseHandler(context) {

					@Override
					public void onSuccess(String body) {
						super.onSuccess(body);
						// Both visibility codes end the same way: a toast, RESULT_OK and finish.
						switch (Integer.valueOf(tab)) {
							case 2:
							case 3:
								DialogHelper.showLongToast(PhotoMainPopupWindow.this.context, "修改成功");
								((Activity) PhotoMainPopupWindow.this.context).setResult(Activity.RESULT_OK);
								((Activity) PhotoMainPopupWindow.this.context).finish();
								break;
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// A failed visibility change also leaves the screen through onBackPressed,
						// if the context is an Activity.
						DialogHelper.showLongToastRes(PhotoMainPopupWindow.this.context, R.string.sign_false);
						//回到上一页
						if (PhotoMainPopupWindow.this.context instanceof Activity)
							((Activity) PhotoMainPopupWindow.this.context).onBackPressed();
					}
				});
	}

	/**
	 * pid must be non-null. The method keeps the second comma part when there are exactly two,
	 * otherwise the first, then keeps the text before the first underscore. For example,
	 * "12_a,34_b" gives "34" and "56_x" gives "56", while "1,2,3" gives "1".
	 */
	public String getOldPid(String pid) {
		String[] pidArray = pid.split(",");
		String newPid;
		if (pidArray.length == 2) {
			newPid = pidArray[1];
		} else {
			newPid = pidArray[0];
		}
		String[] pids = newPid.split("_");
		pid = pids[0];
		return pid;
	}

	/**
	 * 删除图片
	 */
	private void setPicDelete(String pid) {
		// An empty or null pid sends no request.
		if (!TextUtils.isEmpty(pid)) {
			String oldPid = getOldPid(pid);
			String url = JsonHelper.getInstance(context).buildPhotoDeleteParams(oldPid);
			ApiClient.getInstance(context).postCommand(url, ApiClient.DELETE_PHOTO_URL, new ResponseHandler(context) {
				@Override
				public void onSuccess(String body) {
					super.onSuccess(body);
					try {
						// The toast needs a parsed "true", but the Activity finishes with
						// RESULT_OK for any result that parses. A JSONException leaves the
						// Activity open.
						Object obj = JsonHelper.getInstance(PhotoMainPopupWindow.this.context).parseResult(body);
						if (obj instanceof String) {
							if (TextUtils.equals("true", (String) obj))
								DialogHelper.showLongToast(PhotoMainPopupWindow.this.context, "删除成功");
						}
						((Activity) PhotoMainPopupWindow.this.context).setResult(Activity.RESULT_OK);
						((Activity) PhotoMainPopupWindow.this.context).finish();
					} catch (JSONException e) {
						ThrowableExtension.printStackTrace(e);
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					// A failed delete shows a toast and stays on the current screen.
					DialogHelper.showLongToastRes(PhotoMainPopupWindow.this.context, R.string.sign_false);
				}
			});
		}
	}

}
