/*
 * Binds one nearby-social grid cell in a MultiType list. NearSocialItemViewBinder inflates the
 * cell layout and passes each SocialDataBean, its adapter position and the shared sizes value to
 * ViewHolder.onBindView. That method fills the content text and the distance label, makes the
 * image square using the last measured cell width, and shows the post images or falls back to the
 * avatar. It also wires clicks to the OnItemClickListener given to the binder. imageViewByBg picks
 * which corners to round from sizes and the position, and showImage loads the first URL through
 * Picasso. ITEM_WIDTH lives in the companion object, so a width measured on one cell sizes every
 * later bind.
 */
package com.android.lesdo.live.provider

import android.graphics.PorterDuff
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.social.model.FindSocialForNearUserInfo
import com.android.lesdo.util.CommonUtil
import com.android.lesdo.util.LogUtil
import com.android.lesdo.view.RoundedTransformation
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation
import me.drakeet.multitype.ItemViewProvider

class NearSocialItemViewBinder(val onItemClick: OnItemClickListener) : ItemViewProvider<FindSocialForNearUserInfo.SocialDataBean, NearSocialItemViewBinder.ViewHolder>() {
    /**
     * Read on every bind. While it is null, no image is loaded at all, because both image branches
     * in onBindView run only for a non-null size.
     */
    var sizes: Int? = null
    override fun onBindViewHolder(holder: ViewHolder, f: FindSocialForNearUserInfo.SocialDataBean) {
        // The position captured here is used both for the corner choice and by the click listener
        // set during this bind.
        holder.onBindView(f, onItemClick, holder.adapterPosition,sizes)
    }


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false, so the parent's layout params are applied but the RecyclerView
        // adds the view itself.
        return ViewHolder(inflater.inflate(R.layout.near_data_rl_grid_item, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBindView(f: FindSocialForNearUserInfo.SocialDataBean,onItemClick: OnItemClickListener, adapterPosition: Int,size: Int?){
            LogUtil.log("adpter position is $adapterPosition ---- $size")
            val content = f.socialContent
            // Both branches write the text and the color filter because holders are recycled.
            // Without the else branch, a cell that once had content would keep the old text and
            // the MULTIPLY tint. The DST mode draws the image unchanged.
            if (content.isNotEmpty()) {
                itemView.findViewById<TextView>(R.id.tv_content).setText(f.socialContent)
                itemView.findViewById<ImageView>(R.id.data_grid_image).setColorFilter(itemView.resources.getColor(R.color.c_777777), PorterDuff.Mode.MULTIPLY)
            } else {
                itemView.findViewById<TextView>(R.id.tv_content).setText("")
                itemView.findViewById<ImageView>(R.id.data_grid_image).setColorFilter(itemView.resources.getColor(R.color.C_00FFFFFF), PorterDuff.Mode.DST)
            }

            val layoutParm = itemView.findViewById<ImageView>(R.id.data_grid_image).getLayoutParams()
            // getWidth() is 0 before the cell has been laid out, so early binds skip the update
            // and reuse a width stored by an earlier cell. Example: a cell laid out 360 px wide
            // sets ITEM_WIDTH to 360, and each later image becomes 360 px tall.
            if (itemView.getWidth() > 10) {
                ITEM_WIDTH = itemView.getWidth()
            }
            // While no cell has been measured, the image keeps the height from the inflated
            // layout.
            if (ITEM_WIDTH != 0) {
                layoutParm.height = ITEM_WIDTH
            }
            // Setting the params back is what requests a re-layout with the new height.
            itemView.findViewById<ImageView>(R.id.data_grid_image).setLayoutParams(layoutParm)
            LogUtil.log("   ITEM_WIDTH  $ITEM_WIDTH" + "   layoutParm.height " + layoutParm.height)
            //如果图片md5列表为空,使用头像
            if (f.socialImgMD5.isNotEmpty()) {
                // Every MD5 is turned into a URL, but imageViewByBg always shows index 0 only.
                val cropImages = f.socialImgMD5.map { it ->
                    CommonUtil.buildCard320UrlNoCrop(it)
                }
                size?.let {
                    imageViewByBg(cropImages,it,adapterPosition)
                }
            } else {
                val cropMd5 = CommonUtil.getImageUrl(f.uHeadPortraitMD5)
                val arrayList = arrayListOf<String>(cropMd5);
                // arrayList always holds one element here, so only the size check decides whether
                // the avatar is loaded.
                if (size != null && arrayList.isNotEmpty()) {
                    size?.let {
                        imageViewByBg(arrayList,it,adapterPosition)
                    }
                }
            }
            // The listener is replaced on each bind, so it always reports the adapterPosition
            // passed to the latest bind.
            itemView.findViewById<RelativeLayout>(R.id.rl_near).setOnClickListener { v ->
                onItemClick.onItemClick(v, adapterPosition)
                LogUtil.log("NearItemViewBinder setOnClickListener")
            }
            // Example: sexual 2 with distanceDesc "1km" gives "P . 1km".
            val sexual = getSexual(f.sexual)
            val s = f.distanceDesc
            itemView.findViewById<TextView>(R.id.data_grid_distance).setText(sexual + s)

            // The icon is hidden first. The branches below only change its drawable, and within
            // this code it stays GONE.
            itemView.findViewById<ImageView>(R.id.data_grid_sexual).setVisibility(View.GONE)
            // Compares the Int's string form, so this matches only when sexual is exactly 1.
            // Values outside 1–5 get sex_unselect.
            if (TextUtils.equals("1", f.sexual.toString())) {
                itemView.findViewById<ImageView>(R.id.data_grid_sexual).setImageResource(R.drawable.sex_t)
            } else if (TextUtils.equals("2", f.sexual.toString())) {
                itemView.findViewById<ImageView>(R.id.data_grid_sexual).setImageResource(R.drawable.sex_p)
            } else if (TextUtils.equals("3", f.sexual.toString())) {
                itemView.findViewById<ImageView>(R.id.data_grid_sexual).setImageResource(R.drawable.sex_h)
            } else if (TextUtils.equals("4", f.sexual.toString())) {
                itemView.findViewById<ImageView>(R.id.data_grid_sexual).setImageResource(R.drawable.sex_bi)
            } else if (TextUtils.equals("5", f.sexual.toString())) {
                itemView.findViewById<ImageView>(R.id.data_grid_sexual).setImageResource(R.drawable.sex_ser)
            } else {
                itemView.findViewById<ImageView>(R.id.data_grid_sexual).setImageResource(R.drawable.sex_unselect)
            }
        }

        /**
         * Maps the code to a prefix that ends in " . ". Values outside 1–5 produce the same "T" as
         * 1.
         */
        private fun getSexual(sex: Int): String {
            val sexual = StringBuilder()
            when (sex) {
                1 -> sexual.append("T")
                2 -> sexual.append("P")
                3 -> sexual.append("H")
                4 -> sexual.append("Bi")
                5 -> sexual.append("保密")
                else -> sexual.append("T")
            }
            sexual.append(" . ")
            return sexual.toString()
        }

        companion object{
            /**
             * Shared by every holder. A value of 0 means no cell has reported a width above 10
             * yet.
             */
            var ITEM_WIDTH = 0
        }
        /**
         * showWith is the binder's sizes, and position is the adapter position shifted down by
         * one. Example: sizes 4 and adapterPosition 4 give index 3, so BOTTOM_LEFT is used. A
         * showWith outside 1–6 matches no branch, so nothing is loaded and a recycled ImageView
         * keeps its old drawable.
         */
        private fun imageViewByBg(imageUrls: List<String>, showWith: Int, position: Int) {
            val imageView = itemView.findViewById<ImageView>(R.id.data_grid_image);
            when (showWith) {
                1 ->                                 //只显示1张图片
                    showImage(0, imageUrls, imageView, RoundedTransformation(12, 0))
                2 -> {
                    //2 张图片显示
                    when (position - 1) {
                        0 ->
                            showImage(0, imageUrls, imageView, RoundedTransformation(12, 0, RoundedTransformation.CornerType.LEFT))
                        1 ->
                            showImage(0, imageUrls, imageView, RoundedTransformation(12, 0, RoundedTransformation.CornerType.RIGHT))
                        else ->
                            showImage(0, imageUrls, imageView, RoundedTransformation(0, 0))
                    }
                }

                3 -> {
                    //3 张图片显示
                    when (position - 1) {
                        0 ->
                            showImage(0, imageUrls, imageView, RoundedTransformation(12, 0, RoundedTransformation.CornerType.TOP_LEFT))
                        2 ->
                            showImage(0, imageUrls, imageView, RoundedTransformation(12, 0, RoundedTransformation.CornerType.TOP_RIGHT))
                        else ->
                            showImage(0, imageUrls, imageView, RoundedTransformation(0, 0))
                    }
                }

                4 -> {
                    //4 张图片显示
                    when (position - 1) {
                        0 ->
                            showImage(0, imageUrls, imageView, RoundedTransformation(12, 0, RoundedTransformation.CornerType.TOP_LEFT))
                        2 ->
                            showImage(0, imageUrls, imageView, RoundedTransformation(12, 0, RoundedTransformation.CornerType.TOP_RIGHT))
                        3 ->
                            showImage(0, imageUrls, imageView, RoundedTransformation(12, 0, RoundedTransformation.CornerType.BOTTOM_LEFT))
                        4 ->
                            showImage(0, imageUrls, imageView, RoundedTransformation(12, 0, RoundedTransformation.CornerType.BOTTOM_RIGHT))
                        else ->
                            showImage(0, imageUrls, imageView, RoundedTransformation(0, 0))
                    }
                }


                // With 5 there is no case for index 4, so that cell gets RoundedTransformation(0,
                // 0) like the others.
                5 -> {
                    //5 张图片显示
                    when (position - 1) {
                        0 ->
                            showImage(0, imageUrls, imageView, RoundedTransformation(12, 0, RoundedTransformation.CornerType.TOP_LEFT))
                        2 ->
                            showImage(0, imageUrls, imageView, RoundedTransformation(12, 0, RoundedTransformation.CornerType.TOP_RIGHT))
                        3 ->
                            showImage(0, imageUrls, imageView, RoundedTransformation(12, 0, RoundedTransformation.CornerType.BOTTOM_LEFT))
                        else ->
                            showImage(0, imageUrls, imageView, RoundedTransformation(0, 0))
                    }
                }
                // For 6, indices 0, 2, 3 and 5 get a corner with 12. Every other index gets
                // RoundedTransformation(0, 0, BOTTOM_RIGHT).
                6 -> {
                    when (position - 1) {
                        0 ->
                            showImage(0, imageUrls, imageView, RoundedTransformation(12, 0, RoundedTransformation.CornerType.TOP_LEFT))
                        2 ->
                            showImage(0, imageUrls, imageView, RoundedTransformation(12, 0, RoundedTransformation.CornerType.TOP_RIGHT))
                        3 ->
                            showImage(0, imageUrls, imageView,  RoundedTransformation( 12, 0, RoundedTransformation.CornerType.BOTTOM_LEFT))
                        5 ->
                            showImage(0, imageUrls, imageView, RoundedTransformation( 12, 0,  RoundedTransformation.CornerType.BOTTOM_RIGHT))
                        else ->
                            showImage(0, imageUrls, imageView,  RoundedTransformation(0, 0,  RoundedTransformation.CornerType.BOTTOM_RIGHT))
                    }

                }
            }
        }

        /**
         * Indexes imageUrls directly, so the list must have an element at position. Both callers
         * pass non-empty lists and index 0. An empty URL is skipped, which leaves the previous
         * drawable in place. fit() waits until the ImageView is measured, then centerCrop fills it
         * before the transformation runs.
         */
        private fun showImage(position: Int, imageUrls: List<String>, imageView: ImageView, CornerType: Transformation) {
            if (!TextUtils.isEmpty(imageUrls[position])) {
                Picasso.with(itemView.context).load(imageUrls[position]).fit().centerCrop().transform(CornerType).into(imageView)
            }
        }

    }

    /**
     * Receives the clicked rl_near view and the adapter position captured when the cell was last
     * bound.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

}
