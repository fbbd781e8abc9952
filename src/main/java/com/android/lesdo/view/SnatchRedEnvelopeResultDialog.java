/*
 * Shows a red envelope's outcome: the sender's avatar and title, the snatch count, the total, the
 * viewer's own amount when requested, and the list of snatchers. onCreateView binds the views,
 * starts a vertical scale-in on the envelope header and requests the bonus detail from the server.
 * When a reply with result 0 arrives on the main thread, setContent fills in the views and the
 * adapter. The own-amount flag is read only at that moment, so it must be set before the reply
 * lands, as callers do right after construction.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.live.adpter.RedEnvelopeSnatchResultAdapter;
import com.android.lesdo.live.model.EnterLiveInfo;
import com.android.lesdo.live.model.LiveRedEnvelopeListInfo;
import com.android.lesdo.live.model.LiveRedEnvelopeSnatchResultInfo;
import com.android.lesdo.live.net.GetBonusDetailRequest;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.utilcode.util.ToastUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import de.hdodenhof.circleimageview.CircleImageView;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *【抢红包以后抢到的数额、红包的总额以及已经抢过的用户列表】
 * 1.showMoneyIgot 为 true 时显示自己抢到多少乐豆
 *
 */
public class SnatchRedEnvelopeResultDialog extends BaseRedEnvelopeDialog {

    private Context context;
    /**
     * When true and the reply's result is 0, the amount this user got is shown. Otherwise that row
     * is hidden and the list gets a fixed height.
     */
    private boolean showMoneyIgot;

    protected LiveRedEnvelopeListInfo.DataBean redDateBean;

    private CircleImageView civHead;
    private TextView moneyIGot;
    private TextView alreadySnatchNum;
    private TextView totalMoney;
    private RecyclerView rvSnatchList;
    private ImageView ivEnvelopeHead;
    private RedEnvelopeSnatchResultAdapter adapter;
    /**
     * Last detail reply that was applied. It is only set when the result is 0.
     */
    private LiveRedEnvelopeSnatchResultInfo resultInfo;
    public boolean isShowMoneyIgot() {
        return showMoneyIgot;
    }

    public void setShowMoneyIgot(boolean showMoneyIgot) {
        this.showMoneyIgot = showMoneyIgot;
    }

    public SnatchRedEnvelopeResultDialog(@NonNull Context context, LiveRedEnvelopeListInfo.DataBean redDateBean, EnterLiveInfo enterLiveInfo) {
        super(context,enterLiveInfo);
        this.context = context;
        this.redDateBean = redDateBean;
    }

    @Override
    protected void onCreateView() {
        // Order matters: the views must exist before the animation targets ivEnvelopeHead, and
        // before the reply writes into them and the adapter.
        initViews();
        showAnimation();
        initData();
    }

    protected void setContent(LiveRedEnvelopeSnatchResultInfo redEnvelopeSnatchResultInfo){
        if(redEnvelopeSnatchResultInfo == null || redEnvelopeSnatchResultInfo.getData()== null){

        }else {
            ImageLoaderHelper.with(context).imageLoader.display(CommonHelper.buildListImageUrl(redDateBean.getUserPicIdMD5()), civHead, ImageLoaderHelper.getOptions());

            tvSendTitle.setText(redDateBean.getTitle());
            alreadySnatchNum.setText(redEnvelopeSnatchResultInfo.getCountDesc());
            totalMoney.setText(redEnvelopeSnatchResultInfo.getTotalMoney());

            // The amount text is getGetDobi followed by the unit string. The split at length - 3
            // gives the last three characters the unit style and the rest the amount style. For
            // example, "12" plus a three-character unit gives spans [0,2) and [2,5).
            if(redEnvelopeSnatchResultInfo.getResult() == 0 && showMoneyIgot){
                String dou = redEnvelopeSnatchResultInfo.getGetDobi() + mContext.getString(R.string.ledou);
                SpannableString spanIndex = new SpannableString(dou);
                spanIndex.setSpan( new TextAppearanceSpan(mContext, R.style.red_envelope_result_money_i_got), 0, spanIndex.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanIndex.setSpan( new TextAppearanceSpan(mContext, R.style.red_envelope_result_do), spanIndex.length() - 3, spanIndex.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                moneyIGot.setVisibility(View.VISIBLE);
                moneyIGot.setText(spanIndex);
            }else {
                // With no own amount shown, the list is given a fixed height. The last value set
                // is 311dp.
                ViewGroup.LayoutParams lp = rvSnatchList.getLayoutParams();
                lp.height = CommonHelper.dpToPx(mContext, 303);
                lp.height = CommonHelper.dpToPx(mContext, 311);
                rvSnatchList.setLayoutParams(lp);
                moneyIGot.setVisibility(View.GONE);
            }
        }
        // A missing or empty list leaves the adapter untouched. A non-empty one is passed to the
        // adapter and redrawn.
        if(redEnvelopeSnatchResultInfo.getData() != null && redEnvelopeSnatchResultInfo.getData().size() > 0){
            adapter.setDataBeans(redEnvelopeSnatchResultInfo.getData());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        getSnatchResultList();
    }

    @Override
    protected void initViews() {
        civHead = (CircleImageView) findViewById(R.id.civ_snatch_result_head);
        ivEnvelopeHead = (ImageView) findViewById(R.id.iv_snatch_list_head);
        moneyIGot = (TextView) findViewById(R.id.tv_snatch_money_i_got);
        alreadySnatchNum = (TextView) findViewById(R.id.tv_already_santch_number);
        totalMoney = (TextView) findViewById(R.id.tv_red_totla_money);
        rvSnatchList = (RecyclerView) findViewById(R.id.rv_snatch_list);

        // Vertical top-to-bottom list. The adapter starts empty and is filled by setContent.
        rvSnatchList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new RedEnvelopeSnatchResultAdapter(context);
        rvSnatchList.setAdapter(adapter);

    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_snatch_red_result_list;
    }

    /**
     * 向服务器获取抢红包详情
     */
    private void getSnatchResultList() {
        // Only a reply with result 0 is kept and applied. A non-zero result shows its reason as a
        // toast and leaves the views unfilled, and network errors show a generic failure toast.
        RetrofitService.Companion.getInstance().getLiveAPI().getBonusDetail(new GetBonusDetailRequest(redDateBean.getBonusId())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveRedEnvelopeSnatchResultInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                        ToastUtil.show("请求失败");
                    }

                    @Override
                    public void onNext(LiveRedEnvelopeSnatchResultInfo redEnvelopeSnatchResultInfo) {
                        if (redEnvelopeSnatchResultInfo == null) {
                            ToastUtil.show("请求失败");
                        } else {
                            if(redEnvelopeSnatchResultInfo.getResult()!= 0){
                                ToastUtil.show(redEnvelopeSnatchResultInfo.getReason());
                            }else {
                                resultInfo = redEnvelopeSnatchResultInfo;
                                setContent(resultInfo);
                            }
                        }
                    }
                });
    }

    /** 动画效果 */
    private void showAnimation() {
        // Scales only vertically, from 4.5 times the height down to normal, pivoting at the
        // horizontal centre and 20% down from the top, over 500 ms.
        Animation scale = new ScaleAnimation(1f,1f,4.5f,1f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.2f);
        scale.setDuration(500);
        ivEnvelopeHead.setAnimation(scale);

    }
}
