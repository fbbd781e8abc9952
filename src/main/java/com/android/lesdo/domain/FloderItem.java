package com.android.lesdo.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * An album folder: its name and the paths of the photos in it.
 */
public class FloderItem {

    private String name;
    private List photos = new ArrayList<String>();

    public FloderItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List getPhotos() {
        return photos;
    }
}
