/*
 * Before each test a user is signed in; each test then runs one upkeep feature through the app's
 * code, with Robolectric shadows in place of system services. History is seeded by placing an
 * order through the pay screen and recording a gift on the server, and is read back through the
 * purchase screen's two tabs. The float window and permission tests change shadow settings and
 * hand a denied result straight to the request fragment. The rate prompt and server tests check
 * both the UI and the static state they change, and the server test restores that state at the
 * end.
 */
package com.android.lesdo.pay;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.MinePurchaseActivity;
import com.android.lesdo.activity.SettingAdvancedActivity;
import com.android.lesdo.activity.StartFlow;
import com.android.lesdo.callback.ServerConfig;
import com.android.lesdo.comment.CommentPopupHelper;
import com.android.lesdo.server.Catalogue;
import com.android.lesdo.server.LocalServer;
import com.android.lesdo.server.PayArea;
import com.android.lesdo.server.User;
import com.android.lesdo.util.PermissionUtils;
import com.android.lesdo.utilcode.util.FloatWindow;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static com.android.lesdo.activity.StartFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Purchase and gift history, the float window, the permission request, the rate-app prompt and the
 * server setting, each through the app's own code against the local server replacement (the push
 * alias: StartAndLoginTest).
 */
@RunWith(RobolectricTestRunner.class)
public class UpkeepJobsTest {
    private User user;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void login() {
        user = StartFlow.signedIn();
    }

    @Test
    public void purchaseAndGiftHistoryShowTheOrderAndTheSentGift() throws Exception {
        // Places an unpaid order by clicking the first product, so the history has one order row.
        PayCentralActivity pay = Robolectric.buildActivity(PayCentralActivity.class).setup().get();
        ListView products = (ListView) pay.findViewById(R.id.lv_pay_products);
        await(() -> products.getAdapter().getCount() == 3);
        products.performItemClick(null, 0, 0);
        await(() -> user.extra.has("orders"));
        // Records on the server that the user sent two of the catalogue's first gift to another
        // account, giving the gift tab one row.
        PayArea.recordGift(user, "anchor-1", Catalogue.get("gifts").getAsJsonArray().get(0).getAsJsonObject(), 2);

        MinePurchaseActivity activity = Robolectric.buildActivity(MinePurchaseActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_mine_purchase);
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        // No payment ever completes, so the order shows as unpaid, and its number must equal the
        // server's cporderid.
        assertEquals("未支付", ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
        assertEquals(user.extra.getAsJsonArray("orders").get(0).getAsJsonObject().get("cporderid").getAsString(),
                ((TextView) row.findViewById(R.id.tv_order_numr)).getText().toString());

        // Switching to the gift tab swaps the list's adapter, so the wait checks the adapter's
        // class as well as the count before reading the name and the amount 2.
        activity.findViewById(R.id.tv_tab_gift).performClick();
        await(() -> list.getAdapter().getItemCount() == 1 && list.getAdapter() != null
                && list.getAdapter().getClass().getSimpleName().equals("GiftHistoryAdapter"));
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        row = list.getChildAt(0);
        assertEquals("棒棒糖", ((TextView) row.findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_gift_amount)).getText().toString());
    }

    @Test
    public void floatWindowShowsOnlyWithOverlayPermissionAndGoesAway() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(WindowManager.class));
        TextView notice = new TextView(activity);

        // Without overlay permission show2 adds no view and opens an alert dialog; idling the main
        // looper runs the posted work, so the dialog is showing when checked.
        ShadowSettings.setCanDrawOverlays(false);
        FloatWindow.create(activity, notice, false).show2();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(windows.getViews().contains(notice));

        ShadowSettings.setCanDrawOverlays(true);
        // With permission the view is added to the window manager at once and removed after a
        // delay; the 2.2-second sleep lets most of that pass before waiting for the removal.
        FloatWindow.create(activity, notice, false).show2();
        assertTrue(windows.getViews().contains(notice));
        Thread.sleep(2200);
        await(() -> !windows.getViews().contains(notice));
    }

    @Test
    public void refusedStoragePermissionIsNamedInTheToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Phone state is granted first, so only the storage permission is left to request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PermissionUtils.requestPhoneAndStorageEach(activity);
        Fragment asker = activity.getFragmentManager().findFragmentByTag("com.c.a.d.RequestFragment");
        // Hands the request fragment, found by its tag, a denial of the storage permission with
        // request code 42, as if the user had refused.
        asker.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // The toast names the full permission that must be granted by hand.
        assertEquals("请手动配置" + Manifest.permission.WRITE_EXTERNAL_STORAGE + "权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratePromptShowsOnceAndTheAnswerReachesTheServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        // The prompt is shown with the popup flag set; after an answer all flags must be back to
        // 0.
        CommentPopupHelper.setFlag(CommentPopupHelper.FLAG_POPUP, true);
        new CommentPopupHelper(activity).showPopup(content);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(prompt.isShowing());

        // Tapping OK sends answer 0 to the server, opens a market URI with the package name,
        // dismisses the prompt and clears the static flags.
        prompt.getContentView().findViewById(com.lesdo.sns.playstore.R.id.tv_ok).performClick();
        await(() -> user.extra.has("rateAnswer"));
        assertEquals(0, user.extra.get("rateAnswer").getAsInt());
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertFalse(prompt.isShowing());
        assertEquals(0, CommentPopupHelper.flags);
    }

    @Test
    public void advancedSettingsChangeTheServer() {
        // ServerConfig is static and shared by other tests in the process, so the old server is
        // kept for the restore below.
        String before = ServerConfig.server;
        SettingAdvancedActivity activity = Robolectric.buildActivity(SettingAdvancedActivity.class).setup().get();
        // The first row of the settings layout opens the server dialog, whose EditText starts with
        // the current server.
        View content = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((android.view.ViewGroup) content).getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals(before, input.getText().toString());
        input.setText("http://127.0.0.1:1");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the confirm applies the change: the server, the web API base with a
        // trailing slash and ApiClient's URLs all move to the new address.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            assertEquals("http://127.0.0.1:1", ServerConfig.server);
            assertEquals("http://127.0.0.1:1/", ServerConfig.webApiBaseUrl);
            assertTrue(com.android.lesdo.util.ApiClient.REGISTER_URL.startsWith("http://127.0.0.1:1/"));
        } finally {
            // Runs even when an assertion fails, putting back the old server and rebuilding
            // ApiClient's URLs, which would otherwise keep the test's address.
            ServerConfig.setServer(before);
            com.android.lesdo.util.ApiClient.reloadBaseUrls();
        }
    }
}
