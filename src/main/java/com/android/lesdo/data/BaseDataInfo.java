package com.android.lesdo.data;

/**
 * Common reply of the server: result 0 is success, otherwise reason tells why.
 */
public class BaseDataInfo {
    public int result;
    public String reason;
}
