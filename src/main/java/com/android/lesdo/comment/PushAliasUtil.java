/*
 * Binds or unbinds a push alias of type "lesdo" on the Umeng PushAgent. Each call runs through
 * Application.runInBackground, so the calling thread does not wait for the request. The outcome
 * reaches only the log, through the UTrack callback.
 */
package com.android.lesdo.comment;

import com.android.lesdo.util.LogUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.dorrotro.android.data.Application;

public class PushAliasUtil {

    public static void addPushAlias(final String alias) {
        // Unlike removePushAlias, this runnable has no try/catch, so an exception from PushAgent
        // is not caught in this method.
        Application.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                PushAgent pushAgent = PushAgent.getInstance(Application.getInstance());
                pushAgent.addAlias(alias, "lesdo", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        // isSuccess and message come from PushAgent; nothing else acts on them.
                        LogUtil.info("addAlias " + isSuccess + "  message = " + message);
                    }
                });
            }
        });
    }

    public static void removePushAlias(final String alias) {
        Application.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                // Any exception during removal is handed to ThrowableExtension.printStackTrace and not rethrown.
                try {
                    PushAgent pushAgent = PushAgent.getInstance(Application.getInstance());
                    pushAgent.removeAlias(alias, "lesdo", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                            LogUtil.info("removeAlias " + isSuccess + "  message = " + message);
                        }
                    });
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });

    }
}
