/*
 * Estimates server time as the device clock plus a static millisecond offset, span, which the
 * first instance loads from preferences and every static formatter also reads. The instance
 * methods return that estimate as millis or a Date and test whether a stored check time is more
 * than 80 seconds old. The static changeChat* and changeOnlineTime methods compare epoch-millis
 * timestamps with the estimated server time. They turn them into short Chinese display labels,
 * using either calendar fields or elapsed time.
 */
package com.LorvoVia.sdk.helper;

import android.content.Context;

import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 获取服务器时间的工具类。
 */
public class Auto_ServerTimeHelper {
	
    private static final String FROMAT = "yyyy-MM-dd HH:mm:ss";
    private static final int ONEDAY_TIMEINMILLIS = 86400000;
    /**
     * 80000 ms is 80 seconds, the age beyond which isUpdateOnlineStatus reports true.
     */
    private static final long TIME_SPAN = 80000L;
    private Context context;
    private static Auto_ServerTimeHelper instance;
   
    private int RetryTime;
    /**
     * Offset in ms added to System.currentTimeMillis(). It is static, so the static formatters use
     * it as well, and it stays 0 until an instance is created and finds a stored value.
     */
    private static long span = 0;
    private static final SimpleDateFormat sdf_ymd =new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    private static final SimpleDateFormat sdf_md =new SimpleDateFormat("MM月dd日", Locale.getDefault());
    private static final SimpleDateFormat MM_DD =new SimpleDateFormat("MM-dd", Locale.getDefault());
    private static final SimpleDateFormat YYYY_MM_DD =new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static final SimpleDateFormat HH_MM =new SimpleDateFormat("HH:mm", Locale.getDefault());
    public final SimpleDateFormat simpleDateFormat_HHmm = new SimpleDateFormat("HH:mm", Locale.CHINA);  
    public final SimpleDateFormat sdfSub = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.CHINA);  
    public final SimpleDateFormat sdfSub1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);  
    public final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA); 
    public final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA); 
    public final SimpleDateFormat sdf2 = new SimpleDateFormat( "yyyy.MM.dd HH:mm", Locale.CHINA);
    private Auto_ServerTimeHelper(Context applicationContext) {
        this.context = applicationContext;
        // The offset is reloaded only while span is still 0. It is stored as a string under
        // "span"; a missing or empty value leaves 0, and a non-numeric one makes Long.parseLong
        // throw NumberFormatException.
        if (span == 0) {
            String spanStr = Auto_PreferencesUtils.getStringValue(applicationContext, "span",
                    "");
            if (spanStr != null && !spanStr.equals(""))
                span = Long.parseLong(spanStr);
        }
        this.RetryTime = 3;
    }

    /**
     * Creates the shared instance on first call; later calls ignore the context passed in.
     */
    public static Auto_ServerTimeHelper getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new Auto_ServerTimeHelper(applicationContext);
        }
        return instance;
    }

    public long getServerTimeInMillis() {
        return System.currentTimeMillis() + span;
    }
    
    public boolean isUpdateOnlineStatus(String lastCheckTime) {
    	long timeLong = 0;
    	try {
    		// A null or non-numeric lastCheckTime leaves timeLong at 0, so the age is the whole
    		// server time and the result is true. Example: server time 1,000,000 and "950000" give
    		// an age of 50,000, which is not above 80,000, so the result is false.
    		timeLong = Long.valueOf(lastCheckTime);
    	}
    	catch (Exception e) {
    	}
    	return (getServerTimeInMillis() - timeLong) > TIME_SPAN;
    }
    
    /**
     * 获取当前服务器时间转成的Date
     */
    public Date getDate() {
    	return new Date(new Date().getTime() + span);
    }
    
	public static String changeChatTime(String time_long) {
		if (time_long == null) {
			time_long = "";
		} else {
			// A string that already holds a marker found in this class's labels (day, month, year,
			// colon, "just now", minute) is returned unchanged; anything else is parsed as epoch
			// millis and reformatted. A label like "03-15" fails to parse, prints a stack trace
			// and comes back as given, while "0" yields null through the long overload.
			if (!time_long.contains("天") && !time_long.contains("月") && !time_long.contains("年") && !time_long.contains(":")

			&& !time_long.contains("刚刚") && !time_long.contains("钟")) {
				try {
					time_long = changeChatTime(Long.valueOf(time_long));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		return time_long;
	}


	public static String changeChatTime(long time_long) {
	    	// 0 means no time and gives null.
	    	if(0== time_long ){
	    		return null;
	    	}
	        String time;
	        time = "";
	        try{
	        	  	long current_server_time=System.currentTimeMillis()+span;
	        
		        Calendar calendar = Calendar.getInstance();  
			 Calendar current_calendar = Calendar.getInstance();  
		        calendar.setTimeInMillis(time_long);			 
		        current_calendar.setTimeInMillis(current_server_time);	   	      
		        int year = calendar.get(Calendar.YEAR);
		        int moneth = calendar.get(Calendar.MONTH) + 1;
		        int day = calendar.get(Calendar.DAY_OF_MONTH);
		        int hours = calendar.get(Calendar.HOUR_OF_DAY);	
		        int minutes = calendar.get(Calendar.MINUTE);	
		
		        int current_year = current_calendar.get(Calendar.YEAR);
		        int current_moneth = current_calendar.get(Calendar.MONTH) + 1;
		        int current_day = current_calendar.get(Calendar.DAY_OF_MONTH);
		        int current_hours = current_calendar.get(Calendar.HOUR_OF_DAY);		
		        int current_minutes = current_calendar.get(Calendar.MINUTE);	
		
			 // Labels follow calendar fields in the default time zone, not elapsed time. 10:05
			 // seen at 10:07 is in the same hour and gives "2分钟前", but 10:59 seen at 11:00 is in a
			 // different hour and shows "10:59".
			 if(year == current_year && moneth == current_moneth){	
			        if(day == current_day){
		        	
		        	if(hours == current_hours ){
			      // current_minutes - minutes < 1 also matches any later minute in the same hour,
			      // so such timestamps read "刚刚". Past differences of 1 to 5 minutes get their own
			      // labels, and 6 or more fall back to HH:mm.
			      if(minutes==current_minutes || current_minutes-minutes <1){
			      	time="刚刚";
			      }else if( (minutes +1 == current_minutes) || (minutes-current_minutes >=1 && minutes-current_minutes <2) ){
				time="1分钟前";
			      }else if((minutes +2 == current_minutes) || (minutes-current_minutes >=2 && minutes-current_minutes <3) ){
				time="2分钟前";
			      }else if((minutes +3 == current_minutes) ||(minutes-current_minutes >=3 && minutes-current_minutes <4) ){
				time="3分钟前";
			      }else if((minutes +4 == current_minutes) ||(minutes-current_minutes >=4 && minutes-current_minutes <5) ){
				time="4分钟前";
			      }else if((minutes +5 == current_minutes) ||(minutes-current_minutes >=5 && minutes-current_minutes <6) ){
				time="5分钟前";
			      }else{
		        		time=HH_MM.format(calendar.getTime());
			      }	        		
		        	}else{
		        		time=HH_MM.format(calendar.getTime());
		        	}
		       	 }else{
		       	 	// Only the previous day within the same month reads as "昨天" plus HH:mm. The
		       	 	// last day of the previous month fails the month test above and shows MM-dd.
		       	 	if((day+1)== current_day){
		       	 		time="昨天"+HH_MM.format(calendar.getTime());
		       	 	}else{ 			
		       	 		time= MM_DD.format(calendar.getTime());  
		       	 	}      	
		       }
		    }else if(year == current_year && moneth != current_moneth){
		   	time= MM_DD.format(calendar.getTime());        
		    }else if( year != current_year){
		   	 time=YYYY_MM_DD.format(calendar.getTime());  
		    }
	        }catch (Exception e) {
	            e.printStackTrace();
	        } 
        return time;
       
    }


	/**
	 * Follows the same calendar-field rules as changeChatTime(long), except that the previous day
	 * shows "昨天" with no clock time.
	 */
	public static String changeChatTimeSessionList(long time_long) {
	    	if(0== time_long ){
	    		return null;
	    	}
	        String time;
	        time = "";
	        try{
	        	  	long current_server_time=System.currentTimeMillis()+span;
	        
		        Calendar calendar = Calendar.getInstance();  
			 Calendar current_calendar = Calendar.getInstance();  
		        calendar.setTimeInMillis(time_long);			 
		        current_calendar.setTimeInMillis(current_server_time);	   	      
		        int year = calendar.get(Calendar.YEAR);
		        int moneth = calendar.get(Calendar.MONTH) + 1;
		        int day = calendar.get(Calendar.DAY_OF_MONTH);
		        int hours = calendar.get(Calendar.HOUR_OF_DAY);	
		        int minutes = calendar.get(Calendar.MINUTE);	
		
		        int current_year = current_calendar.get(Calendar.YEAR);
		        int current_moneth = current_calendar.get(Calendar.MONTH) + 1;
		        int current_day = current_calendar.get(Calendar.DAY_OF_MONTH);
		        int current_hours = current_calendar.get(Calendar.HOUR_OF_DAY);		
		        int current_minutes = current_calendar.get(Calendar.MINUTE);	
		
			 if(year == current_year && moneth == current_moneth){	
			        if(day == current_day){
		        	
		        	if(hours == current_hours ){
			      if(minutes==current_minutes || current_minutes-minutes <1){
			      	time="刚刚";
			      }else if( (minutes +1 == current_minutes) || (minutes-current_minutes >=1 && minutes-current_minutes <2) ){
				time="1分钟前";
			      }else if((minutes +2 == current_minutes) || (minutes-current_minutes >=2 && minutes-current_minutes <3) ){
				time="2分钟前";
			      }else if((minutes +3 == current_minutes) ||(minutes-current_minutes >=3 && minutes-current_minutes <4) ){
				time="3分钟前";
			      }else if((minutes +4 == current_minutes) ||(minutes-current_minutes >=4 && minutes-current_minutes <5) ){
				time="4分钟前";
			      }else if((minutes +5 == current_minutes) ||(minutes-current_minutes >=5 && minutes-current_minutes <6) ){
				time="5分钟前";
			      }else{
		        		time=HH_MM.format(calendar.getTime());
			      }	        		
		        	}else{
		        		time=HH_MM.format(calendar.getTime());
		        	}
		       	 }else{
		       	 	if((day+1)== current_day){
		       	 		time="昨天";
		       	 	}else{ 			
		       	 		time= MM_DD.format(calendar.getTime());  
		       	 	}      	
		       }
		    }else if(year == current_year && moneth != current_moneth){
		   	time= MM_DD.format(calendar.getTime());        
		    }else if( year != current_year){
		   	 time=YYYY_MM_DD.format(calendar.getTime());  
		    }
	        }catch (Exception e) {
	            e.printStackTrace();
	        } 
        return time;
       
    }


    public static String changeOnlineTime(long time_long) {
    	String time="";
	// For 0 the label starts as "15天前", and the computation below, which treats the whole epoch as
	// the age, gives the same label.
	if(0== time_long){
		   				
	     time="15天前";	
	}
	try{
	  	long current_server_time=System.currentTimeMillis()+span;
    
	  	// Each integer division truncates. A timestamp 90 minutes old gives 5400 s, 90 min, 1 h
	  	// and 0 days, so "1小时前". Ages of 15 days or more are capped at "15天前", and anything under
	  	// a minute, including future times, reads "1分钟前".
	  	long seconds=(current_server_time-time_long)/ 1000;               
		int miniutes=(int) (seconds/ 60);     
		int hours = miniutes / 60;    
		int days = hours / 24;   
		
		if (days>=15){
		   	time="15天前";		   				
		}
		else if (days > 0) {   		
		        time=days+"天前";
		} else if (days <=0 && hours > 0) {
		        time=hours+"小时前";
		} else if (hours <=0 && miniutes > 0) {
		        time=miniutes+"分钟前";
		}else{
		      	time="1分钟前";
		}	
        }catch (Exception e) {
            e.printStackTrace();
        } 
        return time;       
    }
}
