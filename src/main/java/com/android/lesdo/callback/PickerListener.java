package com.android.lesdo.callback;

/**
 * Result of the wheel pickers. Each picker reports through the forms that fit it; the others are
 * left empty.
 */
public abstract class PickerListener {

    public void onPick(int position) {
    }

    public void onCancel(int position) {
    }

    public void onPick(int first, int second) {
    }

    public void onPick(int first, int second, int third) {
    }

    public void onPick(int id, String text) {
    }

    public void onPick(int id, String first, String second) {
    }
}
