package com.android.lesdo.live.model;

/**
 * The anchor's coin rank line shown in the room.
 */
public class DobiRankInfo extends ReusltInfo {
    public String dobiDesc;
}
