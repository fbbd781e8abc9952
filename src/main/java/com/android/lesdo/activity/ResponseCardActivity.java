/*
 * Shows the responses board as a ListView over the cards list. The list is filled by load(), which
 * posts a query and replaces the list with the parsed reply. Every change goes through send():
 * writing, deleting, reporting, counting a response and pushing to the top. send() posts the
 * command and calls load() again on success, so the list is rebuilt from the server's reply
 * instead of being edited locally. The adapter calls back into the three OnCardActionListener
 * methods with a position that indexes this same cards list.
 */
package com.android.lesdo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.adapter.response.ResponseCardAdapter;
import com.android.lesdo.domain.card.ResponseCard;
import com.android.lesdo.net.ResponseHandler;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.JsonHelper;
import com.android.lesdo.util.UserSession;
import com.easemob.chatuidemo.utils.MessageUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The responses board (回应): short cards asking for a response. "回应她" on another's card opens a
 * chat with her that carries her card ("求回应"); my own card can be pushed to the top once a day;
 * a card's more button deletes mine or reports another's; the title button writes my card.
 */
public class ResponseCardActivity extends BaseActivity implements ResponseCardAdapter.OnCardActionListener {

    /**
     * The adapter is given this list by reference. load() clears and refills it in place, so
     * notifyDataSetChanged is enough to redraw.
     */
    private final ArrayList<ResponseCard> cards = new ArrayList<ResponseCard>();
    private ResponseCardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.response_board_title);
        adapter = new ResponseCardAdapter(this, cards, this);
        adapter.setSource(getString(R.string.statistics_userinfo_from_response));
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        // The title bar's right button is made visible and reused as the button that writes a
        // card.
        Button write = (Button) findViewById(R.id.title_right_btn);
        write.setVisibility(View.VISIBLE);
        write.setText(R.string.response_create);
        write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new EditText is created on each click, so every write dialog starts empty.
                final EditText content = new EditText(ResponseCardActivity.this);
                new AlertDialog.Builder(ResponseCardActivity.this).setTitle(R.string.response_create).setView(content)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.create_card_send, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Text that is empty or only whitespace sends nothing; the dialog
                                // just closes.
                                if (!TextUtils.isEmpty(content.getText().toString().trim())) {
                                    send(JsonHelper.getInstance(ResponseCardActivity.this).buildCreateResponseParams(
                                            content.getText().toString().trim()), ApiClient.RESPONSE_CREATE_URL);
                                }
                            }
                        }).show();
            }
        });
        load();
    }

    private void load() {
        // The query is always built with 0 and 20, and each reply replaces the whole list rather
        // than appending to it.
        ApiClient.getInstance(this).postCommand(JsonHelper.getInstance(this).buildResponseQuery(0, 20),
                ApiClient.RESPONSE_QUERY_URL, new ResponseHandler(this) {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            Object obj = JsonHelper.getInstance(ResponseCardActivity.this).parseResponse(content);
                            // A reply that parses to anything other than a JSONObject leaves the
                            // previous cards on screen.
                            if (obj instanceof JSONObject) {
                                cards.clear();
                                cards.addAll(JsonHelper.getInstance(ResponseCardActivity.this).parseResponseCards((JSONObject) obj));
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            // A JSONException is only printed; the empty-view update below still
                            // runs.
                            e.printStackTrace();
                        }
                        // This runs on every successful reply, parsed or not, so the empty view
                        // matches whatever cards holds at that moment.
                        findViewById(R.id.list_empty).setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /** A command on the board; the board is read again when it is done. */
    private void send(String command, String url) {
        // Only onSuccess is overridden. On failure the board is not reloaded, and anything else is
        // left to ResponseHandler.
        ApiClient.getInstance(this).postCommand(command, url, new ResponseHandler(this) {
            @Override
            public void onSuccess(String content) {
                load();
            }
        });
    }

    @Override
    public void onContinueClick(int position) {
        final ResponseCard card = cards.get(position);
        // The card is mine when its owner's id equals the session's userId. TextUtils.equals
        // compares the contents and handles null on either side.
        final boolean mine = TextUtils.equals(card.getUser().getUserId(), UserSession.getInstance(this).userId);
        // The dialog has one item: delete for my card, report for another's. Both send the same
        // card's posted set id; only the URL differs.
        new AlertDialog.Builder(this).setItems(new String[]{getString(mine ? R.string.cardinfo_delete : R.string.profile_report)},
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        send(JsonHelper.getInstance(ResponseCardActivity.this).buildResponseParams(card.getPostedSetId()),
                                mine ? ApiClient.RESPONSE_DELETE_URL : ApiClient.RESPONSE_ACCUSE_URL);
                    }
                }).show();
    }

    /** 回应她: counts my response and opens the chat with her card in it. */
    @Override
    public void onTopClick(int position) {
        ResponseCard card = cards.get(position);
        // The count is posted and the chat is opened straight away without waiting for the reply.
        // The board reloads only after the count succeeds.
        send(JsonHelper.getInstance(this).buildResponseParams(card.getPostedSetId()), ApiClient.RESPONSE_UPDATE_NUM_URL);
        MessageUtils.startChat(this, card.getUser().getUserId(), card);
    }

    /** 顶到前面: my card goes to the top of the board. */
    @Override
    public void onCancelTop(int position) {
        // Only the card's posted set id is sent. The reload that follows a successful reply shows
        // the board's new order.
        send(JsonHelper.getInstance(this).buildResponseParams(cards.get(position).getPostedSetId()),
                ApiClient.RESPONSE_REFRESH_URL);
    }
}
