/*
 * Holds one feed card's author, post text, pictures, counters and topics, and builds such cards
 * from two server shapes: CardBean through parseComCardFrom and MomentBody through
 * parseMoment2Card. The list helpers parseCommonCards and parseRemCommonCards run parseComCardFrom
 * once per bean. The second also stamps RECOMMEND_LIST into type, so getTypeClass later resolves
 * the RECOMMENDCard marker instead of NORMALCard. Several getters fill gaps lazily: getUser
 * assembles a CommonUser from the flat author fields when the inherited user is absent. getTitle
 * and getContinueNum fall back to postedTitle and postedNum and keep the fallback in their own
 * fields.
 */
package com.android.lesdo.domain.card;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.lesdo.domain.card.friend.MomentBody;
import com.android.lesdo.domain.newcard.CardBean;
import com.android.lesdo.domain.user.AbstractUser;
import com.android.lesdo.domain.user.CommonUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description:普通卡片
 * 包含各种卡片的共同属性
 *
 * @see: {@link NORMALCard}
 * @see: {@link RECOMMENDCard}
 */
public class CommonCardItem extends AbstractCard implements Serializable {

    /**
     * Author fields; getUser reads userId, userName, isMember and both head picture fields only
     * when the inherited user is missing or has an empty id.
     */
    protected String userId;
    protected String userName;
    /**
     * 1 marks a member; getUser turns it into a boolean by comparing with 1, so any other value
     * means not a member.
     */
    protected int isMember;

    protected String headPicId;
    protected String headPicIdMD5;
    protected List<String> allPicMD5List;//头像+卡片的图片的md5的集合

    public int isMaxVip;//是否是最大会员
    public int memberLevel;

    /**
     * getTitle replaces an empty or null title with postedTitle.
     */
    protected String title;//帖子名
    protected String content;//内容
    /**
     * Non-null after either parse method, which copies the source list or falls back to an empty
     * one.
     */
    protected ArrayList<String> picIdList;

    protected int enjoyNum;
    protected int commentNum;
    protected int browseNum;
    /**
     * Read through getContinueNum, which substitutes postedNum while this is 0.
     */
    protected int continueNum;

    /**
     * Card kind from the constants below; it stays 0 unless set, and any value other than
     * RECOMMEND_LIST maps to NORMALCard in getTypeClass.
     */
    protected int type;

    /**
     * parseMoment2Card fills both postedId and commentId from the moment's posted id.
     */
    protected String postedId;
    protected String commentId;
    protected int position;
    protected int isTopPosted;//是否是置顶信息 0非置顶 ， 1 置顶
    protected boolean isEnjoy;
    protected String[] topicIds;
    protected String[] topicNames;
    protected boolean isShareAuth;
    protected boolean isPostedSetFocus;
    protected String videoPicUrl;
    protected String videoId;

    /**
     * Filled by both parse methods; they serve as fallbacks for continueNum and title.
     */
    private int postedNum;
    private String postedTitle;

    public CommonCardItem() {

    }

    /**
     * Maps a type code to one of the two marker classes below. RECOMMEND_LIST (6) gives
     * RECOMMENDCard, and every other code, e.g. COMMONCARD (1) or TOP_LIST (7), gives NORMALCard,
     * so a class is returned for every input.
     */
    @Nullable
    public static Class getTypeClass(int type) {
        Class res;
        switch (type) {
            case RECOMMEND_LIST:
                res = RECOMMENDCard.class;
                break;
            default:
                res = NORMALCard.class;
                break;
        }
        return res;
    }

    /**
     * Uses this card's type. A card from parseRemCommonCards resolves to RECOMMENDCard, and one
     * from parseCommonCards, whose type stays 0, resolves to NORMALCard.
     */
    public Class getTypeClass() {
        return getTypeClass(type);
    }

    @Override
    public AbstractUser getUser() {
        AbstractUser user;
        // The inherited user wins only when it is present with a non-empty id. Otherwise a fresh
        // CommonUser is built on each call, so changes made to the returned object are not kept.
        if (null != this.user && !TextUtils.isEmpty(this.user.getUserId())) {
            user = super.getUser();
        } else {
            // Build the user from the card's own author fields
            CommonUser commonUser = new CommonUser();
            commonUser.setUserId(userId);
            commonUser.setIsMember(isMember == 1);
            commonUser.setUserName(userName);
            // The picture id joins the MD5 and the id with a comma, e.g. headPicIdMD5 "ab12" and
            // headPicId "77" give "ab12,77".
            commonUser.setUserPicId(headPicIdMD5 + "," + headPicId);
            user = commonUser;
        }
        return user;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoPicUrl() {
        return videoPicUrl;
    }

    public void setVideoPicUrl(String videoPicUrl) {
        this.videoPicUrl = videoPicUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        // Lazy fallback: an empty or null title is overwritten with postedTitle and that value is
        // kept, so a later setPostedTitle no longer changes what this returns.
        if (TextUtils.isEmpty(this.title)) {
            this.title = postedTitle;
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<String> getPicIdList() {
        return picIdList;
    }

    public void setPicIdList(ArrayList<String> picIdList) {
        this.picIdList = picIdList;
    }

    public int getEnjoyNum() {
        return enjoyNum;
    }

    public void setEnjoyNum(int enjoyNum) {
        this.enjoyNum = enjoyNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }

    public String getPostedId() {
        return postedId;
    }

    public void setPostedId(String postedId) {
        this.postedId = postedId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isEnjoy() {
        return isEnjoy;
    }

    public void setIsEnjoy(boolean isEnjoy) {
        this.isEnjoy = isEnjoy;
    }

    public int getContinueNum() {
        // Only a 0 count is replaced. With continueNum 0 and postedNum 5 this returns 5 and stores
        // it, while continueNum 3 returns 3 whatever postedNum holds.
        if (continueNum == 0 && postedNum != 0) {
            continueNum = postedNum;
        }
        return continueNum;
    }

    public void setContinueNum(int continueNum) {
        this.continueNum = continueNum;
    }

    public int getIsTopPosted() {
        return isTopPosted;
    }

    public void setIsTopPosted(int isTopPosted) {
        this.isTopPosted = isTopPosted;
    }

    public String[] getTopicNames() {
        return topicNames;
    }

    public void setTopicNames(String[] topicNames) {
        this.topicNames = topicNames;
    }

    public String[] getTopicIds() {
        return topicIds;
    }

    public void setTopicIds(String[] topicIds) {
        this.topicIds = topicIds;
    }

    public boolean isShareAuth() {
        return isShareAuth;
    }

    public void setIsShareAuth(boolean isShareAuth) {
        this.isShareAuth = isShareAuth;
    }

    public boolean isPostedSetFocus() {
        return isPostedSetFocus;
    }

    public void setIsPostedSetFocus(boolean isPostedSetFocus) {
        this.isPostedSetFocus = isPostedSetFocus;
    }

    public List<String> getAllPicMD5List() {
        return allPicMD5List;
    }

    public void setAllPicMD5List(List<String> allPicMD5List) {
        this.allPicMD5List = allPicMD5List;
    }

    public String getHeadPicId() {
        return headPicId;
    }

    public void setHeadPicId(String headPicId) {
        this.headPicId = headPicId;
    }

    public String getHeadPicIdMD5() {
        return headPicIdMD5;
    }

    public void setHeadPicIdMD5(String headPicIdMD5) {
        this.headPicIdMD5 = headPicIdMD5;
    }

    public int getIsMember() {
        return isMember;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPostedNum() {
        return postedNum;
    }

    public void setPostedNum(int postedNum) {
        this.postedNum = postedNum;
    }

    public String getPostedTitle() {
        return postedTitle;
    }

    public void setPostedTitle(String postedTitle) {
        this.postedTitle = postedTitle;
    }

    /**
     * Type codes stored in type; of these, only RECOMMEND_LIST is tested in this class, by
     * getTypeClass and parseRemCommonCards.
     */
    public static final int COMMONCARD = 1;
    public static final int COMMENTCARD = 2;
    public static final int ENJOYCARD = 3;
    public static final int CONTINUE_ATTENTION_CARD = 4;
    public static final int CONTINUE_COLLECT_CARD = 9;
    public static final int RECOMMEND_LIST = 6;//推荐
    public static final int TOP_LIST = 7;//置顶
    public static final int BANNER_LIST = 8;//轮播
    public static final int ANONYMOUS_COMMENT_TYPE = 10;//匿名
    public static final int RECOMMEND_TOPIC_LIST = 11;
    /**
     * 下面两个不属于接口返回的，接口没有专门的类型字段对应，用于解析对应位置
     */
    public static final int UPLOAD_ING = 14;
    public static final int UPLOAD_COMPLUTE = 15;

    /**
     * Empty marker classes with no members; getTypeClass returns one of them as a Class token to
     * tell card kinds apart.
     */
    public abstract static class NORMALCard {
    }

    public abstract static class RECOMMENDCard {
    }

    /**
     * Copies one CardBean into a new card field by field. Type is not set, so it stays 0 and the
     * card resolves to NORMALCard.
     */
    public static CommonCardItem parseComCardFrom(CardBean bean) {
        CommonCardItem item = new CommonCardItem();

        item.setBrowseNum(bean.getBrowseNum());
        item.setCommentNum(bean.getCommentNum());
        item.setEnjoyNum(bean.getEnjoyNum());
        item.setContent(bean.getContent());
        item.setDistance(bean.getDistance());
        // The bean flag is an int; only 1 becomes true.
        item.setIsEnjoy((bean.getIsEnjoy() == 1) ? true : false);
        item.setPostedNum(bean.getPostedNum());
        item.setPostedSetId(bean.getPostedSetId());
        item.setPostedTime(bean.getPostedTime());
        item.setPostedTitle(bean.getPostedTitle());
        item.setUserId(bean.getUserId());
        item.setUserName(bean.getUserName());
        item.setVideoId(bean.getVideoId());
        item.setVideoPicUrl(bean.getVideoPicUrl());
        item.setIsMember(bean.getIsMember());
        item.setHeadPicIdMD5(bean.getHeadPicIdMD5());
        item.setHeadPicId(bean.getHeadPicId());
        // Stored as the bean returns it, without copying here, unlike picIdList below.
        item.setAllPicMD5List(bean.getAllPicMD5List());
        item.isMaxVip = bean.isMaxVip;
        item.memberLevel=bean.memberLevel;
        // Topic ids are turned into strings one by one, e.g. ids 12 and 30 become {"12", "30"}.
        // Names go into an array sized by the id count, so the two arrays line up when both lists
        // have the same length. A null id list leaves both arrays unset.
        if (null != bean.getTopicIds()) {
            int size = bean.getTopicIds().size();
            String[] topicIds = new String[size];
            for (int i = 0; i < size; i++) {
                topicIds[i] = String.valueOf(bean.getTopicIds().get(i));
            }
            item.setTopicIds(topicIds);
            item.setTopicNames(bean.getTopicNames().toArray(new String[size]));
        }
        // The copy detaches the card's list from the bean's. A missing list gives an empty one, so
        // callers can iterate without a null check.
        if (null != bean.getPicIdsMD5()) {
            item.setPicIdList(new ArrayList<>(bean.getPicIdsMD5()));
        } else
            item.setPicIdList(new ArrayList<String>());
        return item;
    }

    /**
     * A null input gives an empty list; otherwise there is one card per bean, in input order.
     */
    public static List<CommonCardItem> parseCommonCards(List<CardBean> beans) {
        List<CommonCardItem> items = new ArrayList<>();
        if (null == beans)
            return items;
        for (CardBean cardBeanItem : beans) {
            items.add(parseComCardFrom(cardBeanItem));
        }
        return items;
    }

    /**
     * Same conversion as parseCommonCards, but each card is tagged RECOMMEND_LIST so getTypeClass
     * yields RECOMMENDCard.
     */
    public static List<CommonCardItem> parseRemCommonCards(List<CardBean> beans) {
        List<CommonCardItem> items = new ArrayList<>();
        for (CardBean cardBeanItem : beans) {
            CommonCardItem item = parseComCardFrom(cardBeanItem);
            item.setType(RECOMMEND_LIST);
            items.add(item);
        }
        return items;
    }

    /**
     * Mirror of parseComCardFrom for a MomentBody. It reads the author picture fields from the
     * user picture getters and also fills position and postedId.
     */
    public static CommonCardItem parseMoment2Card(MomentBody moment) {
        CommonCardItem item = new CommonCardItem();

        item.setBrowseNum(moment.getBrowseNum());
        item.setCommentNum(moment.getCommentNum());
        item.setEnjoyNum(moment.getEnjoyNum());
        item.setContent(moment.getContent());
        item.setDistance(moment.getDistance());
        item.setIsEnjoy((moment.isEnjoy() == 1) ? true : false);
        item.setPostedNum(moment.getPostedNum());
        item.setPostedSetId(moment.getPostedSetId());
        item.setPostedTime(moment.getPostedTime());
        item.setPostedTitle(moment.getPostedTitle());
        item.setUserId(moment.getUserId());
        item.setUserName(moment.getUserName());
        item.setVideoId(moment.getVideoId());
        item.setVideoPicUrl(moment.getVideoPicUrl());
        item.setIsMember(moment.isMember());
        item.setHeadPicIdMD5(moment.getUserPicIdMD5());
        item.setHeadPicId(moment.getUserPicId());
        // allPicMD5List and picIdList both come from getPicIdsMD5 here; the first keeps the
        // returned list, the second gets a copy.
        item.setAllPicMD5List(moment.getPicIdsMD5());
        item.setPosition(moment.getPosition());
        item.setPostedId(moment.getPostedId());

        // commentId takes the posted id too, so getCommentId and getPostedId return the same value
        // for moment cards.
        item.setCommentId(moment.getPostedId());
        item.isMaxVip = moment.isMaxVip();
        item.memberLevel = moment.getMemberLevel();
        if (null != moment.getTopicIds()) {
            int size = moment.getTopicIds().size();
            String[] topicIds = new String[size];
            for (int i = 0; i < size; i++) {
                topicIds[i] = String.valueOf(moment.getTopicIds().get(i));
            }
            item.setTopicIds(topicIds);
            item.setTopicNames(moment.getTopicNames().toArray(new String[size]));
        }
        if (null != moment.getPicIdsMD5()) {
            item.setPicIdList(new ArrayList<>(moment.getPicIdsMD5()));
        } else
            item.setPicIdList(new ArrayList<String>());
        return item;
    }

    @Override
    public String toString() {
        // Lists every field of this class, then appends the inherited fields via super.toString().
        return "CommonCardItem{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", isMember=" + isMember +
                ",isMaxVip="+isMaxVip+
                ", memberLevlel=" + memberLevel +
                ", headPicIdMD5='" + headPicIdMD5 + '\'' +
                ", headPicId='" + headPicId + '\'' +
                ", allPicMD5List=" + allPicMD5List +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", picIdList=" + picIdList +
                ", enjoyNum=" + enjoyNum +
                ", commentNum=" + commentNum +
                ", browseNum=" + browseNum +
                ", continueNum=" + continueNum +
                ", type=" + type +
                ", postedId='" + postedId + '\'' +
                ", commentId='" + commentId + '\'' +
                ", position=" + position +
                ", isTopPosted=" + isTopPosted +
                ", isEnjoy=" + isEnjoy +
                ", topicIds=" + Arrays.toString(topicIds) +
                ", topicNames=" + Arrays.toString(topicNames) +
                ", isShareAuth=" + isShareAuth +
                ", isPostedSetFocus=" + isPostedSetFocus +
                ", videoPicUrl='" + videoPicUrl + '\'' +
                ", videoId='" + videoId + '\'' +
                ", postedNum=" + postedNum +
                ", postedTitle='" + postedTitle + '\'' +
                "} " + super.toString();
    }
}
