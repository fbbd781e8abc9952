package com.dorrotro.android.data.entity;

import android.provider.BaseColumns;

import com.dorrotro.android.data.AbstractTable;

/**
 * Base of the tables that keep one row per entity, keyed by the row id _ID.
 */
public abstract class AbstractEntityTable extends AbstractTable {

    public interface Fields extends BaseColumns {
    }
}
