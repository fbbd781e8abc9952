/*
 * Search screen with two RecyclerViews: a horizontal row of keywords, fetched once by loadKeys
 * through SearchKeyService, and a vertical list of result cards. Tapping a keyword and pressing
 * the search button both end in search(). search() serialises a SearchRequest with Gson, posts it
 * to ApiClient.GLOBAL_SEARCH_URL, replaces the results in place and toggles the empty view. Each
 * search asks only for the first PAGE_SIZE results, starting at offset 0.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.lesdo.R;
import com.android.lesdo.adapter.card.recyclerview.TypedCardAdapter;
import com.android.lesdo.domain.card.CardJsonParser;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.net.ResponseHandler;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.protocal.request.BaseRequest;
import com.android.lesdo.search.SearchKeyAdapter;
import com.android.lesdo.search.model.SearchKeyInfo;
import com.android.lesdo.search.protocol.SearchKeyService;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.JsonHelper;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Search: the server's suggested keywords (SearchKeyService), and the posts matching a keyword
 * typed or tapped (/query/globalSearch.do).
 */
public class SearchActivity extends BaseActivity {

    /**
     * Every search is sent with offset 0 and this count, so only the first 20 matches are asked
     * for.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Both lists are handed to their adapters by reference and refilled in place, so
     * notifyDataSetChanged redraws them.
     */
    private final List<String> keys = new ArrayList<>();
    private final ArrayList<CommonCardItem> results = new ArrayList<>();
    private SearchKeyAdapter keyAdapter;
    private TypedCardAdapter resultAdapter;
    private EditText input;

    /**
     * Gson writes these fields under their own names (keyWord, offset, count), so renaming a field
     * changes the key sent to the server. The constructor passes a fixed argument to BaseRequest.
     */
    static class SearchRequest extends BaseRequest {
        String keyWord;
        int offset;
        int count;

        SearchRequest(String keyWord, int offset, int count) {
            super("32451");
            this.keyWord = keyWord;
            this.offset = offset;
            this.count = count;
        }
    }

    /**
     * Only builds the intent; the caller has to start it.
     */
    public static Intent startSearchActivity(Context context) {
        return new Intent(context, SearchActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        input = (EditText) findViewById(R.id.et_search);
        RecyclerView keyList = (RecyclerView) findViewById(R.id.search_keys);
        keyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        keyAdapter = new SearchKeyAdapter(this, keys);
        keyAdapter.setOnKeyClickListener(new SearchKeyAdapter.OnKeyClickListener() {
            @Override
            public void onKeySelected(String key) {
                // The tapped keyword is put in the box first, so the box shows the search that is
                // running.
                input.setText(key);
                search(key);
            }
        });
        keyList.setAdapter(keyAdapter);
        RecyclerView resultList = (RecyclerView) findViewById(R.id.search_results);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new TypedCardAdapter(this, results);
        resultAdapter.setQuery(getString(R.string.search));
        resultList.setAdapter(resultAdapter);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(input.getText().toString().trim());
            }
        });
        loadKeys();
    }

    @SuppressWarnings("unchecked")
    private void loadKeys() {
        new SearchKeyService().enqueue(new CallBack1<SearchKeyInfo>() {
            @Override
            public void onSuccess(SearchKeyInfo info) {
                // A null info or null data leaves the keyword row as it was.
                if (info != null && info.data != null) {
                    keys.clear();
                    keys.addAll(info.data);
                    keyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onError(int errorCode, String message) {
                // On an error the keyword row keeps its contents, which are empty on the first
                // load.
                return false;
            }
        });
    }

    void search(String keyWord) {
        // An empty keyword shows a toast and sends nothing. A box holding only spaces counts as
        // empty, because the button trims its text before calling.
        if (TextUtils.isEmpty(keyWord)) {
            DialogHelper.showToast(getApplicationContext(), getString(R.string.input_empty));
            return;
        }
        String cmd = new Gson().toJson(new SearchRequest(keyWord, 0, PAGE_SIZE));
        ApiClient.getInstance(this).postCommand(cmd, ApiClient.GLOBAL_SEARCH_URL, new ResponseHandler(this) {
            @Override
            public void onSuccess(String content) {
                try {
                    Object object = JsonHelper.getInstance(SearchActivity.this).parseResponse(content);
                    // The list is cleared before the type check, so a reply that is not a
                    // JSONObject shows the empty view instead of the previous search's cards.
                    results.clear();
                    if (object instanceof JSONObject) {
                        results.addAll(CardJsonParser.parseCommonCards((JSONObject) object));
                    }
                    resultAdapter.notifyDataSetChanged();
                    findViewById(R.id.search_empty).setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    // Any exception thrown while parsing or updating is shown as a toast with the
                    // exception's text.
                    DialogHelper.showToast(getApplicationContext(), e.toString());
                }
            }
        });
    }
}
