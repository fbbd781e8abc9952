/*
 * Shows the anchor's coin totals and monthly settlement rows, and opens the withdraw flow. Both
 * sets of data are requested again on every onResume as two independent calls, so they can arrive
 * in either order, and if one fails the other still shows. The coin response is kept in coins, and
 * withdraw reads it to choose which dialog to open. Each dialog calls load when it closes or
 * reports back, so the figures refresh after a withdrawal step.
 */
package com.android.lesdo.lvb.profit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.live.view.WithdrawalsDialog;
import com.android.lesdo.lvb.model.LVBCoinBean;
import com.android.lesdo.lvb.model.LVBProfitBean;
import com.android.lesdo.lvb.protocal.LVBCoinProtocal;
import com.android.lesdo.lvb.protocal.LVBProfitProtocal;
import com.android.lesdo.protocal.RetrofitService;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The anchor's income (funcID 40300 coins, 41400 monthly settlements) and the withdraw button:
 * without a payout account it asks for one (WithdrawalsDialog), else it explains and applies
 * (DescriptionPopup).
 */
public class LVBProfitActivity extends FragmentActivity {

    /**
     * Last successful coin response; it stays null until one arrives, and withdraw does nothing
     * until then.
     */
    private LVBCoinBean coins;

    public static Intent newInstance(Context context) {
        return new Intent(context, LVBProfitActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lvb_profit_title);
        setContentView(R.layout.activity_lvb_profit);
        findViewById(R.id.btn_withdraw).setOnClickListener(v -> withdraw());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here refreshes the figures every time the screen comes back into view, not only
        // on first creation.
        load();
    }

    private void withdraw() {
        if (coins == null) {
            return;
        }
        View root = findViewById(R.id.ll_profit_root);
        // A value of 0 opens the account dialog; any other value opens the description popup.
        if (coins.isInputAliPay == 0) {
            WithdrawalsDialog dialog = new WithdrawalsDialog(this, R.layout.dialog_withdrawals,
                    android.R.style.Theme_DeviceDefault_Light_Dialog);
            dialog.setParentView(root);
            // Reloading on dismiss fetches the flag again, so if the dialog changed it, the next
            // tap takes the other branch.
            dialog.setOnDismissListener(d -> load());
            dialog.show();
        } else {
            DescriptionPopup popup = new DescriptionPopup(this);
            popup.setAnchor(root);
            // The popup calls load back through this listener.
            popup.setListener(this::load);
            popup.showAtLocation(root, Gravity.CENTER, 0, 0);
        }
    }

    private void load() {
        RetrofitService.Companion.getInstance().getRetrofit().create(LVBCoinProtocal.API.class)
                .getLVBCoinList(new LVBCoinProtocal().generateParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Only a zero result replaces coins and the three totals; otherwise the
                    // previous values stay on screen.
                    if (bean.getResult() == 0) {
                        coins = bean;
                        ((TextView) findViewById(R.id.tv_receive_coins))
                                .setText(getString(R.string.lvb_profit_receive, bean.getHistoryCoinsNum()));
                        ((TextView) findViewById(R.id.tv_convert_coins))
                                .setText(getString(R.string.lvb_profit_convert, bean.getHasConvertCoinsNum()));
                        ((TextView) findViewById(R.id.tv_surplus_coins))
                                .setText(getString(R.string.lvb_profit_surplus, bean.getSurplusCoinsNum()));
                    }
                }, Throwable::printStackTrace);
        RetrofitService.Companion.getInstance().getRetrofit().create(LVBProfitProtocal.API.class)
                .getLVBProfitList(new LVBProfitProtocal().generateParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showSettles, Throwable::printStackTrace);
    }

    private void showSettles(LVBProfitBean bean) {
        if (bean.getResult() != 0 || bean.getSettleList() == null) {
            return;
        }
        LinearLayout list = (LinearLayout) findViewById(R.id.ll_settle_list);
        // The rows are rebuilt from scratch on every successful load, so repeated onResume calls
        // do not add duplicate rows.
        list.removeAllViews();
        String[] status = getResources().getStringArray(R.array.lvb_settle_status);
        for (LVBProfitBean.SettleListEntity settle : bean.getSettleList()) {
            TextView row = new TextView(this);
            row.setText(getString(R.string.lvb_profit_settle, settle.getYear(), settle.getMonth(),
                    settle.getMoney(), status[settle.getSettleStatus()]));
            list.addView(row);
        }
    }
}
