/*
 * Full-screen action menu for a single comment, with copy, reply, delete and report buttons.
 * setCardcomment stores the comment and sets the report and delete visibility from the comment's
 * author id. onClick turns the tapped button into one listener callback built from the stored
 * comment, then dismisses. Both setCardcomment and setOnItemActionPickListner have to run before
 * any button is tapped, because onClick reads both without checks.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.lesdo.R;
import com.android.lesdo.domain.card.Cardcomment;
import com.android.lesdo.util.UserSession;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class CommentActionPopup extends PopupWindow implements View.OnClickListener{
    private Context context;
    private Button btn_action_clip;
    private Button btn_action_reply;
    private Button btn_action_delete;
    private Button btn_action_report;
    private boolean isClip;
    private boolean isRely;
    private boolean isDelete;
    private boolean isReport;
    private Cardcomment cardcomment;

    public CommentActionPopup(Context context, View view, int mWidth, int mHeight) {
        super(view, mWidth, mHeight);
        this.context = context;
        this.isClip = true;
        this.isRely = true;
        this.isDelete = true;
        this.isReport = true;
        init(view);
    }
    /**
     * onClip receives the comment text, onRely the commenter id, name and comment id, and
     * onRely4Anynonmous those plus the user id part of the replied-to comment id; onReport and
     * onDelete receive the comment id.
     */
    public interface OnItemActionPickListner {
        void onClip(String content);
        void onRely(String to, String toName, String cid);
        void onRely4Anynonmous(String to, String toName, String cid,String rid);
        void onReport(String content);

        void onDelete(String cid);
    }
    private OnItemActionPickListner onItemActionPickListner;
    public void setOnItemActionPickListner(OnItemActionPickListner onItemActionPickListner) {
        this.onItemActionPickListner = onItemActionPickListner;
    }

    /**
     * isCurrentUserRelationLocalUser can allow delete for someone other than the author; report
     * depends only on the author id.
     */
    public void setCardcomment(Cardcomment comment,boolean isCurrentUserRelationLocalUser) {
        this.cardcomment = comment;
        String cid = cardcomment.getCommentUserId();
        if(cardcomment.getIsAnonymous() == 1){
            // 匿名评论的真实用户 id 取自评论 id 的第一段
            String commentid=cardcomment.getCommentId();
            if (!TextUtils.isEmpty(commentid)) {
                // For "123_456" the split gives ["123", "456"] and cid becomes "123"; an id
                // without an underscore becomes cid unchanged.
                String[] replyUid = commentid.split("_");
                cid=replyUid[0];
            }
        }
        if(!TextUtils.isEmpty(cardcomment.getReplyContent())&&cardcomment.getReplyIsAnonymous() == 1){
        }
        // When cid equals the session user id, the viewer wrote the comment, so report is hidden
        // and delete is shown.
        this.isReport = !TextUtils.equals(cid, UserSession.getInstance(null).userId);
        this.isDelete = isCurrentUserRelationLocalUser || TextUtils.equals(cid,UserSession.getInstance(null).userId);
        // Only report and delete visibility change here; clip and reply keep the state set by the
        // layout or by setIsClip and setIsRely.
        setIsReport(isReport);
        setIsDelete(isDelete);
    }

    public void setIsClip(boolean isClip) {
        if (isClip) {
            btn_action_clip.setVisibility(View.VISIBLE);
        }else {
            btn_action_clip.setVisibility(View.GONE);
        }
    }

    public void setIsDelete(boolean isDelete) {
        if (isDelete) {
            btn_action_delete.setVisibility(View.VISIBLE);
        }else {
            btn_action_delete.setVisibility(View.GONE);
        }
    }

    public void setIsRely(boolean isRely) {
        if (isRely) {
            btn_action_reply.setVisibility(View.VISIBLE);
        }else {
            btn_action_reply.setVisibility(View.GONE);
        }
    }

    public void setIsReport(boolean isReport) {
        if (isReport) {
            btn_action_report.setVisibility(View.VISIBLE);
        }else {
            btn_action_report.setVisibility(View.GONE);
        }
    }


    /**
     * Every button and the root rel_main route to onClick, so any tap inside the popup ends in
     * dismiss.
     */
    private void init(View view) {
        btn_action_clip = (Button) view.findViewById(R.id.btn_action_clip);
        btn_action_reply = (Button) view.findViewById(R.id.btn_action_reply);
        btn_action_delete = (Button) view.findViewById(R.id.btn_action_delete);
        btn_action_report = (Button) view.findViewById(R.id.btn_action_report);
        btn_action_clip.setOnClickListener(this);
        btn_action_reply.setOnClickListener(this);
        btn_action_delete.setOnClickListener(this);
        btn_action_report.setOnClickListener(this);
        view.findViewById(R.id.rel_main).setOnClickListener(this);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x0bffffff));
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_action_clip:
                onItemActionPickListner.onClip(cardcomment.getContent());
                break;
            case R.id.btn_action_reply:
                // The anonymous path is taken only when the comment replies anonymously and has
                // reply content. The replied-to user id is the part of getReplyCommentId before
                // the first underscore, or "" when that id is empty.
                if(cardcomment.getReplyIsAnonymous() == 1&&!TextUtils.isEmpty(cardcomment.getReplyContent())){

                    String replyId="";
                    String replyCid=cardcomment.getReplyCommentId();
                    if (!TextUtils.isEmpty(replyCid)) {
                        String[] replyUid = replyCid.split("_");
                         replyId=replyUid[0];
                    }
                    // The reply target passed here is the stored commenter id and name, not the
                    // cid adjusted for anonymity in setCardcomment.
                    onItemActionPickListner.onRely4Anynonmous(cardcomment.getCommentUserId(),cardcomment.getCommentername(),cardcomment.getCommentId(),replyId);
                }else{
                    onItemActionPickListner.onRely(cardcomment.getCommentUserId(),cardcomment.getCommentername(),cardcomment.getCommentId());
                }
                break;
            case R.id.btn_action_report:
                // Report passes the comment id, not the comment text.
                onItemActionPickListner.onReport(cardcomment.getCommentId());
                break;
            case R.id.btn_action_delete:
                onItemActionPickListner.onDelete(cardcomment.getCommentId());
                break;
        }
        dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }

}
