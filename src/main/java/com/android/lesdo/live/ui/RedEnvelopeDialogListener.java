package com.android.lesdo.live.ui;

/**
 * Kept by the red envelope dialogs for their host.
 */
public interface RedEnvelopeDialogListener {
}
