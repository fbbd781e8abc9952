package com.android.lesdo.protocal.request;

/**
 * Request of one page of cards of one kind ("8" = hot); firstQueryTime is the first page's stamp.
 */
public class GetTypeCardRequest extends BaseRequest {
    public String type;
    public int offset;
    public int count;
    public long firstQueryTime;
}
