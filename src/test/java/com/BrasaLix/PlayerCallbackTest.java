/*
 * Checks that PlayerCallback answers its game object at most once between resets by sending
 * CallDelegateFromNative with a JSON ok flag and message. It also checks that Reset on an
 * unanswered callback sends a "timed out" failure to the old object.
 */
package com.BrasaLix;

import static com.BrasaLix.WebCamTextureCameraExtTest.messagesSent;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerCallbackTest {

    @Test
    public void oneCallPerResetReachesTheGameObject() {
        PlayerCallback callback = new PlayerCallback("Menu");
        callback.Call(true);
        callback.Call(false, "again");
        assertEquals(1, messagesSent("Menu.CallDelegateFromNative {\"ok\":true,\"msg\":\"\"}"));
        // The second Call is dropped because the first one already answered.
        assertEquals(0, messagesSent("Menu.CallDelegateFromNative {\"ok\":false,\"msg\":\"again\"}"));

        callback.Reset("Menu");
        callback.Call(false, "again");
        assertEquals(1, messagesSent("Menu.CallDelegateFromNative {\"ok\":false,\"msg\":\"again\"}"));
    }

    @Test
    public void pendingCallbackTimesOutOnReset() {
        PlayerCallback callback = new PlayerCallback("Shop");
        callback.Reset("Gallery");
        assertEquals(1, messagesSent("Shop.CallDelegateFromNative {\"ok\":false,\"msg\":\"timed out\"}"));

        // A callback made without a game object sends no timeout on Reset.
        new PlayerCallback().Reset("Gallery");
        assertEquals(0, messagesSent("null.CallDelegateFromNative {\"ok\":false,\"msg\":\"timed out\"}"));
    }
}
