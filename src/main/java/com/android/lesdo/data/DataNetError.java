package com.android.lesdo.data;

/**
 * A server error to show (result above 50000): type 1 a toast, 2, 3 and 4 the NetErrorDialog
 * with title, reason, button text and an optional page to open.
 */
public class DataNetError {
    public int type;
    public String title;
    public String reason;
    public String buttonText;
    public String url;
}
