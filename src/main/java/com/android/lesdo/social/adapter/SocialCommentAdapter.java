/*
 * Shows a list of comments as RecyclerView rows, each with an avatar, a name, a time, the comment
 * text rendered as HTML and, when present, a quoted reply whose author name is a tappable link.
 * Taps on the avatar, the name or the reply author all go through startProfileActivity, which
 * opens either the viewer's own profile or a guest profile. A tap on the row itself goes to the
 * OnItemClickListener, using the position that onBindViewHolder stored in the row's tag. mContext
 * is used for inflating rows, loading images and starting activities.
 */
package com.android.lesdo.social.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.ProfileAdvancedActivity;
import com.android.lesdo.activity.ProfileGuestAdvancedActivity;
import com.android.lesdo.domain.social.SocialsDetail;
import com.android.lesdo.member.MemberImageView;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.LinkMovementClickMethod;
import com.android.lesdo.view.NoUnderLineClickableSpan;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class SocialCommentAdapter extends RecyclerView.Adapter<SocialCommentAdapter.CommonentViewHodler> {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Held by reference and never copied, so the caller's list is what gets read. Null is allowed,
     * and getItemCount then reports 0.
     */
    private final ArrayList<SocialsDetail.CommentListBean> socialComment;

    /**
     * Reads the Integer tag that onBindViewHolder sets on every bind, so the position it reports
     * is the one from the row's latest bind.
     */
    class ItemViewClickListener implements View.OnClickListener {
        ItemViewClickListener() {
        }

        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // The listener is optional: it stays null until setOnItemClickListener is called, and
            // until then row taps do nothing beyond the trace calls.
            if (SocialCommentAdapter.this.mOnItemClickListener != null) {
                SocialCommentAdapter.this.mOnItemClickListener.onItemClick(v, ((Integer) v.getTag()).intValue());
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Avatar taps; every caller in this adapter passes true for fromComment, so a guest profile
     * always gets the first of the two fixed "from" labels.
     */
    class IconClickListener implements View.OnClickListener {
        final String userid;

        IconClickListener(String str) {
            this.userid = str;
        }

        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            SocialCommentAdapter.this.startProfileActivity(this.userid, true);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    class UserNameClickListener implements View.OnClickListener {
        final String userid;

        UserNameClickListener(String str) {
            this.userid = str;
        }

        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            SocialCommentAdapter.this.startProfileActivity(this.userid, true);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Lets only the reply author's name be tapped. It takes no taps unless the TextView has the
     * movement method set in onBindViewHolder.
     */
    class ReplyUserSpan extends NoUnderLineClickableSpan {
        final String replyUserId;

        ReplyUserSpan(String str) {
            this.replyUserId = str;
        }

        public void onClick(View widget) {
            NBSEventTraceEngine.onClickEventEnter(widget, this);
            SocialCommentAdapter.this.startProfileActivity(this.replyUserId, true);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    /**
     * Looks up every child view once for each inflated row, so that binding a recycled row needs
     * no further findViewById calls. The ids come from two different R classes.
     */
    static class CommonentViewHodler extends RecyclerView.ViewHolder {
        public final ImageView card_comment_rely;
        public final ImageView card_icon;
        public final TextView card_isfollow;
        public final TextView card_time;
        public final TextView card_username;
        public final ImageView card_usersex;
        public final MemberImageView iv_isMember;
        public final RelativeLayout rel_commoncard_last;
        public final TextView tv_commoncard_content;
        public final TextView tv_commoncard_last_content;

        public CommonentViewHodler(View view) {
            super(view);
            this.card_icon = (ImageView) view.findViewById(com.lesdo.sns.playstore.R.id.card_icon);
            this.iv_isMember = (MemberImageView) view.findViewById(R.id.iv_isMember);
            this.card_comment_rely = (ImageView) view.findViewById(R.id.card_comment_rely);
            this.card_username = (TextView) view.findViewById(com.lesdo.sns.playstore.R.id.card_username);
            this.card_usersex = (ImageView) view.findViewById(R.id.card_usersex);
            this.card_time = (TextView) view.findViewById(com.lesdo.sns.playstore.R.id.card_time);
            this.tv_commoncard_content = (TextView) view.findViewById(com.lesdo.sns.playstore.R.id.tv_commoncard_content);
            this.tv_commoncard_last_content = (TextView) view.findViewById(com.lesdo.sns.playstore.R.id.tv_commoncard_last_content);
            this.card_isfollow = (TextView) view.findViewById(R.id.card_isfollow);
            this.rel_commoncard_last = (RelativeLayout) view.findViewById(com.lesdo.sns.playstore.R.id.rel_commoncard_last);
        }
    }

    public SocialCommentAdapter(Context context, ArrayList<SocialsDetail.CommentListBean> socialComment) {
        this.mOnItemClickListener = null;
        this.socialComment = socialComment;
        this.mContext = context;
    }

    public CommonentViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the layout params from the XML apply, with attachToRoot false
        // because RecyclerView adds the view itself.
        return new CommonentViewHodler(LayoutInflater.from(this.mContext).inflate(R.layout.social_item_common, parent, false));
    }

    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void onBindViewHolder(CommonentViewHodler holder, int position) {
        // The tag and the listener are reset on each bind because holders are recycled and would
        // otherwise report the position of an earlier item.
        holder.itemView.setTag(Integer.valueOf(position));
        holder.itemView.setOnClickListener(new ItemViewClickListener());
        SocialsDetail.CommentListBean cbean = this.socialComment.get(position);
        String SextAdd = cbean.uHeadMD5;
        String SName = cbean.uName;
        String SReleasedTimeDesc = cbean.timeDesc;
        String CommontContent = cbean.commentContent;
        String userid = cbean.uId;
        String commentId = cbean.commentId;
        String replyUserId = cbean.replyUserId;
        String replyUserName = cbean.replyUserName;
        String replyContent = cbean.replyContent;
        // The avatar URL is built from the user's image MD5, and default_loading is shown while it
        // loads.
        ImageLoaderHelper.getInstance(this.mContext).imageLoader.displayImage(CommonHelper.buildAvatarUrl(SextAdd), holder.card_icon, ImageLoaderHelper.getInstance(this.mContext).getDisplayOptions(R.drawable.default_loading));
        holder.card_icon.setOnClickListener(new IconClickListener(userid));
        // Both branches set the visibility, because a recycled row may still carry the state of an
        // earlier item. The name listener is attached even when the name is hidden.
        if (TextUtils.isEmpty(SName)) {
            holder.card_username.setVisibility(View.GONE);
        } else {
            holder.card_username.setText(SName);
            holder.card_username.setVisibility(View.VISIBLE);
        }
        holder.card_username.setOnClickListener(new UserNameClickListener(userid));
        holder.card_time.setText(SReleasedTimeDesc);
        if (TextUtils.isEmpty(CommontContent)) {
            holder.tv_commoncard_content.setVisibility(View.GONE);
        } else {
            // Html.fromHtml treats raw newlines as plain whitespace, so they are turned into <br/>
            // first. For example, "hi\nthere" becomes "hi<br/>there" and shows on two lines. Any
            // markup in the content is rendered too.
            holder.tv_commoncard_content.setText(Html.fromHtml(CommontContent.replace("\n", "<br/>")));
            holder.tv_commoncard_content.setVisibility(View.VISIBLE);
        }
        // The reply block appears only when both the reply user id and the reply text are
        // non-empty. For example, id "42" with an empty reply hides it. The early return skips
        // building the span for that case.
        if (TextUtils.isEmpty(replyUserId) || TextUtils.isEmpty(cbean.replyContent)) {
            holder.rel_commoncard_last.setVisibility(View.GONE);
            return;
        }
        // For replyUserName "Ann" the prefix is "Ann: " (length 5). Both spans cover offsets 0 to
        // 5, so only the name and its colon are styled and clickable. Flag 17 is
        // Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
        SpannableString name = new SpannableString(replyUserName + ": ");
        name.setSpan(new ReplyUserSpan(replyUserId), 0, name.length(), 17);
        name.setSpan(new TextAppearanceSpan(this.mContext, R.style.TextAppearance_comment_social), 0, name.length(), 17);
        holder.tv_commoncard_last_content.setText(name);
        // The reply text is appended after the styled prefix rather than being included in the
        // SpannableString, so it stays outside both spans.
        holder.tv_commoncard_last_content.append(replyContent);
        // A ClickableSpan only gets taps when its TextView has a movement method that passes
        // touches on to it, which is why this is set.
        holder.tv_commoncard_last_content.setMovementMethod(LinkMovementClickMethod.getInstance());
        holder.rel_commoncard_last.setVisibility(View.VISIBLE);
    }

    public int getItemCount() {
        if (this.socialComment == null) {
            return 0;
        }
        return this.socialComment.size();
    }

    /**
     * The viewer's own id goes to ProfileAdvancedActivity with no extras. Any other id goes to
     * ProfileGuestAdvancedActivity with "targetid" and "from". Intent extras are keyed, so the
     * second "from" put replaces the resource string, and the label that arrives is picked by
     * fromComment.
     */
    public void startProfileActivity(String userId, boolean fromComment) {
        Intent intent;
        if (TextUtils.equals(userId, UserSession.getInstance(null).userId)) {
            intent = new Intent(this.mContext, ProfileAdvancedActivity.class);
        } else {
            intent = new Intent(this.mContext, ProfileGuestAdvancedActivity.class);
            intent.putExtra("from", this.mContext.getResources().getString(R.string.statistics_userinfo_from_cardinfo));
            intent.putExtra("targetid", userId);
            intent.putExtra("from", fromComment ? "\u8bc4\u8bba\u5934\u50cf" : "\u5e16\u5b50\u8be6\u60c5\u9875\u5934\u50cf");
        }
        this.mContext.startActivity(intent);
    }

    /**
     * Replaces any earlier listener; passing null turns row-tap reporting off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
