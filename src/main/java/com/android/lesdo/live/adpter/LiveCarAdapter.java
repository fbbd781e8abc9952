/*
 * Shows cars as a paged grid of at most six cells per page, binding each cell from a shared list
 * through a page offset. getCount asks colCount how many cells the current page holds. getView
 * turns a cell position into an absolute list index with (page-1)*6+position. It then styles the
 * cell by discount type, ownership and equip state. The selection and page fields must hold values
 * in that same absolute scheme, because getView compares and indexes with them directly. Images
 * load through Picasso with a fallback header drawable.
 */
package com.android.lesdo.live.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.live.model.LiveCar;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.utilcode.util.StringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class LiveCarAdapter extends BaseAdapter {
    /**
     * Backing list for every page; getView indexes it absolutely, so page 2 reads entries 6 to 11.
     */
    private List<LiveCar.Cars> cars;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Absolute list index of the highlighted car, not a cell position; the list constructor sets
     * -1, which no cell on page 1 or later can equal, while the context-only constructor leaves it
     * 0.
     */
    private int selectPostion;
    /**
     * One-based page number; the context-only constructor leaves it 0, which makes the offset
     * (page-1)*6 negative.
     */
    private int page;

    public LiveCarAdapter(Context context) {
        super();
        cars=new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public LiveCarAdapter(List<LiveCar.Cars> cars, Context context,int page) {
        super();
        this.cars = cars;
        this.page = page;
        this.context = context;
        inflater = LayoutInflater.from(context);
        selectPostion=-1;
    }

    public int getSelectPostion() {
        return selectPostion;
    }

    public void setSelectPostion(int selectPostion) {
        this.selectPostion = selectPostion;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Counts cells on page postion: (total-1)/6+1 is the page count, so every earlier page has 6
     * and the last has the remainder, or 6 when total divides evenly. For total 14 there are 3
     * pages, so pages 1 and 2 give 6 and page 3 gives 14%6 = 2.
     */
    private int colCount(int postion, int total){
        return postion >= ((total - 1) / 6 + 1) ?  (total % 6 == 0 ? 6 :total % 6 ): 6;
    }

    @Override
    public int getCount() {
        // An empty list still yields cells: with total 0, (0-1)/6 truncates to 0, giving one page,
        // and 0%6 == 0 returns 6, so page 1 shows six placeholder cells.
        return cars != null ? colCount(page,cars.size()) : 0;
    }

    @Override
    public Object getItem(int position) {
        // On an empty list this returns the boxed Integer 0, not a car.
        return cars.size()==0?0:cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Without a parent, layout params from the item XML root are not applied.
            convertView = inflater.inflate(R.layout.item_live_car, null);
            holder = new ViewHolder();
            holder.root =  convertView.findViewById(R.id.root);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.tv_gift_price = (TextView) convertView.findViewById(R.id.tv_gift_price);
            holder.tv_lose_date = (TextView) convertView.findViewById(R.id.tv_lose_date);
            holder.tv_is_equip = (TextView) convertView.findViewById(R.id.tv_is_equip);
            holder.rel_is_continue = (RelativeLayout) convertView.findViewById(R.id.rel_is_continue);
            holder.iv_sale = (ImageView) convertView.findViewById(R.id.iv_sale);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        int realPostion=0;
        // Maps the cell to the shared list, e.g. page 2, position 3 reads cars.get(9); the same
        // absolute index drives the selection check below.
        realPostion=(page-1)*6+position;
        if (selectPostion==realPostion){
            holder.rel_is_continue.setVisibility(View.VISIBLE);
        }else{
            holder.rel_is_continue.setVisibility(View.INVISIBLE);
        }
        LiveCar.Cars model =null;
        // Fills the placeholder cells from an empty list with a default car, so the binding below
        // still has a model.
        if (cars.size() ==0) {
            model =new LiveCar.Cars();
        } else {
            model = cars.get(realPostion);
        }
        // Types 2 and 3 show a badge and tint the price; type 1 and any other value hide the badge
        // and use the grey price color.
        if (model.discountType==1){
            holder.iv_sale.setVisibility(View.GONE);
            holder.tv_gift_price.setTextColor(context.getResources().getColor(R.color.c_7b9299));
        }else if (model.discountType==2){
            holder.iv_sale.setVisibility(View.VISIBLE);
            holder.iv_sale.setImageResource(R.drawable.ic_live_car_vip);
            holder.tv_gift_price.setTextColor(context.getResources().getColor(R.color.c_f26a74));
        }else if (model.discountType==3){
            holder.iv_sale.setVisibility(View.VISIBLE);
            holder.iv_sale.setImageResource(R.drawable.ic_live_car_sale);
            holder.tv_gift_price.setTextColor(context.getResources().getColor(R.color.c_ff8d00));
        }else{
            holder.iv_sale.setVisibility(View.GONE);
            holder.tv_gift_price.setTextColor(context.getResources().getColor(R.color.c_7b9299));
        }
        updateLoseDate(holder.tv_lose_date,model);
        holder.title.setText(model.carName);
        String imgUrl = CommonHelper.getImageUrl(model.carIconMD5);
        updateImage(holder.image,imgUrl);
        // Price label joins carPrice and carDays with fixed suffixes.
        holder.tv_gift_price.setText(model.carPrice + "乐豆 " + model.carDays + "天");
        if (model.isEquip == 1) {
            holder.tv_is_equip.setVisibility(View.VISIBLE);
        } else {
            holder.tv_is_equip.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Hides the remaining-days label for cars with isPossess 0 and returns early; otherwise it
     * shows surplusDays. The label is in the title color when the text ends with 天, and in
     * c_f26a74 for any other text.
     */
    private void updateLoseDate(TextView view,LiveCar.Cars car){
        if (car.isPossess==0){
            view.setVisibility(View.GONE);
            return;
        }else{
            view.setVisibility(View.VISIBLE);
        }
        if(car.surplusDays.endsWith("天")) {
            view.setTextColor(context.getResources().getColor(R.color.title));
        }else{
            view.setTextColor(context.getResources().getColor(R.color.c_f26a74));
        }
        view.setText(car.surplusDays);
    }

    private void updateImage(ImageView imageView,String imgUrl){
        Picasso picasso = Picasso.with(context);
        RequestCreator load;
        if(!StringUtils.isEmpty((CharSequence) imgUrl)){
            load = picasso.load(imgUrl);
        }else{
            load = picasso.load(R.drawable.ic_normal_header);
        }
        // Passing the view's current drawable as placeholder keeps the recycled cell's old picture
        // until the new one arrives; load errors fall back to the default header.
        load.error(R.drawable.ic_normal_header).fit().centerInside().placeholder(imageView.getDrawable()).into(imageView);
    }

    /**
     * Cached child views stored as the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        public View root;
        public TextView title;
        public ImageView image;
        public TextView tv_gift_price;
        public TextView tv_is_equip;
        public TextView tv_lose_date;
        public RelativeLayout rel_is_continue;
        public ImageView iv_sale;
    }

}
