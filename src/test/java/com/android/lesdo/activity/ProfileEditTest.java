package com.android.lesdo.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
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
import com.android.lesdo.server.LocalServer;
import com.android.lesdo.server.User;

import org.junit.Before;
import org.junit.BeforeClass;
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
 * Editing my profile: the signature row of my profile opens the signature editor; what is saved
 * there reaches the server and comes back to the profile row. Its basic-info row opens the picker
 * page, where a role chosen on the wheel is saved. A tag picked from its tag row is saved and shown; a picture picked
 * from the album's add cell is added to my album.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    private User me;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void login() {
        me = StartFlow.signedIn("小乐");
    }

    @Test
    public void signatureEditedFromMyProfileIsSavedAndShown() throws Exception {
        ProfileAdvancedActivity profile = Robolectric.buildActivity(ProfileAdvancedActivity.class).setup().get();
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
    public void roleChosenOnTheWheelFromMyProfileIsSaved() throws Exception {
        ProfileAdvancedActivity profile = Robolectric.buildActivity(ProfileAdvancedActivity.class).setup().get();
        RecyclerView list = profile.findViewById(R.id.profile_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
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
    }

    @Test
    public void tagPickedFromMyProfileIsSavedAndShown() throws Exception {
        ProfileAdvancedActivity profile = Robolectric.buildActivity(ProfileAdvancedActivity.class).setup().get();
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
    public void photoPickedFromMyAlbumIsAddedToIt() throws Exception {
        ProfileAdvancedActivity profile = Robolectric.buildActivity(ProfileAdvancedActivity.class).setup().get();
        RecyclerView list = profile.findViewById(R.id.profile_list);
        // once my (empty) album is loaded its one cell adds a photo
        waitFor(() -> {
            layout(list);
            return list.findViewById(R.id.iv_item1).getVisibility() == View.VISIBLE;
        });
        list.findViewById(R.id.iv_item1).findViewById(R.id.view_tween).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // the picker hands back a picture of the device
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(profile.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(picture));
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor(() -> me.extra.has("photos") && me.extra.getAsJsonArray("photos").size() == 1);
        String path = me.extra.getAsJsonArray("photos").get(0).getAsJsonObject().get("path").getAsString();

        // the album now shows it first, and it opens in the photo viewer
        waitFor(() -> {
            layout(list);
            return list.findViewById(R.id.iv_item2).getVisibility() == View.VISIBLE;
        });
        list.findViewById(R.id.iv_item1).findViewById(R.id.view_tween).performClick();
        Intent viewer = shadowOf(profile).getNextStartedActivity();
        assertEquals(ProfilePhotoShowActivity.class.getName(), viewer.getComponent().getClassName());
        ArrayList<AblumImage> photos = viewer.getParcelableArrayListExtra("pids");
        assertEquals(1, photos.size());
        assertEquals(path, photos.get(0).getPath());
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /** Lets the main looper run the server's replies until the condition holds (5 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
