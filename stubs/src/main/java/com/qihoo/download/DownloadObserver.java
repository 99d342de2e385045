/*
 * Stand-in for the 360 download SDK's observer interface (com.qihoo.download.DownloadObserver), which
 * can't be had: the two members UpdateEngine implements.
 */
package com.qihoo.download;

import com.qihoo.download.model.DownloadTask;

public interface DownloadObserver {
     void onDownloadChange( DownloadTask task, boolean incContentLength );

     void applyUpdate( DownloadTask task );
}
