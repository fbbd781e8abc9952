package com.android.lesdo.live.ui;

import android.widget.ListView;

public class ListViewUtil {

    public static void scrollToBottom(ListView listView) {
        if (listView.getAdapter() != null && listView.getAdapter().getCount() > 0) {
            listView.setSelection(listView.getAdapter().getCount() - 1);
        }
    }

    /** True when the list is empty or its last row is on screen. */
    public static boolean isLastMessageVisible(ListView listView) {
        if (listView.getAdapter() == null || listView.getAdapter().getCount() == 0) {
            return true;
        }
        return listView.getLastVisiblePosition() >= listView.getAdapter().getCount() - 1;
    }
}
