/*
 * Shown by the cover when a snatch reply carries a non-zero result code other than 612. It
 * displays the sender's avatar and name and offers one way on: a text link and an arrow that open
 * the result list for the same envelope. Opening the list dismisses this dialog and leaves the
 * result dialog's own-amount flag at its default of false.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.live.model.EnterLiveInfo;
import com.android.lesdo.live.model.LiveRedEnvelopeListInfo;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 【没有抢到红包时显示的页面】
 * 1.点击查看列表时会跳转到 SnatchRedEnvelopeResultDialog 界面
 */
@NBSInstrumented
public class SnatchRedEnvelopeLateDialog extends BaseRedEnvelopeDialog {
    private Context context;
    /**
     * Envelope received from the cover, handed unchanged to the result dialog.
     */
    protected LiveRedEnvelopeListInfo.DataBean redDateBean;

    private CircleImageView civHead;
    protected ImageButton tvGoToListArrow;
    protected TextView tvGoToListText;

    public SnatchRedEnvelopeLateDialog(@NonNull Context context, LiveRedEnvelopeListInfo.DataBean redDateBean, EnterLiveInfo enterLiveInfo) {
        super(context, enterLiveInfo);
        this.context = context;
        this.redDateBean = redDateBean;
    }

    @Override
    protected void onCreateView() {
        initViews();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        civHead = (CircleImageView) findViewById(R.id.civ_snatch_red_head);
        tvGoToListText = (TextView) findViewById(R.id.tv_go_to_snatch_list);
        tvGoToListArrow = (ImageButton) findViewById(R.id.ib_go_to_snatch_list);
        tvGoToListText.setOnClickListener(this);
        tvGoToListArrow.setOnClickListener(this);

        ImageLoaderHelper.with(mContext).imageLoader.display(CommonHelper.buildListImageUrl(redDateBean.getUserPicIdMD5()), civHead, ImageLoaderHelper.getOptions());
        // Unlike the cover, which shows the envelope title, this dialog puts the sender's user
        // name in the title view.
        tvSendTitle.setText(redDateBean.getUserName());
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_snatch_late;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Base dialog clicks are handled first. Only the list text and arrow are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_go_to_snatch_list:
            case R.id.ib_go_to_snatch_list:
                goToSnatchList(redDateBean);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    protected void goToSnatchList(LiveRedEnvelopeListInfo.DataBean redDateBean) {
        // Here the dismiss comes before the result dialog is shown, the reverse of the cover's
        // order. setShowMoneyIgot is never called, so the list opens without an own amount.
        dismiss();
        final SnatchRedEnvelopeResultDialog snatchRedEnvelopeResultDialog = new SnatchRedEnvelopeResultDialog(context, redDateBean, enterLiveInfo);
        snatchRedEnvelopeResultDialog.show();
    }
}
