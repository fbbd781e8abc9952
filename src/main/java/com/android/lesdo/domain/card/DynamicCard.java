/*
 * Extends the common card with an anonymity flag, a visibility flag and its own dynamic id, all
 * held as plain get/set state.
 */
package com.android.lesdo.domain.card;

/**
 * Description:动态卡片属性
 */


public class DynamicCard extends CommonCardItem {

    /**
     * Int flag kept exactly as given; nothing here converts it to a boolean.
     */
    private int isAnonymous;//是否匿名回复

    private boolean isVisible;//当前是否可见
    private String dynamicId;//动态id

    public DynamicCard() {
        super();
    }

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    @Override
    public String toString() {
        // Prints only visibility and dynamicId, not the anonymity flag or any inherited card
        // field.
        return "DynamicCard{" +
                "isVisible=" + isVisible +
                ", dynamicId='" + dynamicId + '\'' +
                "} ";
    }
}
