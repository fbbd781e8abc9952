/*
 * A singleton that records card pictures per post set in CardPicTable and reads them back.
 * Pictures go in either as ids, with an empty URL, or as URLs, with an empty id. getCardPics
 * returns each row's id column for a post set. The instance registers itself with Application when
 * the class is first loaded.
 */
package com.android.lesdo.adapter;

import android.database.Cursor;
import android.text.TextUtils;

import com.android.lesdo.util.LogUtil2;
import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.OnLoadListener;

import java.util.ArrayList;

public class CardPicManager implements OnLoadListener {

    private static final String TAG = CardPicManager.class.getSimpleName();

    private static final CardPicManager INSTANCE = new CardPicManager();

    static {
        // Static initialisers run in source order, so INSTANCE already exists when it is
        // registered here.
        Application.getInstance().addManager(INSTANCE);
    }

    public static CardPicManager getInstance() {
        return INSTANCE;
    }

    private CardPicManager() {

    }

    @Override
    public void onLoad() {

    }

    /**
     * Adds one table row per id with an empty URL. A null list throws NullPointerException in the
     * loop; the log line itself accepts null.
     */
    public void addCardPicIds(String postSetId, ArrayList<String> picIds) {
        LogUtil2.debug(TAG, "insertCardPics postSetId is " + postSetId + " picIds size is" + picIds);
        for (String pid : picIds) {
            CardPicTable.getInstance().add(postSetId, pid, "");
        }
    }

    /**
     * The loop variable holds a URL despite its name; the id column is left empty.
     */
    public void addCardPicUrls(String postSetId, ArrayList<String> picUrls) {
        for (String pid : picUrls) {
            CardPicTable.getInstance().add(postSetId, "", pid);
        }
    }

    public ArrayList<String> getCardPics(String postSetId) {
        ArrayList<String> picIds = new ArrayList<String>();
        // A null or empty postSetId returns an empty list without touching the table.
        if (!TextUtils.isEmpty(postSetId)) {
            Cursor cursor = CardPicTable.getInstance().list(postSetId);
            try {
                // moveToFirst is false on an empty cursor, so the do-while body never reads a
                // missing row. The finally block closes the cursor even if reading throws.
                if (cursor.moveToFirst()) {
                    do {
                        picIds.add(CardPicTable.getPicId(cursor));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        LogUtil2.debug(TAG, "getCardPics postSetId is " + postSetId + " picIds size is" + picIds);
        return picIds;

    }
}
