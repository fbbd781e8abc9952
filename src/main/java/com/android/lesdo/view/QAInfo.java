package com.android.lesdo.view;

import java.io.Serializable;

/** A user's answer to one profile question: the question id and the answer text. */
public class QAInfo implements Serializable {

    private int id;
    private String value;

    public QAInfo() {
    }

    public QAInfo(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
