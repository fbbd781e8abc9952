/*
 * Holds one community channel as a plain bean with a getter and setter per field, and is
 * Serializable so it can be passed whole. With no explicit serialVersionUID, adding or removing
 * fields changes the computed id, so a copy stored before the change will not deserialize.
 */
package com.android.lesdo.domain.label;

import java.io.Serializable;

/**
 * A community channel: id, icon picture id, name and description.
 */
public class ChannelInfo implements Serializable {

    private String _id;
    private String pid;
    private String name;
    private String description;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
