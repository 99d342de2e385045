/*
 * Callback delivering a friend list with its unread count, or an error string on failure.
 */
package com.LorvoVia.sdk.callback;

import com.LorvoVia.sdk.bean.friend.Auto_BeanFriend;

import java.util.List;

public interface Auto_i_get_off_pop_info {
	public void success(List<Auto_BeanFriend> friendList, int unreadcount);

	public void failed(final String error);
}
