/*
 * Carries one page of post cards as a CardBean list, alongside a funcID string and the fields
 * inherited from ReusltInfo; the list is stored and returned as the same reference.
 */
package com.android.lesdo.domain.newcard;

import com.android.lesdo.live.model.ReusltInfo;

import java.util.List;

public class PostCardInfo extends ReusltInfo {

    private String funcID;
    private List<CardBean> postedList;

    public List<CardBean> getPostedList() {
        return postedList;
    }

    public void setPostedList(List<CardBean> postedList) {
        this.postedList = postedList;
    }

    public String getFuncID() {
        return funcID;
    }

    public void setFuncID(String funcID) {
        this.funcID = funcID;
    }

}
