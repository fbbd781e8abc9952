/*
 * Bottom-sheet menu for a card photo that handles its own clicks. Save writes the bitmap given to
 * setBitmap as a JPEG file named by timestamp in a folder on external storage. Report only shows a
 * toast, and cancel closes the menu. Every button dismisses the popup after its action, so
 * setBitmap must be called before save is tapped.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.utilcode.util.StorageUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

@NBSInstrumented
public class CardPhotoPopupWindow extends PopupWindow implements View.OnClickListener {
    private Button photo_report, photo_save, cancel;
    private final String TAG = "PhotoPopupWindow";
    private static final String PATH_SAVE_IMAGE = "/lesdo/saveimage/";
    private String targetID;
    private Bitmap bitmap;
    private final static String IMAGE_ACTION_REPORT = "4";
    private final Context context;

    public CardPhotoPopupWindow(Context context, View view,int width,int height) {
        super(view,width, height);
        this.context = context;
        init(view);
    }

    private void init(View view) {
        photo_save = view.findViewById(R.id.photo_save);
        photo_report = view.findViewById(R.id.photo_report);
        cancel = view.findViewById(R.id.cancel);
        photo_save.setOnClickListener(this);
        photo_report.setOnClickListener(this);
        cancel.setOnClickListener(this);
        this.setWidth(ConstraintLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(ConstraintLayout.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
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
            case R.id.cancel:
                dismiss();
                break;
            case R.id.photo_save:
                // setPath runs at tap time, so each save gets a fresh file name; the toast appears
                // only when saveBitmapAsJpeg returns true, and the popup closes either way.
                if (CommonHelper.saveBitmapAsJpeg(bitmap, setPath())) {
                    DialogHelper.showLongToast(context, "保存图片成功");
                }

                dismiss();
                break;
            case R.id.photo_report:
                DialogHelper.showLongToast(context, "举报图片");
                dismiss();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Returns a path rather than setting one: it creates the folder if missing and names the file
     * by the current millis, so millis 123 gives 123.jpg. It returns an empty string when the
     * folder cannot be created.
     */
    public String setPath() {
        String filepath;
        // java.io.File joins the child under the storage root, even though the child starts with a
        // slash.
        File fileDir = new File(StorageUtils.getSdcardDir(), PATH_SAVE_IMAGE);
        if (fileDir.exists() || fileDir.mkdirs()) {
            File file = new File(fileDir.getPath() + File.separator + System.currentTimeMillis() + ".jpg");
            File fileParent = file.getParentFile();
            if (!fileParent.exists()) {
                fileParent.mkdirs();
            }
            filepath = file.getAbsolutePath();
        } else {
            filepath = "";
        }
        return filepath;
    }

    /**
     * Inserts the bitmap into the MediaStore image collection, then recycles it, so the same
     * bitmap cannot be saved again.
     */
    private void savePic(Bitmap bitmap) {
        if (bitmap != null) {
            String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "myPhoto",
                    "");
            LogUtil2.log(TAG, "insertImage  : " + path + ":");
            bitmap.recycle();
            DialogHelper.showLongToast(context, "保存图片成功");
        }
    }

}
