/*
 * Stand-in for the 360 download SDK's task model (com.qihoo.download.model.DownloadTask), which can't
 * be had: the fields UpdateEngine reads (status 200 = finished, fileType 1 = APK).
 */
package com.qihoo.download.model;

public class DownloadTask {
     public int status;
     public long currentBytes;
     public long totalBytes;
     public String fileName;
     public boolean autoInstall;
     public int fileType;
}
