/*
 * Catches any exception no thread handles and saves a text report of it before the process ends.
 * init installs the singleton as the default uncaught-exception handler, keeping the earlier one
 * to chain to. uncaughtException builds the report, then either writes it to a timestamped log
 * file on a worker thread in debug mode, or appends it to a comma-joined string kept under the
 * preference key "crashs". init must run first, because it sets the context that every later step
 * reads.
 */
package com.LorvoVia.sdk.crash;

import android.content.Context;
import android.os.Build;

import com.LorvoVia.sdk.bean.userinfo.Auto_BeanSimpleUser;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_FileHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_TaskManager;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Auto_CrashHandler implements Thread.UncaughtExceptionHandler {
	
	/**
	 * Gives each debug log file a name with second-level precision; it is shared by every write
	 * task.
	 */
	private static final SimpleDateFormat LOG_NAME_FORMAT = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",Locale.getDefault());
    /**
     * Built eagerly when the class loads, so getInstance needs no locking.
     */
    private static Auto_CrashHandler sInstance = new Auto_CrashHandler();
    /**
     * Whatever handler was installed before init; null means none existed, and the process is then
     * killed directly.
     */
    private Thread.UncaughtExceptionHandler mDefaultCrashHandler;
    private Context mContext;
    private Auto_BeanSimpleUser mBeanSimpleUser;
    private String equipment_id = "";
    private String source_cp = "";
    private String os = "";
    private String os_type = "";
    private String os_version = "";
    private String sdk_version = "";
    
    public static Auto_CrashHandler getInstance(){
        return sInstance;
    }
    
    public void init(Context context) {
        mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        mContext = context.getApplicationContext();
        // Crash text saved in an earlier run; in debug mode it is copied to a log file, and
        // otherwise it is left in preferences as it is.
        String infoCache = Auto_PreferencesUtils.getStringValue(mContext, "crashs", "");
        if (!Auto_CharHelper.isEmpty(infoCache)) {
        	dumpExceptionToPreference(infoCache, true);
		}
    }
    
    /**
     * source_cp stays empty while there is no user, so every later dump calls this again until a
     * user is found.
     */
    private void initData(){
    	 equipment_id = Build.MODEL;
         os_version = Build.VERSION.RELEASE;
         os = "android";
         os_type = Auto_PhoneHelper.getDeiveType(mContext);
         sdk_version = "1.0.1";
         mBeanSimpleUser = Auto_UserHelper.getUser(mContext);
         if (mBeanSimpleUser != null) {
 			source_cp = mBeanSimpleUser.getCpId();
 		}
    }
    
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The report holds the exception's toString, then one entry per stack frame; for a cause,
		// only its frames are added.
		StringBuffer sb = new StringBuffer(ex.toString());
        sb.append("/r/n");
        StackTraceElement[] elements = ex.getStackTrace();
        for(StackTraceElement element :elements) {
            sb.append(element.toString());
            sb.append("/r/n");
        }
        Throwable cause = ex.getCause();
        if(cause != null) {
            sb.append("DJNie:Caused by : ");
            elements = cause.getStackTrace();
            for(StackTraceElement element : elements) {
                sb.append(element.toString());
                sb.append("/r/n");
            }
        }
        // The report is stored before control passes on, since killProcess ends the process at
        // once.
        dumpExceptionToPreference(sb.toString());
        ex.printStackTrace();
        if (mDefaultCrashHandler != null) {
            mDefaultCrashHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
	}
	
	//存储异常信息
	private void dumpExceptionToPreference(String error){
		dumpExceptionToPreference(error, false);
	}
	
	//调试时写入日志文件，否则追加存储到 preferences
	private void dumpExceptionToPreference(String error,boolean isInit){
		// Device and user fields are filled lazily, on the first dump that finds source_cp empty.
		if (Auto_CharHelper.isEmpty(source_cp)) {
			initData();
		}
		if (Auto_CharHelper.isEmpty(error)) {
			return;
		}
		if (AUTODEBUG.isDEBUG()) {
			saveLogFile(error);
		} else {	
			// At init the text was just read from preferences, so appending it again would store
			// it twice.
			if (!isInit) {
				StringBuffer sb = new StringBuffer();
				String infoCache = Auto_PreferencesUtils.getStringValue(mContext, "crashs", "");
				if (!Auto_CharHelper.isEmpty(infoCache)) {
					// Reports are joined with commas, so the stored text "A" plus a new report "B"
					// becomes "A,B".
					sb.append(infoCache).append(",");
				}
				sb.append(error);
				Auto_PreferencesUtils.setString(mContext, "crashs", sb.toString());
				System.out.println(error);
			}
		}
	}
	
	private void saveLogFile(final String error){
		// The file is written on the shared worker pool, not on the crashing thread.
		Auto_TaskManager.getInstance().getworkThreadPool().execute(new Runnable() {
			
			@Override
			public void run() {
				SimpleDateFormat format =  LOG_NAME_FORMAT;
	        	Calendar cal = Calendar.getInstance();
	        	String date = format.format(cal.getTime());
				
				FileOutputStream fos;
				//log 文件存入应用日志目录
	            File file = new File(Auto_FileHelper.getAppDirForLog()+ date + ".log");          
	            try {
					// Opening the stream this way truncates any existing file with the same name.
					fos = new FileOutputStream(file);
					fos.write(error.getBytes());
					fos.flush();
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}								
			}
		});

	}
}
