/*
 * Builds an emoji picker pager with three fixed GridView pages taken from one of two image sets,
 * chosen by type. The constructor stores the click listener and calls init. init points six arrays
 * at the chosen set's images and names, then builds one grid per page with an ImageGridAdapter and
 * the listener. The pager only adds and removes these prebuilt grids, and each grid cell shows a
 * drawable and reports its name as the item.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.util.ExpressionImages;
import com.android.lesdo.util.LogUtil2;

import java.util.ArrayList;

public class ExpressionPagerAdapter extends PagerAdapter {

  protected static final String TAG = ExpressionPagerAdapter.class.getSimpleName();
  /**
   * Filled once in init with exactly three grids, one per page.
   */
  private final ArrayList<View> views = new ArrayList<View>();
  private int[] expressionImages1;
  private int[] expressionImages2;
  private int[] expressionImages3;
  private String[] expressionImageNames1;
  private String[] expressionImageNames2;
  private String[] expressionImageNames3;

  private final Context mContext;

  private AdapterView.OnItemClickListener onItemClickListener;

  public ExpressionPagerAdapter(Context context, int type,
                                AdapterView.OnItemClickListener onItemClickListener) {

    mContext = context;
  // Must be set before init, because each grid receives the listener there; calling
  // setOnItemClickListener later changes only this field.
  this.onItemClickListener = onItemClickListener;

    init(type);
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  private void init(int type) {
    LogUtil2.debug(TAG, "init  type" + type);
    ArrayList<String> strList = new ArrayList<>();
    // Only type 1 or 2 fills the arrays. Any other value leaves them null, and the grid adapters
    // then cannot report a count.
    switch (type) {
      case 1:
        expressionImages1 = ExpressionImages.SET1_IMAGES_PAGE1;
        expressionImages2 = ExpressionImages.SET1_IMAGES_PAGE2;
        expressionImages3 = ExpressionImages.SET1_IMAGES_PAGE3;
        expressionImageNames1 = ExpressionImages.SET1_NAMES_PAGE1;
        expressionImageNames2 = ExpressionImages.SET1_NAMES_PAGE2;
        expressionImageNames3 = ExpressionImages.SET1_NAMES_PAGE3;
        break;
      case 2:
        expressionImages1 = ExpressionImages.SET2_IMAGES_PAGE1;
        expressionImages2 = ExpressionImages.SET2_IMAGES_PAGE2;
        expressionImages3 = ExpressionImages.SET2_IMAGES_PAGE3;
        expressionImageNames1 = ExpressionImages.SET2_NAMES_PAGE1;
        expressionImageNames2 = ExpressionImages.SET2_NAMES_PAGE2;
        expressionImageNames3 = ExpressionImages.SET2_NAMES_PAGE3;
        break;
    }

    // 给adapterView添加点击事件
    GridView gridview = filldata(1);
    gridview.setOnItemClickListener(onItemClickListener);
    views.add(gridview);
    GridView gridview2 = filldata(2);
    gridview2.setOnItemClickListener(onItemClickListener);
    views.add(gridview2);
    GridView gridview3 = filldata(3);
    gridview3.setOnItemClickListener(onItemClickListener);
    views.add(gridview3);
  }

  // gridview 添加数据
  private GridView filldata(int i) { // 表情列表
    GridView gv_xiaowo = (GridView) View.inflate(mContext, R.layout.grid_biaoqing, null);
    ImageGridAdapter adapter = null;
    switch (i) {
      case 1:
        adapter = new ImageGridAdapter(expressionImages1, expressionImageNames1);
        break;
      case 2:
        adapter = new ImageGridAdapter(expressionImages2, expressionImageNames2);
        break;
      case 3:
        adapter = new ImageGridAdapter(expressionImages3, expressionImageNames3);
        break;
    }

    gv_xiaowo.setAdapter(adapter);
    return gv_xiaowo;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public int getCount() {
    return views.size();
  }

  @Override
  public void destroyItem(View container, int position, Object object) {
    ((ViewPager) container).removeView(views.get(position));
  }

  @Override
  public Object instantiateItem(View container, int position) {
    ((ViewPager) container).addView(views.get(position));
    return views.get(position);
  }

  /**
   * gridview的adapter
   */
  class ImageGridAdapter extends BaseAdapter {

    private final int[] resIds;
    private final String[] names;

    public ImageGridAdapter(int[] resIds, String[] names ) {
      this.resIds = resIds;
      this.names = names;
    }

    @Override
    public int getCount() {
      return resIds.length;
    }

    @Override
    public Object getItem(int i) {
      // Returns the name at the same index as the drawable, so a click listener can read the
      // chosen name from the parent; names must be at least as long as resIds.
      return names[i];
    }

    @Override
    public long getItemId(int i) {
      return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

      // Reuses a recycled cell view when one is given; only its image is reset.
      if (view == null) {
        view = View.inflate(mContext, R.layout.singleexpression, null);
      }
      ImageView image = (ImageView) view.findViewById(R.id.image);
      Drawable resId = mContext.getResources().getDrawable(resIds[position]);
      image.setImageDrawable(resId);
      return view;
    }
  }
}
