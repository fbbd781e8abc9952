/*
 * Plain holder for a picture id and an auth type string, both set by the constructor and readable
 * or replaceable through getters and setters.
 */
package com.android.lesdo.view;

import android.graphics.Bitmap;

public class ImageItem
{
    private String picID;
    private String authType;

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getPicID() {
        return picID;
    }

    public void setPicID(String picID) {
        this.picID = picID;
    }

    public ImageItem(String picID, String imageId, String authType, String thumbPath_320x320, String displayPath, Bitmap thumb)
    {
      this.picID = picID;
      this.authType = authType;
    }
}
