/*
 * Feeds the two-stage photo pager for profile album photos: the id itself serves as the preview
 * URI, and CommonHelper.buildOriginalUrl supplies the full-size one.
 */
package com.android.lesdo.adapter;

import android.content.Context;

import com.android.lesdo.util.CommonHelper;

import java.util.ArrayList;

public class PhotoProfileAlumAdapter extends PhotoAdapter {

    public PhotoProfileAlumAdapter(Context context, ArrayList<String> pids) {
        super(context, pids);
    }

    @Override
    protected String newCachePid(String pid) {
        return pid;
    }

    @Override
    protected String newPid(String pid) {
        return CommonHelper.buildOriginalUrl(pid);
    }

}
