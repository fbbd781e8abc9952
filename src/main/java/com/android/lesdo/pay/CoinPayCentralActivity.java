/*
 * Shows the user's coin balance and the Google Play coin products. The list comes from
 * googleRechargeList, requested on the IO scheduler and handled on the main thread. Tapping a row
 * only records the selection. The pay button hands that product, the current balance and the
 * balance view to GooglePlayHelper with the request code taken from the intent. The helper is
 * initialised in onCreate, gets first chance at every activity result, and is destroyed in
 * onDestroy.
 */
package com.android.lesdo.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.googleplay.Adapter.GoogleProductListAdapter;
import com.android.lesdo.googleplay.GooglePlayHelper;
import com.android.lesdo.googleplay.model.GoogleRechargeListInfo;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.protocal.request.BaseRequest;
import com.android.lesdo.utilcode.util.ToastUtil;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The coin (乐豆) top-up screen: the user's coins and the Google Play coin products; buying goes through
 * GooglePlayHelper (order, Play purchase, consume, server validation).
 */
public class CoinPayCentralActivity extends AppCompatActivity {

    /**
     * The request code is also stored as an extra so the pay button can pass the same code on to
     * GooglePlayHelper.
     */
    public static void launch(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CoinPayCentralActivity.class).putExtra("requestCode", requestCode), requestCode);
    }

    private GooglePlayHelper googlePlayHelper;
    private final ArrayList<GoogleRechargeListInfo.RechargeListBean> products = new ArrayList<>();
    /**
     * Stays null until a row is tapped; pay refuses to start without it.
     */
    private GoogleRechargeListInfo.RechargeListBean selected;
    /**
     * Zero until the recharge list reply arrives, so a purchase started earlier passes 0 as the
     * balance.
     */
    private long userCoinNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_pay_central);
        final TextView coins = (TextView) findViewById(R.id.tv_user_coin_num);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_coin_products);
        list.setLayoutManager(new LinearLayoutManager(this));
        final GoogleProductListAdapter adapter = new GoogleProductListAdapter(this, products);
        adapter.setOnItemClickListener(new GoogleProductListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only remembers the tapped product; nothing is bought until the pay button is
                // pressed.
                selected = products.get(position);
            }
        });
        list.setAdapter(adapter);
        googlePlayHelper = new GooglePlayHelper(this);
        // The Play service is initialised here, before any pay click can reach payReProduct.
        googlePlayHelper.initGoogleService();
        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection the user is asked to choose and no purchase starts.
                if (selected == null) {
                    ToastUtil.show(getString(R.string.coin_pay_choose));
                    return;
                }
                // The request code falls back to 0 when the extra is missing, e.g. when the
                // activity is not started through launch.
                googlePlayHelper.payReProduct(selected.itunsGoodId, selected.coinNum, userCoinNum, coins,
                        getIntent().getIntExtra("requestCode", 0), "dobi");
            }
        });
        RetrofitService.Companion.getInstance().getApi().googleRechargeList(new BaseRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // A non-zero result shows the server reason and leaves the balance and list
                    // unchanged.
                    if (info.result != 0) {
                        ToastUtil.show(info.reason);
                        return;
                    }
                    userCoinNum = info.userCoinNum;
                    coins.setText(String.valueOf(userCoinNum));
                    // A null list keeps whatever the adapter already shows.
                    if (info.rechargeList != null) {
                        adapter.setGoogleData(info.rechargeList);
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the helper handles stop here; only results it returns false for reach the
        // default handling.
        if (!googlePlayHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The helper is released before the activity is torn down.
        googlePlayHelper.helperDestroy();
        super.onDestroy();
    }
}
