/*
 * Calls the camera plug-in's static entry points in the order a game would: it resolves the opened
 * camera, works through flash, torch, focus, ISO, exposure and picture size, and then takes, pops
 * and saves a picture. It asserts nothing, so it fails only if a call throws.
 */
package com.BrasaLix;

import android.hardware.Camera;
import android.util.Base64;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the Unity game's part and no more, then calls the plug-in as the game would and
 * prints each answer with the plug-in's own log lines. Run: mvn -q test -Dtest=UnityCameraExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityCameraExample {

    @Test
    public void run() {
        // Sends Android log output, the plug-in's own lines included, to standard out between the
        // printed answers.
        ShadowLog.stream = System.out;
        Robolectric.setupActivity(UnityPlayerActivity.class);
        Camera camera = WebCamTextureCameraExt.GetUnityPlayer().playWebCamTexture(0, 640, 480, 30);
        Camera.Parameters device = camera.getParameters();
        // Gives the device flash, focus and ISO lists for the plug-in to read; torch is listed so
        // that the torch calls have a mode to switch to.
        device.set("flash-mode-values", "off,auto,on,torch");
        device.set("flash-mode", "off");
        device.set("focus-mode-values", "auto,continuous-picture,continuous-video");
        device.set("iso-values", "auto,100,200,400");
        device.set("iso", "auto");
        camera.setParameters(device);

        print("resolved", WebCamTextureCameraExt.UnityCaptureResolveObjects().ok);
        print("properties", WebCamTextureCameraExt.UnityCamera_GetProperties());
        print("flash modes", WebCamTextureCameraExt.Android_GetSupportedFlashModeNames());
        WebCamTextureCameraExt.UnityCamera_SetFlashMode(2);
        print("flash mode", WebCamTextureCameraExt.UnityCamera_GetFlashMode());
        print("has torch", WebCamTextureCameraExt.UnityCamera_HasTorch());
        WebCamTextureCameraExt.UnityCamera_SetTorchEnabled(true);
        print("torch", WebCamTextureCameraExt.UnityCamera_IsTorchEnabled());
        print("focus supported", WebCamTextureCameraExt.UnityCapture_IsFocusSupported());
        WebCamTextureCameraExt.UnityCaptureEnableAutofocus(1);
        print("focus mode", camera.getParameters().getFocusMode());
        print("ISO values", WebCamTextureCameraExt.UnityCamera_GetSupportedISOValues());
        WebCamTextureCameraExt.UnityCamera_SetISO("400");
        print("ISO", WebCamTextureCameraExt.UnityCamera_GetISO());
        // 9 lies outside the camera's exposure range, and WebCamTextureCameraExtTest expects such
        // values to be clamped to the nearest limit.
        WebCamTextureCameraExt.UnityCamera_SetExposureCompensation(9);
        print("exposure compensation", camera.getParameters().getExposureCompensation());
        WebCamTextureCameraExt.UnityCamera_SetBestPictureSize(800, 600);
        print("picture size", camera.getParameters().get("picture-size"));
        WebCamTextureCameraExt.UnityCamera_TakePicture("CameraController");
        // After the pop the plug-in's stored picture is null, as WebCamTextureCameraExtTest
        // checks.
        byte[] picture = WebCamTextureCameraExt.UnityCamera_PopCapturedPicture();
        print("popped bytes", picture.length);
        // The bytes are Base64-encoded without line breaks because saveImageToExternal takes the
        // picture as text.
        print("saved", Documents.saveImageToExternal("photo.jpg", Base64.encodeToString(picture, Base64.NO_WRAP), "/BrasaLix"));
    }

    private static void print(String what, Object answer) {
        System.out.println(what + ": " + answer);
    }
}
