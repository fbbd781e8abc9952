package com.android.lesdo.protocal.request;

/**
 * Request of one page of the cinema list.
 */
public class CinemaRequest extends BaseRequest {
    public int offset;
    public int count;

    public static CinemaRequest getRequest(int offset, int count) {
        CinemaRequest request = new CinemaRequest();
        request.offset = offset;
        request.count = count;
        return request;
    }
}
