/*
 * Shows the user's VIP status and lets them hide their visits, clear their visit records, or open
 * the VIP purchase screen. onCreate wires both buttons and requests the VIP info. A reply with
 * result 0 is stored in the MemberInfoUtil singleton and passed to showStatus. showStatus fills
 * the status text, enables the switch only when the hide privilege is 1, and only then attaches
 * onHideChanged. Each switch change posts the new state. A rejected change flips the switch back
 * without sending a second request.
 */
package com.android.lesdo.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.member.model.MemberClearVisit;
import com.android.lesdo.member.model.MemberHideInfo;
import com.android.lesdo.member.model.MemberInfoUtil;
import com.android.lesdo.member.model.MemberVipInfo;
import com.android.lesdo.member.protocol.MemberClearVisitService;
import com.android.lesdo.member.protocol.MemberHideStatusService;
import com.android.lesdo.member.protocol.MemberVipInfoService;
import com.android.lesdo.pay.PayCentralActivity;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.utilcode.util.ToastUtil;

/**
 * The member (VIP) page: VIP status and days, the hide-my-visits switch, clearing my visits, and the way to
 * buy VIP. The server decides every privilege.
 */
public class MemberDetailWebActivity extends AppCompatActivity {

    /**
     * Builds the launch intent with the extras isShare, type, vipDays and source, and leaves
     * starting it to the caller.
     */
    public static Intent startMemberDetailWebActicity(Context context, boolean isShare, int type, int vipDays, String source) {
        return new Intent(context, MemberDetailWebActivity.class).putExtra("isShare", isShare).putExtra("type", type)
                .putExtra("vipDays", vipDays).putExtra("source", source);
    }

    /**
     * Both views are looked up in onCreate before any request is enqueued, so the reply callbacks
     * can use them.
     */
    private TextView statusText;
    private Switch hideSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_detail);
        statusText = (TextView) findViewById(R.id.tv_member_status);
        hideSwitch = (Switch) findViewById(R.id.switch_member_hide);
        // Opens the VIP product list in PayCentralActivity.
        findViewById(R.id.btn_member_buy).setOnClickListener(v -> startActivity(new Intent(this, PayCentralActivity.class)));
        // Each tap enqueues its own clear request with an empty cleared-user id.
        findViewById(R.id.btn_member_clear_visit).setOnClickListener(v -> new MemberClearVisitService().setBeClearedUserId("")
                .enqueue(new CallBack1<MemberClearVisit>() {
                    @Override
                    public void onSuccess(MemberClearVisit reply) {
                        // A reply with result 0 shows the cleared message. A non-null reply with
                        // another result shows the server's reason. A null reply shows an empty
                        // toast. For example, result 2 with reason "busy" toasts "busy".
                        ToastUtil.show(reply != null && reply.getResult() == 0 ? getString(R.string.member_visit_cleared) : reply == null ? "" : reply.getReason());
                    }

                    @Override
                    public boolean onError(int code, String msg) {
                        // Returning false leaves the shared error handler free to report the
                        // failure.
                        return false;
                    }
                }));
        new MemberVipInfoService().enqueue(new CallBack1<MemberVipInfo>() {
            @Override
            public void onSuccess(MemberVipInfo info) {
                // On a null or failed reply the status text keeps its layout value and the switch
                // gets no listener, so toggling it sends nothing.
                if (info == null || info.getResult() != 0) {
                    return;
                }
                // The reply is cached in the singleton before the UI is updated from it.
                MemberInfoUtil.getInstance().setMemberVipInfo(info);
                showStatus(info);
            }

            @Override
            public boolean onError(int code, String msg) {
                return false;
            }
        });
    }

    private void showStatus(MemberVipInfo info) {
        // Only isVip == 1 shows the formatted text with name and days; any other value shows the
        // no-membership text.
        statusText.setText(info.getIsVip() == 1 ? getString(R.string.member_status_vip, info.getMemberName(), info.getVipDays())
                : getString(R.string.member_status_none));
        // Hiding is allowed only when vipInfoList is present and its hide flag is exactly 1.
        boolean canHide = info.getVipInfoList() != null && info.getVipInfoList().getHide() == 1;
        hideSwitch.setEnabled(canHide);
        // The listener is attached on every successful VIP reply; it is the only place that turns
        // switch changes into requests.
        hideSwitch.setOnCheckedChangeListener(this::onHideChanged);
    }

    private void onHideChanged(CompoundButton button, boolean checked) {
        // The new state is sent as "1" when checked and "0" when unchecked.
        new MemberHideStatusService().setHideStatus2(checked ? "1" : "0").enqueue(new CallBack1<MemberHideInfo>() {
            @Override
            public void onSuccess(MemberHideInfo reply) {
                if (reply == null || reply.getResult() != 0) {
                    // The listener is detached before reverting; otherwise setChecked(!checked)
                    // would call onHideChanged again and post the opposite state. For example,
                    // turning hiding on and being rejected sets the switch back off without
                    // sending "0".
                    button.setOnCheckedChangeListener(null);
                    button.setChecked(!checked);
                    button.setOnCheckedChangeListener(MemberDetailWebActivity.this::onHideChanged);
                    ToastUtil.show(reply == null ? "" : reply.getReason());
                }
            }

            @Override
            public boolean onError(int code, String msg) {
                // On a transport error the switch keeps the user's new state; only a failed reply
                // reverts it.
                return false;
            }
        });
    }
}
