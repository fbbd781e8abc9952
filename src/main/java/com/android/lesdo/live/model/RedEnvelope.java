/*
 * Mutable holder for the envelope being composed: the amount, the count, the selected position for
 * each, and a title.
 */
package com.android.lesdo.live.model;

/**
 * The red envelope being set up across the send steps: amount, count and the chosen cells.
 */
public class RedEnvelope {
    private int money;
    private int moneyCheckPosition;
    /**
     * Boxed so it can start null. getCount reports null as 0, and setCount takes an int, so once
     * it is set it is never null again.
     */
    private Integer count;
    private Integer countCheckPosition;
    private String title;

    public RedEnvelope(int money, int moneyCheckPosition, Integer count, Integer countCheckPosition, String title) {
        this.money = money;
        this.moneyCheckPosition = moneyCheckPosition;
        this.count = count;
        this.countCheckPosition = countCheckPosition;
        this.title = title;
    }

    public int getMoney() { return money; }
    public void setMoney(int money) { this.money = money; }
    public int getCount() { return count == null ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    /**
     * Returns the Integer as it is, so it is null if the constructor got null and no setter has
     * been called since.
     */
    public Integer getCountCheckPosition() { return countCheckPosition; }
    public void setCountCheckPosition(int countCheckPosition) { this.countCheckPosition = countCheckPosition; }
    public int getMoneyCheckPosition() { return moneyCheckPosition; }
    public void setMoneyCheckPosition(int moneyCheckPosition) { this.moneyCheckPosition = moneyCheckPosition; }
    public String getTitle() { return title; }
}
