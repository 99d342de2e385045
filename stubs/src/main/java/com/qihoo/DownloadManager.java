/*
 * Stand-in for the 360 download manager (com.qihoo.DownloadManager of the 360 app-store SDK), which
 * can't be had: only the member UpdateEngine calls. install() hands the downloaded APK to the system
 * package installer with an ACTION_VIEW intent, as the SDK's installer does.
 */
package com.qihoo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qihoo.download.model.DownloadTask;

import java.io.File;

public class DownloadManager {
     private static final DownloadManager instance = new DownloadManager();

     public static DownloadManager getInstance() {
          return instance;
     }

     public void install( Context context, DownloadTask task ) {
          Intent intent = new Intent( Intent.ACTION_VIEW );
          intent.setDataAndType( Uri.fromFile( new File( task.fileName ) ), "application/vnd.android.package-archive" );
          intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
          context.startActivity( intent );
     }
}
