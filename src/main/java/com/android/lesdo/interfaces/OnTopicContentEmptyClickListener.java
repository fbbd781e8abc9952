package com.android.lesdo.interfaces;

/**
 * The two buttons of the "topic is empty" prompt.
 */
public interface OnTopicContentEmptyClickListener {
    void onSelected(String topicId, String topicName);

    void onConfirmed(String topicId, String topicName);
}
