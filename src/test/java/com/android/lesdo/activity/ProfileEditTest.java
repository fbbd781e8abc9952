package com.android.lesdo.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import com.android.lesdo.R;
import com.android.lesdo.server.LocalServer;
import com.android.lesdo.server.User;
import com.android.lesdo.util.UserSession;
import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing my profile: the signature row of my profile opens the signature editor; what is saved
 * there reaches the server and comes back to the profile row. Its basic-info row opens the picker
 * page, where a role chosen on the wheel is saved.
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
        Robolectric.setupContentProvider(ChuckContentProvider.class, "com.lesdo.sns.playstore.chuck.provider");
        me = LocalServer.state().newUser();
        me.name = "小乐";
        LocalServer.state().newToken(me);
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        session.userId = me.userID;
        session.token = me.token;
        session.deviceId = "device-1";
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

    /** Lets the main looper run the server's replies until the condition holds (5 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
