/*
 * Finds the android.hardware.Camera that the running Unity player has already opened, by reading
 * the player's non-public fields through reflection, and exposes static calls that read or change
 * that camera's flash, torch, focus, ISO, exposure, shutter sound and picture sizes, and take a
 * JPEG still. Most calls begin with UnityCaptureResolveObjects, which walks from
 * UnityPlayer.currentActivity to the player instance and then to the first entry of its camera
 * container list on every call; nothing is cached between calls. Setters for torch, flash mode and
 * focus post a Runnable through the resolved activity's runOnUiThread and resolve the camera again
 * inside it. Capture is split over three steps: UnityCamera_TakePicture resets the shared
 * PlayerCallback and starts takePicture, jpegCallback stores the bytes in _capturedPicture and
 * calls the callback, and UnityCamera_PopCapturedPicture hands the bytes over once and clears the
 * slot.
 */
package com.BrasaLix;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static fields and static methods, so every caller shares one capture timestamp, one
 * callback object and one pending picture slot.
 */
public class WebCamTextureCameraExt {
    /**
     * When true, success paths such as torch changes, autofocus results and the UI-thread test
     * also write log lines; error and warning logs are written either way.
     */
    public static boolean verbose = false;
    /**
     * When true, UnityCaptureResolveObjects also reads and logs fields d, h, i, j and k of the
     * camera container; if any of these is missing, getDeclaredField throws NoSuchFieldException,
     * the outer handler catches it and the result comes back with ok still false.
     */
    public static boolean dbg = false;

    /**
     * Width and height written by UnityCamera_TakePicture from the preview size it applies; they
     * stay 0 until the first capture and are returned by the two getters further down.
     */
    static int lastCaptureWidth = 0;
    static int lastCaptureHeight = 0;
    /**
     * Single slot for the JPEG bytes of the latest capture: jpegCallback fills it, and
     * UnityCamera_PopCapturedPicture and UnityCamera_StartPreview clear it, so a new capture that
     * completes before a pop replaces the earlier bytes.
     */
    public static byte[] _capturedPicture;
    /**
     * One callback object shared by all captures; UnityCamera_TakePicture resets it with the
     * target game object name before starting, and jpegCallback calls it with the outcome.
     */
    static PlayerCallback cbTakePicture = new PlayerCallback();
    /**
     * Start time in milliseconds of the current capture, used only for the elapsed-time log lines
     * in the two picture callbacks.
     */
    static Long tsTakePicture = 0L;
    /**
     * Returns the player by reading the mUnityPlayer field declared directly on the current
     * activity's class, or null when that field is absent or cannot be read; it does not look at
     * the superclass the way UnityCaptureResolveObjects does.
     */
    static UnityPlayer GetUnityPlayer() {
        try {
            Field f;

            // getDeclaredField sees only fields declared on that exact class, not inherited ones,
            // so an activity that merely extends the declaring class makes this throw
            // NoSuchFieldException.
            f = UnityPlayer.currentActivity.getClass().getDeclaredField("mUnityPlayer");
            // setAccessible lifts Java language access checks so that a non-public field can be
            // read with get.
            f.setAccessible(true);
            return (UnityPlayer) f.get(UnityPlayer.currentActivity); // this is what we need to get the instance
        } catch (NoSuchFieldException e) {
            Log.d("Unity", "BrasaLix: Cannot get unity player : " + e.toString());
            return null;
        } catch (IllegalAccessException e) {
            Log.d("Unity", "BrasaLix: Cannot get unity player : " + e.toString());
            return null;
        }
    }

    /**
     * Passed as the raw-picture argument of takePicture; it ignores the data and only logs how
     * long after the start of the capture it ran.
     */
    static Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {
            // Long division truncates to whole seconds, so a callback arriving 2500 ms after
            // tsTakePicture was set logs dur=2.
            Long dur= (System.currentTimeMillis() - tsTakePicture)/1000;
            Log.d("Unity", "BrasaLix: Take Photo - Raw Callback ( jpeg ); dur="+dur + " secs");
        }
    }; static Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        // Receives the compressed image; this is the only place that fills _capturedPicture and
        // the only place the shared callback learns the capture outcome.
        public void onPictureTaken(byte[] data, Camera camera) {
            Long dur= (System.currentTimeMillis() - tsTakePicture)/1000;
            Log.d("Unity", "BrasaLix: Take Photo - JPEG Callback ( jpeg ); dur="+dur + " secs");
            // A null buffer is reported as a failure and leaves any earlier _capturedPicture in
            // place.
            if (data == null) {
                cbTakePicture.Call(false, "failed to capture image");
                return;
            }

            // The bytes are stored before cbTakePicture is called, so by the time the callback
            // runs the picture is already there for UnityCamera_PopCapturedPicture.
            _capturedPicture = data;

            cbTakePicture.Call(true);
        }
    };

    /**
     * Result of one resolve attempt; fields keep these defaults unless a step reaches them, and ok
     * becomes true only once a non-null Camera has been read from the container.
     */
    public static class ResolveObjectsResult{
        public UnityPlayer player = null;
        public Activity playerActivity = null;
        public Camera camera = null;
        public int cameraId = -1;
        public boolean ok = false;
    }
    /**
     * Resolves, in order, the current activity from UnityPlayer's static field, the player
     * instance from the activity, the player's camera container list, and from the list's first
     * entry an int id and the Camera. It returns null when neither candidate name for the player
     * field or for the list field exists; it returns r with ok false when the list is empty, when
     * the container's Camera is null, or when one of the three caught reflection exceptions
     * occurs. Other runtime exceptions, such as a ClassCastException from an unexpected field
     * type, are not caught here and reach the caller.
     */
    public static ResolveObjectsResult UnityCaptureResolveObjects() {
        ResolveObjectsResult  r = new ResolveObjectsResult();

        // not ok until resolved.
        r.ok = false;

        try {
            Field fCurrentActivity;

            // Looking the class up by name lets a ClassNotFoundException be caught below rather
            // than failing when this class loads.
            final Class<?> clazz = Class.forName("com.unity3d.player.UnityPlayer");

            // get the currentActivity static field
            fCurrentActivity = clazz.getDeclaredField("currentActivity");
            fCurrentActivity.setAccessible(true);

            // get(null) is used because currentActivity is a static field, so no instance is
            // needed.
            Activity currentActivity = (Activity) fCurrentActivity.get(null);

            // store on the result for the caller
            r.playerActivity = currentActivity;

            Field fUnityPlayer;

            UnityPlayer mUnityPlayer;

            Class<?> currentActivityClass;
            // The runtime class is used, so a field declared on a subclass of the activity is
            // found first.
            currentActivityClass = currentActivity.getClass();

            Class<?> currentActivitySuperClass;
            // Only one level up is searched; a field declared two or more classes above the
            // activity's class is not found.
            currentActivitySuperClass = currentActivityClass.getSuperclass();

            // mUnityPlayer lives either on the activity class or on its superclass
            try {
                fUnityPlayer = currentActivityClass.getDeclaredField("mUnityPlayer");
            } catch (NoSuchFieldException e) {
                try {
                    fUnityPlayer = currentActivitySuperClass.getDeclaredField("mUnityPlayer");
                } catch (NoSuchFieldException e2) {
                    Log.d("Unity", "BrasaLixExt: Exception getting mUnityPlayer field of currentActivity - NoSuchField");
                    e2.printStackTrace();
                    // Returns null instead of a partial result, so the caller gets neither the
                    // activity nor the player even though the activity was already read.
                    return null;
                }
            }

            fUnityPlayer.setAccessible(true);
            // Reading the field on the activity instance yields the player object that owns the
            // camera containers.
            mUnityPlayer = (UnityPlayer) fUnityPlayer.get(currentActivity);

            r.player = mUnityPlayer;

            Class<?> unityPlayerClass;
            // Fields are looked up on the runtime class of the player instance, so only fields
            // declared on that class are visible to getDeclaredField.
            unityPlayerClass = mUnityPlayer.getClass();

            Field fCameraContainers;

            // the camera list field is named "y" or "m" depending on the Unity version
            try {
                fCameraContainers = unityPlayerClass.getDeclaredField("y");
            } catch (NoSuchFieldException e) {
                try {
                    fCameraContainers = unityPlayerClass.getDeclaredField("m");
                } catch (NoSuchFieldException e2) {
                    Log.d("Unity", "BrasaLixExt: Exception getting M field of currentActivity - NoSuchField");
                    e2.printStackTrace();
                    return null;
                }
            }

            // The list field is read without access checks from here on.
            fCameraContainers.setAccessible(true);

            if(dbg) Log.d("Unity", "BrasaLix : y fieldType="+fCameraContainers.getClass().getName());

            // list of Unity's camera containers
            ArrayList<Object> cameraContainers;
            // The cast checks only that the object is an ArrayList; the element type is not
            // checked, which is why the container is handled as a plain Object and its fields are
            // read by reflection.
            cameraContainers = (ArrayList<Object>) fCameraContainers.get(mUnityPlayer);

            // An empty list means no camera container exists at this moment; r still carries the
            // activity and player set above, but camera stays null and cameraId stays -1.
            if (cameraContainers.size() == 0) {
                Log.d("Unity", "BrasaLix: Error cannot resolve Unity camera! - Maybe Unity has crashed and restarted?");
                r.ok = false;
            } else {

                // the first camera container is the one in use
                Object curCameraContainer = cameraContainers.get(0);

                // Logs the container's runtime class name so the reflective field names used below
                // can be checked against it.
                if(dbg) Log.d("Unity", "BrasaLix : cameraContainer fieldType=" + curCameraContainer.getClass().getName());

                if (dbg) {
                    // Each lookup here uses the container's runtime class, so these names must be
                    // declared on that class itself.
                    Field fd = curCameraContainer.getClass().getDeclaredField("d");
                    fd.setAccessible(true);
                    Field fh = curCameraContainer.getClass().getDeclaredField("h");
                    fh.setAccessible(true);
                    Field fi = curCameraContainer.getClass().getDeclaredField("i");
                    fi.setAccessible(true);
                    Field fj = curCameraContainer.getClass().getDeclaredField("j");
                    fj.setAccessible(true);
                    Field fk = curCameraContainer.getClass().getDeclaredField("k");
                    fk.setAccessible(true);

                    Log.d("Unity", "BrasaLix : d=" + fd.get(curCameraContainer));
                    Log.d("Unity", "BrasaLix : h=" + fh.get(curCameraContainer));
                    Log.d("Unity", "BrasaLix : i=" + fi.get(curCameraContainer));
                    Log.d("Unity", "BrasaLix : j=" + fj.get(curCameraContainer));
                    Log.d("Unity", "BrasaLix : k=" + fk.get(curCameraContainer));
                }

                // field h holds the camera id
                Field fh = curCameraContainer.getClass().getDeclaredField("h");
                fh.setAccessible(true);
                // The (int) cast from Object unboxes an Integer; any other boxed type throws
                // ClassCastException, which none of the handlers below catch.
                r.cameraId = (int)fh.get(curCameraContainer);

                // field a holds the Android Camera
                Field fa = curCameraContainer.getClass().getDeclaredField("a");
                if (dbg) Log.d("Unity", "BrasaLix : a fieldType=" + fa.getClass().getName());
                fa.setAccessible(true);
                // A null field value is not an error by itself; it only keeps ok false so callers
                // can tell the camera is missing.
                Camera unityCamera = (Camera)fa.get(curCameraContainer);
                r.camera = unityCamera;

                if (unityCamera == null) {
                    Log.d("Unity", "BrasaLix: Unity didn't hold a referance to a Android Camera");
                } else {
                    // This is the only assignment that makes ok true, so ok true guarantees
                    // camera, player and playerActivity are all set.
                    r.ok = true;
                }
            }
        } catch (ClassNotFoundException e) {
            // Each handler only logs; execution falls through to return r, keeping whatever fields
            // were filled before the exception with ok still false.
            Log.d("Unity", "BrasaLixExt: ClassNotFoundException");
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            Log.d("Unity", "BrasaLixExt: Exception getting Y field of UnityPlayer - NoSuchField");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.d("Unity", "BrasaLixExt: Exception getting Y field of UnityPlayer - IllegalAccess");
            e.printStackTrace();
        }

        // Callers receive a fresh result object on every call; no state from earlier resolves is
        // reused.
        return r;
    }

    /**
     * Logs which piece failed and stops when the camera was not resolved, else posts a test task
     * and lists preview sizes. The aspect value is height/width, so 1280x720 logs 0.5625.
     */
    public static void UnityCaptureTestResolve() {
        // The null check covers the paths where the resolver returns null instead of a result
        // object.
        ResolveObjectsResult r = UnityCaptureResolveObjects();
        if(r == null || r.ok == false) {
            Log.d("Unity", "BrasaLix: Error the Android camera used by unity could not be resolved");
            return;
        } else {
            if(r.player == null) {
                Log.d("Unity", "BrasaLix: Error the Android Unity player instance could not be resolved");
            } else if(r.camera == null) {
                Log.d("Unity", "BrasaLix: Error the Camera Unity player could not be resolved.");
            }else if(r.playerActivity == null) {
                Log.d("Unity", "BrasaLix: Error the playerActivity could not be resolved..");
            }
        }

        // runOnUiThread takes a Runnable; a Thread is itself a Runnable whose run() calls the
        // wrapped Runnable, so the inner code runs on the UI thread and no new thread is started.
        // The same wrapping is used by every UI-thread post below.
        r.playerActivity.runOnUiThread(new Thread(new Runnable() {
            @Override
            public void run() {
                if(verbose) {
                    Log.d("Unity", "BrasaLix: run(OnUiThread) - test succeeded");
                }
            }
        }));

        // get supported sizes
        List<Camera.Size> avail = r.camera.getParameters().getSupportedPreviewSizes();
        for(int i=0;i<avail.size();i++){
            Double aspectRatio = ((avail.get(i).height*1.0) / avail.get(i).width );
            Log.d("Unity", "BrasaLix: supported capture size : "+avail.get(i).width +" , "+ avail.get(i).height + " aspect: " + aspectRatio  );
        }
    }



    /**
     * Posts UnityCamera_SetTorchEnabledImpl to the UI thread with the requested state; the resolve
     * here only supplies the activity, and the Impl resolves the camera again when it runs.
     */
    public static void UnityCamera_SetTorchEnabled(boolean enabled) {
        Log.d("Unity", "BrasaLix: setting torch enabled 1 : " + enabled );

        if(enabled) {
            ResolveObjectsResult r = UnityCaptureResolveObjects();
            r.playerActivity.runOnUiThread(new Thread(new Runnable() {
                @Override
                public void run() {
                    UnityCamera_SetTorchEnabledImpl(true);
                }
            }));
        }else if(enabled==false) {
            ResolveObjectsResult r = UnityCaptureResolveObjects();
            r.playerActivity.runOnUiThread(new Thread(new Runnable() {
                @Override
                public void run() {
                    UnityCamera_SetTorchEnabledImpl(false);
                }
            }));
        }
    }

    /**
     * Applies the torch state only when the camera lists FLASH_MODE_TORCH among its flash modes;
     * otherwise it logs a warning and leaves the parameters unchanged.
     */
    public static void UnityCamera_SetTorchEnabledImpl(boolean b) {
        Log.d("Unity", "BrasaLix: setting torch enabled 2 : " + b );
        boolean supportsTorch = false;

        ResolveObjectsResult r = UnityCaptureResolveObjects();
        Camera camera = r.camera;
        // getParameters returns a snapshot; edits to it take effect only when passed back through
        // setParameters, which is why each branch below ends with that call.
        Camera.Parameters cparams = camera.getParameters();
        // A null list means the camera has no flash, so supportsTorch stays false and the warning
        // branch runs.
        if (cparams.getSupportedFlashModes() != null) {
            boolean supported = cparams.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH);
            if (supported) {
                if(verbose) Log.d("Unity", "BrasaLix: FLASH_MODE_TORCH supported.");
                supportsTorch = true;
            }
        }

        if (supportsTorch) {
            if(b) {
                if(verbose) Log.d("Unity", "BrasaLix: turning torch on");
                cparams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cparams);
            } else {
                if(verbose) Log.d("Unity", "BrasaLix: turning torch off");
                cparams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(cparams);
            }
        }else {
            Log.d("Unity", "BrasaLix: Warning Torch not supported");
        }
    }

    /**
     * Integer codes shared with callers of the flash-mode methods; code 0 doubles as off, since
     * UnityCamera_SetFlashModeImpl sets FLASH_MODE_OFF for it and
     * UnityCamera_GetFlashModeSupported checks off support for it.
     */
    static final int flashmode_unknown=0;
    static final int flashmode_on=1;
    static final int flashmode_auto=2;
    /**
     * Maps the camera's current flash mode string to one of the three codes by case-insensitive
     * substring tests, returning 0 when no mode is set or the mode is off.
     */
    public static int UnityCamera_GetFlashMode() {

        ResolveObjectsResult r = UnityCaptureResolveObjects();
        Camera camera = r.camera;
        Camera.Parameters cparams = camera.getParameters();

        int flashmode=flashmode_unknown;
        String currentMode = cparams.getFlashMode();

        // null when the camera has no flash; off, torch and unknown modes are reported as 0
        if(currentMode!=null && currentMode!=Camera.Parameters.FLASH_MODE_OFF && currentMode!="off" && currentMode.toLowerCase().contains("off")==false) {
            // The on test comes before the auto test, so any mode whose lowercase name contains
            // "on" is reported as 1; for example "on" gives 1 and "auto" gives 2.
            if(currentMode==Camera.Parameters.FLASH_MODE_ON || currentMode=="on" || currentMode.toLowerCase().contains("on")){
                flashmode = flashmode_on; // on;
            } else if(currentMode==Camera.Parameters.FLASH_MODE_AUTO || currentMode=="auto" || currentMode.toLowerCase().contains("auto") ){
                flashmode = flashmode_auto;
            } else if(currentMode != Camera.Parameters.FLASH_MODE_TORCH) {
                Log.d("Unity", "BrasaLix: unexpected flash mode: ->"+currentMode+"<-");
            }
        }

        return flashmode;
    }
    
    /**
     * Joins the supported flash mode names with commas, for example "off,auto,on,torch"; the
     * result is empty when the camera reports no flash modes.
     */
    public static String Android_GetSupportedFlashModeNames() {
        ResolveObjectsResult r = UnityCaptureResolveObjects();
        Camera camera = r.camera;
        Camera.Parameters cparams = camera.getParameters();

        String namelist = "";
        if ((cparams.getSupportedFlashModes() != null) && (cparams.getSupportedFlashModes().size() > 0)) {
            for (String m : cparams.getSupportedFlashModes()) {
                namelist += (namelist != "") ? "," : "";
                namelist += m;
            }
        }
        return namelist;
    }

    /**
     * Returns 1 when the current flash mode is torch and 0 otherwise, including when the device
     * reports no flash mode at all.
     */
    public static int UnityCamera_IsTorchEnabled() {
        ResolveObjectsResult r = UnityCaptureResolveObjects();
        Camera camera = r.camera;
        Camera.Parameters cparams = camera.getParameters();
        int torchmode = 0;
        String currentMode = cparams.getFlashMode(); // null when flash is not supported by the device
        if (currentMode != null) {
            boolean enabled = false;

            // A match on any of the tests counts, so "torch" and "TORCH" both enable it; the two
            // contains tests are case-sensitive while equalsIgnoreCase is not.
            if (currentMode == Camera.Parameters.FLASH_MODE_TORCH || currentMode.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_TORCH) || currentMode.contains("torch") || currentMode.contains("orch")) {
                Log.d("Unity", "BrasaLix : Setting torchmode to enabled.");
                enabled = true;
            }

            Log.d("Unity", "BrasaLix : current torchmode = " + currentMode + " UnityCamera_IsTorchEnabled=" + enabled);
            torchmode = (enabled) ? 1 : 0;
        }
        return torchmode;
    }

    /**
     * Answers whether FLASH_MODE_TORCH is one of the supported flash modes, without reading or
     * changing the current mode.
     */
    public static boolean UnityCamera_HasTorch() {
        ResolveObjectsResult r = UnityCaptureResolveObjects();
        Camera camera = r.camera;
        Camera.Parameters cparams = camera.getParameters();
        boolean supportsTorch = false;

        // This value is null if flash is not supported, or an arrayList<String> which may or may not contain torch.
        if ((cparams.getSupportedFlashModes() != null) && (cparams.getSupportedFlashModes().size() > 0)) {
            // List.contains compares with equals, so only an exact "torch" entry counts here,
            // unlike the substring tests in UnityCamera_IsTorchEnabled.
            supportsTorch = cparams.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH);
        }

        if(verbose) Log.d("Unity", "BrasaLix : UnityCamera_HasTorch = " + supportsTorch);

        return supportsTorch;
    }

    /**
     * Returns true when the camera supports at least one of auto, continuous-picture or
     * continuous-video focus; a camera listing only other modes such as fixed or infinity, or no
     * list at all, gives false.
     */
    public static boolean UnityCapture_IsFocusSupported() {
        ResolveObjectsResult r = UnityCaptureResolveObjects();
        Camera camera = r.camera;
        Camera.Parameters cparams = camera.getParameters();
        boolean hasFocus = false;
        if(cparams.getSupportedFocusModes()!=null){
            if(cparams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                hasFocus = true;
            }
            if(cparams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                hasFocus = true;
            }
            if(cparams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                hasFocus = true;
            }
        }
        return hasFocus;
    }

    /**
     * Adds to root, under key name, an object of the form
     * {"name":name,"value":value,"avail":[...]}; a null possible_values gives an empty avail
     * array, and an existing entry with the same key is replaced.
     */
    static void CreatePropertyAsJSONObject(JSONObject root, String name, String value, String[] possible_values) {
        try {
            JSONObject opt = new JSONObject();
            opt.put("name", name); // should match key
            opt.put("value", value);
            JSONArray optArray = new JSONArray();
            if(possible_values!=null) {
                for(String v : possible_values) {
                    optArray.put(v);
                }
            }
            opt.put("avail", optArray);

            // root is changed only in this last step, so an exception earlier in the try leaves
            // root without a new entry for this name.
            root.put(name, opt);
        } catch(JSONException e) {
            Log.d("Unity", "BrasaLix: JSONException:" + e.toString());
        } catch(Exception e) {
            Log.d("Unity", "BrasaLix: Exception:" + e.toString());
        }
    }
    /**
     * Same as the array overload above but takes a List, which lets the camera's supported-value
     * lists be passed straight through.
     */
    static void CreatePropertyAsJSONObject(JSONObject root, String name, String value, List<String> possible_values) {
        try {
            JSONObject opt = new JSONObject();
            opt.put("name", name); // should match key
            opt.put("value", value);
            JSONArray optArray = new JSONArray();
            if(possible_values!=null) {
                for(String v : possible_values) {
                    optArray.put(v);
                }
            }
            opt.put("avail", optArray);

            root.put(name, opt);
        } catch(JSONException e) {
            Log.d("Unity", "BrasaLix: JSONException:" + e.toString());
        } catch(Exception e) {
            Log.d("Unity", "BrasaLix: Exception:" + e.toString());
        }
    }

    /**
     * Serialises a set of current camera settings and their allowed values as one JSON object
     * keyed by property name. For VideoStabilization, avail holds a single "true" or "false"
     * saying whether it is supported, so a camera that supports it but has it off yields
     * {"name":"VideoStabilization","value":"false","avail":["true"]}.
     */
    public static String UnityCamera_GetProperties() {
        ResolveObjectsResult r = UnityCaptureResolveObjects();
        Camera camera = r.camera;
        Camera.Parameters cparams = camera.getParameters();
        JSONObject root = new JSONObject();

        // Prefixing with "" turns a null getter result into the string "null", so these entries
        // always carry a value field.
        CreatePropertyAsJSONObject(root, "VideoStabilization", cparams.getVideoStabilization() ? "true" : "false", new String[] { cparams.isVideoStabilizationSupported() ? "true" : "false" });
        CreatePropertyAsJSONObject(root, "ColorEffect", ""+cparams.getColorEffect(), cparams.getSupportedColorEffects());
        CreatePropertyAsJSONObject(root, "FocusMode", ""+cparams.getFocusMode(), cparams.getSupportedFocusModes());
        CreatePropertyAsJSONObject(root, "SupportedFlashModes", ""+cparams.getFlashMode(), cparams.getSupportedFlashModes());
        CreatePropertyAsJSONObject(root, "Antibanding", ""+cparams.getAntibanding(), cparams.getSupportedAntibanding());
        CreatePropertyAsJSONObject(root, "AutoExposureLock", ""+cparams.getAutoExposureLock(), new String[] { cparams.isAutoExposureLockSupported() ? "true" : "false" });
        CreatePropertyAsJSONObject(root, "AutoWhiteBalanceLock", ""+cparams.getAutoWhiteBalanceLock(), new String[] { cparams.isAutoWhiteBalanceLockSupported() ? "true" : "false" });

        List<String> list = new ArrayList<String>();
        // Each supported preview size is written as widthxheight, for example 1280x720, and the
        // current preview size is written the same way as the value.
        for(Camera.Size s : cparams.getSupportedPreviewSizes()) {
            list.add(s.width + "x" + s.height);
        }
        CreatePropertyAsJSONObject(root, "PreviewSizes", cparams.getPreviewSize().width + "x" + cparams.getPreviewSize().height, list.toArray(new String[0]));
        // Antibanding is written a second time here and replaces the entry added above; this call
        // passes the raw getter result, and JSONObject.put with a null value stores no value key
        // in the inner object.
        CreatePropertyAsJSONObject(root, "Antibanding", cparams.getAntibanding(), cparams.getSupportedAntibanding());
        CreatePropertyAsJSONObject(root, "FocusModes", cparams.getFocusMode(), cparams.getSupportedFocusModes());

        return root.toString();
    }

    /**
     * Reports whether a flash code is supported by classifying each supported mode name into on,
     * off or auto and then picking the flag for the requested code; codes other than 0, 1 and 2
     * log an error and return false.
     */
    static public boolean UnityCamera_GetFlashModeSupported(int flashmode) {
        ResolveObjectsResult r = UnityCaptureResolveObjects();
        Camera camera = r.camera;
        Camera.Parameters cparams = camera.getParameters();

        boolean has_on = false;
        boolean has_off = false;
        boolean has_auto = false;

        if((cparams.getSupportedFlashModes() != null) && (cparams.getSupportedFlashModes().size() > 0)) {
            for (String m : cparams.getSupportedFlashModes()) {
                if(dbg) Log.d("Unity", "BrasaLix: Supported flashmode :" + m);
                // Tests run in the order on, off, auto, torch on the lowercased name, and each
                // name lands in the first bucket it matches; with modes off, auto, on and torch
                // all three flags become true and torch sets none.
                if (m == Camera.Parameters.FLASH_MODE_ON || m == "on" || m.toLowerCase().contains("on")) {
                    has_on = true;
                } else if (m == Camera.Parameters.FLASH_MODE_OFF || m == "off" || m.toLowerCase().contains("off")) {
                    has_off = true;
                } else if (m == Camera.Parameters.FLASH_MODE_AUTO || m == "auto" || m.toLowerCase().contains("auto")) {
                    has_auto = true;
                } else if (m == Camera.Parameters.FLASH_MODE_TORCH || m == "torch" || m.toLowerCase().contains("torch")) {
                    // torch is not reported by this check
                }
            }
        }

        if (dbg) Log.d("Unity", "BrasaLix : off=" + has_off + " on=" + has_on + " auto=" + has_auto);

        // The starting value is replaced in every branch below; it only names the default used for
        // code 0.
        boolean case_supported = has_off;
        if(flashmode==flashmode_unknown) {
            case_supported = has_off;
        } else if(flashmode==flashmode_on) {
            case_supported = has_on;
        } else if(flashmode==flashmode_auto) {
            case_supported = has_auto;
        } else {
            Log.d("Unity", "BrasaLix: Error checking if unknown flash mode is supportd : "+flashmode);
            case_supported = false;
        }

        return case_supported;
    }

    /**
     * Validates the code and posts UnityCamera_SetFlashModeImpl to the UI thread with the matching
     * constant; an unknown code only logs, and nothing is posted.
     */
    static public void UnityCamera_SetFlashMode(int flashmode) {
        Log.d("Unity", "BrasaLix: Native, Setting flash mode = "+flashmode + " ( "+
                (flashmode == flashmode_unknown ? "Off" : flashmode==flashmode_on?"On": flashmode==flashmode_auto?"Auto":"?")+
                " ) "  );

        if(flashmode==flashmode_unknown) {
            ResolveObjectsResult r = UnityCaptureResolveObjects();
            r.playerActivity.runOnUiThread(new Thread(new Runnable() {
                @Override
                public void run() {
                    UnityCamera_SetFlashModeImpl(flashmode_unknown);
                }
            }));
        } else if(flashmode==flashmode_on) {
            ResolveObjectsResult r = UnityCaptureResolveObjects();
            r.playerActivity.runOnUiThread(new Thread(new Runnable() {
                @Override
                public void run() {
                    UnityCamera_SetFlashModeImpl(flashmode_on);
                }
            }));
        } else if(flashmode==flashmode_auto) {
            ResolveObjectsResult r = UnityCaptureResolveObjects();
            r.playerActivity.runOnUiThread(new Thread(new Runnable() {
                @Override
                public void run() {
                    UnityCamera_SetFlashModeImpl(flashmode_auto);
                }
            }));
        } else{
            Log.d("Unity", "BrasaLix: Error unknown flash mode : "+flashmode);
        }
    }

    /**
     * Classifies the supported flash modes the same way as UnityCamera_GetFlashModeSupported, then
     * sets off, on or auto only when the requested code and its support flag both hold; any other
     * combination logs an error and the camera parameters are left unchanged.
     */
    static public void UnityCamera_SetFlashModeImpl(int flashmode) {

        ResolveObjectsResult r = UnityCaptureResolveObjects();
        Camera camera = r.camera;
        Camera.Parameters cparams = camera.getParameters();

        Log.d("Unity", "BrasaLix: Native, Setting flash mode = "+flashmode + " ( "+
                (flashmode == flashmode_unknown ? "Off" : flashmode==flashmode_on?"On": flashmode==flashmode_auto?"Auto":"?")+
                " ) "  );

        boolean has_on = false;
        boolean has_off = false;
        boolean has_auto = false;

        // A null or empty supported list leaves all three flags false, so every requested code
        // ends in the error branch below.
        if((cparams.getSupportedFlashModes() !=null) && (cparams.getSupportedFlashModes().size()>0)) {
            for (String m : cparams.getSupportedFlashModes()) {
                Log.d("Unity", "BrasaLix: Supported flashmode :" + m + " android.hardware.Camera.Parameters.FLASH_MODE_ON = " + Camera.Parameters.FLASH_MODE_ON);
                if (m == Camera.Parameters.FLASH_MODE_ON || m == "on" || m.toLowerCase().contains("on")) {
                    has_on = true;
                } else if (m == Camera.Parameters.FLASH_MODE_OFF || m == "off" || m.toLowerCase().contains("off")) {
                    has_off = true;
                } else if (m == Camera.Parameters.FLASH_MODE_AUTO || m == "auto" || m.toLowerCase().contains("auto")) {
                    has_auto = true;
                } else if (m == Camera.Parameters.FLASH_MODE_TORCH || m == "torch" || m.toLowerCase().contains("torch")) {
                    // torch is not handled here
                }
            }
        } else {
            Log.d("Unity", "BrasaLix: No supported flash modes");
        }

        // Only the branch that matches both the code and its support flag calls setParameters, so
        // at most one mode change is applied per call.
        if(flashmode==flashmode_unknown && has_off) {
            cparams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(cparams);
        }
        else if(flashmode==flashmode_on && has_on ) {
            cparams.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            camera.setParameters(cparams);
        }
        else if(flashmode==flashmode_auto && has_auto ) {
            cparams.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            camera.setParameters(cparams);
        }
        else {
            Log.d("Unity", "CameraCapureKit: Error invalid flash mode  : "+flashmode);
        }

        if(verbose) Log.d("Unity", "BrasaLix: Applying Camera parameters");
    }

    /**
     * Starts a one-shot autofocus only when the camera supports auto focus and auto is already the
     * current focus mode; otherwise it only logs.
     */
    static public void UnityCaptureAutofocus() {

        ResolveObjectsResult r = UnityCaptureResolveObjects();
        Camera camera = r.camera;
        Camera.Parameters cparams = camera.getParameters();

        List<String> focmodes = cparams.getSupportedFocusModes();
        boolean hasAuto = focmodes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
        if (!hasAuto){
            Log.d("Unity", "BrasaLix: autofocus not available");
        } else {

            // The constant is on the left of equals, so a null current focus mode compares as
            // false and takes the not-set branch instead of throwing.
            if(!Camera.Parameters.FOCUS_MODE_AUTO.equals(cparams.getFocusMode())){
                if(verbose) Log.d("Unity", "BrasaLix: FOCUS_MODE_AUTO not set.");
            }else {
                r.playerActivity.runOnUiThread(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if(verbose) Log.d("Unity", "BrasaLix: run(OnUiThread)");

                        // The camera is resolved again on the UI thread instead of reusing r from
                        // the calling thread.
                        ResolveObjectsResult r = UnityCaptureResolveObjects();
                        Camera camera = r.camera;

                        // The focus result is only logged; nothing is reported back to the caller.
                        camera.autoFocus(new Camera.AutoFocusCallback() {
                            public void onAutoFocus(boolean flag, Camera camera){
                                if(verbose) Log.d("Unity", "BrasaLix: AutoFocus Callback ok="+flag);
                            }
                        });
                    }
                }));
            }
        }
    }

    /**
     * Starts an asynchronous JPEG capture: stamps the start time, resets the shared callback for
     * gameObjectName, sets JPEG quality 50 and a picture size equal to the current preview size,
     * records that size, applies the parameters and calls takePicture. The outcome arrives later
     * through jpegCallback, and the bytes are collected with UnityCamera_PopCapturedPicture.
     */
    static public void UnityCamera_TakePicture(String gameObjectName) {
        Log.d("Unity", "BrasaLix: UnityCamera_TakePicture.");

        tsTakePicture = System.currentTimeMillis();
        // Reset happens before takePicture, so the callback is prepared before jpegCallback can
        // call it.
        cbTakePicture.Reset(gameObjectName);
        ResolveObjectsResult r = UnityCaptureResolveObjects();
        Camera camera = r.camera;
        Camera.Parameters cparams = camera.getParameters();

        Log.d("Unity", "BrasaLix: setting JPEG quality to 50, pictureSize = "+lastCaptureWidth+" , "+lastCaptureHeight);
        cparams.setJpegQuality(50); // 0-100
        Camera.Size s = cparams.getPreviewSize();
        // The picture size always follows the preview size, so a capture size chosen earlier with
        // UnityCamera_SetBestPictureSize or UnityCamera_SetPictureQuality is overwritten here; a
        // 1280x720 preview yields a 1280x720 picture and sets the stored width and height to 1280
        // and 720.
        cparams.setPictureSize( s.width, s.height);
        lastCaptureWidth = s.width;
        lastCaptureHeight = s.height;
        camera.setParameters(cparams);


        // No shutter callback is passed; rawCallback and jpegCallback receive the raw and
        // compressed results.
        camera.takePicture(null, rawCallback, jpegCallback);
        Log.d("Unity", "BrasaLix: Initialized taking picture.");
    }

    /**
     * Hands the stored picture to the caller and empties the slot, so the same bytes are not
     * returned by a second call.
     */
    static public byte[] UnityCamera_PopCapturedPicture() {
        byte[] copy = _capturedPicture;
        _capturedPicture = null;

        Log.d("Unity", "BrasaLix: UnityCamera_PopCapturedPicture, returning : "+copy.length+" bytes");

        return copy;
    }

    /**
     * Width applied to the most recent capture by UnityCamera_TakePicture, or 0 before any
     * capture.
     */
    static int UnityCamera_GetLastCapturedWidth() {
        return lastCaptureWidth;
    }

    /**
     * Height applied to the most recent capture by UnityCamera_TakePicture, or 0 before any
     * capture.
     */
    static int UnityCamera_GetLastCapturedHeight() {
        return lastCaptureHeight;
    }

    /**
     * On Android the preview stops after takePicture, so this restarts it; a picture that has not
     * been popped yet is dropped at the same time.
     */
    public static void UnityCamera_StartPreview(){
        Log.d("Unity", "BrasaLix: start Preview");
        _capturedPicture = null; // drop any previously captured picture
        ResolveObjectsResult r = UnityCaptureResolveObjects();
        r.camera.startPreview();
    }

    /**
     * Posts UnityCaptureEnableAutofocusImpl to the UI thread with the preferred mode 0 (auto), 1
     * (continuous picture) or 2 (continuous video); any other value does nothing beyond the log
     * line.
     */
    static public void UnityCaptureEnableAutofocus(int mode) {
        Log.d("Unity", "BrasaLix: enableAutofocus; preferFocusMode = " + mode);

        if(mode == 0) {
            // autofocus
            ResolveObjectsResult r = UnityCaptureResolveObjects();
            r.playerActivity.runOnUiThread(new Thread(new Runnable() {
                @Override
                public void run() {
                    if (verbose) Log.d("Unity", "BrasaLix: run(OnUiThread)");
                    // The Impl receives a camera resolved when the task runs, not the r resolved
                    // on the calling thread.
                    UnityCaptureEnableAutofocusImpl( UnityCaptureResolveObjects().camera, 0);
                }
            }));
        }else if(mode == 1) {
            // cont picture
            ResolveObjectsResult r = UnityCaptureResolveObjects();
            r.playerActivity.runOnUiThread(new Thread(new Runnable() {
                @Override
                public void run() {
                    if (verbose) Log.d("Unity", "BrasaLix: run(OnUiThread)");
                    UnityCaptureEnableAutofocusImpl( UnityCaptureResolveObjects().camera, 1);
                }
            }));
        } else if(mode == 2) {
            // contvideo
            ResolveObjectsResult r = UnityCaptureResolveObjects();
            r.playerActivity.runOnUiThread(new Thread(new Runnable() {
                @Override
                public void run() {
                    if (verbose) Log.d("Unity", "BrasaLix: run(OnUiThread)");
                    UnityCaptureEnableAutofocusImpl( UnityCaptureResolveObjects().camera, 2);
                }
            }));
        }
    }

    /**
     * Sets the preferred focus mode, falling back through the other two in a fixed order when it
     * is unsupported, turns on video stabilization when supported, and commits everything with one
     * setParameters. For example, mode 1 on a camera that supports auto and continuous video but
     * not continuous picture sets auto, marks isAutofocus, and so triggers an autoFocus call after
     * the parameters are applied.
     */
    static public void UnityCaptureEnableAutofocusImpl(Camera camera, int preferFocusMode) {
        Camera.Parameters cparams = camera.getParameters();

        // isAutofocus triggers an autoFocus call at the end; focusModeSet stops the fallback chain
        boolean isAutofocus = false;
        boolean focusModeSet = false;

        // Order for mode 0 is auto, then continuous picture, then continuous video; each later
        // step runs only while no earlier one succeeded.
        if(preferFocusMode == 0) {

            Log.d("Unity", "BrasaLix: Prefer autofocus : FOCUS_MODE_AUTO");

            if (cparams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                cparams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                Log.d("Unity", "BrasaLix: FOCUS_MODE_AUTO turned on");
                isAutofocus = true;
                focusModeSet = true;
            } else {
                Log.d("Unity", "BrasaLix: FOCUS_MODE_AUTO not available");
            }
            if (!focusModeSet) {
                if (cparams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    cparams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    Log.d("Unity", "BrasaLix: FOCUS_MODE_CONTINUOUS_PICTURE turned on");
                    focusModeSet = true;
                } else {
                    Log.d("Unity", "BrasaLix: FOCUS_MODE_CONTINUOUS_PICTURE not available");
                }
            }
            if (!focusModeSet) {
                if (cparams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    cparams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    Log.d("Unity", "BrasaLix: FOCUS_MODE_CONTINUOUS_VIDEO turned on");
                } else {
                    Log.d("Unity", "BrasaLix: FOCUS_MODE_CONTINUOUS_VIDEO not available");
                }
            }
        } else if(preferFocusMode == 1) {
            // Order for mode 1 is continuous picture, then auto, then continuous video.
            Log.d("Unity", "BrasaLix: Prefer autofocus : FOCUS_MODE_CONTINUOUS_PICTURE");
            if (cparams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                cparams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                Log.d("Unity", "BrasaLix: FOCUS_MODE_CONTINUOUS_PICTURE turned on");
                focusModeSet = true;
            } else {
                Log.d("Unity", "BrasaLix: FOCUS_MODE_CONTINUOUS_PICTURE not available");
            }
            if (!focusModeSet) {
                if (cparams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    cparams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    Log.d("Unity", "BrasaLix: FOCUS_MODE_AUTO turned on");
                    isAutofocus = true;
                    focusModeSet = true;
                } else {
                    Log.d("Unity", "BrasaLix: FOCUS_MODE_AUTO not available");
                }
            }
            if (!focusModeSet) {
                if (cparams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    cparams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    Log.d("Unity", "BrasaLix: FOCUS_MODE_CONTINUOUS_VIDEO turned on");
                } else {
                    Log.d("Unity", "BrasaLix: FOCUS_MODE_CONTINUOUS_VIDEO not available");
                }
            }

        } else if(preferFocusMode == 2) {
            // Order for mode 2 is continuous video, then continuous picture, then auto.
            Log.d("Unity", "BrasaLix: Prefer autofocus : FOCUS_MODE_CONTINUOUS_VIDEO");
            if (cparams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                cparams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                Log.d("Unity", "BrasaLix: FOCUS_MODE_CONTINUOUS_VIDEO turned on");
                focusModeSet = true;
            } else {
                Log.d("Unity", "BrasaLix: FOCUS_MODE_CONTINUOUS_VIDEO not available");
            }
            if (!focusModeSet) {
                if (cparams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    cparams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    Log.d("Unity", "BrasaLix: FOCUS_MODE_CONTINUOUS_PICTURE turned on");
                    focusModeSet = true;
                } else {
                    Log.d("Unity", "BrasaLix: FOCUS_MODE_CONTINUOUS_PICTURE not available");
                }
            }
            if (!focusModeSet) {
                if (cparams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    cparams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    Log.d("Unity", "BrasaLix: FOCUS_MODE_AUTO turned on");
                    isAutofocus = true;
                } else {
                    Log.d("Unity", "BrasaLix: FOCUS_MODE_AUTO not available");
                }
            }

        }

        // Stabilization is enabled whenever the camera supports it, whatever focus mode was
        // requested, and even for a mode value outside 0 to 2.
        if(cparams.isVideoStabilizationSupported()){
            cparams.setVideoStabilization(true);
            Log.d("Unity", "BrasaLix: VideoStabilization turned on." );
        }else {
            Log.d("Unity", "BrasaLix: VideoStabilization not supported." );
        }

        boolean disable_mono = false;
        List<String> colorEffects = cparams.getSupportedColorEffects();
        if(colorEffects != null && colorEffects.size() > 0 ) {
            for(String e : colorEffects) {
                Log.d("Unity", "BrasaLix: Supported effect :" + e);
                if(e == Camera.Parameters.EFFECT_MONO) {
                    disable_mono = true;
                }
            }
        }else {
            Log.d("Unity", "BrasaLix: No supported effects");
        }

        // This loop only logs the flash modes; it does not change the flash setting.
        if((cparams.getSupportedFlashModes() !=null) && (cparams.getSupportedFlashModes().size()>0)) {
            for (String m : cparams.getSupportedFlashModes()) {
                Log.d("Unity", "BrasaLix: Supported flashmode :" + m);
            }
        } else {
            Log.d("Unity", "BrasaLix: No supported flash modes");
        }

        Log.d("Unity", "BrasaLix: Applying Camera parameters");
        // The focus mode and stabilization edits made on cparams take effect here; until then the
        // camera still runs with its old settings.
        camera.setParameters(cparams);

        // autoFocus is called only when auto mode was chosen, and only after setParameters, so the
        // one-shot focus runs in the new mode; the continuous modes need no such call.
        if(isAutofocus) {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                public void onAutoFocus(boolean flag, Camera camera){
                    Log.d("Unity", "BrasaLix: AutoFocus Callback ok="+flag);
                }
            });
        }
    }


    /**
     * Finds which vendor ISO key the camera uses, checks the requested value against that key's
     * supported list, and writes it with setParameters; when no key is found or the value is not
     * in the list it only logs.
     */
    public static void UnityCamera_SetISO(String iso) {
        ResolveObjectsResult r = UnityCaptureResolveObjects();
        Camera.Parameters cparams = r.camera.getParameters();
        String key = null;
        boolean found = false;

        // flatten yields every parameter as one key=value;key=value string, which lets the later
        // tests spot a key name without knowing its value.
        String cparamflat = cparams.flatten();

        // The first test uses get for an exact key, while the others search the flattened text;
        // both iso-values and iso-mode-values lead to writing the iso key.
        if(cparams.get("iso-values") != null){
            key = "iso";
        }else if(cparamflat.contains("iso-mode-values")) {
            key = "iso";
        } else if(cparamflat.contains("iso-speed-values")){
            key = "iso-speed";
        }else if(cparamflat.contains("nv-picture-iso-values")) {
            key = "nv-picture-iso";
        }

        if (key == null) {
            Log.d("Unity", "BrasaLix: It looks like there was no support for iso on the device." );
        }
        else {
            String all_supported_values = UnityCamera_GetSupportedISOValues();

            // A value passes when any supported entry contains it as a substring; with supported
            // values auto,ISO100,ISO200 a request of 100 is accepted.
            for(String s : all_supported_values.split(",")) {
                if(s.contains(iso)) {
                    found = true;
                }
            }

            if( found==false) {
                // check the value actually exists.
                Log.d("Unity", "BrasaLix: failed to set ISO, the value " + iso + " is not supported. ( "+all_supported_values+" )");
                return;
            }

            // The caller's string is written as given, not the matching entry, so in the example
            // above the key is set to 100 rather than ISO100.
            cparams.set(key, iso);
            r.camera.setParameters(cparams);
        }
    }

    /**
     * Returns the current value of whichever ISO key the camera uses, found with the same tests as
     * UnityCamera_SetISO, or an empty string when none is found.
     */
    public static String UnityCamera_GetISO(){
        ResolveObjectsResult r = UnityCaptureResolveObjects();
        Camera.Parameters cparams = r.camera.getParameters();
        String key = null;

        String cparamflat = cparams.flatten(); // search the flattened parameters for a known iso key
        if(cparams.get("iso-values") != null){
            key = "iso";
        }else if(cparamflat.contains("iso-mode-values")) {
            key = "iso";
        } else if(cparamflat.contains("iso-speed-values")){
            key = "iso-speed";
        }else if(cparamflat.contains("nv-picture-iso-values")) {
            key = "nv-picture-iso";
        }

        String iso = "";
        if(key!=null) {
            // get returns null when the key has no value, so a camera that lists ISO values
            // without a current setting makes this method return null rather than an empty string.
            iso = cparams.get(key);
        }
        return iso;
    }

    /**
     * Returns the raw supported-ISO list string for the detected key, usually comma-separated, or
     * an empty string when no ISO key is found; UnityCamera_SetISO splits this string on commas
     * for its check.
     */
    public static String UnityCamera_GetSupportedISOValues() {
        ResolveObjectsResult r = UnityCaptureResolveObjects();
        Camera.Parameters cparams = r.camera.getParameters();

        String key = null;
        String key_values = null;
        String values = "";

        String cparamflat = cparams.flatten(); // search the flattened parameters for a known iso key
        if(cparams.get("iso-values") != null){
            key_values = "iso-values";
            key = "iso";
        }else if(cparamflat.contains("iso-mode-values")) {
            key_values = "iso-mode-values";
            key = "iso";
        } else if(cparamflat.contains("iso-speed-values")){
            key_values = "iso-speed-values";
            key = "iso-speed";
        }else if(cparamflat.contains("nv-picture-iso-values")) {
            key_values = "nv-picture-iso-values";
            key = "nv-picture-iso";
        }

        if ((key_values == null) || (key == null)) {
            Log.d("Unity", "BrasaLix: It looks like there was no support for iso on the device." );
        } else {
            // The list is returned exactly as the camera reports it, with no parsing or
            // reordering.
            values = cparams.get(key_values);
        }

        return values;
    }

    /**
     * Sets or clears the auto-exposure lock only when the camera reports support for it; otherwise
     * the parameters are left as they are and a log line is written.
     */
    public static void UnityCamera_SetAutoExposureLock(boolean enabled) {
        ResolveObjectsResult r = UnityCaptureResolveObjects();
        Camera.Parameters cparams = r.camera.getParameters();
        if(cparams.isAutoExposureLockSupported()) {
            cparams.setAutoExposureLock(enabled);
            r.camera.setParameters(cparams);
        } else {
            Log.d("Unity", "BrasaLix: exposure lock cannot be set becaurse its not supported on the open camera.");
        }
    }
    /**
     * Lets callers check support before calling UnityCamera_SetAutoExposureLock.
     */
    public static boolean UnityCamera_IsAutoExposureLockSupported() {
        ResolveObjectsResult r = UnityCaptureResolveObjects();
        Camera.Parameters cparams = r.camera.getParameters();
        return cparams.isAutoExposureLockSupported();
    }


    /**
     * Lower bound, in the camera's compensation steps, accepted by
     * UnityCamera_SetExposureCompensation.
     */
    static public int UnityCamera_GetMinExposureCompensation() {
        ResolveObjectsResult r = UnityCaptureResolveObjects();
        Camera camera = r.camera;
        Camera.Parameters cparams = camera.getParameters();
        return cparams.getMinExposureCompensation();
    }

    /**
     * Upper bound, in the camera's compensation steps, accepted by
     * UnityCamera_SetExposureCompensation.
     */
    static public int UnityCamera_GetMaxExposureCompensation() {
        ResolveObjectsResult r = UnityCaptureResolveObjects();
        Camera camera = r.camera;
        Camera.Parameters cparams = camera.getParameters();
        return cparams.getMaxExposureCompensation();
    }

    /**
     * Clamps the requested compensation into the camera's range before applying it; with a range
     * of -4 to 4, a request of 6 logs a warning and applies 4, and -9 applies -4.
     */
    static public void UnityCamera_SetExposureCompensation(int comp) {
        ResolveObjectsResult r = UnityCaptureResolveObjects();
        Camera camera = r.camera;
        Camera.Parameters cparams = camera.getParameters();
        int min = cparams.getMinExposureCompensation();
        int max = cparams.getMaxExposureCompensation();
        if(comp < min) {
            Log.d("Unity", "BrasaLix:Warning cannot set exposure compensation to something less than "+min);
            comp=min;
        }
        if(comp > max) {
            Log.d("Unity", "BrasaLix:Warning cannot set exposure compensation to something more than "+max);
            comp=max;
        }
        cparams.setExposureCompensation(comp);
        camera.setParameters(cparams);
    }

    /**
     * Reads CameraInfo for the resolved camera id; any exception, such as one from an id
     * getCameraInfo does not accept, is caught and the method returns false.
     */
    static public boolean UnityCamera_CanEnableAndDisableShutterSound() {
        boolean canDisable = false;
        ResolveObjectsResult r = UnityCaptureResolveObjects();
        try {
            Camera.CameraInfo cinfo = new Camera.CameraInfo();
            // cameraId stays -1 when the container could not be resolved, and that value is passed
            // to getCameraInfo as is.
            Camera.getCameraInfo(r.cameraId, cinfo);
            if(cinfo.canDisableShutterSound) {
                canDisable = true;
            }
        } catch(Exception e) {
            Log.d("Unity", "BrasaLix: Exception getting CameraInfo");
        }
        return canDisable;
    }

    /**
     * Changes the shutter sound only when CameraInfo says it can be disabled; any exception from
     * the lookup or the change is caught and only logged.
     */
    static public void UnityCamera_EnableShutterSound(boolean enabled) {
        ResolveObjectsResult r = UnityCaptureResolveObjects();
        try {
            Camera.CameraInfo cinfo = new Camera.CameraInfo();
            Camera.getCameraInfo(r.cameraId, cinfo);
            if (cinfo.canDisableShutterSound) {
                r.camera.enableShutterSound(enabled);
            } else {
                Log.d("Unity", "BrasaLix: Cannot enable/disable shutter sound on this camera");
            }
        }catch(Exception e) {
            Log.d("Unity", "BrasaLix: Exception enabling/disabling shutter sound");
        }
    }

    static public void UnityCamera_GetCameraInfo(boolean enabled) {
        ResolveObjectsResult r = UnityCaptureResolveObjects();
        Camera.CameraInfo cinfo = new Camera.CameraInfo();
        Camera.getCameraInfo(r.cameraId, cinfo);
    }
    /**
     * Picks, from the supported preview sizes, the largest one whose pixel area does not exceed
     * width*height and applies it as the picture size. With a request of 1280x720 and sizes
     * 1920x1080, 640x480, 1280x720, the first is skipped as too large, 640x480 replaces the
     * too-large starting choice, and 1280x720 then wins with equal area; if no size fits, the
     * first listed size is kept.
     */
    static public void UnityCamera_SetBestPictureSize(int width, int height) {
        ResolveObjectsResult r = UnityCaptureResolveObjects();
        Camera.Parameters cparams = r.camera.getParameters();
        List<Camera.Size> sizes = cparams.getSupportedPreviewSizes();

        Camera.Size bestSize = sizes.get(0);
        for(int i=0;i<sizes.size();i++) {
            Camera.Size s = sizes.get(i);
            Log.d("Unity", "BrasaLix: Supported Size : "+s.width+", "+s.height);
            if((s.width*s.height) > ( width*height )) {
                // greater than desired, don't allow
            } else {
                // either less than or equal
                if ((bestSize.width*bestSize.height) > (width*height) || (s.width*s.height) > (bestSize.width*bestSize.height)) {
                    bestSize = s;
                }
            }
        }
        Log.d("Unity", "BrasaLix: Setting picture size = " + bestSize.width + ", " + bestSize.height);
        cparams.setPictureSize(bestSize.width, bestSize.height);
        r.camera.setParameters(cparams);
    }

    /**
     * Selects one of the supported picture sizes by quality level.
     * The level is clamped to 0..4 and mapped to an index spread across the supported sizes.
     * @param level quality level, 0 (lowest) to 4 (highest)
     * @param isPreview apply the size to the preview
     * @param isCapture apply the size to captured pictures
     */
    public static void UnityCamera_SetPictureQuality(int level, boolean isPreview, boolean isCapture)
    {
        ResolveObjectsResult r = UnityCaptureResolveObjects();
        Camera.Parameters cparams = r.camera.getParameters();
        if(level<0)level=0;
        if(level>4)level=4;
        List<Camera.Size> sizes = cparams.getSupportedPictureSizes();
        int n = sizes.size();

        // Spreads the five levels over the list in steps of n/4 using integer division; with 10
        // sizes the step is 2 and levels 0 to 4 pick indexes 0, 2, 4, 6 and 8, while with 3 sizes
        // the step is 0 and every level picks index 0. Which size an index means depends on the
        // order the camera lists them.
        int index = (level)*(n/4);
        // The index reaches n only when level is 4 and n is a multiple of 4; with 8 sizes, 4*2=8
        // is out of range, so the last index, 7, is used.
        if(index>=sizes.size()) {
            Log.d("Unity", "BrasaLix: Error unsupported index: " + index + " of supporte picture size");
            index = sizes.size()-1;
        }
        Camera.Size s = sizes.get(index);
        if(s==null) {
            Log.d("Unity", "CaptureCameraKit: Error unsupported size set");
        } else {
            if (isPreview) {
                Log.d("Unity", "BrasaLix: Setting preview size = " + s.width + ", " + s.height);
                cparams.setPreviewSize(s.width, s.height);
            }
            if (isCapture) {
                Log.d("Unity", "BrasaLix: Setting picture size = " + s.width + ", " + s.height);
                cparams.setPictureSize(s.width, s.height);
            }

            // One setParameters commits both the preview and the picture size; with both flags
            // false, the parameters are written back unchanged.
            r.camera.setParameters(cparams);
        }
    }


    /**
     * Makes no camera change; it only writes a log line.
     */
    public static void UnityCamera_LGFIX_Apply()
    {
        Log.d("Unity", "BrasaLix: This is not meant to be called, it's an experimental feature.");
    }

}
