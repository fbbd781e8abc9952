/*
 * Keeps a process-wide cache that maps topic ids to counts, backed by TopicTable. The single
 * instance registers itself with Application as a load listener when the class is initialised.
 * onLoad reads every stored row on the calling thread and then swaps the new map in on the UI
 * thread. The bulk writers addTopics, updateTopics and replace update the map at once and write
 * the table later on a background thread. updateTopicItem compares fresh topics with the cached
 * counts.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.lesdo.domain.label.Topic;
import com.android.lesdo.util.UserSession;
import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.OnLoadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TopicManager implements OnLoadListener {
  private final static String TAG = TopicManager.class.getSimpleName();
  private static final TopicManager instance = new TopicManager();
  private final Map<Long, Integer> topics = new HashMap<Long, Integer>();

  public static TopicManager getInstance() {
    return instance;
  }

  private TopicManager() {
  }

  static {
    // This block runs after the instance field above is set, because static initialisers run in
    // textual order; moved above that field, it would register null.
    Application.getInstance().addManager(instance);
  }

  @Override
  public void onLoad() {
    // Without a logged-in user id the load is skipped, and the cache keeps its current contents.
    String current = UserSession.getInstance((Context) null).userId;
    if (TextUtils.isEmpty(current)) {
      return;
    }
    final Map<Long, Integer> topics = new HashMap<Long, Integer>();

    // list returns every row of the table.
    Cursor cursor = TopicTable.getInstance().list("123");
    try {
      // An empty table yields an empty map, which still clears the cache once the swap is posted.
      if (cursor.moveToFirst()) {
        do {
          topics.put(TopicTable.getTopicId(cursor), TopicTable.getTopicCount(cursor));
        } while (cursor.moveToNext());
      }
    } finally {
      cursor.close();
    }

    // The swap into the shared, unsynchronised HashMap is posted to the UI thread; the local map
    // is final so that the Runnable can capture it.
    Application.getInstance().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        onLoaded(topics);
      }
    });
  }

  private void onLoaded(Map<Long, Integer> topics) {
    this.topics.clear();
    this.topics.putAll(topics);
  }

  public int getTopicCountById(long topicId) {
    // Returns 0 for an unknown id, and a stored count of 0 looks the same to callers.
    if (topics.containsKey(topicId)) {
      return topics.get(topicId);
    }
    return 0;
  }

  /**
   * Empties only the in-memory map; the table is left untouched and no load is started here.
   */
  public void clearCacheAndReLoad() {
    topics.clear();
  }

  /**
   * add issues a plain INSERT, so an id already in the table gets a second row, whereas replace
   * deletes the old rows first.
   */
  public void addTopics(final Map<Long, Integer> topicCounts) {
    this.topics.putAll(topicCounts);
    Application.getInstance().runInBackground(new Runnable() {
      @Override
      public void run() {
        for (Map.Entry<Long, Integer> entry : topicCounts.entrySet()) {
          addTopicItem(entry.getKey(), entry.getValue());
        }
      }
    });
  }

  /**
   * Takes the same steps as replace below.
   */
  public void updateTopics(final Map<Long, Integer> topicCounts) {
    this.topics.putAll(topicCounts);
    Application.getInstance().runInBackground(new Runnable() {
      @Override
      public void run() {
        for (Map.Entry<Long, Integer> entry : topicCounts.entrySet()) {
          replaceTopicItem(entry.getKey(), entry.getValue());
        }
      }
    });
  }

  /**
   * Updates the map and writes the table, both on the calling thread.
   */
  public void replaceTopicItem(Topic topic) {
    topics.put(topic.get_id(), topic.getPostedCount());
    replaceTopicItem(topic.get_id(), topic.getPostedCount());
  }

  private void replaceTopicItem(long groupId, int topicCount) {
    TopicTable.getInstance().replace(groupId, topicCount);
  }

  public void replace(final Map<Long, Integer> topicCounts) {
    this.topics.putAll(topicCounts);
    Application.getInstance().runInBackground(new Runnable() {
      @Override
      public void run() {
        for (Map.Entry<Long, Integer> entry : topicCounts.entrySet()) {
          replaceTopicItem(entry.getKey(), entry.getValue());
        }
      }
    });
  }

  private void updateTopicItem(long topicId, int topicCount) {
    TopicTable.getInstance().update(topicId, topicCount);
  }

  public void addTopicItem(long topicId, int topicCount) {
    TopicTable.getInstance().add(topicId, topicCount);
  }

  /**
   * Returns the live map, so callers see later changes and any changes they make alter the cache.
   */
  public Map<Long, Integer> getCardNotices() {
    return topics;
  }

  /**
   * Sets the added count on topics that are already cached; topics without a cached count
   * are put into the given map.
   *
   * @param topics  topics to compare with the cache
   * @param removed receives the ids and posted counts of uncached topics
   */
  public void updateTopicItem(ArrayList<Topic> topics, Map<Long, Integer> removed) {
    for (Topic topic : topics) {
      // For example, a cached count of 10 and a posted count of 13 give an added count of 3, while
      // a topic with no entry, or with a cached 0, goes into removed with its posted count.
      int cachedTopicCount = getInstance().getTopicCountById(topic.get_id());
      if (cachedTopicCount != 0) {
        topic.setAddCount(topic.getPostedCount() - cachedTopicCount);
      } else {
        removed.put(topic.get_id(), topic.getPostedCount());
      }
    }
  }
}
