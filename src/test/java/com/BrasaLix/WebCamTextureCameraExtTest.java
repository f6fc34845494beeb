/*
 * Drives the camera plug-in's static API against the Camera that UnityPlayerActivity's player
 * opens. Each setting is checked both through the plug-in's getters and in the camera's own
 * parameter strings. Setup opens camera 0 at 640x480 and seeds the flash, focus and ISO lists, and
 * tests then change single keys with setDevice to reach the fallback branches. After each test,
 * the static dbg flag is switched off so it cannot carry over into later tests.
 */
package com.BrasaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;

/** The plug-in's calls as the Unity game makes them, on the camera that the engine stand-in opened. */
@RunWith(RobolectricTestRunner.class)
public class WebCamTextureCameraExtTest {

    /**
     * The camera the player opened in startUnityCamera; the plug-in must resolve to this same
     * object.
     */
    private Camera camera;

    @Before
    public void startUnityCamera() {
        Robolectric.setupActivity(UnityPlayerActivity.class);
        camera = WebCamTextureCameraExt.GetUnityPlayer().playWebCamTexture(0, 640, 480, 30);
        setDevice("flash-mode-values", "off,auto,on,torch");
        setDevice("flash-mode", "off");
        setDevice("focus-mode-values", "auto,continuous-picture,continuous-video");
        setDevice("iso-values", "auto,100,200,400");
        setDevice("iso", "auto");
    }

    @After
    public void debugOff() {
        WebCamTextureCameraExt.dbg = false;
    }

    /**
     * Edits reach the camera only when the parameters are passed back to setParameters, so each
     * key is read, changed and written in one go.
     */
    private void setDevice(String key, String value) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.set(key, value);
        camera.setParameters(parameters);
    }

    private String device(String key) {
        return camera.getParameters().get(key);
    }

    /**
     * Counts exact matches in the "Unity" log tag, so any difference in JSON text or spacing
     * counts as 0; PlayerCallbackTest uses it too.
     */
    static long messagesSent(String text) {
        return ShadowLog.getLogsForTag("Unity").stream().filter(log -> log.msg.equals("UnitySendMessage " + text)).count();
    }

    @Test
    public void resolvesTheCameraUnityOpened() {
        WebCamTextureCameraExt.ResolveObjectsResult r = WebCamTextureCameraExt.UnityCaptureResolveObjects();
        assertTrue(r.ok);
        assertSame(camera, r.camera);
        assertEquals(0, r.cameraId);

        // With dbg on, resolving must still work, and the size dump must log the 640x480 preview
        // with aspect 480 / 640 = 0.75.
        WebCamTextureCameraExt.dbg = true;
        assertTrue(WebCamTextureCameraExt.UnityCaptureResolveObjects().ok);
        WebCamTextureCameraExt.UnityCaptureTestResolve();
        assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(log -> log.msg.equals("BrasaLix: supported capture size : 640 , 480 aspect: 0.75")));
    }

    @Test
    public void resolvesNothingBeforeUnityOpensACamera() {
        // A fresh activity has opened no camera yet, so resolving must fail with a null camera,
        // and the test resolve must not throw.
        Robolectric.setupActivity(UnityPlayerActivity.class);
        WebCamTextureCameraExt.ResolveObjectsResult r = WebCamTextureCameraExt.UnityCaptureResolveObjects();
        assertFalse(r.ok);
        assertNull(r.camera);
        WebCamTextureCameraExt.UnityCaptureTestResolve();
    }

    @Test
    public void torchTurnsOnAndOff() {
        assertTrue(WebCamTextureCameraExt.UnityCamera_HasTorch());
        WebCamTextureCameraExt.UnityCamera_SetTorchEnabled(true);
        assertEquals(1, WebCamTextureCameraExt.UnityCamera_IsTorchEnabled());
        WebCamTextureCameraExt.UnityCamera_SetTorchEnabled(false);
        assertEquals(0, WebCamTextureCameraExt.UnityCamera_IsTorchEnabled());
    }

    @Test
    public void torchIsLeftAloneWhereTheDeviceHasNone() {
        // Without torch in the flash list, HasTorch is false and enabling the torch must leave
        // flash-mode at off.
        setDevice("flash-mode-values", "off,auto,on");
        assertFalse(WebCamTextureCameraExt.UnityCamera_HasTorch());
        WebCamTextureCameraExt.UnityCamera_SetTorchEnabled(true);
        assertEquals("off", device("flash-mode"));
    }

    @Test
    public void flashModesAreListedCheckedAndSet() {
        assertEquals("off,auto,on,torch", WebCamTextureCameraExt.Android_GetSupportedFlashModeNames());
        // Flash modes are addressed by integer index, not by the device's mode strings, and each
        // index set below must read back unchanged.
        assertTrue(WebCamTextureCameraExt.UnityCamera_GetFlashModeSupported(1));
        assertFalse(WebCamTextureCameraExt.UnityCamera_GetFlashModeSupported(3));
        WebCamTextureCameraExt.UnityCamera_SetFlashMode(1);
        assertEquals(1, WebCamTextureCameraExt.UnityCamera_GetFlashMode());
        WebCamTextureCameraExt.UnityCamera_SetFlashMode(2);
        assertEquals(2, WebCamTextureCameraExt.UnityCamera_GetFlashMode());
        WebCamTextureCameraExt.UnityCamera_SetFlashMode(0);
        assertEquals(0, WebCamTextureCameraExt.UnityCamera_GetFlashMode());
    }

    @Test
    public void unsupportedFlashModeIsNotSet() {
        // With only off and torch listed, index 1 is unsupported, so both sets, the one with 7
        // included, must leave flash-mode at off.
        setDevice("flash-mode-values", "off,torch");
        assertFalse(WebCamTextureCameraExt.UnityCamera_GetFlashModeSupported(1));
        WebCamTextureCameraExt.UnityCamera_SetFlashMode(1);
        WebCamTextureCameraExt.UnityCamera_SetFlashMode(7);
        assertEquals("off", device("flash-mode"));
    }

    @Test
    public void focusPrefersTheRequestedMode() {
        assertTrue(WebCamTextureCameraExt.UnityCapture_IsFocusSupported());
        // With auto, continuous-picture and continuous-video all listed, 1 selects
        // continuous-picture, 2 selects continuous-video and 0 selects auto; selecting auto also
        // starts a focus run.
        WebCamTextureCameraExt.UnityCaptureEnableAutofocus(1);
        assertEquals("continuous-picture", device("focus-mode"));
        WebCamTextureCameraExt.UnityCaptureEnableAutofocus(2);
        assertEquals("continuous-video", device("focus-mode"));
        WebCamTextureCameraExt.UnityCaptureEnableAutofocus(0);
        assertEquals("auto", device("focus-mode"));
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
    }

    @Test
    public void focusFallsBackToWhatTheDeviceHas() {
        // With only fixed and continuous-picture listed, both 0 and 2 fall back to
        // continuous-picture, and UnityCaptureAutofocus starts no focus run.
        setDevice("focus-mode-values", "fixed,continuous-picture");
        WebCamTextureCameraExt.UnityCaptureEnableAutofocus(0);
        assertEquals("continuous-picture", device("focus-mode"));
        WebCamTextureCameraExt.UnityCaptureEnableAutofocus(2);
        assertEquals("continuous-picture", device("focus-mode"));
        WebCamTextureCameraExt.UnityCaptureAutofocus();
        assertFalse(shadowOf(camera).hasRequestedAutoFocus());

        // Listing auto is not enough: a focus run starts only once the current focus-mode is auto
        // as well.
        setDevice("focus-mode-values", "auto");
        WebCamTextureCameraExt.UnityCaptureAutofocus();
        assertFalse(shadowOf(camera).hasRequestedAutoFocus());
        setDevice("focus-mode", "auto");
        WebCamTextureCameraExt.UnityCaptureAutofocus();
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
    }

    @Test
    public void propertiesKeepColourEffectAndFocusApart() throws Exception {
        // Colour effect and focus mode are read from different keys, so each must appear under its
        // own JSON name with its current value.
        setDevice("effect-values", "none,mono");
        setDevice("effect", "mono");
        setDevice("focus-mode", "continuous-video");
        JSONObject properties = new JSONObject(WebCamTextureCameraExt.UnityCamera_GetProperties());
        assertEquals("mono", properties.getJSONObject("ColorEffect").getString("value"));
        assertEquals("continuous-video", properties.getJSONObject("FocusMode").getString("value"));
        // avail keeps the device's flash list in order, so entry 2 is "on".
        assertEquals("on", properties.getJSONObject("SupportedFlashModes").getJSONArray("avail").getString(2));
        assertEquals("640x480", properties.getJSONObject("PreviewSizes").getString("value"));
    }

    @Test
    public void pictureIsTakenAnsweredAndPoppedOnce() {
        // Taking a picture must answer the named game object once with ok true and record the
        // capture at the preview's 640 by 480, which also becomes the picture-size.
        WebCamTextureCameraExt.UnityCamera_TakePicture("PhotoTaker");
        assertEquals(1, messagesSent("PhotoTaker.CallDelegateFromNative {\"ok\":true,\"msg\":\"\"}"));
        assertEquals(640, WebCamTextureCameraExt.UnityCamera_GetLastCapturedWidth());
        assertEquals(480, WebCamTextureCameraExt.UnityCamera_GetLastCapturedHeight());
        assertEquals("640x480", device("picture-size"));
        // Popping returns the bytes and clears _capturedPicture, so a picture is handed out only
        // once.
        assertNotNull(WebCamTextureCameraExt.UnityCamera_PopCapturedPicture());
        assertNull(WebCamTextureCameraExt._capturedPicture);

        WebCamTextureCameraExt.UnityCamera_StartPreview();
        assertTrue(shadowOf(camera).isPreviewing());
    }

    @Test
    public void isoIsSetOnlyToAListedValue() {
        assertEquals("auto,100,200,400", WebCamTextureCameraExt.UnityCamera_GetSupportedISOValues());
        WebCamTextureCameraExt.UnityCamera_SetISO("200");
        assertEquals("200", WebCamTextureCameraExt.UnityCamera_GetISO());
        // 800 is not in the list, so the call is ignored and 200 stays.
        WebCamTextureCameraExt.UnityCamera_SetISO("800");
        assertEquals("200", WebCamTextureCameraExt.UnityCamera_GetISO());

        // Without iso-values the plug-in must read the nv-picture-iso-values list instead, which
        // is why 400 is accepted here.
        Camera.Parameters parameters = camera.getParameters();
        parameters.remove("iso-values");
        parameters.set("nv-picture-iso-values", "100,400");
        camera.setParameters(parameters);
        WebCamTextureCameraExt.UnityCamera_SetISO("400");
        assertEquals("400", WebCamTextureCameraExt.UnityCamera_GetISO());
    }

    @Test
    public void exposureLocksAndClampsToTheDeviceRange() {
        // The lock counts as supported only once the device string reads true.
        setDevice("auto-exposure-lock-supported", "true");
        assertTrue(WebCamTextureCameraExt.UnityCamera_IsAutoExposureLockSupported());
        WebCamTextureCameraExt.UnityCamera_SetAutoExposureLock(true);
        assertTrue(camera.getParameters().getAutoExposureLock());

        // This test sets no exposure range, so -6 and 6 are the camera's own limits.
        assertEquals(-6, WebCamTextureCameraExt.UnityCamera_GetMinExposureCompensation());
        assertEquals(6, WebCamTextureCameraExt.UnityCamera_GetMaxExposureCompensation());
        WebCamTextureCameraExt.UnityCamera_SetExposureCompensation(3);
        assertEquals(3, camera.getParameters().getExposureCompensation());
        // Values outside the range are clamped: 20 becomes 6 and -20 becomes -6.
        WebCamTextureCameraExt.UnityCamera_SetExposureCompensation(20);
        assertEquals(6, camera.getParameters().getExposureCompensation());
        WebCamTextureCameraExt.UnityCamera_SetExposureCompensation(-20);
        assertEquals(-6, camera.getParameters().getExposureCompensation());
    }

    @Test
    public void shutterSoundChangesOnlyWhereTheCameraAllows() {
        // With no CameraInfo registered for id 0, the shutter sound counts as not changeable. Once
        // the info is registered with canDisableShutterSound false, disabling is ignored and the
        // sound stays on.
        assertFalse(WebCamTextureCameraExt.UnityCamera_CanEnableAndDisableShutterSound());
        Camera.CameraInfo info = new Camera.CameraInfo();
        ShadowCamera.addCameraInfo(0, info);
        WebCamTextureCameraExt.UnityCamera_EnableShutterSound(false);
        assertTrue(shadowOf(camera).isShutterSoundEnabled());

        // Changing the field on the info that is already registered is enough for the next check
        // to allow the change.
        info.canDisableShutterSound = true;
        assertTrue(WebCamTextureCameraExt.UnityCamera_CanEnableAndDisableShutterSound());
        WebCamTextureCameraExt.UnityCamera_EnableShutterSound(false);
        assertFalse(shadowOf(camera).isShutterSoundEnabled());
    }

    @Test
    public void pictureSizeFollowsQualityAndTheBestFit() {
        setDevice("picture-size-values", "320x240,640x480,800x600,1280x960");
        // Quality 1 yields 640x480 from the list, and quality 9 with both flags true yields the
        // largest entry, 1280x960, for picture and preview alike.
        WebCamTextureCameraExt.UnityCamera_SetPictureQuality(1, false, true);
        assertEquals("640x480", device("picture-size"));
        WebCamTextureCameraExt.UnityCamera_SetPictureQuality(9, true, true);
        assertEquals("1280x960", device("picture-size"));
        assertEquals("1280x960", device("preview-size"));

        // Once preview sizes are listed, best fit gives 640x480 for 700x500, still 640x480 rather
        // than 320x240 for 100x100, and 800x600 for 1000x1000.
        setDevice("preview-size-values", "640x480,320x240,800x600");
        WebCamTextureCameraExt.UnityCamera_SetBestPictureSize(700, 500);
        assertEquals("640x480", device("picture-size"));
        WebCamTextureCameraExt.UnityCamera_SetBestPictureSize(100, 100);
        assertEquals("640x480", device("picture-size"));
        WebCamTextureCameraExt.UnityCamera_SetBestPictureSize(1000, 1000);
        assertEquals("800x600", device("picture-size"));
    }
}
