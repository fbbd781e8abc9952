package com.android.lesdo.data;

import com.android.lesdo.live.model.ReusltInfo;

import java.util.List;

/**
 * Flags below are ints, where 0 means off as the inline comments list, not booleans. Counts such
 * as followNum arrive as strings, while UserNum keeps them as ints.
 */
public class UserBaseInfo extends ReusltInfo {

    public int hadFocusToday;
    public String userName;
    public String userId;
    public int userLiveLevel;
    public int userLevel;
    public int isMaxVip;
    public String followNum;
    public String beFollowNum;
    public String focusNum;
    public String age;
    public String sign;
    public int responseStatus;
    public String headImgMD5;
    public String deviceID;
    public int role;// 0 普通用户，1 演员， 2机构， 3,签约导演， 4,非签约导演， 5,编剧(暂未使用)，6,摄影(暂未使用)，7,幕后(暂未使用)
    public String findUID;
    public String funcID;
    public int isToBlack;
    public int isFoucus;
    public List<String> tagMD5s;
    public LiveCardBean liveCard;
    public int distance;
    public String distanceDesc;
    public int bloodType;
    public int bloodStyle;// 血型细分；
    public int  constellation;
    public int isClearVisitorStaus;// 0 未点击；1点击；
    public String  clearVisitMsg;
    public int isBan;// 0 未被禁言，1 被禁言；

    public String  latestTime;// 用来来计算投票按钮的状态
    public MemberInfoBean findMemberInfo; // 某个人的会员信息 findUID 的
    public MemberInfoBean memberInfo;// 当前登录用户自己的会员信息 userId 的

    public int focusType;// 0 普通用户 1话剧； 2看剧； 3 观众 4 网剧

    /**
     * All live card fields, including liveNum, are kept as strings, so numeric use needs parsing.
     */
    public static class LiveCardBean {
        public String chatRoomId;
        public String livecid;
        public String topic;
        public String userId;
        public String userName;
        public String userPicId;
        public String userPicIdMD5;
        public String liveNum;
    }

    /**
     * For each ability count below, 0 means the ability is absent. Any other value is the
     * remaining count, not a yes flag.
     */
    public static class MemberInfoBean {
        public int   memberType;       //  当前用户会员类型 0,普通 ；1 vip
        public int   memberLevel;       //  当前用户会员等级
        public int   days;              //  剩余天数
        public int   topPosted;         //  帖子置顶能力 0无 拥有则返回当前用户赠送次数
        public int   anonymousComment;  //  匿名评论能力 0无 拥有则返回当前用户次数
        public int   clearVisit;       //  删除浏览记录能力 0无 拥有则返回当前用户次数
        public int   isMember;// 0 不是会员 1 是会员（月半年 ，全部会员）
        public int  hide;// 0,不需要隐藏
    }
}
