/*
 * EditText that drops its focus when the back key reaches it before the input method does.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class LDEditText extends EditText {
    public LDEditText(Context context) {
        super(context);
    }

    public LDEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LDEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public LDEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }



    @Override
    public boolean onKeyPreIme(int keyCode,KeyEvent event){
        // This runs for both the down and up events of the back key. The event still goes to
        // super, so the input method also handles it and can close.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            clearFocus();
        }

        return super.onKeyPreIme(keyCode, event);
    }




}
