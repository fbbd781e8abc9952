/*
 * Gates the rating popup behind a process-wide flag and asks the server whether to show it.
 * showPopup returns early unless FLAG_POPUP is set. Otherwise it queries CommentPopShowService
 * with type 0 and, when the reply's showFlag is 1, opens a CommentPopupWindow centered on the
 * given view. Each button in that window calls clearFlags, so the popup stays off until FLAG_POPUP
 * is set again.
 */
package com.android.lesdo.comment;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.android.lesdo.comment.model.CommentPopInfo;
import com.android.lesdo.comment.protocal.CommentPopShowService;
import com.android.lesdo.protocal.CallBack1;

public class CommentPopupHelper {

    /**
     * Static, so every instance shares it. Example: setFlag(FLAG_POPUP, true) on 0 gives 1, and
     * setFlag(FLAG_POPUP, false) brings it back to 0.
     */
    public static int flags;
    public static final int FLAG_POPUP = 1;
    private final int defaultMode ;
    private Context context;
    public CommentPopupHelper(Context context){
        defaultMode = 0;
        this.context=context;
    }


    public static void setFlag(int flags, boolean enable) {
        // The parameter shadows the field, hence the class-qualified name.
        if (enable)
            CommentPopupHelper.flags |= flags;
        else
            CommentPopupHelper.flags &= ~flags;
    }
    public static void clearFlags() {
        CommentPopupHelper.flags=0;
    }
    
    public void showPopup(final View view) {
        if (!isPopupEnabled())
            return;
        new CommentPopShowService().setType(0)
                .enqueue(new CallBack1<CommentPopInfo>() {
            @Override
            public void onSuccess(CommentPopInfo result) {
                if (result.getShowFlag()==1){
                    new CommentPopupWindow(context).showAtLocation(view, Gravity.CENTER,0,0);
                }
            }

            @Override
            public boolean onError(int errorCode, String message) {
                return false;
            }
        });
     }


    private boolean isPopupEnabled() {
        return (flags & FLAG_POPUP) != 0;
    }
}
