package com.qihoo.update;

import android.content.pm.PackageManager;

import com.qihoo.info.UpdateInfo;
import com.qihoo.utils.AppContext;

/** Tells whether an UpdateInfo offers a newer version than the one installed. */
public class UpdateChecker {
     public boolean check( UpdateInfo info ) {
          // A null info never counts as an update.
          if( info == null ) {
               return false;
          }
          // -1 stands for not installed, so any offered versionCode of 0 or more counts as newer.
          int installed = -1;
          try {
               installed = AppContext.getContext().getPackageManager().getPackageInfo( info.packageName, 0 ).versionCode;
          } catch( PackageManager.NameNotFoundException e ) {
               // not installed: any version is newer
          }
          return info.versionCode > installed;
     }
}
