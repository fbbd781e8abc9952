package com.android.lesdo.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.android.lesdo.im.utils.IMUtils;
import com.android.lesdo.service.VoiceService;
import com.android.lesdo.server.LocalServer;
import com.android.lesdo.server.User;
import com.android.lesdo.util.UserSession;
import com.dorrotro.android.data.Application;

import io.rong.imlib.IMServer;
import io.rong.imlib.RongIMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSensor;

/**
 * Messaging jobs, from a logged-in session through the local server and the IM hub.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private String me;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void login() {
        IMServer.reset();
        User user = LocalServer.state().newUser();
        user.name = "Ann";
        String token = LocalServer.state().newToken(user);
        UserSession session = UserSession.getInstance(Application.getInstance());
        session.userId = user.userID;
        session.token = token;
        session.name = user.name;
        session.saveUser();
        me = user.userID;
        Application.getInstance().onLogin();
        waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    @After
    public void logout() {
        IMUtils.INSTANCE.logoutIM();
        UserSession.getInstance().clearUser();
    }

    @Test
    public void afterLoginTheAppIsConnectedAsTheUser() {
        assertEquals(me, RongIMClient.getInstance().getCurrentUserId());
    }

    @Test
    public void voiceServiceListensToTheProximitySensorOnlyWhileBound() {
        SensorManager sensors = (SensorManager) Application.getInstance().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        ServiceController<VoiceService> controller = Robolectric.buildService(VoiceService.class).create().bind();
        assertTrue(shadowOf(sensors).hasListener(controller.get()));
        controller.unbind();
        assertFalse(shadowOf(sensors).hasListener(controller.get()));
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
