package com.nortetra.doAction.apk;

/**
 * 下载资源回调: state 1 the missing part was written, 0 nothing was missing, -1 no such resource.
 */
public interface IDownloadReourcesDo {
	/**
	 * filePath names the local file. With state -1 nothing was written there.
	 */
	void doDownloadResources(int state, String filePath);
}
