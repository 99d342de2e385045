/*
 * Hosts a native game engine. On the first onCreate in a process it gathers device, storage and
 * display facts into NativeBindings fields and builds a shared HTTP client and audio device; after
 * that it forwards lifecycle, surface, focus, back-key and sensor events to native code. The
 * native side is resumed only when the activity is both resumed and focused, which mHorquePaused
 * and mHasFocus track together. Local notifications are scheduled with AlarmManager, and their
 * request codes are recorded in a "notifications" preference file that onResume reads back to
 * cancel pending alarms and then clears. Static helpers reach the live instance through sActivity,
 * which onCreate sets and onDestroy clears.
 */
package com.privera.android.horque;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.fmod.FMODAudioDevice;

import com.jallatro.event.GameSdk;
import com.jallatro.pay2.PayManager;

public class HorqueActivity extends FragmentActivity implements SensorEventListener, SurfaceHolder.Callback
{
    /**
     * The current instance for the static helpers. It is null before onCreate and after onDestroy,
     * and during that time SendMessage only logs, while FlushMessageHandler and GetTouchSlop fall
     * back to doing nothing or returning a default.
     */
    private static HorqueActivity sActivity = null;
    /**
     * Built once by StaticInit on the first onCreate in the process and shared by later instances.
     */
    static HttpClient sHttpClient = null;

    ArrayList mRegisteredMRBConsumers = null;

    private MessageHandler mMessageHandler = null;
    public FrameLayout mViewGroup = null;
    SurfaceView mView = null;
    AlertDialog mInputDialog = null;

    boolean mLaunchedEmailClient = false;
    /**
     * Seeded with the low 32 bits of the clock, so it may start negative. PostNotification
     * increments it for each alarm, which gives every alarm scheduled by this instance its own
     * request code.
     */
    private int mNotificationKey = (int) System.currentTimeMillis();
    /**
     * True from onPause until onResume; Complain checks it to hold back toasts while the activity
     * is not in front.
     */
    private boolean mPaused = false;
    private ActivityManager.MemoryInfo mMemInfo = null;
    private ActivityManager mActivityManager = null;
    private Toast mComplainToast = null;

    private Runnable mImmersiveRunnable = null;
    private boolean mHasFocus = false;
    /**
     * Starts true so that the first NativeBindings.OnResume happens only after the activity has
     * both resumed and gained window focus, whichever of the two comes last.
     */
    private boolean mHorquePaused = true;

    private static FMODAudioDevice sFMODAudioDevice = null;

    private volatile String mAdvertisingId = "";
    private volatile boolean mLimitAdTracking = true;

    private SensorManager sensorManager;
    /**
     * The latest accelerometer and magnetometer readings; onSensorChanged needs both before it can
     * compute an orientation.
     */
    private float[] mGravity;
    private float[] mMagnetic;

    /**
     * Static, so StaticInit runs only for the first instance in the process, and later instances
     * reuse the NativeBindings values and sHttpClient it set.
     */
    private static boolean sBootstrap = true;
    private static AtomicBoolean sValidState = new AtomicBoolean(false);

    /**
     * Joins the IMEI and the Wi-Fi MAC, putting "0" in place of each one that is missing, and
     * passes the result through NativeBindings.GetMD5. A device with neither value therefore gets
     * the result for "00".
     */
    private String BuildDeviceId()
    {
        String deviceKey = "";

        String imei = GetIMEI();

        if (imei != null && imei.length() > 0)
        {
            deviceKey += imei;
        }
        else
        {
            deviceKey += "0";
        }

        String mac = GetDeviceMAC();

        if (mac != null && mac.length() > 0)
        {
            deviceKey += mac;
        }
        else
        {
            deviceKey += "0";
        }

        deviceKey = NativeBindings.GetMD5(deviceKey);

        return deviceKey;
    }

    /**
     * Builds an Apache client with 5-minute connect and read timeouts, at most 100 pooled
     * connections, and a per-route limit taken from MaxConnectionsPerRoute.
     * ThreadSafeClientConnManager lets the separate threads started by HTTPSendJSONRequest share
     * this one client.
     */
    private HttpClient CreateHttpClient()
    {
        BasicHttpParams params = new BasicHttpParams();

        // Default connection and socket timeout of 5 minutes.
        HttpConnectionParams.setConnectionTimeout(params, 5 * 60 * 1000);
        HttpConnectionParams.setSoTimeout(params, 5 * 60 * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        // Use HTTP/1.1 with UTF-8 content.
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

        ConnManagerParams.setMaxTotalConnections(params, 100);
        ConnManagerParams.setMaxConnectionsPerRoute(params, new MaxConnectionsPerRoute(this));

        SchemeRegistry schemeRegistry = new SchemeRegistry();

        // If building the custom factory throws, the platform factory is registered instead, with
        // a 300000 ms (5 minute) handshake timeout and a session cache, so the "https" scheme is
        // always registered.
        try
        {
            // Register for port 443 our SSLSocketFactory with our keystore
            // to the ConnectionManager
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty store; a KeyStore has to be loaded
            // before any other method can be called on it.
            trustStore.load(null, null);

            SSLSocketFactory sf = new KeyStoreSocketFactory(this, trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            schemeRegistry.register(new Scheme("https", sf, 443));
        }
        catch(Exception ke)
        {
            // Fall back to the platform socket factory
            SSLSocketFactory onlyTrustSSLSocketFactory = SSLCertificateSocketFactory.getHttpSocketFactory(300000, new SSLSessionCache(this));
            schemeRegistry.register(new Scheme("https", onlyTrustSSLSocketFactory, 443));
        }

        // Plain HTTP on port 80. A request whose scheme is not registered here fails.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

        HttpClient httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);

        return httpClient;
    }

    /**
     * Does nothing when no activity is current. onDestroy calls flush with true, while this helper
     * passes false.
     */
    public static void FlushMessageHandler()
    {
        if (sActivity != null)
        {
            sActivity.mMessageHandler.flush(false);
        }
    }

    /**
     * Synchronized on the class together with SetActivity, so a caller sees the latest assignment.
     */
    public static synchronized HorqueActivity GetActivity()
    {
        return sActivity;
    }

    /**
     * Returns the cached id, which stays the empty string unless something assigns mAdvertisingId.
     */
    final String GetAdvertisingId()
    {
        if (mAdvertisingId.isEmpty() == false)
        {
            return mAdvertisingId;
        }

        return mAdvertisingId;
    }

    private String GetAndroidID()
    {
        // A null result becomes "", so NativeBindings.androidID is never null.
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        if (android_id == null)
        {
            android_id = "";
        }

        return android_id;
    }

    /**
     * Returns the package versionName, or "?" if the package lookup throws.
     */
    private String GetAppVersion()
    {
        String version = "?";

        try
        {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            version = pInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * Returns "" when there is no Wi-Fi service or the reported address is null.
     */
    private String GetDeviceMAC()
    {
        String wifiMac = "";
        WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        if (manager != null)
        {
            WifiInfo info = manager.getConnectionInfo();

            wifiMac = info.getMacAddress();
        }

        if (wifiMac == null)
        {
            wifiMac = "";
        }

        return wifiMac;
    }

    private String GetDeviceSerial()
    {
        String serial = null;

        // Build.SERIAL is read only when the OS string does not start with "2.2"; an exception or
        // a null value leaves the result as "".
        if(!NativeBindings.GetOS().startsWith("2.2"))
        {
            try
            {
                serial = Build.SERIAL;
            }
            catch (Exception e)
            {
            }
        }

        if (serial == null)
        {
            serial = "";
        }

        return serial;
    }

    /**
     * Adds up file lengths recursively. A null directory, or a listing that returns null, counts
     * as 0 bytes.
     */
    private static long GetDirSize(File dir)
    {
        long size = 0;

        if (dir != null)
        {
            File[] files = dir.listFiles();

            if (files != null)
            {
                for (int i = 0; i < files.length; i++)
                {
                    if (files[i].isDirectory())
                    {
                        size += GetDirSize(files[i]);
                    }
                    else
                    {
                        size += files[i].length();
                    }
                }
            }
        }

        return size;
    }

    private String GetIMEI()
    {
        String serviceName = Context.TELEPHONY_SERVICE;
        // Returns "" when there is no telephony service or getDeviceId returns null.
        TelephonyManager mTelephonyManager = (TelephonyManager)getSystemService(serviceName);
        String IMEI = "";

        if(mTelephonyManager != null)
        {
            IMEI = mTelephonyManager.getDeviceId();
        }

        if (IMEI == null)
        {
            IMEI = "";
        }

        return IMEI;
    }

    /**
     * Fills slot 0 with the free bytes on the internal data partition and slot 1 with the free
     * bytes on external storage, so the caller must pass an array of at least two. Both factors
     * are cast to long before multiplying: 1,000,000 blocks × 4096 bytes = 4,096,000,000, which
     * would overflow an int.
     */
    private static void GetStorageSpace(long[] aFreeSpace)
    {
        String storagePath = Environment.getDataDirectory().getPath();

        StatFs stat = new StatFs(storagePath);

        aFreeSpace[0] = ((long)stat.getAvailableBlocks() * (long)stat.getBlockSize());

        storagePath = Environment.getExternalStorageDirectory().getPath();

        stat = new StatFs(storagePath);

        aFreeSpace[1] = ((long)stat.getAvailableBlocks() * (long)stat.getBlockSize());
    }

    /**
     * Falls back to 5 pixels when no activity is current; otherwise uses the platform's scaled
     * touch slop.
     */
    public static int GetTouchSlop()
    {
        int slop = 5;

        if (sActivity != null)
        {
            slop = ViewConfiguration.get(sActivity).getScaledTouchSlop();
        }

        return slop;
    }

    /**
     * Returns the text before the first "@" of the first account whose name contains "@", or "" if
     * no account does. A name that begins with "@" yields "" and still ends the search.
     */
    private String GetUserName()
    {
        AccountManager manager = AccountManager.get(this);
        Account[] accounts = manager.getAccounts();
        String gmail = "";

        for (Account account : accounts)
        {
            if (account.name.contains("@"))
            {
                String head = account.name.split("@")[0];

                gmail = head;

                break;
            }
        }

        return gmail;
    }

    /**
     * Starts a new thread for each request and returns at once, without a result; the arguments go
     * to HttpRequestTask unchanged.
     */
    public static void HTTPSendJSONRequest(int reqType, String reqUrl, String reqData, String secret, byte[] key, String[] header)
    {
        HttpRequestTask request = new HttpRequestTask(secret, reqUrl, reqData, key, header, reqType);
        new Thread(request).start();
    }

    final Boolean IsAdTrackingLimited()
    {
        if (mAdvertisingId.isEmpty() == false)
        {
            return mLimitAdTracking;
        }

        return mLimitAdTracking;
    }

    /**
     * The notifyID becomes the PendingIntent request code and is written to preferences so that
     * onResume can cancel the alarm later. A negative id makes the notification use notifyID,
     * giving each one its own slot, while a non-negative id replaces any notification already
     * shown with that id. screenLink must not be null, because isEmpty is called on it.
     */
    final void PostNotification(String message, Calendar datetime, int id, String screenLink)
    {
        int notifyID = mNotificationKey++;

        SharedPreferences preferences = getSharedPreferences("notifications", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(String.valueOf(notifyID), notifyID);
        // commit writes synchronously, so the record exists before the alarm is set.
        editor.commit();

        final Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
        intent.setAction("com.privera.android.horque.LOCAL_NOTIFICATION");

        Bundle data = new Bundle();

        data.putString("message", message);
        data.putInt("id", id < 0 ? notifyID : id);

        if (screenLink.isEmpty() == false)
        {
            data.putString("ScreenLink", screenLink);
        }

        intent.putExtras(data);

        // Every alarm intent has the same action and component, so the distinct request code is
        // what keeps one alarm from replacing another.
        PendingIntent broadcast = PendingIntent.getBroadcast(this, notifyID, intent, PendingIntent.FLAG_ONE_SHOT);

        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, datetime.getTimeInMillis(), broadcast);
    }

    private void QueryAdvertisingId()
    {
    }

    /**
     * Hands the call to the current activity's MessageHandler; with no activity it logs a warning
     * and drops the message.
     */
    public static void SendMessage(String a_method, long a_context, Object ... a_args)
    {
        if (sActivity != null)
        {
            sActivity.mMessageHandler.send(a_method, a_context, a_args);
        }
        else
        {
            Log.w("Horque-SendMessage", "No activity to recieve message: " + a_method);
        }
    }

    public static synchronized void SetActivity(HorqueActivity a_activity)
    {
        sActivity = a_activity;
    }

    // called once
    private void StaticInit()
    {
        // Every directory field receives "" rather than null when the path is not available, so
        // the native side always gets a string.
        NativeBindings.internalDir = getFilesDir() != null ? getFilesDir().getAbsolutePath() : "";

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            NativeBindings.externalDir = getExternalFilesDir(null) != null ? getExternalFilesDir(null).getAbsolutePath() : "";
            NativeBindings.externalCacheDir = getExternalCacheDir() != null ? getExternalCacheDir().getAbsolutePath() : "";
        }
        else
        {
            NativeBindings.externalDir = "";
            NativeBindings.externalCacheDir = "";
        }

        // default to english if something goes wrong
        NativeBindings.language = Locale.getDefault() != null ? Locale.getDefault().toString() : "en";

        // These identifiers are read only once per process, because StaticInit runs only while
        // sBootstrap is set.
        NativeBindings.deviceId = BuildDeviceId();
        NativeBindings.deviceMAC = GetDeviceMAC();
        NativeBindings.deviceSerial = GetDeviceSerial();
        NativeBindings.androidID = GetAndroidID();
        NativeBindings.imei = GetIMEI();
        // appVersion is a fixed literal; the package versionName from GetAppVersion goes into
        // androidVersion.
        NativeBindings.appVersion = "3.0";
        NativeBindings.userName = GetUserName();
        NativeBindings.androidVersion = GetAppVersion();

        // The dpi and pixel size are captured once per process, in whatever orientation the first
        // launch has.
        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        NativeBindings.dpiWidth = metrics.xdpi;
        NativeBindings.dpiHeight = metrics.ydpi;
        NativeBindings.displayWidth = metrics.widthPixels;
        NativeBindings.displayHeight = metrics.heightPixels;

        // onStart calls start on this device, so StaticInit must have run first; onCreate makes
        // sure it does.
        sFMODAudioDevice = new FMODAudioDevice();

        sHttpClient = CreateHttpClient();
    }

    /**
     * Returns true only when external storage is mounted and at least 16 MB internal and 256 MB
     * external are free. Otherwise it shows a dialog that cannot be cancelled and has only an Exit
     * button, and returns false.
     */
    private boolean ValidateStorage()
    {
        boolean result = false;
        String storageError = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) == false)
        {
            storageError = "External storage not available, please ensure external storage is mounted.";
        }

        long[] storageSpace = new long[2];

        GetStorageSpace(storageSpace);

        // Minimum free storage in megabytes.
        long MIN_INTERNAL = 16;
        long MIN_EXTERNAL = 256;
        // The limits are in bytes: 16,777,216 internal and 268,435,456 external. A shortage
        // message replaces the mount message. For example, 10,485,760 free internal bytes shows
        // "Internal avail: 10.00MB, req: 16.00MB".
        if (storageSpace[0] < MIN_INTERNAL * 1024 * 1024 || storageSpace[1] < MIN_EXTERNAL * 1024 * 1024)
        {
            String internalSpace = String.format("Internal avail: %.2fMB, req: %.2fMB", (float) storageSpace[0] / (1024.0f * 1024.0f), (float)MIN_INTERNAL);
            String externalSpace = String.format("External avail: %.2fMB, req: %.2fMB", (float) storageSpace[1] / (1024.0f * 1024.0f), (float)MIN_EXTERNAL);

            storageError = "More free storage space required.\n" + internalSpace + "\n" + externalSpace;
        }

        if (storageError != null)
        {
            AlertDialog.Builder errorDialog = new AlertDialog.Builder(this);

            errorDialog.setTitle("Error");
            errorDialog.setMessage(storageError);
            errorDialog.setCancelable(false);
            errorDialog.setNeutralButton("Exit", new ExitDialogClickListener(this));

            AlertDialog alert = errorDialog.create();
            alert.setOwnerActivity(this);

            alert.show();
        }
        else
        {
            result = true;
        }

        return result;
    }

    /**
     * Always logs. A toast appears only when the activity is not paused (or alwaysShow is set) and
     * the message is not dev-only (or NativeBindings reports a dev server). The previous toast is
     * cancelled first, so only the newest one is visible.
     */
    public void Complain(String tag, String message, boolean devOnly, boolean alwaysShow)
    {
        Log.e(tag, message);

        if ((mPaused == false || alwaysShow) && (devOnly == false || NativeBindings.IsDevServer()))
        {
            if (mComplainToast != null)
            {
                mComplainToast.cancel();
            }

            mComplainToast = Toast.makeText(this, message, Toast.LENGTH_LONG);

            mComplainToast.show();
        }
    }

    /**
     * Every memory query refreshes mMemInfo first, and mActivityManager and mMemInfo are set in
     * onCreate. If reading totalMem throws, the Throwable catch makes this return 0.
     */
    public long GetAllocatedMemory()
    {
        mActivityManager.getMemoryInfo(mMemInfo);
        long allocated = 0;

        try
        {
            allocated = mMemInfo.totalMem - mMemInfo.availMem;
        }
        catch (Throwable e)
        {
        }

        return allocated;
    }

    public long GetAvailableMemory()
    {
        mActivityManager.getMemoryInfo(mMemInfo);

        return mMemInfo.availMem;
    }

    public boolean IsAvailableMemoryLow()
    {
        mActivityManager.getMemoryInfo(mMemInfo);

        // True when available memory is at or below the point the system treats as low memory.
        return mMemInfo.availMem <= mMemInfo.threshold;
    }

    public boolean IsNetworkAvailable()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // True only when an active network exists and reports itself as connected.
        boolean available = (netInfo != null && netInfo.isConnected());

        return available;
    }

    /**
     * Works out the diagonal in inches from pixels divided by physical dpi. For example, 1080×1920
     * at 400 dpi gives 2.7 and 4.8 inches, so 7.29 + 23.04 = 30.33, which is at least 25, and the
     * method returns true.
     */
    public boolean IsTablet()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        HorqueActivity.GetActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        float yInches = metrics.heightPixels / metrics.ydpi;
        float xInches = metrics.widthPixels / metrics.xdpi;

        // diagonal of at least 5 inches
        return xInches * xInches + yInches * yInches >= 25.0;
    }

    // Able to listen to MRB messages
    public void RegisterForMRBMessages(MRBInterface a_object)
    {
        // The list is created lazily and accepts duplicates; unregistering removes only the first
        // matching entry.
        if (mRegisteredMRBConsumers == null)
        {
            mRegisteredMRBConsumers = new ArrayList();
        }

        mRegisteredMRBConsumers.add(a_object);
    }

    // Able to listen to MRB messages
    public void UnregisterForMRBMessages(MRBInterface a_object)
    {
        if (mRegisteredMRBConsumers != null)
        {
            mRegisteredMRBConsumers.remove(a_object);
        }
    }

    @Override
    public void finish()
    {
        super.finish();

        GameSdk.getInstance().onStart(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PayManager.getInstance(this).onTick();

        super.onActivityResult(requestCode, resultCode, data);
        GameSdk.getInstance().pause();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * super is never called, so the back key never finishes the activity by itself; the native
     * side decides how to react to "TOUCH_BACK".
     */
    @Override
    public void onBackPressed()
    {
        NativeBindings.SendNativeMessage("TOUCH_BACK");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // sActivity is set before mMessageHandler is created, so a SendMessage that arrives before
        // this method ends finds the activity.
        SetActivity(this);

        if (sBootstrap)
        {
            StaticInit();
            sBootstrap = false;
        }

        // The memory helpers need these two fields, and they are set on every instance, not only
        // the first.
        mMemInfo = new ActivityManager.MemoryInfo();
        mActivityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);

        NativeBindings.SetAssetManager(getAssets());

        mMessageHandler = new MessageHandler(this);

        // The immersive runnable exists only on API 19 and later; onKeyDown posts it under the
        // same check.
        if (Build.VERSION.SDK_INT >= 19)
        {
            mImmersiveRunnable = new ImmersiveModeRunnable(this);
        }

        mView = new TouchSurfaceView(this, this);
        mView.setBackgroundColor(0);
        // The surface callbacks registered here pass surface changes on to NativeBindings.
        mView.getHolder().addCallback(this);
        mViewGroup = new FrameLayout(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        mViewGroup.addView(mView);

        mViewGroup.setKeepScreenOn(true);

        setContentView(mViewGroup, params);

        Intent launch_intent = getIntent();

        if (launch_intent != null)
        {
            Uri intentData = launch_intent.getData();
            Bundle extras = launch_intent.getExtras();

            // A data URI in the launch intent takes precedence over a ScreenLink extra.
            // StringBuilder.delete accepts an end past the length, so the whole builder is cleared
            // before the new link is appended.
            if (intentData != null)
            {
                NativeBindings.screenLinkString.delete(0, NativeBindings.screenLinkString.length() + 1);
                NativeBindings.screenLinkString.append(intentData.toString());
            }
            else if (extras != null)
            {
                String link = extras.getString("ScreenLink");

                if (link != null && link.isEmpty() == false)
                {
                    NativeBindings.screenLinkString.delete(0, NativeBindings.screenLinkString.length() + 1);
                    NativeBindings.screenLinkString.append(link);
                }
            }
        }

        GameSdk.getInstance().setup(this);
        QueryAdvertisingId();
        ValidateStorage();

        NativeBindings.OnCreate(this);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Listeners are registered only if the device lists at least one orientation sensor. The
        // readings then come from the accelerometer and magnetometer, which onSensorChanged
        // combines.
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);

        if (sensors.size() != 0)
        {
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The message handler is flushed with true before sActivity is cleared, so pending
        // messages are handled while the instance is still reachable.
        NativeBindings.OnDestroy();

        sensorManager.unregisterListener(this);

        mMessageHandler.flush(true);
        GameSdk.getInstance().onDestroy(this);

        SetActivity(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // On API 19 and later, a volume key can bring back the system bars, so immersive mode is
        // applied again 500 ms later.
        if (Build.VERSION.SDK_INT >= 19)
        {
            if (keyCode ==  KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
            {
                View top = getWindow().getDecorView();

                top.postDelayed(mImmersiveRunnable, 500);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLowMemory()
    {
        // Only raises a flag; no memory is freed here.
        NativeBindings.shouldPurge.set(true);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        GameSdk.getInstance().onBackground(this);
    }

    @Override
    protected void onPause()
    {
        // mPaused is set before super.onPause. An open input dialog is dismissed and native code
        // gets "KEYBOARD_CANCELED", so a half-typed entry does not survive the pause.
        mPaused = true;

        super.onPause();

        if (mInputDialog != null)
        {
            NativeBindings.SendNativeMessage("KEYBOARD_CANCELED");
            mInputDialog.dismiss();
            mInputDialog = null;
        }

        // mHorquePaused makes sure native code gets exactly one OnPause for each earlier OnResume.
        if (mHorquePaused == false)
        {
            NativeBindings.OnPause();

            mHorquePaused = true;
        }

        GameSdk.getInstance().onPause(this);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();

        NativeBindings.OnRestart();

        GameSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onResume()
    {
        mPaused = false;

        super.onResume();

        GameSdk.getInstance().onResume(this);

        if (mLaunchedEmailClient)
        {
            NativeBindings.SendNativeMessage("EMAIL_CLIENT_FINISHED", true);

            mLaunchedEmailClient = false;
        }

        // Clears every shown notification and then every alarm recorded by PostNotification. The
        // intent is rebuilt with the same action and component, and reused with each stored
        // request code and FLAG_ONE_SHOT, so getBroadcast returns a matching pending intent that
        // cancel can remove.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        notificationManager.cancelAll();

        // Clear the alarms
        final AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        final Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
        intent.setAction("com.privera.android.horque.LOCAL_NOTIFICATION");

        SharedPreferences preferences = getSharedPreferences("notifications", MODE_PRIVATE);
        Map<String, ?> notifications = preferences.getAll();

        for (Map.Entry<String, ?> notification : notifications.entrySet())
        {
            // The cast holds because PostNotification stores only int values in this preference
            // file.
            PendingIntent broadcast = PendingIntent.getBroadcast(this, (Integer) notification.getValue(), intent, PendingIntent.FLAG_ONE_SHOT);

            try
            {
                alarmManager.cancel(broadcast);
            }
            catch (Exception e)
            {
                Log.e("Horque-Notification", notification.getValue() + " not cleared, " + e.toString());
            }
        }

        SharedPreferences.Editor clearEditor = preferences.edit();

        clearEditor.clear();
        // The records are removed asynchronously once their alarms have been cancelled.
        clearEditor.apply();

        // Without focus, native resume waits until onWindowFocusChanged reports focus.
        if (mHorquePaused && mHasFocus)
        {
            NativeBindings.OnResume();

            mHorquePaused = false;
        }
    }

    /**
     * Keeps references to the latest value arrays. getRotationMatrix returns false when it cannot
     * produce a matrix, and then nothing is sent. Otherwise azimuth, pitch and roll go to native
     * code in radians.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mGravity = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mMagnetic = event.values;
        }

        if (mGravity != null && mMagnetic != null) {
            float[] R = new float[9];
            float[] I = new float[9];

            if(SensorManager.getRotationMatrix(R, I, mGravity, mMagnetic))
            {
                float[] orientation = new float[3];

                SensorManager.getOrientation(R, orientation);

                NativeBindings.SendNativeMessage("DEVICE_MOTION", orientation[0], orientation[1], orientation[2]);
            }
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // The audio device starts before the SDK and native start callbacks, and onStop stops it
        // after their stop callbacks.
        sFMODAudioDevice.start();

        GameSdk.getInstance().onStart(this);
        NativeBindings.OnStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        NativeBindings.OnStop();
        GameSdk.getInstance().onStop(this);
        sFMODAudioDevice.stop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        // Only real focus changes are acted on. Losing focus does not pause native code, because
        // pausing is done only in onPause.
        if (hasFocus != mHasFocus)
        {
            if (hasFocus)
            {
                if (Build.VERSION.SDK_INT >= 19)
                {
                    View decorView = getWindow().getDecorView();

                    decorView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }

                if (mHorquePaused)
                {
                    NativeBindings.OnResume();

                    mHorquePaused = false;
                }
            }

            mHasFocus = hasFocus;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        Surface surface = holder.getSurface();

        // The native side receives the new surface and its size every time the surface changes.
        NativeBindings.OnSurfaceChanged(surface, width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // A null surface with a size of 0 by 0 tells native code that it has no surface to draw
        // to.
        NativeBindings.OnSurfaceChanged(null, 0, 0);
    }
}
