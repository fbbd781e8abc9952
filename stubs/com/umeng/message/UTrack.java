// Stand-in for Umeng Push (com.umeng.message; the served 6.0.1 lacks removeAlias): the alias result callback.
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
