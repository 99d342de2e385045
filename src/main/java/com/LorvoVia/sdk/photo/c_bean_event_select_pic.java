/*
 * Event carrying selected picture paths and a source activity name. eventType defaults to
 * EVENT_CONFIRM, and the list is kept by reference.
 */
package com.LorvoVia.sdk.photo;

import java.util.ArrayList;

public class c_bean_event_select_pic {

	public String activity_name;

	public static final int EVENT_BACK = 0;
	public static final int EVENT_CONFIRM = 1;
	public int eventType = EVENT_CONFIRM;
	public ArrayList<String> lits_pic;

	public c_bean_event_select_pic(ArrayList<String> tlist_sel_pic,
			String tactivity_name) {
		this.lits_pic = tlist_sel_pic;
		this.activity_name = tactivity_name;
	}
}
