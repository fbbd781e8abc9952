/*
 * A two-row RecyclerView adapter for a user's profile screen: position 0 is a photo grid of up to
 * nine album tiles, and position 1 is a profile card whose text comes from the session's primary
 * data item. The card's numeric codes are turned into labels through string arrays loaded once in
 * the constructor. Taps on the card start editor activities with startActivityForResult, so the
 * context must be an Activity. Their results only reach the card when onActivityResult is called
 * with them; it then updates the one ProfileViewHolder kept in profileHolder. Question rows are
 * added to the card once, when its holder is created, and are later filled from qaList by matching
 * each row's tag against answer ids.
 */
package com.android.lesdo.activity.fragment.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.InfoEditAdvancedActivity;
import com.android.lesdo.activity.NewTagActivity;
import com.android.lesdo.activity.QAEditActivity;
import com.android.lesdo.activity.SignEditActivity;
import com.android.lesdo.adapter.card.DynamicListAdapter.PhotoHeaderViewHolder;
import com.android.lesdo.domain.AblumImage;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.utilcode.util.ScreenUtil;
import com.android.lesdo.view.AlbumImageView;
import com.android.lesdo.view.DataItem;
import com.android.lesdo.view.QAInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ProfileInfoAdapter extends
	RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * getClass() is resolved at runtime, so a subclass logs under its own simple name.
	 */
	private final String TAG = ProfileInfoAdapter.this.getClass().getSimpleName();
	private LayoutInflater inflater;
	protected Context context;
	/**
	 * View type returned for position 0; onBindViewHolder also compares the position itself with
	 * this value, which works only because both are 0.
	 */
	private final int photoType = 0;
	/**
	 * View type returned for every position other than 0.
	 */
	private final int profileType = 2;
	/**
	 * Called on every photo tile tap with no null check, so it must be set before the grid can be
	 * tapped.
	 */
	private AlbumClickListener albumListener;
	private int filterType;
	private String filterKey;
	private String filterValue;
	ArrayList<AblumImage> albumImages;
	List<QAInfo> qaList;
	/**
	 * The most recently created profile holder; onActivityResult writes straight into it, so it is
	 * null until the profile row has been created.
	 */
	ProfileViewHolder profileHolder;
	/**
	 * Single-value label arrays (sex, blood type, profession, status, come-out status) are indexed
	 * by code minus 1 in buildProfileText; the find arrays are indexed by the code itself in
	 * joinLabels.
	 */
	String[] sexArray;
	String[] bloodTypeArray;
	String[] professionArray;
	String[] statusArray;
	String[] findAttributeArray;
	String[] comeoutStatusArray;
	String[] findTypeArray;
	String[] sexualOrientationArray;
	String userId;
	
	/**
	 * An album entry whose path equals this value is drawn as the camera placeholder instead of a
	 * network image.
	 */
	public final static String addPicAction = "add_pic_action";
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on the same values
	 * to decide which part of the card to refresh.
	 */
	private static final int requestSign = 1;
	private static final int requestBasicInfo = 2;
	private static final int requestTag = 3;
	private static final int requestQa = 11;

	public ProfileInfoAdapter(Context context,
			ArrayList<AblumImage> ablumImages, List<QAInfo> qaList,String userId) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.albumImages = ablumImages;
		this.qaList = qaList;
		this.userId=userId;
		loadStringArrays();
	}

	/**
	 * Of these three values, filterKey is the one bindPhotoCover reads, as the key of the cover
	 * image.
	 */
	public void setPageParams(int filterType, String filterKey,
			String filterValue) {
		this.filterType = filterType;
		this.filterKey = filterKey;
		this.filterValue = filterValue;
	}

	public void setAlbumListener(AlbumClickListener albumListener) {
		this.albumListener = albumListener;
	}

	/**
	 * Runs once from the constructor, so every label lookup afterwards uses the arrays as they
	 * were resolved at construction.
	 */
	private void loadStringArrays() {
		sexArray = context.getResources().getStringArray(R.array.sexs);
		professionArray = context.getResources()
				.getStringArray(R.array.professions);
		bloodTypeArray = context.getResources().getStringArray(R.array.boolds);
		findAttributeArray = context.getResources().getStringArray(
				R.array.findAttributes);
		statusArray = context.getResources().getStringArray(R.array.status);
		findTypeArray = context.getResources().getStringArray(
				R.array.findTypes);
		comeoutStatusArray = context.getResources().getStringArray(
				R.array.comeoutStatus);
		sexualOrientationArray = context.getResources().getStringArray(
				R.array.sexualOrientation);
	}

	/**
	 * The inflater is given no parent, so the root layout params in the XML are not applied.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder holder = null;
		// Click listeners and question rows are attached here, at creation, rather than in
		// onBindViewHolder, so rebinding the same holder does not add the question rows a second
		// time.
		if (viewType == photoType) {
			View itemView = inflater.inflate(R.layout.photo_pics, null);
			holder = new PhotoHeaderViewHolder(itemView);
		} else if (viewType == profileType) {
			View itemView = inflater.inflate(
					R.layout.fragment_profile_materila, null);
			profileHolder = new ProfileViewHolder(itemView);
			bindClickListeners(profileHolder);
			holder = profileHolder;
		}
		// Stays null for any view type other than photoType and profileType, but getItemViewType
		// only produces those two.
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (position == photoType
				&& holder instanceof PhotoHeaderViewHolder) {
			bindPhotos((PhotoHeaderViewHolder) holder, position);
		} else if (holder instanceof ProfileViewHolder) {
			bindProfile((ProfileViewHolder) holder);
		}
	}

	private void bindProfile(ProfileViewHolder holder) {
		// When the session has no primary item, nothing is rebound and the card keeps whatever it
		// showed before.
		DataItem user = UserSession.getInstance((Context) null).primaryDataItem;
		if(user != null){
			bindProfileText(user, holder);
			bindSign(user, holder);
			bindTags(user, holder);
			bindQuestionAnswers(qaList, holder);
		}
	}

	/**
	 * answers must not be null because size() is called on it. notifyDataSetChanged rebinds both
	 * rows, so the photo grid is redrawn too.
	 */
	public void setAnswers(List<QAInfo> answers) {
		this.qaList = answers;
		LogUtil2.e(TAG, "answers.zie():" + answers.size());
		notifyDataSetChanged();
	}

	/**
	 * Any exception from parsing codes or indexing label arrays is caught here, and the profile
	 * text then keeps its previous value.
	 */
	private void bindProfileText(DataItem user, ProfileViewHolder holder) {
		try {
			holder.profileContent
					.setText(highlightTags(buildProfileText(user)));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Each entry of profile_tag_unchosed that appears in the text is colored green, but only at
	 * its first occurrence, because indexOf returns the earliest match.
	 */
	private SpannableString highlightTags(String content) {
		SpannableString highlightSpannable = new SpannableString(content);
		String[] tags = context.getResources().getStringArray(
				R.array.profile_tag_unchosed);
		for (String tag : tags) {
			if (content.contains(tag)) {
				int startIndex = content.indexOf(tag);
				highlightSpannable.setSpan(new ForegroundColorSpan(context
						.getResources().getColor(R.color.green_53dfad)),
						startIndex, startIndex + tag.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return highlightSpannable;
	}

	/**
	 * Codes are 1-based strings. For example, outStatus "1" selects comeoutStatusArray[0].
	 * Integer.valueOf and parseInt throw on null or non-numeric text, and that exception
	 * propagates to bindProfileText.
	 */
	private String buildProfileText(DataItem user) throws Exception {
		String strProfile = "";
		
		if (user == null) {
			strProfile = "";
		} else {
			String id = user.mBaseInfo.userID; // ID
			
			String hometown =user.mMoreInfo.hometown;
			String status=null;
			// A code of 0 or below, or a label equal to the not_write text, falls back to the
			// com_out_state placeholder.
			if(Integer.valueOf(user.mMoreInfo.outStatus)-1>-1){
				status =comeoutStatusArray[Integer.valueOf(user.mMoreInfo.outStatus) - 1];
				if(context.getResources().getText(R.string.not_write).equals(status)){
					status=(String) context.getResources().getText(R.string.com_out_state);
				}
			}
			else{
				status=(String) context.getResources().getText(R.string.com_out_state);
			}
			// A null multi-value field defaults to the single id length-1, which joinLabels reads
			// as a 0-based index. With five entries, the default is "4", which selects the fifth
			// entry.
			String[] findAttribute = user.mMoreInfo.findAttribute!=null?user.mMoreInfo.findAttribute  : new String[] {(findAttributeArray.length - 1)+""} ;
			String[] findType = user.mMoreInfo.friendUse!=null?user.mMoreInfo.friendUse :new String[] {(findTypeArray.length - 1)+""} ;
			String[] sexualOrientation = user.mMoreInfo.sexualOrientation !=null?user.mMoreInfo.sexualOrientation:new String[]{(sexualOrientationArray.length - 1)+""};
			String age = !TextUtils.isEmpty(user.mBaseInfo.age) ? (user.mBaseInfo.age + "岁"): "";
			// The constellation is shown only for codes from 1 to CONSTELLATIONS.length. Any other
			// value gives an empty string.
			String constellation = Integer.parseInt(user.mBaseInfo.constellation)-1 > -1  && Integer.parseInt(user.mBaseInfo.constellation)-1< UserSession.CONSTELLATIONS.length ? UserSession.CONSTELLATIONS[Integer.parseInt(user.mBaseInfo.constellation)-1]: "";

			// Codes 1 to sexArray.length map to that array. The code one past the end, for example
			// 4 with three entries, maps to the literal "其她". A label equal to not_write, or a
			// code of 0 or below, becomes the character placeholder.
			String sex =null;
			if(Integer.valueOf(user.mBaseInfo.sexual)-1>-1){

			 if(Integer.valueOf(user.mBaseInfo.sexual)-1==sexArray.length){
				 sex = "其她";
			 }else{
				 sex = sexArray[Integer.valueOf(user.mBaseInfo.sexual) - 1];
			 }

				if(context.getResources().getText(R.string.not_write).equals(sex)){
					sex=(String) context.getResources().getText(R.string.character);
				}
			}else{
				sex=(String) context.getResources().getText(R.string.character);
			}

			// A null status or a code outside 1 to statusArray.length leaves the emotion field
			// empty.
			String emotionStatus = null;
			if (user.mBaseInfo.status != null) {
				int index = Integer.parseInt(user.mBaseInfo.status) - 1;
				if (index > -1 && index < statusArray.length) {
					emotionStatus = statusArray[index];
				} else {
					emotionStatus = "";
				}
			} else {
				emotionStatus = "";
			}

			// Both values null gives an empty figure, and both "0" gives the figure placeholder.
			// Otherwise height and weight are joined, so "165" and "50" give "165cm/50kg".
			String figure;
			if (user.mMoreInfo.height == null && user.mMoreInfo.weight == null) {
				figure = "";
			}else if(TextUtils.equals(user.mMoreInfo.height,"0") && TextUtils.equals(user.mMoreInfo.weight,"0")){
				figure = (String) context.getResources().getText(R.string.figure);
			}else{
				figure = user.mMoreInfo.height + "cm/" + user.mMoreInfo.weight +"kg";
			}

			// A null blood code leaves the field empty. An in-range code gets the "型" suffix
			// unless its label is not_write. An out-of-range code gets the blood_type placeholder.
			String rawBloodType = "";
			if (user.mMoreInfo.bloodStyle != null) {
				int index = Integer.parseInt(user.mMoreInfo.bloodStyle) - 1;
				if (index > -1 && index < bloodTypeArray.length) {
					rawBloodType = bloodTypeArray[index] + "型";
					if (context.getResources().getText(R.string.not_write).equals(bloodTypeArray[index])) {
						rawBloodType = (String) context.getResources()
								.getText(R.string.blood_type);
					}
				} else {
					rawBloodType = (String) context.getResources().getText(
							R.string.blood_type);
				}
			}

			// Same scheme as blood type, without a suffix: a null code gives an empty string, and
			// a not_write label or an out-of-range code gives the career placeholder.
			String professionState = "";
			if (user.mMoreInfo.profession != null) {
				int index = Integer.parseInt(user.mMoreInfo.profession) - 1;
				if (index > -1 && index < professionArray.length) {
					professionState = professionArray[index];
					if (context.getResources().getText(R.string.not_write)
							.equals(professionArray[index])) {
						professionState=(String) context.getResources()
								.getText(R.string.career);
					}
				} else {
					professionState=(String) context.getResources()
							.getText(R.string.career);
				}
			}

			// The layout is "ID:id", then sex . age . constellation . blood . figure, then
			// hometown . profession, then emotion . come-out status, one group per line. Empty
			// fields still keep their " . " separators.
			strProfile = "ID:" + id + "\n" 
					     + sex +" . "
			  			 + age + " . " 
			  			 + constellation + " . " 
			  			 + rawBloodType + " . " 
			  			 + figure +"\n" 
			  			 + hometown +" . " 
			  			 + professionState  +"\n"
					     + emotionStatus + " . " 
					     + status + "\n";
			String strFindCharacter = joinLabels(findAttribute,
					findAttributeArray, "/");
			
			// If any joined label contains the not_write text, the whole find line is replaced by
			// the find_character placeholder.
			if (!strFindCharacter.contains((String)context.getResources().getText(R.string.not_write))) {
				strProfile =strProfile+  context.getResources().getText(R.string.find)+strFindCharacter + "\n";
			} else {
				strProfile = strProfile+context.getResources().getText(R.string.find_character) + "\n";
			}

			String strFindType = joinLabels(findType,
					findTypeArray, "/");
			// As with the find line, but the fallback keeps only the bare "want" label with
			// nothing after it.
			if (!strFindType.contains(context.getResources().getText(R.string.not_write))) {
				strProfile = strProfile+context.getResources().getText(R.string.want) + strFindType + "\n";
			} else {
				strProfile = strProfile+context.getResources().getText(R.string.want)+ "\n";
			}
		}
		return strProfile;
	}

	/**
	 * Maps an age in years to a birth-decade label by descending thresholds. For example, 30 fails
	 * the 46 and 36 checks and passes 26, so it returns "80后". Any age below 16, including
	 * negative values, gives "00后".
	 */
	private String decadeLabel(int ageNum) {
		if (ageNum >= 46) {
			return "70前";
		} else if (ageNum >= 36) {
			return "70后";
		} else if (ageNum >= 26) {
			return "80后";
		} else if (ageNum >= 16) {
			return "90后";
		} else {
			return "00后";
		}
	}

	/**
	 * Joins tag names with " . " as the separator.
	 */
	private String joinNames(String[] itemIds, String[] realNames) {

		return joinLabels(itemIds, realNames, " . ");
	}

	/**
	 * Ids that fall outside realNames are skipped silently. A separator is added before every
	 * label except the first one joined.
	 */
	private String joinLabels(String[] itemIds, String[] realNames,
			String seperator) {
		String joined = "";
		// Ids are 0-based indices into realNames and must be numeric, or parseInt throws. For
		// example, ids {"0","5","2"} with three names and "/" give name0/name2, because "5" is
		// skipped.
		for (int i = 0; i < itemIds.length; i++) {
			if (Integer.parseInt(itemIds[i]) < 0
					|| Integer.parseInt(itemIds[i]) >= realNames.length) {
				continue;
			}
			if (joined.isEmpty()) {
				joined += realNames[Integer.parseInt(itemIds[i])];
			} else {
				joined += seperator + realNames[Integer.parseInt(itemIds[i])];
			}
		}
		return joined;
	}

	/**
	 * The add-tag prompt replaces the tag text when the user has no tag info or when none of the
	 * tag ids resolve to a name.
	 */
	private void bindTags(DataItem user, ProfileViewHolder holder) {
		if (user == null || user.mTagInfo == null) {
			holder.tagContent.setVisibility(View.GONE);
			holder.addTagLayout.setVisibility(View.VISIBLE);
		} else {
			String tagText = joinNames(user.mTagInfo.allTags, context
					.getResources().getStringArray(R.array.user_tags));
			if (TextUtils.isEmpty(tagText)) {
				holder.tagContent.setVisibility(View.GONE);
				holder.addTagLayout.setVisibility(View.VISIBLE);
			} else {
				// Sets the same preference flag that openTagEditor sets, so having any resolved
				// tag counts the same as having opened the tag page.
				context.getSharedPreferences("lesdo", Context.MODE_PRIVATE)
						.edit().putBoolean("is_showed_new_tags_page", true)
						.apply();
				holder.tagContent.setVisibility(View.VISIBLE);
				holder.addTagLayout.setVisibility(View.GONE);
				holder.tagContent.setTextColor(context.getResources().getColor(
						R.color.C959796));
				holder.tagContent.setText(tagText);
			}
		}
	}

	/**
	 * Each of the three sections (profile, emotion, tag) responds to its content view, its
	 * surrounding layout and its edit button, and all three of these start the same action.
	 */
	private void bindClickListeners(final ProfileViewHolder a) {
		a.profileContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, InfoEditAdvancedActivity.class);
				((Activity) context).startActivityForResult(intent, requestBasicInfo);
                trackEvent((String) context.getResources().getText(
                        R.string.basic_info));
			}
		});
        a.emotionContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SignEditActivity.class);
                // The sign editor receives the text currently shown, trimmed, rather than the
                // session value.
                intent.putExtra("sign",a.emotionContent.getText()
						.toString().trim() );
                ((Activity) context).startActivityForResult(intent, requestSign);
                trackEvent((String) context.getResources().getText(
                        R.string.emotion));
            }
        });	
        a.tagContent.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				openTagEditor(a);
            }
        });
        a.addTagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				openTagEditor(a);

            }
        });
		a.profileLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, InfoEditAdvancedActivity.class);
				((Activity) context).startActivityForResult(intent, requestBasicInfo);
				trackEvent((String) context.getResources().getText(
						R.string.basic_info));
			}
		});
		a.emotionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SignEditActivity.class);
				intent.putExtra("sign",a.emotionContent.getText()
						.toString().trim() );
				((Activity) context).startActivityForResult(intent, requestSign);
				trackEvent((String) context.getResources().getText(
						R.string.emotion));
			}
		});	
		a.tagLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openTagEditor(a);
			}
		});
		a.profileEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, InfoEditAdvancedActivity.class);
				((Activity) context).startActivityForResult(intent, requestBasicInfo);
				trackEvent((String) context.getResources().getText(
						R.string.basic_info));
			}
		});
		a.emotionEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SignEditActivity.class);
				intent.putExtra("sign",a.emotionContent.getText()
						.toString().trim() );
				((Activity) context).startActivityForResult(intent, requestSign);
				trackEvent((String) context.getResources().getText(
						R.string.emotion));
			}
		});
		a.tagEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openTagEditor(a);
			}
		});
		bindQuestions(a);
	}

	/**
	 * Besides starting the tag editor, this records the "is_showed_new_tags_page" flag in the
	 * "lesdo" preferences.
	 */
	private void openTagEditor(ProfileViewHolder a) {
		Intent intent = new Intent(context, NewTagActivity.class);
		((Activity) context).startActivityForResult(intent, requestTag);
		trackEvent((String) context.getResources().getText(R.string.lebal));
		context.getSharedPreferences("lesdo", Context.MODE_PRIVATE)
				.edit().putBoolean("is_showed_new_tags_page", true)
				.apply();
	}

	/**
	 * Each question row is inserted at child index i, so children 0 to n-1 of parentLayout are the
	 * questions in INFO_QUESTIONS order. bindQuestionAnswers and setQaText depend on that order.
	 * profile_questionIds must have at least as many entries as INFO_QUESTIONS.
	 */
	private void bindQuestions(final ProfileViewHolder a) {
		String[] ids=context.getResources().getStringArray(R.array.profile_questionIds);
		for(int i=0;i<=UserSession.INFO_QUESTIONS.length-1;i++){
			if(i==0){
				// The answers title is shown only when there is at least one question.
				a.answerTitle.setVisibility(View.VISIBLE);
			}
			LinearLayout item=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.profile_question_item,null);
			((TextView)item.findViewById(R.id.question)).setText(UserSession.INFO_QUESTIONS[i]);
			final TextView questionContent = (TextView) item.findViewById(R.id.question_content);
			ImageButton edit=(ImageButton) item.findViewById(R.id.question_edit);
			// The row's position is what is passed to the editor, not the numeric id stored in its
			// tag.
			final int index=i;
			edit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					editQuestion(questionContent,index);
				}
			});
			item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					editQuestion(questionContent,index);
				}
			});
			a.parentLayout.addView(item,i);
			// The tag holds the question's numeric id from profile_questionIds at the same index;
			// bindQuestionAnswers matches answer ids against it.
			item.setTag(Integer.parseInt(ids[i]));
		}
	}

	/**
	 * The current answer text and the 0-based question index go to the editor. The event label
	 * uses the 1-based number, so index 0 is tracked with a trailing 1.
	 */
	private void editQuestion(TextView content,int questionId) {
		Intent intent = new Intent(context, QAEditActivity.class);
		intent.putExtra("answer", content.getText().toString().trim());
		intent.putExtra("qid", questionId);
		((Activity) context).startActivityForResult(intent, requestQa);
		trackEvent((String) context.getResources().getText(
				R.string.ask_and_answer)
				+ (questionId + 1));
	}

	/**
	 * An empty or null sign hides the view rather than showing blank text.
	 */
	private void bindSign(DataItem user, ProfileViewHolder holder) {
		if (TextUtils.isEmpty(user.mBaseInfo.sign)) {
			holder.emotionContent.setVisibility(View.GONE);
		} else {
			holder.emotionContent.setVisibility(View.VISIBLE);
			holder.emotionContent.setText(user.mBaseInfo.sign);
		}
	}

	protected void bindCover(AblumImage album, AlbumImageView coverView) {
		coverView.setCover(album.isCover());
	}

	/**
	 * The runnable is posted through runOnUiThread, which again requires the context to be an
	 * Activity.
	 */
	private void trackEvent(final String itemName) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> eventMap = new HashMap<String, String>();
				eventMap.put((String) context.getResources().getText(
						R.string.edit_info), itemName);

			}
		});
	}

	/**
	 * For each question row, every answer is scanned, and the row is updated when an answer's id
	 * equals the row's tag. If several answers share an id, the last one wins. Rows with no match
	 * keep their earlier text.
	 */
	private void bindQuestionAnswers(List<QAInfo> answers, ProfileViewHolder user) {
		if (answers != null) {
			LogUtil2.d(TAG, "answer.size:" + answers.size());
			for(QAInfo qa:answers){
				LogUtil2.d(TAG, "id:"+qa.getId()+" value:"+qa.getValue());
			}
			for (int i = 0; i < UserSession.INFO_QUESTIONS.length; i++) {
				LinearLayout l=((LinearLayout)user.parentLayout.getChildAt(i));
				int qId=(Integer)l.getTag();
				for (int j = 0; j < answers.size(); j++) {
					int id = answers.get(j).getId();
					String answer = answers.get(j).getValue();
					if(qId==id){
						TextView tv=(TextView) l.findViewById(R.id.question_content);
						// An empty answer clears the text and hides the view, so no empty line is
						// left in the row.
						if (!TextUtils.isEmpty(answer)) {
							tv.setText(answer);
							tv.setVisibility(View.VISIBLE);
						} else {
							tv.setText(answer);
							tv.setVisibility(View.GONE);
						}
					}
				}
			}
		}
	}

	/**
	 * The row count is fixed at two, the photo header and the profile card, whatever the data.
	 */
	@Override
	public int getItemCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		int viewType;
		switch (position) {
		case 0:
			viewType = photoType;
			break;
		default:
			viewType = profileType;
		}
		return viewType;
	}

	/**
	 * All nine tiles are hidden first, and then one is shown per album entry. Entries past the
	 * ninth fall through bindPhoto's default case and are not shown.
	 */
	protected void bindPhotos(PhotoHeaderViewHolder holder, int pos) {
		int count = albumImages.size();
		trackPhotoCount(count);
		bindPhotoLayout(holder);
		bindPhotoCover(holder);
		for (int i = 0; i < count; i++) {
			bindPhoto(holder, i, albumImages);
		}
	}

	private void trackPhotoCount(int count) {
		HashMap<String, String> eventMap = new HashMap<String, String>();
		eventMap.put(context.getResources().getString(
				R.string.personal_pic_amount), count + "");
	}

	/**
	 * With an empty filterKey, nothing is loaded and the cover view keeps whatever image it had.
	 */
	protected void bindPhotoCover(PhotoHeaderViewHolder holder) {
		if (!TextUtils.isEmpty(filterKey)) {
			ImageLoaderHelper
					.getInstance(context)
					.imageLoader.displayImage(CommonHelper.getImageUrl(filterKey),
									holder.coverView,
									ImageLoaderHelper.roundedOptions(20));
		}
	}

	/**
	 * Tiles sit in rows of three, and the cover height is screen width times rows/3, plus 1. For
	 * example, on a 1080-pixel-wide screen, 5 photos need 2 rows, giving 1080*2/3+1 = 721.
	 */
	public void bindPhotoLayout(PhotoHeaderViewHolder holder) {
		hidePhotoViews(holder);
		holder.coverView.setVisibility(View.VISIBLE);
		int count = albumImages.size();
		// With no photos, the cover and all three rows are hidden, and the height set by an
		// earlier bind is left as it was.
		if (count == 0) {
			holder.coverView.setVisibility(View.GONE);
			holder.line1.setVisibility(View.GONE);
			holder.line2.setVisibility(View.GONE);
			holder.line3.setVisibility(View.GONE);
		} else if (count > 0 && count < 4) {
			holder.coverView.getLayoutParams().height = CommonHelper
					.getScreenWidth(context) / 3 + 1;
			holder.line1.setVisibility(View.VISIBLE);
			holder.line2.setVisibility(View.GONE);
			holder.line3.setVisibility(View.GONE);
		} else if (count > 3 && count < 7) {
			holder.coverView.getLayoutParams().height = CommonHelper
					.getScreenWidth(context) * 2 / 3 + 1;
			holder.line1.setVisibility(View.VISIBLE);
			holder.line2.setVisibility(View.VISIBLE);
			holder.line3.setVisibility(View.GONE);
		} else if (count > 6) {
			holder.coverView.getLayoutParams().height = CommonHelper
					.getScreenWidth(context) + 1;
			holder.line1.setVisibility(View.VISIBLE);
			holder.line2.setVisibility(View.VISIBLE);
			holder.line3.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Album index i maps to tile item(i+1). Only indices 0 to 8 have a tile.
	 */
	protected void bindPhoto(PhotoHeaderViewHolder holder,
							 int i, final ArrayList<AblumImage> albums) {
		switch (i) {
		case 0:
			bindPhotoClick(albums.get(i), holder.item1);
			break;
		case 1:
			bindPhotoClick(albums.get(i), holder.item2);
			break;
		case 2:
			bindPhotoClick(albums.get(i), holder.item3);
			break;
		case 3:
			bindPhotoClick(albums.get(i), holder.item4);
			break;
		case 4:
			bindPhotoClick(albums.get(i), holder.item5);
			break;
		case 5:
			bindPhotoClick(albums.get(i), holder.item6);
			break;
		case 6:
			bindPhotoClick(albums.get(i), holder.item7);
			break;
		case 7:
			bindPhotoClick(albums.get(i), holder.item8);
			break;
		case 8:
			bindPhotoClick(albums.get(i), holder.item9);
			break;
		default:
			break;
		}
	}

	public void bindPhotoClick(final AblumImage album, AlbumImageView view) {
		view.setVisibility(View.VISIBLE);
		bindCover(album, view);
		ImageLoaderHelper.getInstance(context).imageLoader.displayImage(addPicAction.equals(album.getPath())
				? "drawable://" + R.drawable.camera_default : CommonHelper.buildListImageUrl(album.getPath()), view.getImageShowView());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				albumListener.onAlbumImageSelected(album);
			}
		});
	}

	/**
	 * Called before each photo bind so that tiles from a longer earlier album do not remain
	 * visible.
	 */
	public void hidePhotoViews(PhotoHeaderViewHolder holder) {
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
	 * questionIndex is used as a child position in parentLayout, where the question rows sit in
	 * INFO_QUESTIONS order.
	 */
	private void setQaText(int questionIndex,String answer,int questionId,ProfileViewHolder holder){
		LinearLayout l=((LinearLayout)holder.parentLayout.getChildAt(questionIndex));
		LogUtil2.d(TAG, "setQA");
		TextView tv=(TextView) l.findViewById(R.id.question_content);
		if (!TextUtils.isEmpty(answer)) {
			tv.setText(answer);
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setText(answer);
			tv.setVisibility(View.GONE);
		}
	}

	/**
	 * Only RESULT_OK results are handled. The sign result is written straight into the view, the
	 * basic-info and tag results are rebound from the session's primary item, and the
	 * question-and-answer result updates a single row. Every branch uses profileHolder, so the
	 * profile row must already exist.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		}
		Log.d(TAG, "onActivityResult requestCode=" + requestCode
				+ ", resultCode=" + resultCode);
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case requestSign:
				String sign = data.getStringExtra("sign");
				profileHolder.emotionContent.setText(sign);
				break;
			case requestBasicInfo:
				bindProfileText(UserSession.getInstance((Context) null).primaryDataItem,
						profileHolder);
				break;
			case requestTag:
				bindTags(UserSession.getInstance((Context) null).primaryDataItem,
						profileHolder);
				break;
			case requestQa:
				LogUtil2.d(TAG, "data"+data);
				if(data!=null){
					LogUtil2.d(TAG, "onActivityResult:RESULT_QA");
					// The editor's "question" extra is used as the child row position; -1 is the
					// fallback when the extra is absent.
					int question=data.getIntExtra("question", -1);
					String answer=data.getStringExtra("answer");
					LogUtil2.d(TAG, "answer:"+answer);
					setQaText(question,answer,question,profileHolder);
				}
				break;
			}
		}
	}
	/**
	 * Holds the profile card's views, which are looked up once when the holder is created.
	 */
	class ProfileViewHolder extends RecyclerView.ViewHolder {

		private TextView profileContent;
		private TextView emotionContent;
		private TextView tagContent;
		private TextView answerTitle;
		private TextView addTagText;
		private LinearLayout addTagLayout;
		private ImageButton profileEdit;
		private ImageButton emotionEdit;
		private ImageButton tagEdit;
		private LinearLayout parentLayout;
		private LinearLayout profileLayout;
		private LinearLayout emotionLayout;
		private LinearLayout tagLayout;

		public ProfileViewHolder(View itemView) {
			super(itemView);
			profileContent = (TextView) itemView
					.findViewById(R.id.profile_content);
			emotionContent = (TextView) itemView
					.findViewById(R.id.emotion_content);
			profileEdit=(ImageButton) itemView.findViewById(R.id.profile_edit);
			emotionEdit=(ImageButton) itemView.findViewById(R.id.emotion_edit);
			tagEdit=(ImageButton) itemView.findViewById(R.id.tag_edit);
			tagContent = (TextView) itemView.findViewById(R.id.tag_content);
			addTagLayout = (LinearLayout) itemView.findViewById(R.id.ll_add_tag);
			// Forces the add-tag prompt to be at least as wide as the screen.
			addTagLayout.setMinimumWidth(ScreenUtil.getScreenWidth());
			addTagText = (TextView) itemView.findViewById(R.id.tv_add_tag);
			parentLayout=(LinearLayout) itemView.findViewById(R.id.parentLL);
			tagLayout=(LinearLayout) itemView.findViewById(R.id.tagLL);
			emotionLayout=(LinearLayout) itemView.findViewById(R.id.emotionLL);
			profileLayout=(LinearLayout) itemView.findViewById(R.id.profileLL);
			answerTitle=(TextView) itemView.findViewById(R.id.answer_title);
		}

	}

	/**
	 * Receives every photo tile tap, including taps on the add-picture placeholder entry.
	 */
	interface AlbumClickListener {

		void onAlbumImageSelected(AblumImage album);
	}

}
