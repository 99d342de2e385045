package com.qihoo.update;

import com.qihoo.info.UpdateInfo;

/** Receives a finished query; onQuery's return of 2 asks for onResult instead of the update check. */
public interface QueryCallback {
     /**
      * The internet array holds the flag QueryTask sets when the server answered.
      */
     int onQuery( UpdateTask task, Boolean[] internet );

     void onResult( boolean hasUpdate, int code, UpdateTask task, UpdateInfo info );
}
