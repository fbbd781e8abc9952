package com.dorrotro.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Context;
import android.content.ContextWrapper;

import com.android.lesdo.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;

/**
 * The logged-in session survives a restart of the app: what UserSession.saveUser stored is what
 * the recreated Application's session holds.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRestoreTest {

    @Test
    public void sessionIsRestoredAfterRestart() throws Exception {
        Application first = Application.getInstance();
        UserSession session = UserSession.getInstance(first);
        session.userId = "10086";
        session.deviceId = "device-1";
        session.token = "token-1";
        session.name = "小乐";
        session.userPid = "pic-1";
        session.birthday = "1990-01-01";
        session.saveUser();

        // A restart: the process's singletons are gone and a new Application starts on the same files.
        Field instance = UserSession.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application second = new Application();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(second, RuntimeEnvironment.getApplication().getBaseContext());
        second.onCreate();

        UserSession restored = UserSession.getInstance();
        assertNotSame(session, restored);
        assertEquals(second, Application.getInstance());
        assertEquals("10086", restored.userId);
        assertEquals("device-1", restored.deviceId);
        assertEquals("token-1", restored.token);
        assertEquals("小乐", restored.name);
        assertEquals("pic-1", restored.userPid);
        // the age is worked out again from the stored birthday
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990, restored.age);
    }
}
