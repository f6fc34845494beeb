// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer): not Unity itself, only the
// members the BrasaLix plug-in reaches, so that its code runs outside a Unity game.
package com.unity3d.player;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;

import java.util.ArrayList;

public class UnityPlayer {

    public static Activity currentActivity;

    /** The cameras the engine holds open, one container each, in the order they were started. */
    private final ArrayList<Object> m = new ArrayList<Object>();

    public UnityPlayer(Activity activity) {
        currentActivity = activity;
    }

    /** Unity delivers the message to the game object's method; the stand-in logs the delivery. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + " " + message);
    }

    /** What WebCamTexture.Play does inside the engine: opens the camera by id and holds it. */
    public Camera playWebCamTexture(int cameraId, int width, int height, int frameRate) {
        CameraContainer container = new CameraContainer(Camera.open(cameraId), cameraId, width, height, frameRate);
        m.add(container);
        return container.a;
    }
}
