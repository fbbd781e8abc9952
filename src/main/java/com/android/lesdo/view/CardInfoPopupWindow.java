/*
 * Bottom-sheet action menu for a card. One caller-supplied listener serves all six buttons. The
 * owner flag sets which actions show first: delete, share permission and hide for the owner,
 * report and save for others. Later setters swap button labels to match toggle states and change
 * visibility for comment cards or saved items. The caller passes the inflated view and tells
 * actions apart by id in its listener.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.lesdo.R;

public class CardInfoPopupWindow extends PopupWindow {
    private Button btn_cardinfo_report, btn_cardinfo_delete, btn_cardinfo_save,btn_cardinfo_shareauth, btn_cardinfo_visibile,btn_cancel;
    private final String TAG = "CardInfoPopupWindow";
    private final Context context;

    //是否是自己的卡片
    private final boolean isSlef;

    //是否是卡牌Item
    private boolean isCardItem;
    private View.OnClickListener onClickListener;

    public CardInfoPopupWindow(Context context, View view, boolean isSlef, int width, int height) {
        // The width and height given to super are replaced in init by full width and content
        // height.
        super(view,width,height);
        this.context = context;
        this.isSlef = isSlef;
        init(view);
    }

    /**
     * Because one listener serves every button, the handler must branch on v.getId(); tapping
     * cancel does not dismiss by itself.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        btn_cardinfo_report.setOnClickListener(onClickListener);
        btn_cardinfo_delete.setOnClickListener(onClickListener);
        btn_cardinfo_visibile.setOnClickListener(onClickListener);
        btn_cancel.setOnClickListener(onClickListener);
        btn_cardinfo_shareauth.setOnClickListener(onClickListener);
        btn_cardinfo_save.setOnClickListener(onClickListener);
    }

    public void setShareAuth(boolean isShareAuth) {
        if (isShareAuth) {
            btn_cardinfo_shareauth.setText(context.getString(R.string.cardinfo_close_share));
        } else {
            btn_cardinfo_shareauth.setText(context.getString(R.string.cardinfo_allow_share));
        }
    }

    public void setCardVisibile(boolean isHide) {
        // isHide true means the card is hidden now, so the label offers to undo that; false offers
        // to hide it.
        if (!isHide) {
            btn_cardinfo_visibile.setText(context.getString(R.string.cardinfo_hide));
        } else {
            btn_cardinfo_visibile.setText(context.getString(R.string.cardinfo_cancle_hide));
        }
    }

    public void setSaveCard(boolean isCollection){
        // isCollection true shows the cancel-collect label, and false shows the collect label.
        if (isCollection) {
            btn_cardinfo_save.setText(context.getString(R.string.statistics_cardinfo_from_collect_cancle));
        } else {
            btn_cardinfo_save.setText(context.getString(R.string.statistics_cardinfo_from_collect));
        }
    }

    public void setReportVisi(boolean isVisi){
        if(isVisi){
            btn_cardinfo_report.setVisibility(View.VISIBLE);
        }else{
            btn_cardinfo_report.setVisibility(View.GONE);
        }
    }

    /**
     * 设置保存按钮是否显示
     */
    public void setCardSaveVisible(boolean isCollection) {
        // The owner never sees save: isCollection true with isSlef true still leaves it GONE.
        this.isCardItem = isCollection;
        if (isCollection) {
            if (!isSlef) {
                btn_cardinfo_save.setVisibility(View.VISIBLE);
            } else {
                btn_cardinfo_save.setVisibility(View.GONE);
            }
        } else {
            btn_cardinfo_save.setVisibility(View.GONE);
        }
    }

    /**
     * 设置评论卡片信息
     */
    public void setIsComment(boolean isComment) {
        // This overrides init: true hides share and delete even for the owner, and false shows
        // them even for non-owners.
        if (isComment) {
            btn_cardinfo_shareauth.setVisibility(View.GONE);
            btn_cardinfo_delete.setVisibility(View.GONE);
        } else {
            btn_cardinfo_shareauth.setVisibility(View.VISIBLE);
            btn_cardinfo_delete.setVisibility(View.VISIBLE);
        }
    }
    private void init(View view) {
        btn_cardinfo_report = view.findViewById(R.id.btn_cardinfo_report);
        btn_cardinfo_delete = view.findViewById(R.id.btn_cardinfo_delete);
        btn_cardinfo_visibile = view.findViewById(R.id.btn_cardinfo_visibile);
        btn_cardinfo_save = view.findViewById(R.id.btn_cardinfo_save);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_cardinfo_shareauth = view.findViewById(R.id.btn_cardinfo_shareauth);

        if (isSlef) {
            btn_cardinfo_report.setVisibility(View.GONE);
            btn_cardinfo_delete.setVisibility(View.VISIBLE);

            btn_cardinfo_shareauth.setVisibility(View.VISIBLE);
            btn_cardinfo_save.setVisibility(View.GONE);
            btn_cardinfo_visibile.setVisibility(View.VISIBLE);
        } else {
            btn_cardinfo_report.setVisibility(View.VISIBLE);
            btn_cardinfo_delete.setVisibility(View.GONE);

            btn_cardinfo_shareauth.setVisibility(View.GONE);
            btn_cardinfo_save.setVisibility(View.VISIBLE);
            btn_cardinfo_visibile.setVisibility(View.GONE);
        }
        this.setWidth(ConstraintLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // With focus and a background drawable set, back presses and outside taps dismiss the
        // popup.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // The colour is black with alpha 0xb0, which is 176 of 255.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
