// Stand-in for Umeng Share's Weibo callback screen (com.umeng.socialize, not served): there is no Weibo app to
// return from, so it just closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
