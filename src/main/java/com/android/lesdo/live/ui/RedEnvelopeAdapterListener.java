package com.android.lesdo.live.ui;

/**
 * The "custom amount" cell of the red envelope amount grid was tapped.
 */
public interface RedEnvelopeAdapterListener {
    void onCustomClick();
}
