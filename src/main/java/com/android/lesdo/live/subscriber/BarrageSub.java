/*
 * Shows room barrage messages one at a time by sliding a single reused row view across the screen.
 * It uses RxJava backpressure: onStart requests one message, and onNext fills the avatar, name,
 * VIP icon and text before starting the shared AnimatorSet. The set's end listener then requests
 * the next message, so a new one is only pulled after the previous slide finishes.
 */
package com.android.lesdo.live.subscriber;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.im.message.RoomBarrageMessage;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoader;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.utilcode.util.ScreenUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import rx.Subscriber;

/**
 * 弹幕订阅者
 */
public class BarrageSub extends Subscriber<RoomBarrageMessage> {
    //弹幕用户封面
    private ImageView iv_barrage_pic;
    //弹幕用户名称
    private TextView tv_barrage_user_name;
    //弹幕用户内容
    private TextView tv_barrage_content;
    //弹幕用户等级
    private ImageView iv_barrage_user_vip;
    //整个组件root
    private View mTarget;
    private AnimatorSet mAnimatorSet;

    public BarrageSub(View v, TextView tv_barrage_user_name, TextView tv_barrage_content,
                      ImageView iv_barrage_pic, ImageView iv_barrage_user_vip) {
        mTarget = v;
        this.tv_barrage_user_name = tv_barrage_user_name;
        this.tv_barrage_content = tv_barrage_content;
        this.iv_barrage_pic = iv_barrage_pic;
        // Must run after mTarget is assigned, because the animator binds to that view when it is
        // built.
        mAnimatorSet = builderAnimatorSet();
        this.iv_barrage_user_vip = iv_barrage_user_vip;
    }

    private AnimatorSet builderAnimatorSet() {
        int screenWidth = ScreenUtil.getScreenWidth();
        // Moves X from 200 px beyond the right edge to one screen width past the left edge over
        // 17000 ms. On a 1080 px screen that is 1280 to -1080; the width is read only once, here.
        ObjectAnimator end_anim = ObjectAnimator.ofFloat(mTarget, "X", screenWidth + 200, -screenWidth);
        end_anim.setDuration(1700 * 10);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(end_anim);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Pulls exactly one more message once the current one has left the screen.
                request(1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        return animatorSet;
    }

    @Override
    public void onStart() {
        // Requests only the first message; every later request comes from the animation end
        // listener, so without this call nothing would arrive.
        request(1);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Log.e("error", e.toString());
        ThrowableExtension.printStackTrace(e);
    }

	//替换用户等级图标
	public int switchVipLevel(int isMaxVip, int vipLevel) {
		// Levels outside 1 to 4 leave 0 unless the lifetime flag overrides it.
		int vipRes = 0;
		switch (vipLevel) {
			case 1:
				vipRes = R.drawable.ic_vip_level_short_1;
				break;
			case 2:
				vipRes = R.drawable.ic_vip_level_short_2;
				break;
			case 3:
				vipRes = R.drawable.ic_vip_level_short_3;
				break;
			case 4:
				vipRes = R.drawable.ic_vip_level_short_4;
				break;
		}

		// The lifetime flag wins over any level: (1, 2) gives the lifetime icon, (0, 3) gives
		// level 3, and (0, 7) gives 0.
		if (isMaxVip == 1) {
			vipRes = R.drawable.ic_vip_level_short_lifetime;
		}
		return vipRes;
	}

    @Override
    public void onNext(RoomBarrageMessage message) {


        String path = message.getUserInfo().getPortraitUri().getPath();
        LogUtil.debug("audienceAvater" + path);
        // Only the path part of the portrait URI is kept, then turned into a full image URL.
        String audiencePic = CommonHelper.buildImageUrlPlain(path);

        ImageLoader.instance.loadImage(audiencePic, iv_barrage_pic);

        tv_barrage_user_name.setText(message.getUserInfo().getName());
		//		用户等级展示
		iv_barrage_user_vip.setImageResource(switchVipLevel(message.getIsMaxVip(), message.getVipLevel()));

        tv_barrage_content.setText(message.getTextContent());

        mAnimatorSet.start();
    }
}
