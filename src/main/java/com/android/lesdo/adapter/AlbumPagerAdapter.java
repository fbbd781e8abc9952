/*
 * Pages through local image files given as paths. Each file is decoded scaled down toward the
 * screen width and turned upright using its EXIF rotation. instantiateItem replaces the base
 * class's page building entirely, inflating image_show instead of show_photo_item, so initView is
 * never reached. Each ImageView is tagged with its path and gets the shared onClickListener.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.LogUtil2;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

@NBSInstrumented
public class AlbumPagerAdapter extends AbsPhotoAdapter{
    private static final String TAG = AlbumPagerAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private final ArrayList<String> pics;
    private Context context;
    private int width;
    
    public AlbumPagerAdapter(Context context, ArrayList<String> pics, LayoutInflater inflater) {
        super(context, pics);
        this.pics = pics;
        this.inflater = inflater;
        this.context = context;
        // The screen width in pixels is read once here and used as the limit for both the longer
        // and the shorter side in compressImageFromUri.
        width = CommonHelper.getScreenWidth(context);
    }

    @Override
    protected void initView(View root, int position) {
        // do nothing
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0.equals(arg1);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.image_show, null);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.iv_show_photo);
        String path = pics.get(position);
        imageView.setTag(path);
        // An empty path shows a toast and leaves the ImageView without a bitmap; the page is still
        // added, so positions stay aligned with pics.
        if(!TextUtils.isEmpty(path)){
            imageView.setImageBitmap(showImage(path));
        }else {
            DialogHelper.showToast(context.getApplicationContext(), "");
        }
        // onClickListener stays null until setOnClickListener is called, and in that case taps on
        // the image do nothing.
        imageView.setOnClickListener(onClickListener);
        container.addView(imageLayout);
        return imageLayout;
    }
    
    
    /**
     * 匹配到路径中存在sdcard 则使用本地图片加载方式
     */
    private Bitmap showImage(String path){
    	Bitmap bitmap = null;
    	try{
    		// Only paths whose lower-cased form contains sdcard or storage are decoded; any other
    		// path returns null and leaves the page blank. Exceptions thrown while decoding are
    		// logged and also yield null.
    		if(path.toLowerCase().contains("sdcard")||path.toLowerCase().contains("storage")){;
        		bitmap =compressImageFromUri(path);
        	} 
    	} catch(Exception e){
			LogUtil2.log(TAG, " bitmap is large");
		}
		return bitmap;
    }
    
	/**
	 * 首先压缩,再旋转 图片Bitmap
	 */
	private Bitmap compressImageFromUri(String path) throws Exception {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this pass returns no pixels and only fills outWidth and
		// outHeight, so the real size is known before memory is spent on the full image.
		NBSBitmapFactoryInstrumentation.decodeFile(path, opts);
		// 计算图片缩放比例
		opts.inJustDecodeBounds = false;
		final float minSideLength = width;
		final float maxSideLength = width;
		int ivalue;
		int imageWidth = opts.outWidth;
		int imageHeight = opts.outHeight;
		float ratio = 1f;
		// Only the longer side is compared with the screen width. For example, width 1080 and a
		// 4000x3000 image give 3, which the decoder rounds down to a power of two, 2, producing
		// 2000x1500. Square images use their width.
		if (imageWidth >= imageHeight && imageWidth > maxSideLength) {
			ivalue = (int) (opts.outWidth / maxSideLength);
		} else if (imageWidth < imageHeight && imageHeight > minSideLength) {
			ivalue = (int) (opts.outHeight / minSideLength);
		} else {
			ivalue = 1;
		}
		ratio = ivalue;
		// If the bounds pass failed, outWidth and outHeight are not positive and the else branch
		// gives 1; this guard keeps the sample size at least 1 in every case.
		if (ratio <= 0) {
			ratio = 1;
		}
		opts.inSampleSize = (int) ratio;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		Bitmap pBitmap = NBSBitmapFactoryInstrumentation.decodeFile(path, opts);
		// 旋转图片
		int rotaingImageView = CommonHelper.getExifRotation(path);
		// Rotation is applied after down-sampling, so it works on the smaller bitmap.
		pBitmap = CommonHelper.rotateBitmap(rotaingImageView, pBitmap);
		return pBitmap;
	}
}
