package com.nortetra.doAction.user;

/**
 * 云存档: read (no data sent) or write; the reply is the stored data
 */
public interface IUserServerDataDo {
	/**
	 * userId says whose data this is. All four strings hold stored data.
	 */
	void doUserServerData(int userId, String userInfo, String propsInfo, String checkpointInfo, String expandInfo);
}
