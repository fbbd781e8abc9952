/*
 * Shows a user profile as a three-row RecyclerView: a photo grid with the head image and up to
 * nine album thumbnails, a text block built from the user's details, signature, tags and question
 * answers, and a tappable live row. getItemViewType maps each position to a view type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder picks a bind method by
 * holder class. Numeric codes on the user record become labels through string arrays loaded once
 * in the constructor. setUserInfo and setQaInfos replace the shared state and redraw every row,
 * and clicks go to the ItemListener given to setListener.
 */
package com.android.lesdo.activity.fragment.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.adapter.card.DynamicListAdapter;
import com.android.lesdo.data.UserDetailInfo;
import com.android.lesdo.domain.AblumImage;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.AlbumImageView;
import com.android.lesdo.view.QAInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Codes returned by getItemViewType and matched in onCreateViewHolder: position 0 gives
     * photoViewType, position 1 gives profileViewType and every later position gives liveViewType.
     */
    public final int photoViewType = 0;
    public final int profileViewType = 2;
    public final int liveViewType = 3;
    public final String addPicAction = "add_pic_action";
    private final String logTag = this.getClass().getSimpleName();
    protected Context context;
    /**
     * Label arrays filled by initResourceArrays; buildProfileText indexes most of them with a
     * 1-based code minus one.
     */
    String[] sexArray;
    String[] statusArray;
    String[] bloodTypeArray;
    String[] professionArray;
    String[] comeOutStatusArray;
    String[] findAttributeArray;
    String[] findTypeArray;
    String[] orientationArray;
    /**
     * Read on every photo-row bind; its size sets how many grid rows show, and only indexes 0 to 8
     * reach a thumbnail slot.
     */
    ArrayList<AblumImage> albumImages;
    /**
     * May be null; bindQuestionAnswers then hides the whole answers section.
     */
    List<QAInfo> qaInfos;
    

    /**
     * Gets clicks from thumbnails and the live row; the click handlers call it directly, so
     * setListener must run before the user can tap.
     */
    interface ItemListener {

        void onPhotoClick(AblumImage ablumImage);
        void onLiveClick();
    }

    private LayoutInflater inflater;
    private ItemListener listener;
    private String headPhoto;

    /**
     * bindProfileViewHolder reads this record, so it should be set before the profile row binds;
     * if it is still null, bindSign's dereference throws and onBindViewHolder logs the error.
     */
    public void setUserInfo(UserDetailInfo userInfo) {
        this.userInfo = userInfo;
        notifyDataSetChanged();
    }

    private UserDetailInfo userInfo;
    private int mode;

    /**
     * Stores the values without notifying, so a new head photo appears only on the next bind of
     * row 0.
     */
    public void setPhotoInfo(int mode, String headPhoto, String strPhotoPath) {
        this.mode = mode;
        this.headPhoto = headPhoto;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given lists as they are, so later changes to them show up on the next bind; the
     * label arrays are loaded here once.
     */
    public ProfileAdapter(Context context, ArrayList<AblumImage> albumImages, List<QAInfo> qaInfos, String headPhoto) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.albumImages = albumImages;
        this.qaInfos = qaInfos;
        this.headPhoto = headPhoto;
        initResourceArrays();
    }

    public void setQaInfos(List<QAInfo> qaInfos) {
        this.qaInfos = qaInfos;
        notifyDataSetChanged();
    }

    private void initResourceArrays() {
        sexArray = context.getResources().getStringArray(R.array.sexs);
        professionArray = context.getResources().getStringArray(R.array.professions);
        bloodTypeArray = context.getResources().getStringArray(R.array.boolds);
        findAttributeArray = context.getResources().getStringArray(R.array.findAttributes);
        statusArray = context.getResources().getStringArray(R.array.status);
        findTypeArray = context.getResources().getStringArray(R.array.findTypes);
        comeOutStatusArray = context.getResources().getStringArray(R.array.comeoutStatus);
        orientationArray = context.getResources().getStringArray(R.array.sexualOrientation);
    }

    @Override
    public int getItemCount() {
        // Always three rows, whatever the data; empty sections are hidden through visibility
        // instead of being dropped as items.
        return 3;
    }

    @Override
    public int getItemViewType(int level) {
        // For example, level 1 gives profileViewType (2), and level 2 or any higher value gives
        // liveViewType (3).
        return level == 0 ? photoViewType : level == 1 ? profileViewType : liveViewType;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Stays null for any type other than the three codes above.
        RecyclerView.ViewHolder holder = null;

        if (i == photoViewType) {
            View itemView = inflater.inflate(R.layout.photo_pics, null);
            DynamicListAdapter.PhotoHeaderViewHolder photoHeaderViewHolder = new DynamicListAdapter.PhotoHeaderViewHolder(itemView);
            holder = photoHeaderViewHolder;
        } else if (i == profileViewType) {
            final View itemView = inflater.inflate(R.layout.fragment_profile_materila, null);
            ProfileViewHolder profileViewHolder = new ProfileViewHolder(itemView);
            holder = profileViewHolder;
            // Question rows are added once per created holder, so they stay across rebinds and are
            // only shown or hidden by bindQuestionAnswers.
            addQuestionViews(profileViewHolder);
        }  else if (i == liveViewType) {
            final View itemView = inflater.inflate(R.layout.layout_live_in_profile, null);
            LiveViewHolder liveViewHolder = new LiveViewHolder(itemView);
            holder = liveViewHolder;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof DynamicListAdapter.PhotoHeaderViewHolder) {
            DynamicListAdapter.PhotoHeaderViewHolder photoHolder = (DynamicListAdapter.PhotoHeaderViewHolder) viewHolder;
            bindPhotoHolder(photoHolder, i);

        } else if (viewHolder instanceof ProfileViewHolder) {
            ProfileViewHolder profileViewHolder = (ProfileViewHolder) viewHolder;
            // Profile binding errors are logged, not thrown, so the row can be left partly bound
            // when a step fails.
            try {
                bindProfileViewHolder(profileViewHolder);
            } catch (Exception e) {
                LogUtil2.e(logTag, e.toString());
            }
        } else if (viewHolder instanceof LiveViewHolder) {
            LiveViewHolder profileViewHolder = (LiveViewHolder) viewHolder;
            bindLiveView(profileViewHolder);
        }
    }

    /**
     * Each step fills its own part of the row: text, then signature, then tags, then answers.
     */
    private void bindProfileViewHolder(ProfileViewHolder profileViewHolder) {
        bindProfileText(userInfo, profileViewHolder);
        bindSign(userInfo, profileViewHolder);
        bindTags(userInfo, profileViewHolder);
        bindQuestionAnswers(qaInfos, profileViewHolder);
    }

    /**
     * On null or empty input this hides the title and the question container. Otherwise each
     * question row in parentLayout is matched by its Integer tag against getId of every answer.
     * Example: with rows tagged 3 and 5 and a single answer with id 5 and text "x", row 0 becomes
     * GONE and row 1 shows "x".
     */
    private void bindQuestionAnswers(List<QAInfo> qas, ProfileViewHolder profileViewHolder) {

        if (qas == null) {
            profileViewHolder.answerTitle.setVisibility(View.GONE);
            profileViewHolder.parentLayout.setVisibility(View.GONE);
            return;
        } else if (qas.size() == 0) {
            profileViewHolder.answerTitle.setVisibility(View.GONE);
            profileViewHolder.parentLayout.setVisibility(View.GONE);
            return;
        } else {
            // Restores the section if an earlier bind with no answers hid it, for example after
            // setQaInfos replaces null with a list.
            if (profileViewHolder.parentLayout.getVisibility() == View.GONE) {
                profileViewHolder.parentLayout.setVisibility(View.VISIBLE);
            }

            if (profileViewHolder.answerTitle.getVisibility() == View.GONE) {
                profileViewHolder.answerTitle.setVisibility(View.VISIBLE);
            }
        }

        for (int i = 0; i < UserSession.INFO_QUESTIONS.length; i++) {
            if (i == 0) {
                profileViewHolder.answerTitle.setVisibility(View.VISIBLE);
            }
            LinearLayout layout = (LinearLayout) profileViewHolder.parentLayout
                    .getChildAt(i);

            // The tag was set to an Integer by addQuestionViews; child index i lines up with
            // INFO_QUESTIONS index i because of the addView index there.
            int qId = (Integer) layout.getTag();

            boolean isVisible = false;
            // Scans every answer for each question; if two answers share an id, the last one with
            // non-empty text sets the content.
            for (int j = 0; j < qas.size(); j++) {
                int answerId = qas.get(j).getId();
                String answerText = qas.get(j).getValue();

                if (qId == answerId) {
                    isVisible = true;

                    TextView content = (TextView) layout
                            .findViewById(R.id.question_content);

                    // A matched answer with empty text leaves the row as it was, which on the
                    // first bind is INVISIBLE from addQuestionViews.
                    if (!TextUtils.isEmpty(answerText)) {
                        content.setText(answerText);
                        content.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.VISIBLE);
                    }

                }
            }

            if (!isVisible) {
                layout.setVisibility(View.GONE);
            }

        }


    }

    /**
     * If buildProfileText throws, the stack trace is printed and the old text stays.
     */
    private void bindProfileText(UserDetailInfo userInfo, ProfileViewHolder holder) {
        try {
            holder.profileContent.setText(buildProfileText(userInfo));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * The check reads the parameter and the text reads the field; both refer to the same object
     * when called from bindProfileViewHolder.
     */
    private void bindSign(UserDetailInfo userInfo, ProfileViewHolder holder) {
        if (TextUtils.isEmpty(userInfo.sign)) {
            holder.emotionContent.setVisibility(View.GONE);
            holder.emotionLayout.setVisibility(View.GONE);
        } else {
            holder.emotionLayout.setVisibility(View.VISIBLE);
            holder.emotionContent.setVisibility(View.VISIBLE);
            holder.emotionContent.setText(this.userInfo.sign);
        }
    }

    /**
     * Returns "" for a null record. Otherwise each coded field becomes a label only when its code
     * is in range, and empty pieces are dropped by joinNonEmpty. The lines are the ID, then role,
     * age, constellation, blood type and size, then place and profession, then the two status
     * labels, then optional lines for the sought roles and types.
     */
    private String buildProfileText(UserDetailInfo userInfo) throws Exception {
        String result = "";
        if (userInfo == null) {
            return result;
        }

        String country = "";
        // Both parts are needed, and they are joined with no separator.
        if (!TextUtils.isEmpty(userInfo.province) && !TextUtils.isEmpty(userInfo.city)) {
            country = userInfo.province + userInfo.city;
        }

        String age = "";
        if (!TextUtils.isEmpty(userInfo.age)) {
            age = userInfo.age + "岁";
        }

        String constellation = "";
        // Constellation is a 0-based index, unlike the other codes below.
        if (userInfo.constellation > -1 && userInfo.constellation < UserSession.CONSTELLATIONS.length) {
            constellation = context.getResources().getStringArray(R.array.user_constellation)[userInfo.constellation];
        }

        String roleName = "";
        // Role is 1-based: role 1 gives sexArray[0], and role 0 or below gives no label.
        if (userInfo.role - 1 > -1 && userInfo.role - 1 < sexArray.length) {
            roleName = sexArray[userInfo.role - 1];
        }

        String status = "";
        if (userInfo.loveStatus != -1 && userInfo.loveStatus > 0
                && userInfo.loveStatus - 1 < statusArray.length) {
            status = statusArray[userInfo.loveStatus - 1];
        }

        String sizeInfo = "";
        // Height must be positive while weight may be 0; height 165 and weight 50 give
        // "165cm/50kg".
        if (userInfo.height > 0 && userInfo.weight >= 0) {
            sizeInfo = userInfo.height + "cm/" + userInfo.weight + "kg";
        }

        String blood = "";
        if (userInfo.bloodType - 1 > -1 && userInfo.bloodType - 1 < bloodTypeArray.length) {
            blood = bloodTypeArray[userInfo.bloodType - 1] + "型";
        }

        String profession = "";
        if (userInfo.profession > 0 && userInfo.profession <= professionArray.length) {
            profession = professionArray[userInfo.profession - 1];
        }

        String comeoutStatus = "";
        // Accepts outStatus from 1 up to the array length, the same range as the other 1-based
        // codes.
        if (userInfo.outStatus - 1 > -1 && userInfo.outStatus <= comeOutStatusArray.length) {
            comeoutStatus = comeOutStatusArray[userInfo.outStatus - 1];
        }

        String row1 = "ID:" + userInfo.findUID + "\n";
        // For example, a role label, age "25岁", empty constellation and blood, and size
        // "165cm/50kg" join as role . 25岁 . 165cm/50kg.
        row1 += joinNonEmpty(new String[]{roleName, age, constellation, blood, sizeInfo}, " . ") + "\n";
        row1 += joinNonEmpty(new String[]{country, profession}, " . ") + "\n";

        row1 += joinNonEmpty(new String[]{status, comeoutStatus}, " . ");

        String row2 = "";
        Integer[] findRoles = null;
        if (userInfo.findRole == null) {
            findRoles = new Integer[]{};
        } else {
            // Removes the first -1 from the record's own list, so the change stays on userInfo
            // after this call.
            if (userInfo.findRole.contains(-1)) {
                userInfo.findRole.remove(Integer.valueOf(-1));
            }

            findRoles = new Integer[userInfo.findRole.size()];
            findRoles = userInfo.findRole.toArray(findRoles);
        }

        // An empty id array yields the "不填写" marker, and the check below uses that marker to skip
        // the line.
        row2 += joinNamesByIds(findRoles, findAttributeArray, "/");

        if (!row2.contains("不填写")) {
            row1 += "\n" + "寻找" + row2;

        }

        String row3 = "";
        Integer[] findTypes = null;
        if (userInfo.findTypeList == null) {
            findTypes = new Integer[]{};
        } else {
            if (userInfo.findTypeList.contains(-1)) {
                userInfo.findTypeList.remove(Integer.valueOf(-1));
            }

            findTypes = new Integer[userInfo.findTypeList.size()];
            findTypes = userInfo.findTypeList.toArray(findTypes);
        }

        row3 += joinNamesByIds(findTypes, findTypeArray, "/");

        if (!row3.contains("不填写")) {
            row1 += "\n" + "想找" + row3;
        }
        result = row1;
        return result;
    }

    /**
     * Hook that marks a thumbnail as the cover from the image's own flag.
     */
    protected void bindAlbumCover(AblumImage image, AlbumImageView view) {
        view.setCover(image.isCover());
    }

    /**
     * A null record or tag list leaves the tag views as they are; the holder's constructor starts
     * them hidden.
     */
    private void bindTags(UserDetailInfo userInfo, ProfileViewHolder holder) {
        if (userInfo == null || userInfo.newTagList == null) return;
        if (userInfo.newTagList.contains(-1)) {
            userInfo.newTagList.remove(Integer.valueOf(-1));
        }

        // Tag ids index UserSession.USER_TAGS directly as 0-based positions.
        String tags = joinNamesByIds(userInfo.newTagList.toArray(new
                Integer[userInfo.newTagList.size()]), UserSession.USER_TAGS, " . ");

        // An empty list makes joinNamesByIds return the non-empty marker, so the list's own
        // emptiness is what hides the section in that case.
        if (TextUtils.isEmpty(tags) || userInfo.newTagList.isEmpty()) {
            holder.tagContent.setVisibility(View.GONE);
            holder.tagLayout.setVisibility(View.GONE);
        } else {
            holder.tagLayout.setVisibility(View.VISIBLE);
            holder.tagContent.setVisibility(View.VISIBLE);
            holder.tagContent.setText(tags);
        }
    }

    // Returns "不填写" when there are no ids
    private String joinNamesByIds(Integer[] ids, String[] nameArray, String separator) {
        // Ids are used directly as 0-based indexes into nameArray. Example: ids {2, 0} with "/"
        // build "name2/name0/", and the last separator is cut off.
        StringBuilder result = new StringBuilder();
        if (ids == null || ids.length == 0) {
            return "不填写";
        }

        for (int i = 0; i < ids.length; i++) {
            result.append(nameArray[ids[i]]).append(separator);
        }

        return result.substring(0, result.length() - separator.length());
    }

    /**
     * Skips null and empty entries and, after the first entry, the "不填写" marker as well; the first
     * entry is checked only for emptiness. The separator goes only between kept items, so {"A",
     * "", "B"} with " . " gives "A . B".
     */
    private String joinNonEmpty(String[] strs, String separator) {
        String result = "";
        for (int i = 0; i < strs.length; i++) {
            if (i == 0 && !TextUtils.isEmpty(strs[i])) {
                result += strs[i];
            } else if (!"不填写".equals(strs[i]) && !TextUtils.isEmpty(strs[i])) {
                result += (TextUtils.isEmpty(result) ? "" : separator) + strs[i];
            }
        }

        return result;
    }

    /**
     * Builds one row per INFO_QUESTIONS entry and tags it with the id at the same index of
     * profile_questionIds, which must parse as an int. Rows start INVISIBLE with their edit icon
     * hidden, until bindQuestionAnswers decides their visibility.
     */
    private void addQuestionViews(ProfileViewHolder holder) {

        String[] questionIds = context.getResources()
                .getStringArray(R.array.profile_questionIds);

        for (int i = 0; i <= UserSession.INFO_QUESTIONS.length - 1; i++) {
            LinearLayout ll = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.profile_question_item, null);
            TextView question = (TextView) ll
                    .findViewById(R.id.question);
            question.setText(UserSession.INFO_QUESTIONS[i]);

            ll.findViewById(R.id.question_edit).setVisibility(View.GONE);
            // Inserting at index i keeps the child order equal to the question order, which
            // bindQuestionAnswers depends on.
            holder.parentLayout.addView(ll, i);
            ll.setTag(Integer.parseInt(questionIds[i]));
            ll.setVisibility(View.INVISIBLE);
        }
    }

    
    /**
     * Lays out the grid first, which hides every slot, and only then shows and fills one slot per
     * image; images after the ninth have no slot and are not drawn.
     */
    protected void bindPhotoHolder(DynamicListAdapter.PhotoHeaderViewHolder photoHolder, int position) {
        int photoCount = albumImages.size();
        layoutPhotoGrid(photoHolder);
        bindHeadImage(photoHolder);

        for (int i = 0; i < photoCount; i++) {
            bindPhotoAt(photoHolder, i, albumImages);
        }
    }

    protected void bindHeadImage(DynamicListAdapter.PhotoHeaderViewHolder photoHolder) {
        if (!TextUtils.isEmpty(headPhoto)) {
            // Loads the full-size URL built from headPhoto into coverView with rounded corners of
            // radius 20.
            String imageUrl = CommonHelper.buildOriginalUrl(headPhoto);
            ImageLoaderHelper.getInstance(context).imageLoader.displayImage(imageUrl, photoHolder.coverView, ImageLoaderHelper.roundedOptions(20));
        }
    }

    /**
     * Sets the cover height from the photo count: 1 to 3 photos use one row (width/3 + 1), 4 to 6
     * use two rows (width*2/3 + 1), and 7 or more use three rows (width + 1). Example: a
     * 1080-pixel screen with 5 photos gives 721, with line1 and line2 shown.
     */
    public void layoutPhotoGrid(DynamicListAdapter.PhotoHeaderViewHolder holder) {
        hideAllPhotos(holder);
        // Shown again on every call because a bind with zero photos hides it.
        holder.coverView.setVisibility(View.VISIBLE);

        int photoCount = albumImages.size();
        if (photoCount == 0) {
            holder.coverView.setVisibility(View.GONE);
            holder.line1.setVisibility(View.GONE);
            holder.line2.setVisibility(View.GONE);
            holder.line3.setVisibility(View.GONE);
        } else if (photoCount > 0 && photoCount < 4) {
            holder.coverView.getLayoutParams().height = CommonHelper.getScreenWidth(context)/3+1;
            holder.line1.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.GONE);
            holder.line3.setVisibility(View.GONE);
        } else if (photoCount > 3 && photoCount < 7) {
            holder.coverView.getLayoutParams().height = CommonHelper.getScreenWidth(context) * 2 / 3 + 1;
            holder.line1.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.VISIBLE);
            holder.line3.setVisibility(View.GONE);
        } else if (photoCount > 6){
            holder.coverView.getLayoutParams().height = CommonHelper.getScreenWidth(context) + 1;
            holder.line1.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.VISIBLE);
            holder.line3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps index 0 to 8 onto the fixed slots item1 to item9; any other index does nothing.
     */
    protected void bindPhotoAt(DynamicListAdapter.PhotoHeaderViewHolder albumHolder, int index, ArrayList<AblumImage> ablumImages) {
        switch (index) {
            case 0:
                setPhotoClick(ablumImages.get(index), albumHolder.item1);
                break;
            case 1:
                setPhotoClick(ablumImages.get(index), albumHolder.item2);
                break;
            case 2:
                setPhotoClick(ablumImages.get(index), albumHolder.item3);
                break;
            case 3:
                setPhotoClick(ablumImages.get(index), albumHolder.item4);
                break;
            case 4:
                setPhotoClick(ablumImages.get(index), albumHolder.item5);
                break;
            case 5:
                setPhotoClick(ablumImages.get(index), albumHolder.item6);
                break;
            case 6:
                setPhotoClick(ablumImages.get(index), albumHolder.item7);
                break;
            case 7:
                setPhotoClick(ablumImages.get(index), albumHolder.item8);
                break;
            case 8:
                setPhotoClick(ablumImages.get(index), albumHolder.item9);
                break;

        }
    }

    /**
     * Shows the slot, sets its cover flag, loads the list-size image and sends the clicked image
     * to the listener. The tracing calls wrap the handler's body.
     */
    public void setPhotoClick(final AblumImage image,
                              AlbumImageView albumImageView) {
        albumImageView.setVisibility(View.VISIBLE);
        bindAlbumCover(image, albumImageView);
        ImageLoaderHelper.getInstance(context).imageLoader.displayImage(CommonHelper.buildListImageUrl(image.getPath()), albumImageView.getImageShowView());
        albumImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                listener.onPhotoClick(image);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Needed because holders are reused: without it, slots filled by an earlier, longer list would
     * stay visible.
     */
    public void hideAllPhotos(DynamicListAdapter.PhotoHeaderViewHolder holder) {
        holder.item1.setVisibility(View.GONE);
        holder.item2.setVisibility(View.GONE);
        holder.item3.setVisibility(View.GONE);
        holder.item4.setVisibility(View.GONE);
        holder.item5.setVisibility(View.GONE);
        holder.item6.setVisibility(View.GONE);
        holder.item7.setVisibility(View.GONE);
        holder.item8.setVisibility(View.GONE);
        holder.item9.setVisibility(View.GONE);
    }
    
    /**
     * Makes the whole row one click target that calls onLiveClick.
     */
    protected void bindLiveView(LiveViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                listener.onLiveClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
    
    class LiveViewHolder extends RecyclerView.ViewHolder {
        public ImageView headImage;
        public TextView titleView;
        public TextView viewerNumView;
        public TextView gotoLiveView;

        public LiveViewHolder(View itemView) {
            super(itemView);

            headImage = (ImageView) itemView.findViewById(com.lesdo.sns.playstore.R.id.iv_head);
            titleView = (TextView) itemView.findViewById(com.lesdo.sns.playstore.R.id.tv_title);
            viewerNumView = (TextView) itemView.findViewById(R.id.tv_viewer_num);
            gotoLiveView = (TextView) itemView.findViewById(R.id.tv_goto_live);
        }

        /**
         * Hiding alone still leaves the item's space in the RecyclerView, so hiding also sets
         * width and height to 0 and showing restores wrap-content height and full width. Nothing
         * changes while the view has no layout params.
         */
        public void setItemShown(boolean show) {
            if (itemView.getLayoutParams() != null) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                if (show) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    itemView.setVisibility(View.VISIBLE);
                } else {
                    itemView.setVisibility(View.GONE);
                    params.height = 0;
                    params.width = 0;
                }
                itemView.setLayoutParams(params);
            }
        }
    }

    /**
     * The tag and signature sections start hidden, and bindTags and bindSign show them only when
     * there is content.
     */
    class ProfileViewHolder extends RecyclerView.ViewHolder {

        private TextView profileContent;
        private TextView emotionContent;
        private TextView tagContent;
        private LinearLayout parentLayout;
        private LinearLayout tagLayout;
        private LinearLayout emotionLayout;
        private TextView answerTitle;

        public ProfileViewHolder(View view) {
            super(view);

            profileContent = (TextView) view.findViewById(R.id.profile_content);
            emotionContent = (TextView) view.findViewById(R.id.emotion_content);
            tagContent = (TextView) view.findViewById(R.id.tag_content);
            parentLayout = (LinearLayout) view.findViewById(R.id.parentLL);
            tagLayout = (LinearLayout) view.findViewById(R.id.tagLL);
            tagLayout.setVisibility(View.GONE);
            emotionLayout=(LinearLayout) view.findViewById(R.id.emotionLL);
            emotionLayout.setVisibility(View.GONE);
            answerTitle = (TextView) view.findViewById(R.id.answer_title);
            
            //去掉编辑图标
            view.findViewById(R.id.profile_edit).setVisibility(View.GONE);
            view.findViewById(R.id.emotion_edit).setVisibility(View.GONE);
            view.findViewById(R.id.tag_edit).setVisibility(View.GONE);
        }

    }
}
