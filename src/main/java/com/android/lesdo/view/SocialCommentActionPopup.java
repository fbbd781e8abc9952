/*
 * Full-screen popup offering reply, report and delete actions for one comment on a social post.
 * setCardcomment must run before the popup is used. It compares the comment author, and the post
 * creator taken from the socialId prefix before the first underscore, with the session user id,
 * and shows only the actions that apply. A tap on an action passes the comment's ids to the
 * listener, which must be set before any tap. Any handled tap, including one on the root layout,
 * then dismisses the popup.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.lesdo.R;
import com.android.lesdo.domain.social.SocialsDetail;
import com.android.lesdo.util.UserSession;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SocialCommentActionPopup extends PopupWindow implements View.OnClickListener{
    private Button btn_action_reply, btn_action_delete, btn_action_report;
    private Context context;
    private SocialsDetail.CommentListBean cardcomment;
    private OnItemActionPickListner onItemActionPickListner;
    private View  view_one, view_two;
    /**
     * Action flags. The constructor starts report, delete, reply and clip as true, and
     * setCardcomment recomputes report, delete, reply and post-owner delete from the comment.
     */
    private boolean isReport, isDelete, isRely, isClip,isSocialDelete;

    public interface OnItemActionPickListner {
        //删除评论回调
        void onDelete(String commentid);

        //复制评论回调
        void onClip(String content);

        //回复
        void onRely(String userid, String replyName, String commentid);

        //给匿名用户回复
        void onRely4Anynonmous(String userid, String username, String commentid, String touid);

        //举报评论
        void onReport(String commentid);
    }

    /**
     * The width and height passed in are overridden by init, which makes the popup fill the
     * screen.
     */
    public SocialCommentActionPopup(Context context, View menuView, int width, int height) {
        super(menuView, width, height);
        this.context = context;
        this.isClip = true;
        this.isRely = true;
        this.isDelete = true;
        this.isReport = true;
        init(menuView);
    }

    public void setOnItemActionPickListner(OnItemActionPickListner onItemActionPickListner) {
        this.onItemActionPickListner = onItemActionPickListner;
    }

    public void setCardcomment(SocialsDetail.CommentListBean cardcomment) {
        this.cardcomment = cardcomment;

        String commentUid = cardcomment.uId;//当前评论的用户id
        // Example: a socialId of "42_abc" gives a creator id of "42".
        String uId = cardcomment.socialId.split("_")[0];//当前动态创建人

        this.isReport = !TextUtils.equals(commentUid, UserSession.getInstance(null).userId);//如果当前评论用户不是当前用户(非自己评论) 可以举报
        this.isDelete = TextUtils.equals(commentUid, UserSession.getInstance(null).userId);//如果是自己评论 则可以删除
        this.isRely = !TextUtils.equals(commentUid, UserSession.getInstance(null).userId);//如果自己评论 不可回复
        this.isSocialDelete = TextUtils.equals(uId, UserSession.getInstance(null).userId);//如果是自己的动态 则可以删除评论

        // Own comment: delete is shown, reply and report are hidden. Someone else's comment: reply
        // and report are shown, and delete is shown only when the post is the user's own.
        setIsReport(isReport);
        setIsDelete(isDelete,isSocialDelete);
        setIsRely(isRely);
    }

    private void setIsDelete(boolean isDel,boolean isSocialDelete) {

        if (isDel) {
            btn_action_delete.setVisibility(View.VISIBLE);
        } else {
            if(isSocialDelete){
                btn_action_delete.setVisibility(View.VISIBLE);
            }else {
                btn_action_delete.setVisibility(View.GONE);
            }
        }
    }

    private void setIsRely(boolean isRely) {
        if (isRely) {
            // The views view_one and view_two are shown and hidden together with the reply button.
            view_one.setVisibility(View.VISIBLE);
            view_two.setVisibility(View.VISIBLE);
            btn_action_reply.setVisibility(View.VISIBLE);
        } else {
            view_one.setVisibility(View.GONE);
            view_two.setVisibility(View.GONE);
            btn_action_reply.setVisibility(View.GONE);
        }
    }

    private void setIsReport(boolean report){
        if(report){
            btn_action_report.setVisibility(View.VISIBLE);
        }else {
            btn_action_report.setVisibility(View.GONE);
        }
    }


    private void init(View view) {
        btn_action_reply = (Button) view.findViewById(R.id.btn_action_reply);
        btn_action_delete = (Button) view.findViewById(R.id.btn_action_delete);
        btn_action_report = (Button) view.findViewById(R.id.btn_action_report);
        view_one = view.findViewById(R.id.view_one);
        view_two = view.findViewById(R.id.view_two);
        btn_action_reply.setOnClickListener(this);
        btn_action_delete.setOnClickListener(this);
        btn_action_report.setOnClickListener(this);
        // Taps on the root layout also come here. They match no case, so they only dismiss the
        // popup.
        view.findViewById(R.id.rel_social_main).setOnClickListener(this);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x0bffffff));
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_action_reply:
                // A comment that quotes a reply (non-empty replyContent) routes to the anonymous
                // reply callback with replyUserId as touid. Any other comment uses the plain reply.
                if (!TextUtils.isEmpty(cardcomment.replyContent)) {
                    onItemActionPickListner.onRely4Anynonmous(cardcomment.uId, cardcomment.uName, cardcomment.commentId,cardcomment.replyUserId);
                } else {
                    onItemActionPickListner.onRely(cardcomment.uId, cardcomment.uName, cardcomment.commentId);
                }
                break;
            case R.id.btn_action_report:
                onItemActionPickListner.onReport(cardcomment.commentId);
                break;
            case R.id.btn_action_delete:
                onItemActionPickListner.onDelete(cardcomment.commentId);
                break;
        }
        // Each tap handled here dismisses the popup after its callback, whatever was tapped.
        dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
