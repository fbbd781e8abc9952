/*
 * Lazily builds one shared instance that hands a tapped carousel slide to the common banner click
 * handler. openBanner takes the banner info out of either of two slide types and passes it on with
 * a fixed source label. A slide of any other type does nothing.
 */
package com.android.lesdo.lvb.list;

import android.content.Context;

import com.android.lesdo.util.BannerClickHandler;
import com.norvarix.quicknews.wedget.viewimage.slider.BannerCard;
import com.norvarix.quicknews.wedget.viewimage.slider.BaseSlider;
import com.norvarix.quicknews.wedget.viewimage.slider.PictureCard;

/**
 * 处理轮播图的点击
 */
public class BannerOpener {
    private static BannerOpener instance;
    private BannerOpener(){ }
    public static BannerOpener getInstance(){
        if(instance==null){
            // Double-checked locking: the second null test inside the lock stops two threads from
            // each creating an instance after both saw null outside it.
            synchronized (BannerOpener.class){
                if(instance==null){
                    instance = new BannerOpener();
                }
            }
        }
        return instance;
    }
    public void openBanner(BaseSlider baseSlider, Context context, String action){
        // PictureCard and BannerCard take the same path, so the label recorded by the handler is
        // the same for both.
        if(baseSlider instanceof PictureCard){
            BannerClickHandler.handleClick(context, ((PictureCard) baseSlider).getBannerInfo(),"轮播");
        }else if(baseSlider instanceof BannerCard){
            BannerClickHandler.handleClick(context, ((BannerCard) baseSlider).getBannerInfo(),"轮播");
        }
    }
}
