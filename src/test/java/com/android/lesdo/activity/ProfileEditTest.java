package com.android.lesdo.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import com.android.lesdo.R;
import com.android.lesdo.activity.photo.ProfilePhotoShowActivity;
import com.android.lesdo.domain.AblumImage;
import com.android.lesdo.server.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing my profile, opened from the mine tab after a login: the signature row opens the signature
 * editor; what is saved there reaches the server and comes back to the profile row. Its basic-info
 * row opens the picker page, where a role chosen on the wheel and a height and weight on the body
 * picker's two wheels are saved. A tag picked from its tag row is saved and shown; pictures picked
 * from the album's add cell are added to my album, and the photo viewer's menu makes one
 * friends-only and deletes another.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest extends StartFlow.LoggedOut {

    private User me;

    @Test
    public void signatureEditedFromMyProfileIsSavedAndShown() throws Exception {
        ProfileAdvancedActivity profile = myProfile("13800001520");
        RecyclerView list = profile.findViewById(R.id.profile_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        TextView signRow = list.findViewById(R.id.emotion_content);
        signRow.performClick();

        ShadowActivity.IntentForResult editor = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(SignEditActivity.class.getName(), editor.intent.getComponent().getClassName());
        SignEditActivity edit = Robolectric.buildActivity(SignEditActivity.class, editor.intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_edit_content)).setText("今天也要开心");
        edit.findViewById(R.id.btn_edit_save).performClick();
        waitFor(edit::isFinishing);

        assertEquals("今天也要开心", me.extra.get("sign").getAsString());
        Intent result = shadowOf(edit).getResultIntent();
        shadowOf(profile).receiveResult(editor.intent, shadowOf(edit).getResultCode(), result);
        assertEquals("今天也要开心", signRow.getText().toString());
    }

    @Test
    public void roleAndBodyChosenOnTheWheelsFromMyProfileAreSaved() throws Exception {
        ProfileAdvancedActivity profile = myProfile("13800001522");
        RecyclerView list = profile.findViewById(R.id.profile_list);
        layout(list);
        list.findViewById(R.id.profile_content).performClick();

        ShadowActivity.IntentForResult editor = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(InfoEditAdvancedActivity.class.getName(), editor.intent.getComponent().getClassName());
        InfoEditAdvancedActivity edit = Robolectric.buildActivity(InfoEditAdvancedActivity.class, editor.intent).setup().get();
        edit.findViewById(R.id.tv_edit_role).performClick();
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((AbstractWheel) wheel.getContentView().findViewById(R.id.wvv_infoedit_choice)).setCurrentItem(2);
        wheel.getContentView().findViewById(R.id.btn_pick).performClick();

        // the third role of the wheel is saved as code 3 and shown on the row
        waitFor(() -> me.extra.has("role"));
        assertEquals(3, me.extra.get("role").getAsInt());
        String third = edit.getResources().getStringArray(R.array.sexs)[2];
        waitFor(() -> ((TextView) edit.findViewById(R.id.tv_edit_role)).getText().toString().endsWith(third));

        // the body picker's two wheels, side by side once laid out: height from 140cm, weight from 30kg
        edit.findViewById(R.id.tv_edit_body).performClick();
        PopupWindow body = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StartFlow.idle();
        View height = body.getContentView().findViewById(R.id.wvv_infoedit_choice);
        View weight = body.getContentView().findViewById(R.id.wvv_infoedit_choice2);
        assertEquals(height.getWidth(), weight.getLeft());
        ((AbstractWheel) height).setCurrentItem(25);
        ((AbstractWheel) weight).setCurrentItem(20);
        body.getContentView().findViewById(R.id.btn_pick).performClick();
        waitFor(() -> me.extra.has("weight"));
        assertEquals(165, me.extra.get("height").getAsInt());
        assertEquals(50, me.extra.get("weight").getAsInt());
        waitFor(() -> ((TextView) edit.findViewById(R.id.tv_edit_body)).getText().toString().endsWith("165cm/50kg"));
    }

    @Test
    public void tagPickedFromMyProfileIsSavedAndShown() throws Exception {
        ProfileAdvancedActivity profile = myProfile("13800001523");
        RecyclerView list = profile.findViewById(R.id.profile_list);
        layout(list);
        list.findViewById(R.id.tag_edit).performClick();

        ShadowActivity.IntentForResult editor = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(NewTagActivity.class.getName(), editor.intent.getComponent().getClassName());
        NewTagActivity edit = Robolectric.buildActivity(NewTagActivity.class, editor.intent).setup().get();
        RecyclerView tags = edit.findViewById(R.id.list);
        layout(tags);
        ((ViewGroup) tags.findViewById(R.id.flowLayout)).getChildAt(2).performClick();
        layout(tags);
        tags.findViewById(R.id.tv_save).performClick();
        waitFor(edit::isFinishing);

        // the third tag is saved as index 2 and shown on my profile's tag row
        assertEquals(2, me.extra.getAsJsonArray("newTagList").get(0).getAsInt());
        shadowOf(profile).receiveResult(editor.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        String third = profile.getResources().getStringArray(R.array.user_tags)[2];
        waitFor(() -> {
            layout(list);
            return third.equals(((TextView) list.findViewById(R.id.tag_content)).getText().toString());
        });
    }

    @Test
    public void photosPickedIntoMyAlbumAreMadeFriendsOnlyAndDeletedInTheViewer() throws Exception {
        ProfileAdvancedActivity profile = myProfile("13800001524");
        RecyclerView list = profile.findViewById(R.id.profile_list);
        // once my (empty) album is loaded its one cell adds a photo; then the cell after it
        waitFor(() -> {
            layout(list);
            return list.findViewById(R.id.iv_item1).getVisibility() == View.VISIBLE;
        });
        pick(profile, list.findViewById(R.id.iv_item1), 7);
        waitFor(() -> me.extra.has("photos") && me.extra.getAsJsonArray("photos").size() == 1);
        waitFor(() -> {
            layout(list);
            return list.findViewById(R.id.iv_item2).getVisibility() == View.VISIBLE;
        });
        pick(profile, list.findViewById(R.id.iv_item2), 8);
        waitFor(() -> me.extra.getAsJsonArray("photos").size() == 2);
        waitFor(() -> {
            layout(list);
            return list.findViewById(R.id.iv_item3).getVisibility() == View.VISIBLE;
        });

        // the second (not the cover) opens in the viewer, whose menu makes it friends-only
        ProfilePhotoShowActivity viewer = viewer(profile, list.findViewById(R.id.iv_item2));
        ArrayList<AblumImage> photos = viewer.getIntent().getParcelableArrayListExtra("pids");
        assertEquals(2, photos.size());
        assertEquals(me.extra.getAsJsonArray("photos").get(1).getAsJsonObject().get("path").getAsString(), photos.get(1).getPath());
        viewer.findViewById(R.id.tv_album_setting).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("设为仅好友可见", ((TextView) menu.findViewById(R.id.photo_edit_friend)).getText().toString());
        menu.findViewById(R.id.photo_edit_friend).performClick();
        waitFor(() -> "3".equals(me.extra.getAsJsonArray("photos").get(1).getAsJsonObject().get("auth").getAsString()));
        waitFor(viewer::isFinishing);

        // the cover's menu has no visibility entry; it deletes the cover
        viewer = viewer(profile, list.findViewById(R.id.iv_item1));
        viewer.findViewById(R.id.tv_album_setting).performClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.GONE, menu.findViewById(R.id.photo_edit_friend).getVisibility());
        menu.findViewById(R.id.photo_edit_delete).performClick();
        waitFor(() -> me.extra.getAsJsonArray("photos").size() == 1);
        waitFor(viewer::isFinishing);
    }

    /** The app's profile screen, opened from the mine tab after logging in as a new user with this phone. */
    private ProfileAdvancedActivity myProfile(String phone) throws Exception {
        me = StartFlow.user(phone, "profile1");
        me.name = "小乐";
        MainActivity main = StartFlow.loginFromLauncher(phone, "profile1");
        StartFlow.click(main, R.id.main_mine_profile);
        return (ProfileAdvancedActivity) StartFlow.next(ProfileAdvancedActivity.class);
    }

    /** Taps an album cell's add action; the device's picker hands back a picture. */
    private static void pick(ProfileAdvancedActivity profile, View cell, int picture) {
        cell.findViewById(R.id.view_tween).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/" + picture);
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, (byte) picture};
        shadowOf(profile.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Taps an album photo: the viewer it opens, showing the photo in its pager. */
    private static ProfilePhotoShowActivity viewer(ProfileAdvancedActivity profile, View cell) throws Exception {
        cell.findViewById(R.id.view_tween).performClick();
        ProfilePhotoShowActivity viewer = (ProfilePhotoShowActivity) StartFlow.next(ProfilePhotoShowActivity.class);
        assertTrue(viewer.findViewById(R.id.iv_photo) instanceof uk.co.senab.photoview.PhotoView);
        return viewer;
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /** Lets the main looper run the server's replies until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        StartFlow.await(condition);
    }
}
