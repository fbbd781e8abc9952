/*
 * Posts a ProfileRequest, turned into JSON with Gson, to the user-info URL. It parses the reply
 * into a Profile and passes it to Callback.onLoaded. A non-zero result, a parse error or a
 * transport failure goes to onFailed with a reason text. Profile.toDataItem turns the result into
 * the DataItem form that the session keeps for the user's own profile rows.
 */
package com.android.lesdo.activity;

import android.content.Context;

import com.android.lesdo.data.UserDetailInfo;
import com.android.lesdo.domain.AblumImage;
import com.android.lesdo.net.ResponseHandler;
import com.android.lesdo.protocal.request.BaseRequest;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.view.DataItem;
import com.android.lesdo.view.QAInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a user's profile page from /getUserInFormation.do: the profile fields, the name and head
 * photo, the album, the answers and the relation (following, blacklisted).
 */
class ProfileLoader {

    /**
     * onSuccess reaches one of these methods, but an exception thrown inside onLoaded is caught
     * there too and is then reported through onFailed as well.
     */
    interface Callback {
        void onLoaded(Profile profile);

        void onFailed(String reason);
    }

    static class Profile {
        String name;
        String headPicMD5;
        boolean hasFocus;
        boolean hasFriend;
        boolean isBlack;
        UserDetailInfo info;
        /**
         * These start as empty lists, so a reply without photos or answers gives empty lists
         * instead of null.
         */
        List<AblumImage> photos = new ArrayList<>();
        List<QAInfo> answers = new ArrayList<>();

        /** The profile as the profile rows read it (codes as text, tags as their indexes). */
        DataItem toDataItem(String userId) {
            // This needs info to be set, which load always does before onLoaded. Numeric codes
            // become text; for example, role 2 becomes "2".
            DataItem item = new DataItem();
            item.mBaseInfo = item.new BaseUserInfo(userId, String.valueOf(info.loveStatus), null, name, headPicMD5, String.valueOf(info.role),
                    info.age, null, String.valueOf(info.constellation), info.province, info.city, info.sign, 0);
            item.mMoreInfo = item.new MoreUserInfo(String.valueOf(info.height), String.valueOf(info.weight),
                    String.valueOf(info.bloodType), info.province, String.valueOf(info.profession), null,
                    codes(info.findRole), codes(info.findTypeList), String.valueOf(info.outStatus), null);
            item.mTagInfo = item.new TagInfo(null, null, codes(info.newTagList));
            item.mQAInfos = answers;
            return item;
        }

        /**
         * Null in gives null out; for example, [3, 7] gives {"3", "7"}.
         */
        private static String[] codes(List<Integer> list) {
            if (list == null) {
                return null;
            }
            String[] codes = new String[list.size()];
            for (int i = 0; i < codes.length; i++) {
                codes[i] = String.valueOf(list.get(i));
            }
            return codes;
        }
    }

    static class ProfileRequest extends BaseRequest {
        String targetUserID;

        ProfileRequest(String targetUserID) {
            // "10" is passed to the BaseRequest constructor; Gson serializes targetUserID with the
            // request's other fields.
            super("10");
            this.targetUserID = targetUserID;
        }
    }

    static void load(Context context, String targetUserId, final Callback callback) {
        // The same Gson instance writes the request and reads the profile, photos and answers from
        // the reply.
        final Gson gson = new Gson();
        ApiClient.getInstance(context).postCommand(gson.toJson(new ProfileRequest(targetUserId)),
                ApiClient.GET_USER_INFO_URL, new ResponseHandler(context) {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject json = new JSONObject(getPs(content));
                            // A missing result field reads as -1 and counts as a failure.
                            if (json.optInt("result", -1) != 0) {
                                callback.onFailed(json.optString("reason"));
                                return;
                            }
                            Profile profile = new Profile();
                            profile.name = json.optString("name");
                            profile.headPicMD5 = json.optString("userpid");
                            profile.hasFocus = json.optBoolean("hasFocus");
                            profile.hasFriend = json.optBoolean("hasFriend");
                            profile.isBlack = json.optBoolean("isBlack");
                            // A reply without "profile" makes optJSONObject return null, and the
                            // NullPointerException that follows is caught and sent to onFailed.
                            profile.info = gson.fromJson(json.optJSONObject("profile").toString(), UserDetailInfo.class);
                            // Absent arrays keep the empty defaults from Profile.
                            if (json.has("photos")) {
                                profile.photos = gson.fromJson(json.getJSONArray("photos").toString(),
                                        new TypeToken<List<AblumImage>>() {}.getType());
                            }
                            if (json.has("answers")) {
                                profile.answers = gson.fromJson(json.getJSONArray("answers").toString(),
                                        new TypeToken<List<QAInfo>>() {}.getType());
                            }
                            callback.onLoaded(profile);
                        } catch (Exception e) {
                            callback.onFailed(e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // content is passed through as the failure reason and may be null.
                        callback.onFailed(content);
                    }
                });
    }
}
