package com.android.lesdo.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.pay.model.CoinProductList;
import com.android.lesdo.pay.protocol.CoinProductListService;
import com.android.lesdo.protocal.CallBack1;

import java.util.ArrayList;
import java.util.List;

/**
 * The coin (乐豆) top-up screen: the user's coins and the coin products on sale.
 */
public class CoinPayCentralActivity extends AppCompatActivity {

    public static void launch(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CoinPayCentralActivity.class), requestCode);
    }

    private final List<String> products = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_pay_central);
        final TextView coins = (TextView) findViewById(R.id.tv_user_coin_num);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, products);
        ((ListView) findViewById(R.id.lv_coin_products)).setAdapter(adapter);
        new CoinProductListService().enqueue(new CallBack1<CoinProductList>() {
            @Override
            public void onSuccess(CoinProductList list) {
                coins.setText(getString(R.string.live_do_money) + list.getUserCoinNum());
                products.clear();
                if (list.getRechargeList() != null) {
                    for (CoinProductList.RechargeListBean bean : list.getRechargeList()) {
                        products.add(getString(R.string.coin_product, bean.getCoinNum(), String.valueOf(bean.getMoney())));
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onError(int code, String msg) {
                return false;
            }
        });
    }
}
