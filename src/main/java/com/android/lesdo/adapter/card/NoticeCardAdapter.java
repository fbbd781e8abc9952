/*
 * Feeds a list widget with notice rows built from a list of CardNotice objects. getView reuses a
 * tagged row or inflates common_notice_card and caches its child views in a NoticeViewHolder. It
 * then fills the avatar, card image, name, time, title, sex icon and member badge from the notice
 * and its user. isSocialType splits notices into types 10–14 and the rest, which changes the image
 * source and the title prefix. bindNoticeText assembles the body text, and taps on the avatar or
 * an @name open a profile screen or a member popup.
 */
package com.android.lesdo.adapter.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.ProfileAdvancedActivity;
import com.android.lesdo.activity.ProfileGuestAdvancedActivity;
import com.android.lesdo.domain.card.CardNotice;
import com.android.lesdo.domain.user.CommonUser;
import com.android.lesdo.member.MemberDescPopup;
import com.android.lesdo.member.MemberImageView;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoader;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.NoUnderLineClickableSpan;
import com.android.lesdo.view.RoundImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class NoticeCardAdapter extends BaseAdapter
{
    private static final String TAG = NoticeCardAdapter.class.getSimpleName();

    /**
     * Held by reference rather than copied, so getCount and getView always read the caller's
     * current list.
     */
    private final ArrayList<CardNotice> notices;
    private final Context context;
    /**
     * Filled with the default display's metrics in the constructor.
     */
    private final DisplayMetrics metrics;

    public NoticeCardAdapter(final Context context, final ArrayList<CardNotice> information)
    {
        this.notices = information;
        this.context = context;
        // The context is cast to Activity to reach its window manager, so a non-Activity context
        // throws ClassCastException here.
        metrics = new DisplayMetrics();
        ((Activity) (this.context)).getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
    }

    @Override
    public int getCount()
    {
        return this.notices.size();
    }

    @Override
    public Object getItem(int i)
    {
        return this.notices.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // Every notice reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View cardView, ViewGroup container)
    {
        NoticeViewHolder noticeViewHolder;
        // A recycled view is reused only when it carries a holder tag; otherwise a fresh row is
        // inflated, given a new holder and tagged.
        if (cardView != null && cardView.getTag() != null)
        {
            noticeViewHolder = (NoticeViewHolder) cardView.getTag();
        } else
        {
            // Inflated against the container without attaching, so the list attaches it itself
            // while the layout's params are still resolved.
            cardView = LayoutInflater.from(context).inflate(R.layout.common_notice_card, container, false);
            noticeViewHolder = new NoticeViewHolder(cardView);
            cardView.setTag(noticeViewHolder);
        }
        ((ViewGroup)cardView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        final CardNotice notice = this.notices.get(position);
        // The notice's user is cast to CommonUser; its id, picture, attribute and membership feed
        // the rest of the row.
        final CommonUser user = (CommonUser)notice.getUser();
        final String userPicId = user.getUserPicId();
        notice.getPostedSetId();
        final int noticeType = notice.getType();
       String userAttribute = user.getUserAttribute();
        // An avatar id equal to "0_0_0" falls back to the default icon; any other id is turned
        // into an avatar URL and loaded into the avatar view.
        if (!(CommonHelper.isEqual(userPicId, "0_0_0") || CommonHelper.isEqual(userPicId, "0_0_0")))
        {
            ImageLoaderHelper.getInstance(this.context).imageLoader.displayImage(CommonHelper.getAvatarUrl(userPicId), noticeViewHolder.avatarIcon, ImageLoaderHelper.getInstance(this.context).options);
        } else
        {
            noticeViewHolder.avatarIcon.setImageResource(R.drawable.default_user_icon);
        }
        // Social notices take their picture from a URL built from the social image MD5, with a
        // placeholder drawable; other notices use picId.
        if (isSocialType(notice.getType()))
        {
            //通知图片
            ImageLoader.instance.load(noticeViewHolder.cardIcon, CommonHelper.buildImageUrlPlain(notice.getSocialImgMD5()), R.drawable.ic_notice_normal_image);
        } else
        {
            String picId = notice.getPicId();
            // An empty picId or "0_0_0" shows the default icon instead of loading a picture.
            if (TextUtils.isEmpty(picId) || CommonHelper.isEqual(picId, "0_0_0"))
            {
                noticeViewHolder.cardIcon.setImageResource(R.drawable.default_user_icon);
            } else
            {
                // Rounds the image's corners before loading the picture from its URL.
                noticeViewHolder.cardIcon.setRectAdius(7.0F);
                ImageLoaderHelper.getInstance(this.context).imageLoader.displayImage(CommonHelper.getPicUrl(picId), noticeViewHolder.cardIcon, ImageLoaderHelper.getInstance(this.context).options);
            }
        }
        // A new listener is set on every bind, so a recycled row acts on this position's user and
        // type, which the listener captures as finals.
        noticeViewHolder.avatarIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent;

                NBSEventTraceEngine.onClickEventEnter(view, this);
                LogUtil2.d(TAG, "onclick  icon  start  profile");
                // Type 6 shows the anonymous-comment member popup instead of opening a profile.
                if (noticeType == 6)
                {
                    showAnonymousMemberDialog(view);
                } else if (TextUtils.equals(user.getUserId(), UserSession.getInstance((Context) null).userId))
                {
                    // The notice's user matches the session user, so the user's own profile screen
                    // opens with no extras.
                    intent = new Intent(context, ProfileAdvancedActivity.class);
                    context.startActivity(intent);
                } else
                {
                    // Any other user opens the guest profile, with their id under "targetid" and a
                    // source label under "from".
                    intent = new Intent(context, ProfileGuestAdvancedActivity.class);
                    intent.putExtra("from", "社区消息通知界面");
                    intent.putExtra("targetid", user.getUserId());
                    context.startActivity(intent);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        noticeViewHolder.nameText.setText(user.getUserName());

        // The remind time is converted to a Long and formatted by CommonHelper.formatTime.
        final String remindTime = CommonHelper.formatTime(Long.valueOf(notice.getRemindTime()));
        noticeViewHolder.timeText.setText(remindTime);

        // Social notices show the bare title; all others get a "from:" prefix.
        if (isSocialType(notice.getType())) {
            noticeViewHolder.titleText.setText(notice.getPostedTitle());
        } else {
            noticeViewHolder.titleText.setText("来自：" + notice.getPostedTitle());
        }

        this.bindNoticeText(noticeViewHolder, notice, noticeType);
        this.setSexIcon(noticeViewHolder.sexIcon, userAttribute);
        // Both branches refresh the badge with the user's max-VIP flag and level, but only members
        // get the click listener tagged with the notice-card statistics source.
        if (user.isMember())
        {
            noticeViewHolder.memberIcon.updateVipIcon(true, user.isMaxVip, user.memberLevel);
            noticeViewHolder.memberIcon.setMemberClickListener(this.context.getString(R.string.statistics_member_from_noticecard), (Activity)this.context);
        } else
        {
            noticeViewHolder.memberIcon.updateVipIcon(false, user.isMaxVip, user.memberLevel);
        }
        return cardView;
    }

    /**
     * Types 10 to 14 form the social group; every other type, including 100, takes the non-social
     * path.
     */
    private boolean isSocialType(int type)  {
        return type == 10 || type == 11 || type == 12 || type == 13 || type == 14;
    }

    private void bindNoticeText(NoticeViewHolder holder, CardNotice card, int noticeType)  {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        boolean isRead = card.isRead();
        // Unread notices get two spaces; the first is covered by a red circle image span and the
        // second leaves a gap before the label.
        if (!isRead) {
            SpannableString ss = new SpannableString("  ");//两个空格，第一个替换为未读红点
            Drawable drawable = context.getResources().getDrawable(R.drawable.shape_circle_red);
            // A drawable with no bounds draws at zero size, so the intrinsic width and height are
            // applied for the ImageSpan to show the dot.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());//设置边界
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(ss);
        }
        // Types not matched below leave both strings empty, so only the content appears after the
        // optional dot.
        String typeText = "";
        String atText = "";
        if (noticeType == 1) {
            holder.contentText.setText(card.getContent());
        } else if (noticeType == 3) {
            typeText = "赞了你";
        } else if (noticeType == 2) {
            typeText = "评论了你：";
        } else if (noticeType == 4) {
            typeText = "回复了你：";
        } else if (noticeType == 5) {
            typeText = "有新的续帖：";
        } else if (noticeType == 100) {
            typeText = "系统消息：";
        } else if (noticeType == 6) {
            typeText = "匿名评论了你：";
        } else if (noticeType == 10) {
            typeText = "评论了你：";
        } else if (noticeType == 11) {
            typeText = "喜欢了你";
        } else if (noticeType == 12) {
            typeText = "回复了你：";
        } else if (noticeType == 13) {
            // The same @name text also sits inside typeText, which lets it be located and styled
            // after the text is assembled.
            atText = "@" + card.getReplySomeoneUname() + "：";
            typeText = "回复了@" + card.getReplySomeoneUname() + "：";
        } else if (noticeType == 14) {
            typeText = "系统消息：";
        }

        SpannableString ss = new SpannableString(typeText);
        // An empty label gives a zero-length bold span, which changes nothing on screen.
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(ss);
        sb.append(card.getContent());
        if (! TextUtils.isEmpty(atText)) {
            ForegroundColorSpan heightSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.green_lignt));
//              通过IndexOf得到@id：起始和结束的位置
            int atIndexStart = sb.toString().indexOf(atText);
            // Example for an unread reply to "amy": sb begins with two spaces and three label
            // characters, so "@amy：" starts at 5 and ends at 10. indexOf takes the first match,
            // which falls in the label because the label comes before the content.
            int atIndexEnd = atIndexStart + atText.length();
            sb.setSpan(heightSpan, atIndexStart, atIndexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Tapping the @name opens the replied-to user's guest profile, passing that user's id
            // under "targetid".
            NoUnderLineClickableSpan clickableSpan =  new NoUnderLineClickableSpan() {

                @Override
                public void onClick(View widget) {
                    NBSEventTraceEngine.onClickEventEnter(widget, this);
                    Intent intent = new Intent(context, ProfileGuestAdvancedActivity.class);
                    intent.putExtra("targetid", card.getReplySomeoneUid());
                    context.startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                }

            };
            sb.setSpan(clickableSpan, atIndexStart, atIndexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        holder.contentText.setText(sb);
    }

    /**
     * Shows the member description popup centered in the window that holds the tapped view, tagged
     * with the anonymous-comment statistics source.
     */
    private void showAnonymousMemberDialog(View view) {
        MemberDescPopup popup = new MemberDescPopup(context, context.getString(R.string.statistics_member_from_annoycomment));
        popup.setIconResource(R.drawable.ic_member_des_anynonmous).setDesText("匿名评论的会员特权");
        popup.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
    /**
     * Caches the row's child views so the findViewById lookups run once per inflated row rather
     * than on every bind.
     */
    private class NoticeViewHolder {
        public final ImageView avatarIcon;
        public final RoundImageView cardIcon;
        public final ImageView sexIcon;
        public final TextView nameText;
        public final TextView timeText;
        public final TextView contentText;
        public final TextView titleText;
        public final MemberImageView memberIcon;

        public NoticeViewHolder(View view) {
            avatarIcon = (ImageView) view.findViewById(com.lesdo.sns.playstore.R.id.card_icon);
            cardIcon = (RoundImageView) view.findViewById(R.id.iv_card_icon);
            sexIcon = (ImageView) view.findViewById(R.id.card_usersex);
            nameText = (TextView) view.findViewById(com.lesdo.sns.playstore.R.id.card_username);
            timeText = (TextView) view.findViewById(com.lesdo.sns.playstore.R.id.card_time);
            contentText = (TextView) view.findViewById(R.id.tv_comment_content);
            titleText = (TextView) view.findViewById(R.id.tv_card_title);
            memberIcon = (MemberImageView) view.findViewById(R.id.iv_isMember);
        }
    }

    /**
     * Maps attribute codes "1" to "5" to five icons and any other non-empty code to the unselected
     * icon; an empty code hides the view.
     */
    public void setSexIcon(ImageView imageview, String sex)
    {
        if(TextUtils.isEmpty(sex)){
            imageview.setVisibility(View.GONE);
        } else {
            if(TextUtils.equals("1", sex)){
                imageview.setImageResource(R.drawable.sex_list_t);
            } else if(TextUtils.equals("2", sex)){
                imageview.setImageResource(R.drawable.sex_list_p);
            } else if(TextUtils.equals("3", sex)){
                imageview.setImageResource(R.drawable.sex_list_h);
            } else if(TextUtils.equals("4", sex)){
                imageview.setImageResource(R.drawable.sex_list_bi);
            } else if(TextUtils.equals("5", sex)){
                imageview.setImageResource(R.drawable.sex_list_ser);
            } else {
                imageview.setImageResource(R.drawable.sex_unselect);
            }
            // Made visible again because a recycled row may have been hidden earlier by an empty
            // attribute.
            imageview.setVisibility(View.VISIBLE);
        }
    }
}
