package com.android.lesdo.callback;

/** Two actions on a topic (id and name): the first choice and the confirming one. */
public interface PairCallback {

    void onSelected(String topicId, String topicName);

    void onConfirmed(String topicId, String topicName);
}
