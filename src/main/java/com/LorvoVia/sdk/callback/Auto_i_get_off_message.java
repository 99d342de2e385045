/*
 * Callback delivering a fetched message list with its unread count and battleid, or an error
 * string on failure.
 */
package com.LorvoVia.sdk.callback;

import com.LorvoVia.sdk.bean.discussion.Auto_MessageItem;

import java.util.List;

public interface Auto_i_get_off_message {
	public void success(List<Auto_MessageItem> discussionList, int unreadcount, String battleid);

	public void failed(final String error);
}
