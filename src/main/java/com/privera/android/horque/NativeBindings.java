package com.privera.android.horque;

import android.content.res.AssetManager;
import android.os.Build;
import android.view.Surface;

import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The bridge to the native game engine. The device information fields are filled by
 * HorqueActivity.StaticInit and read by the engine; the engine calls go to NativeEngine.
 */
public final class NativeBindings
{
    public static String internalDir = "";
    public static String externalDir = "";
    public static String externalCacheDir = "";
    public static String language = "en";
    public static String deviceId = "";
    public static String deviceMAC = "";
    public static String deviceSerial = "";
    public static String androidID = "";
    public static String imei = "";
    public static String appVersion = "";
    public static String userName = "";
    public static String androidVersion = "";
    public static float dpiWidth = 0;
    public static float dpiHeight = 0;
    public static int displayWidth = 0;
    public static int displayHeight = 0;

    // The link the game was opened with (data URI or a notification's "ScreenLink"), read by the engine.
    public static final StringBuilder screenLinkString = new StringBuilder();
    // Set on low memory; the engine polls it and purges its caches.
    public static final AtomicBoolean shouldPurge = new AtomicBoolean(false);

    private NativeBindings()
    {
    }

    /** Lower-case hex MD5 of the UTF-8 bytes of value. */
    public static String GetMD5(String value)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null value throws here and ends in the catch below.
            byte[] hash = digest.digest(value.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();

            for (int i = 0; i < hash.length; i++)
            {
                // The & 0xff turns the signed byte into 0..255 so %02x gives two digits: byte -1
                // becomes "ff", byte 10 becomes "0a".
                hex.append(String.format("%02x", hash[i] & 0xff));
            }

            return hex.toString();
        }
        catch (Exception e)
        {
            // Any failure, a null value included, yields an empty string instead of an exception.
            return "";
        }
    }

    /** The OS release, e.g. "14". */
    public static String GetOS()
    {
        // Never null: a missing release gives an empty string.
        return Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "";
    }

    /** A message from Java to the engine; the arguments keep their types. */
    public static void SendNativeMessage(String name, Object... args)
    {
        NativeEngine.receive(name, args);
    }

    public static void SetAssetManager(AssetManager assetManager)
    {
        NativeEngine.call("SetAssetManager", assetManager);
    }

    public static void OnCreate(HorqueActivity activity)
    {
        // The activity is not passed on to the engine.
        NativeEngine.call("OnCreate");
    }

    public static void OnStart()
    {
        NativeEngine.call("OnStart");
    }

    public static void OnResume()
    {
        NativeEngine.call("OnResume");
    }

    public static void OnPause()
    {
        NativeEngine.call("OnPause");
    }

    public static void OnStop()
    {
        NativeEngine.call("OnStop");
    }

    public static void OnRestart()
    {
        NativeEngine.call("OnRestart");
    }

    public static void OnDestroy()
    {
        NativeEngine.call("OnDestroy");
    }

    public static void OnSurfaceChanged(Surface surface, int width, int height)
    {
        // The engine gets only whether a surface exists, not the Surface itself.
        NativeEngine.call("OnSurfaceChanged", surface != null, width, height);
    }

    /** A touch from TouchSurfaceView: the masked action, the pointer id and its position. */
    public static void OnTouch(int action, int pointerId, float x, float y)
    {
        NativeEngine.call("OnTouch", action, pointerId, x, y);
    }

    /** The answer to HorqueActivity.HTTPSendJSONRequest: status 0 when no answer came. */
    public static void OnHttpResponse(int reqType, int status, String body)
    {
        NativeEngine.call("OnHttpResponse", reqType, status, body);
    }

    public static boolean IsDevServer()
    {
        return NativeEngine.isDevServer();
    }
}
