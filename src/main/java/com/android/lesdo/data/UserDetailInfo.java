package com.android.lesdo.data;

import java.util.List;

/** A user's profile as the profile pages show it (reply of /getUserInFormation.do). */
public class UserDetailInfo {

    public String sign;
    public String province;
    public String city;
    public String age;
    public String findUID;

    public int constellation = -1;
    public int role;
    public int loveStatus = -1;
    public int height;
    public int weight;
    public int bloodType;
    public int profession;
    public int outStatus;

    public List<Integer> findRole;
    public List<Integer> findTypeList;
    public List<Integer> newTagList;
}
