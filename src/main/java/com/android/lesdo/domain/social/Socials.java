package com.android.lesdo.domain.social;

import android.content.Context;

import java.util.List;

/**
 * Reply of a social list request (friends' or others' moments): one page of Social rows. The
 * shared instance also carries the "show nearby socials" setting of the nearby page (on unless
 * the "lesdo" preference isShowNearSocial turns it off).
 */
public class Socials {

    private static Socials instance;

    public String funcId;
    public int result;
    public String reason;
    public int offset;
    public int count;
    public int islastPage;
    public List<Social> socialData;

    public boolean isShowNearSocial = true;

    public static synchronized Socials getInstance(Context context) {
        if (instance == null) {
            instance = new Socials();
        }
        if (context != null) {
            instance.isShowNearSocial = context.getSharedPreferences("lesdo", Context.MODE_PRIVATE)
                    .getBoolean("isShowNearSocial", true);
        }
        return instance;
    }
}
