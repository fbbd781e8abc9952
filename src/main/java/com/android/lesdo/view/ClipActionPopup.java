/*
 * Full-screen popup offering one copy action for a string given at construction. init routes the
 * copy button and the root view rel_main to onClick. onClick passes the content to the registered
 * listener only for the copy button, and dismisses the popup on any tap. onClick calls the
 * listener directly, so setOnItemActionPickListner has to be called before the popup is shown.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.lesdo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ClipActionPopup extends PopupWindow implements View.OnClickListener{
    private Context context;
    private Button btn_action_clip;
    private String content;

    public ClipActionPopup(Context context, View view, String content, int mWidth, int mHeight) {
        super(view, mWidth, mHeight);
        this.context = context;
        this.content = content;
        init(view);
    }
    public interface OnClipItemActionPickListner {
        void onClip(String content);
    }
    private OnClipItemActionPickListner onClipItemActionPickListner;
    public void setOnItemActionPickListner(OnClipItemActionPickListner onClipItemActionPickListner) {
        this.onClipItemActionPickListner = onClipItemActionPickListner;
    }

    public void setIsClip(boolean isClip) {
        if (isClip) {
            btn_action_clip.setVisibility(View.VISIBLE);
        }else {
            btn_action_clip.setVisibility(View.GONE);
        }
    }


    private void init(View view) {
        btn_action_clip = (Button) view.findViewById(R.id.btn_action_clip);
        btn_action_clip.setOnClickListener(this);
        view.findViewById(R.id.rel_main).setOnClickListener(this);
        // The sizes given to the constructor are replaced with MATCH_PARENT, so the popup covers
        // the window and taps beside the button land on rel_main.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background together with setOutsideTouchable lets touches outside the content
        // dismiss the popup; the colour has a low alpha.
        setBackgroundDrawable(new ColorDrawable(0x0bffffff));
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_action_clip:
                onClipItemActionPickListner.onClip(this.content);
                break;
        }
        // Dismiss runs for every click, including taps on rel_main that fire no callback.
        dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }

}
