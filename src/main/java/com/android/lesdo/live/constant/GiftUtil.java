/*
 * Keeps one process-wide registry of gift beans as an ordered list plus a map from gift id to
 * bean, and the setter and both add methods fill the two together. Lookups and flag checks go
 * through the map, so an id must be registered before it is queried. The static titles and images
 * arrays form a separate fixed table that pairs up by index.
 */
package com.android.lesdo.live.constant;

import com.android.lesdo.R;
import com.android.lesdo.live.model.GiftInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 礼物的单例类
 */
public class GiftUtil  {
    private static GiftUtil instance;

    /**
     * 24 entries: the same eight titles repeated three times, matched by index to images.
     */
    public static final String[] titles = {"玫瑰", "巧克力", "小熊", "冰激凌", "李明的鼎力支持", "王爷的豪车", "大师傅的祝福", "林风的大头像",
            "玫瑰", "巧克力", "小熊", "冰激凌", "李明的鼎力支持", "王爷的豪车", "大师傅的祝福", "林风的大头像",
            "玫瑰", "巧克力", "小熊", "冰激凌", "李明的鼎力支持", "王爷的豪车", "大师傅的祝福", "林风的大头像"};
    /**
     * Same 24-entry layout as titles, so images[i] is the icon for titles[i]; positions 4 to 7 of
     * each group of eight share icon_gift_demo.
     */
    public static final int[] images = new int[]{
            R.drawable.icon_gift_rose,
            R.drawable.icon_gift_chocolate,
            R.drawable.icon_gift_bear,
            R.drawable.icon_gift_icecream,
            R.drawable.icon_gift_demo,
            R.drawable.icon_gift_demo,
            R.drawable.icon_gift_demo,
            R.drawable.icon_gift_demo,
            R.drawable.icon_gift_rose,
            R.drawable.icon_gift_chocolate,
            R.drawable.icon_gift_bear,
            R.drawable.icon_gift_icecream,
            R.drawable.icon_gift_demo,
            R.drawable.icon_gift_demo,
            R.drawable.icon_gift_demo,
            R.drawable.icon_gift_demo,
            R.drawable.icon_gift_rose,
            R.drawable.icon_gift_chocolate,
            R.drawable.icon_gift_bear,
            R.drawable.icon_gift_icecream,
            R.drawable.icon_gift_demo,
            R.drawable.icon_gift_demo,
            R.drawable.icon_gift_demo,
            R.drawable.icon_gift_demo
    };
    private List<GiftInfo.GiftListBean> giftListBeanList = new ArrayList<>();
    private HashMap<Integer, GiftInfo.GiftListBean> gifts = new HashMap<>();

    private GiftUtil() {
    }

    public static GiftUtil getInstance() {
        if (instance == null) {
            instance = new GiftUtil();
        }
        return instance;
    }

    /**
     * Keeps the passed list itself, not a copy, so later add calls append into the caller's list.
     */
    public void setGiftListBeanList(List<GiftInfo.GiftListBean> giftListBeanList) {
        this.giftListBeanList = giftListBeanList;
        for (GiftInfo.GiftListBean bean : giftListBeanList) {
            gifts.put(bean.getGiftId(), bean);
        }
    }

    /**
     * Appends to the current list and indexes each bean by id; a repeated id keeps both list
     * entries, but the map holds only the later bean.
     */
    public void addRandomGiftResultListBeanList(List<GiftInfo.GiftListBean> list) {
        giftListBeanList.addAll(list);
        for (GiftInfo.GiftListBean bean : list) {
            gifts.put(bean.getGiftId(), bean);
        }
    }

    public void addRandomGiftListBeanList(List<GiftInfo.GiftListBean> list) {
        giftListBeanList.addAll(list);
        for (GiftInfo.GiftListBean bean : list) {
            gifts.put(bean.getGiftId(), bean);
        }
    }


    public List<GiftInfo.GiftListBean> getGiftListBeanList() {
        return giftListBeanList;
    }

    /**
     * 根据id获取礼物
     */
    public GiftInfo.GiftListBean getGiftByID(int id) {
        // Returns null for an id never registered.
        return gifts.get(id);
    }

    /**
     * 是否是连送礼物
     */
    public boolean isContinueGift(int id) {
        // An id not in the map throws NullPointerException here; only a flag value of exactly 1
        // counts as true.
        return gifts.get(id).getIsContinuity() == 1;
    }

    public boolean isAnimationGift(int id) {
        return gifts.get(id).getIsAnimation() == 1;
    }

    /**
     * 是否有礼物
     */
    public boolean isInitGift() {
        // Checks the list, not the map; it is true when the list holds at least one bean.
        return giftListBeanList.size() > 0;
    }

    /**
     * 是否是动态礼物
     */
    public boolean isWebGift(GiftInfo.GiftListBean giftListBean) {
        // Reads the flag from the given bean rather than the map, so an unregistered bean works
        // too; only 1 counts as true.
        return giftListBean.getIsGif() == 1;
    }

}
