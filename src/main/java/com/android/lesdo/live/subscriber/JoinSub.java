/*
 * Announces users entering a live room with one of two banners: a plain text banner, or a car
 * banner with an image for messages carrying a car image MD5. Each kind has its own FIFO queue and
 * its own prebuilt AnimatorSet. onNext enqueues a message and calls startAnimal, which plays the
 * next one only when that kind's set is idle, and each set's end listener calls startAnimal again
 * to drain its queue. The two banners run independently, so a car entrance and a plain entrance
 * can show at once.
 */
package com.android.lesdo.live.subscriber;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.im.message.RoomUserActionMessage;
import com.android.lesdo.level.UserLevelHelper;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoader;
import com.android.lesdo.view.LinkMovementClickMethod;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.LinkedList;
import java.util.Queue;

import rx.Subscriber;

/**
 * 加入房间订阅者
 */
public class JoinSub extends Subscriber<Object> {

    private final Queue<RoomUserActionMessage> mNormalMessageQueue = new LinkedList<>();
    /**
     * Kept apart from the plain queue so a long car animation never delays plain entrances.
     */
    private final Queue<RoomUserActionMessage> mCarMessageQueue = new LinkedList<>();
    //进房间通知控件
    private TextView mTv_join;
    private Context mContext;
    private int widthPixels;
    private String mUserName;//用户名昵称
	private View ll_car;

    public JoinSub(Context context,View rootView) {
        mContext = context;
        // Must be read before the animator sets are built, because the car slide-in uses this
        // width as its start position.
        widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;

        mTv_join = (TextView) rootView.findViewById(R.id.tv_join);
	    ll_car = rootView.findViewById(R.id.ll_car);
	    mNormalAnimatorSet = buildNormalJoinAnimSet(mTv_join);
	    mCarAnimatorSet = buildCarJoinAnimSet(ll_car);
    }

	private android.animation.AnimatorSet buildCarJoinAnimSet(final View tv_join) {

		// Slides the car row from 200 px beyond the right edge to X 0 over 1000 ms; on a 1080 px
		// screen it starts at X 1280.
		android.animation.ObjectAnimator show_anim = android.animation.ObjectAnimator.ofFloat(tv_join, "X", widthPixels + 200, 0F);
		show_anim.setDuration(1000);
		// A zero-length fade to alpha 0, delayed 6000 ms, so the row vanishes at once about 6 s
		// after the slide starts, after the 500 ms set delay.
		android.animation.ObjectAnimator show_anim1 = buildHideAnimator(tv_join, 0);
		show_anim1.setStartDelay(6000);
		android.animation.AnimatorSet show_anim_set1 = new android.animation.AnimatorSet();
		show_anim_set1.playTogether(show_anim, show_anim1);
		show_anim_set1.setStartDelay(500);
		show_anim_set1.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(android.animation.Animator animation) {
				// Resets position and alpha on each run, because the previous run left the row
				// faded to 0 and parked at X 0.
				tv_join.setX(widthPixels + 200);
				tv_join.setAlpha(1);
				tv_join.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(android.animation.Animator animation) {
				tv_join.setVisibility(View.GONE);
				// Plays the next queued car message, if any; this is what empties the queue after
				// a burst.
				startAnimal(true);
			}

			@Override
			public void onAnimationCancel(android.animation.Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});

		return show_anim_set1;

	}

	private android.animation.AnimatorSet mNormalAnimatorSet;

	private android.animation.AnimatorSet mCarAnimatorSet;

	@Override
    public void onStart() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        ThrowableExtension.printStackTrace(e);
    }

    @Override
    public void onNext(Object o) {
        // Null and objects of any other type are ignored.
        if (o != null && o instanceof RoomUserActionMessage) {
            RoomUserActionMessage userAction = (RoomUserActionMessage) o;

	        // A non-empty car image MD5 selects the car banner; null or empty goes to the plain
	        // banner.
	        if (!TextUtils.isEmpty(((RoomUserActionMessage) o).getCarEnterImgMD5())){
		        mCarMessageQueue.add(userAction);
		        startAnimal(true);
            }else {
		        mNormalMessageQueue.add(userAction);
		        startAnimal(false);
	        }
        }
    }

	private void startAnimal(boolean iscar) {
		if (iscar){
			// While the set is running the message stays queued and is picked up later by the end
			// listener.
			if (mCarMessageQueue.size() > 0 && !mCarAnimatorSet.isRunning()) {
				RoomUserActionMessage roomUserActionMessage = mCarMessageQueue.poll();
				startCarAnim(roomUserActionMessage);
			}
		}
		if (!iscar){
			if (mNormalMessageQueue.size() > 0 && !mNormalAnimatorSet.isRunning()) {
				RoomUserActionMessage roomUserActionMessage = mNormalMessageQueue.poll();
				startNormalAnim(roomUserActionMessage);
			}
		}
	}

	private void startNormalAnim(RoomUserActionMessage userAction){
		mUserName = userAction.getUserInfo().getName();
        setNameAndVip(mTv_join, mUserName, userAction.getUserLevel()
                , userAction.getVipLevel(), userAction.getIsMaxVip(),
                " 来了");
        mTv_join.setVisibility(View.VISIBLE);
        mNormalAnimatorSet.start();
	}
	private void startCarAnim(RoomUserActionMessage userAction) {
		mUserName = userAction.getUserInfo().getName();
		ImageView iv_super_join = (ImageView) ll_car.findViewById(R.id.iv_super_join);
		TextView tv_super_join = (TextView) ll_car.findViewById(R.id.tv_super_join);
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv_super_join.getLayoutParams();
		// Places the text at 101/360 of the screen width, multiplying first so integer division
		// loses little: 1080 px gives 109080 / 360 = 303 px.
		layoutParams.leftMargin = widthPixels*101/360;
		String carEnterUrl = CommonHelper.buildImageUrlPlain(userAction.getCarEnterImgMD5());
		ImageLoader.instance.loadImage(carEnterUrl, iv_super_join);

		setNameAndVip4Car(tv_super_join, mUserName, userAction.getUserLevel()
				, userAction.getVipLevel(), userAction.getIsMaxVip(),
				userAction.getTextContent());
		ll_car.setVisibility(View.VISIBLE);
		mCarAnimatorSet.start();
	}

	public void setNameAndVip4Car(TextView tv_join,String name,int userLevel
			,int vipLevel,int isMaxVip,String content){
		// Clears first because the same TextView is reused for every car message. It then appends
		// user level, VIP badge, the styled name with a trailing space, and finally the content.
		tv_join.setText("");
		tv_join.append(UserLevelHelper.INSTANCE.getUserLevelSpannableString(userLevel));
		tv_join.append(UserLevelHelper.INSTANCE.getVipSpannableString(vipLevel, isMaxVip));
		SpannableString sp_name = new SpannableString(name +" ");
		// The style covers only the name and its space; INCLUSIVE_EXCLUSIVE keeps it from
		// spreading over the content appended right after.
		sp_name.setSpan(new TextAppearanceSpan(
						mContext,R.style.TextAppearance_join_room_car_msg),
				0, sp_name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_join.append(sp_name);
		tv_join.append(content);
		tv_join.setMovementMethod(LinkMovementClickMethod.getInstance());
	}

	public void setNameAndVip(TextView tv_join,String name,int userLevel
                        ,int vipLevel,int isMaxVip,String content){

		// Assumes the background is a GradientDrawable; mutate gives this view its own state, so
		// recoloring by user level does not touch other users of the same drawable.
		GradientDrawable mDrawable = (GradientDrawable) tv_join.getBackground().mutate();
		mDrawable.setColors(UserLevelHelper.INSTANCE.getUserLiveEnterBg(userLevel));
		tv_join.setBackground(mDrawable.getConstantState().newDrawable().mutate());
		tv_join.setText("");
		// No separator is added between name and content, so content such as " 来了" carries its own
		// leading space.
		SpannableString sp_name = new SpannableString(name );
		tv_join.append(UserLevelHelper.INSTANCE.getUserLevelSpannableString(userLevel));
		tv_join.append(UserLevelHelper.INSTANCE.getVipSpannableString(vipLevel, isMaxVip));
		tv_join.append(sp_name);
		tv_join.append(content);
		tv_join.setMovementMethod(LinkMovementClickMethod.getInstance());
	}

	private android.animation.AnimatorSet buildNormalJoinAnimSet(final View view) {
        // Slides in by translation from 200 px right, overshooting to -15 and 15 before settling
        // at 0, all in 500 ms alongside a 500 ms fade-in.
        android.animation.ObjectAnimator show_anim = buildShowAnimator(view, 500);

        android.animation.ObjectAnimator show_alpha_anim = buildShowAlphaAnimator(view, 500);

        android.animation.ObjectAnimator show_anim1 = buildHideAnimator(view, 500);
        // The fade-out starts at 2500 ms and lasts 500 ms, so one plain entrance shows for about
        // 3000 ms before the end listener hides it and plays the next.
        show_anim1.setStartDelay(2500);
        android.animation.AnimatorSet show_anim_set1 = new android.animation.AnimatorSet();
        show_anim_set1.playTogether(show_anim, show_alpha_anim, show_anim1);
        show_anim_set1.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                view.setVisibility(View.GONE);
				startAnimal(false);
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        return show_anim_set1;
    }

    //透明度动画
    private android.animation.ObjectAnimator buildShowAlphaAnimator(View view, int i) {
        return android.animation.ObjectAnimator.ofFloat(view, android.view.View.ALPHA, 0f, 1f).setDuration(i);
    }

    //动画
    private android.animation.ObjectAnimator buildShowAnimator(View view, long duration) {
        int width = ((ViewGroup) view.getParent()).getWidth();
        int left = view.getLeft();
        int distance = width - left;
        return android.animation.ObjectAnimator.ofFloat(view, android.view.View.TRANSLATION_X
                , 200F, -15F, 0F, 15F, 0F).setDuration(duration);
    }

    private android.animation.ObjectAnimator buildHideAnimator(View view, long duration) {
        return android.animation.ObjectAnimator.ofFloat(view, android.view.View.ALPHA, 1, 0).setDuration(duration);
    }

}
