package com.android.lesdo.live.model;

import java.util.List;

/**
 * Reply of live/findLiveKeyWord.do: the sensitive words of live chat.
 */
public class KeyWordInfo extends ReusltInfo {
    public List<String> keyWords;
}
