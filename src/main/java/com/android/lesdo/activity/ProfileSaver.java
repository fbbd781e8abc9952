/*
 * Three save entry points each build a request, serialize it with Gson and hand it to post along
 * with the matching URL. post calls Done.onSaved only when the reply's result is 0. Otherwise it
 * shows the server's reason, or the parse exception, as a toast. There is no failure callback, so
 * callers see only success.
 */
package com.android.lesdo.activity;

import android.content.Context;

import com.android.lesdo.net.ResponseHandler;
import com.android.lesdo.protocal.request.BaseRequest;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.DialogHelper;
import com.google.gson.Gson;

import org.json.JSONObject;

/** Saves edited profile fields (/setuserData.do), an answer (/question/setquestion.do) or an album photo. */
class ProfileSaver {

    interface Done {
        void onSaved();
    }

    /** Only the fields that are set are sent. */
    static class ProfileFields extends BaseRequest {
        String sign;
        Integer role;
        Integer loveStatus;
        Integer profession;
        Integer bloodType;
        Integer outStatus;
        Integer height;
        Integer weight;
        int[] newTagList;

        ProfileFields() {
            // "9" is passed to the BaseRequest constructor, just as the other requests pass their
            // own codes.
            super("9");
        }
    }

    static class AnswerRequest extends BaseRequest {
        int questionID;
        String answer;

        AnswerRequest(int questionID, String answer) {
            super("61");
            this.questionID = questionID;
            this.answer = answer;
        }
    }

    /** A photo for my album (/photo/uploadPhoto.do), base64. */
    static class PhotoRequest extends BaseRequest {
        String pic;

        PhotoRequest(String pic) {
            super("22000");
            this.pic = pic;
        }
    }

    static void savePhoto(Context context, String pic, Done done) {
        // pic is expected to be base64 text already; ProfileAdvancedActivity encodes it with
        // NO_WRAP.
        post(context, new Gson().toJson(new PhotoRequest(pic)), ApiClient.UPLOAD_PHOTO_URL, done);
    }

    static void saveFields(Context context, ProfileFields fields, Done done) {
        post(context, new Gson().toJson(fields), ApiClient.SET_USER_DATA_URL, done);
    }

    static void saveAnswer(Context context, int questionId, String answer, Done done) {
        post(context, new Gson().toJson(new AnswerRequest(questionId, answer)), ApiClient.SET_QUESTION_URL, done);
    }

    /**
     * done is called only from onSuccess, and only when result is 0, so a failed save never runs
     * the caller's follow-up step.
     */
    private static void post(final Context context, String cmd, String url, final Done done) {
        ApiClient.getInstance(context).postCommand(cmd, url, new ResponseHandler(context) {
            @Override
            public void onSuccess(String content) {
                try {
                    JSONObject json = new JSONObject(getPs(content));
                    // A reply with no result field reads as -1 and is treated as a failure.
                    if (json.optInt("result", -1) == 0) {
                        done.onSaved();
                    } else {
                        DialogHelper.showToast(context, json.optString("reason"));
                    }
                } catch (Exception e) {
                    DialogHelper.showToast(context, e.toString());
                }
            }
        });
    }
}
