package com.BrasaLix;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PlayerCallback is a helper class to interact with the Unity Player
 */
public class PlayerCallback
{
    /**
     * Every constructor overwrites these starting values. Nothing here sets oneshot to false, so
     * each target gets at most one Call between Resets.
     */
    private String  objectId = "";
    private boolean called = true;
    private boolean oneshot = true;

    public PlayerCallback()
    {
        called = false;
        objectId = null;
        oneshot = true;
    }

    public PlayerCallback( String objectName )
    {
        called = false;
        objectId = objectName;
        oneshot = true;
    }

    /**
     * A callback still pending for the previous object is answered with failure and "timed out"
     * before retargeting. A null or empty id skips this step.
     */
    public void Reset( String objectName )
    {
        if( objectId != null && !objectId.isEmpty() && !called){
            Log.d( "MonetizeAssist", "We got an outstanding callback that hasnt been invoked - invoking it now" );
            Call(false, "timed out");
        }

        called = false;
        objectId = objectName;
        oneshot = true;
    }

    /// Call the callback passing a generic okay or not result.
    /// No json object is passed.
    public void Call( boolean res )
    {
        Call(res, "", null);
    }

    /// Call the callback passing a generic okay or not result.
    public void Call( boolean res, String msg )
    {
        Call(res, msg, null);
    }

    /// Call the callback passing a JSON Dictionary across that
    /// will contain at least the entries { 'ok': true or false, 'msg': message }
    public void Call( boolean res, String msg, JSONObject obj)
    {
        // A caller-supplied object is changed in place, and any "ok" or "msg" entries it already
        // has are overwritten.
        if( obj == null ){
            obj = new JSONObject();
        }

        try {
            obj.put("ok", res);
            obj.put("msg", msg);
        }
        catch(JSONException ex){
            Log.d( "MonetizeAssist", "exception : " + ex.toString() );
        }

        // The payload is logged before the once-only check, so an ignored repeat call still
        // records its arguments.
        String jsonString = obj.toString();
        Log.d( "MonetizeAssist", "Invoking unity callback on object : " + objectId +" with args : "+ jsonString );

        // we only want to invoke the callback once per invocation
        if( called && oneshot) {
            Log.d("MonetizeAssist", "Ignored...Cannot invoke callback more than once.\n" + Log.getStackTraceString(new Exception()).replace("java.lang.Exception", ""));

            return;
        }

        UnityPlayer.UnitySendMessage( objectId
                                    , "CallDelegateFromNative"
                                    , jsonString );
        called = true;
    }
}
