package com.android.lesdo.domain.social;

import java.util.List;

/**
 * Reply of a social list request (friends' or others' moments): one page of Social rows.
 */
public class Socials {

    public String funcId;
    public int result;
    public String reason;
    public int offset;
    public int count;
    public int islastPage;
    public List<Social> socialData;
}
