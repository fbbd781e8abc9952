/*
 * Represents one selectable option with a numeric id, a title and a checked flag; changed4Choices
 * turns an array of titles into options.
 */
package com.android.lesdo.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项
 */
public class Choice {

    private int choicId;
    private String choicTitle;
    private boolean check;

    public int getChoicId() {
        return choicId;
    }

    public void setChoicId(int choicId) {
        this.choicId = choicId;
    }

    /**
     * Without arguments the id starts at 1 and the title stays null.
     */
    public Choice (){
        this.choicId = 1;
    }

    public Choice(int choicId, String choicTitle) {
        this.choicId = choicId;
        this.choicTitle = choicTitle;
        this.check = false;
    }

    public String getChoicTitle() {
        return choicTitle;
    }

    public void setChoicTitle(String choicTitle) {
        this.choicTitle = choicTitle;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Ids are 1-based in array order, so {"A","B"} gives ids 1 and 2, both unchecked. An empty
     * array gives an empty list, and a null array throws when iterated.
     */
    public static List<Choice> changed4Choices(String[] choices){
        int id=0;
        List<Choice> list = new ArrayList<Choice>();
        for(String str :choices ){
            list.add(new Choice(++id, str));
        }
        return list;
    }
}
