/*
 * Lists the member products from ProductListService in a plain ListView and places an order when
 * one is tapped. The products and rows lists are rebuilt together in the same order, so a tapped
 * row's position indexes its product. An order sends the product's price and id through
 * PlatformOrderService. It then toasts the returned order id or the server's reason.
 */
package com.android.lesdo.pay;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.pay.model.PlatformOrderInfo;
import com.android.lesdo.pay.model.ProductList;
import com.android.lesdo.pay.protocol.PlatformOrderService;
import com.android.lesdo.pay.protocol.ProductListService;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.utilcode.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP purchase screen (UriRouter "buyVIP"): the member products from the app's own server; tapping one
 * places an order for its price and type.
 */
public class PayCentralActivity extends AppCompatActivity {

    /**
     * Parallel lists: rows holds the label of the product at the same index in products, and the
     * adapter shows rows.
     */
    private final List<ProductList.ProductListEntity> products = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_central);
        final TextView desc = (TextView) findViewById(R.id.tv_pay_desc);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        ListView list = (ListView) findViewById(R.id.lv_pay_products);
        list.setAdapter(adapter);
        // The position maps straight into products because rows is built from products in the same
        // order.
        list.setOnItemClickListener((parent, view, position, id) -> order(products.get(position)));
        new ProductListService().enqueue(new CallBack1<ProductList>() {
            @Override
            public void onSuccess(ProductList list) {
                // A null or failed reply leaves the description and list as they were.
                if (list == null || list.getResult() != 0) {
                    return;
                }
                desc.setText(list.getDescription());
                // Both lists are cleared before refilling, so a repeated reply does not duplicate
                // rows.
                products.clear();
                rows.clear();
                if (list.getProductList() != null) {
                    products.addAll(list.getProductList());
                }
                for (ProductList.ProductListEntity p : products) {
                    // Each label is the name and price description joined by two spaces, e.g. "VIP
                    // month  ¥30".
                    rows.add(p.getProductName() + "  " + p.getPriceDesc());
                }
                // The adapter is told only after both lists match again.
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onError(int code, String msg) {
                return false;
            }
        });
    }

    private void order(ProductList.ProductListEntity product) {
        // The price is narrowed to float and the product id is sent as the order type.
        new PlatformOrderService().setPrice((float) product.getPrice()).setType(product.getProductId())
                .enqueue(new CallBack1<PlatformOrderInfo>() {
                    @Override
                    public void onSuccess(PlatformOrderInfo order) {
                        // Result 0 toasts the order id. A non-null failure toasts the server
                        // reason. A null reply shows nothing.
                        if (order != null && order.getResult() == 0) {
                            ToastUtil.show(getString(R.string.pay_order_placed, order.getCporderid()));
                        } else if (order != null) {
                            ToastUtil.show(order.getReason());
                        }
                    }

                    @Override
                    public boolean onError(int code, String msg) {
                        // False leaves the failure to the shared error handler.
                        return false;
                    }
                });
    }
}
