/*
 * Collects an anchor application form, checks that name, ID number and phone are filled, and posts
 * it through the Retrofit API. The request runs on the IO scheduler, and its reply comes back on
 * the main thread. There a popup shows either the success text or the server's reason. Only on
 * success does dismissing that popup also close the activity.
 */
package com.android.lesdo.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.lesdo.R;
import com.android.lesdo.live.protocol.ApplyForLiveProtocal;
import com.android.lesdo.live.view.popwindow.ApplyLvbTipPopup;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.DialogHelper;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The application form to become an anchor (live/saveAskForLive.do); the answer shows in the
 * tip popup.
 */
public class ApplyForLiveActitity extends FragmentActivity {

    private final ArrayList<String> personPicList = new ArrayList<>();
    private final ArrayList<String> cardPicList = new ArrayList<>();

    /**
     * Builds the Intent only; callers start it themselves.
     */
    public static Intent startaApplyForLiveActivity(Context context) {
        return new Intent(context, ApplyForLiveActitity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_live);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit(v));
    }

    /**
     * The text is trimmed, so a field holding only spaces counts as empty in the check below.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void submit(final View anchor) {
        String name = text(R.id.et_name), cardId = text(R.id.et_card_id), phone = text(R.id.et_phone);
        // Pay account and speciality are not checked; they are sent as typed, possibly empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(cardId) || TextUtils.isEmpty(phone)) {
            DialogHelper.showToast(this, getString(R.string.apply_live_fill_all));
            return;
        }
        RetrofitService.Companion.getInstance().getRetrofit().create(ApplyForLiveProtocal.API.class)
                .applyForLive(ApplyForLiveProtocal.getRequest(personPicList, cardPicList, name, cardId,
                        phone, text(R.id.et_pay_id), text(R.id.et_good_at)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    ApplyLvbTipPopup popup = new ApplyLvbTipPopup(this);
                    popup.setContent(info.getResult() == 0 ? getString(R.string.apply_live_done) : info.getReason());
                    // Result 0 is success, and the form closes once the popup is dismissed. Any
                    // other result leaves the form open with the server's reason shown, so it can
                    // be corrected and sent again.
                    if (info.getResult() == 0) {
                        popup.setOnDismissListener(this::finish);
                    }
                    popup.showWindow(anchor);
                }, e -> {
                    // Network or parse errors only raise a toast; the filled form stays as it was.
                    e.printStackTrace();
                    DialogHelper.showToast(this, getString(R.string.apply_live_failed));
                });
    }
}
