package com.android.lesdo.search.model;

import java.util.List;

/** Reply of query/globalSearchKeyWord.do: the search keywords to offer. */
public class SearchKeyInfo {

    public int result;
    public String reason;
    public List<String> data;

    @Override
    public String toString() {
        return "SearchKeyInfo{result=" + result + ", reason='" + reason + "', data=" + data + '}';
    }
}
