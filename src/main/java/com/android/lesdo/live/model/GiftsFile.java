/*
 * Response with status fields and allGiftFileUrls, a list of FileAnimal entries that pair a gift
 * file name with its URL.
 */
package com.android.lesdo.live.model;

import java.util.ArrayList;

/**
 * 动画礼物文件信息
 */

public class GiftsFile {

    public String funcId;
    public int result;
    public String reason;
    public ArrayList<FileAnimal> allGiftFileUrls;

    public static class FileAnimal {
        public String giftFileName;
        public String giftFileUrl;
    }
}
