/*
 * Holds one chat group's data as strings and ints, most of it plain get/set pairs. It also carries
 * the column names, flag values and ORDER BY suffixes that the group code shares. Several getters
 * turn null into "" so callers can compare without null checks. The owner id is parsed lazily from
 * the super-ids JSON and kept after the first success. The group_pro setter stores the given value
 * with a clock-derived number appended.
 */
package com.LorvoVia.sdk.bean.discussion;

import android.text.TextUtils;

import com.LorvoVia.sdk.helper.Auto_ServerTimeHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;

import org.json.JSONObject;

/**
 * 群组信息
 */
public class Auto_c_group_bean{

	/**
	 * Column or key name. The GROUP_FLAG_* values below are the strings stored under it, with "-1"
	 * used to mean every flag.
	 */
	public static final String GROUP_FLAG = "group_flag";

	
	public static final String GROUP_FLAG_PRIVATE = "0";
	
	public static final String GROUP_FLAG_PUBLIC = "1";
	
	public static final String GROUP_FLAG_ALL = "-1";
	
	
	public static final String GROUP_MSG_BLOCK_TRUE = "1";
	public static final String GROUP_MSG_BLOCK_FALSE = "0";
	
	
	/**
	 * Joined is "0" and not joined is "1", which is the reverse of the "1" means true pattern used
	 * by the block, new-message and blacklist flags.
	 */
	public static final String GROUP_JOIN_STATUS_YES = "0";
	public static final String GROUP_JOIN_STATUS_NO = "1";
	
	
	public static final String GROUP_ID = "group_id";
	
	public static final String GROUP_NAME = "group_name";
	public static final String GROUP_DESCRIPTION = "group_description";
	
	public static final String GROUP_AVATAR_URL = "group_avatar_url";
	
	public static final String GROUP_MEMBER_NUM = "group_member_num";
	
	/**
	 * Each ORDER BY suffix starts with a space so it can be appended straight after a WHERE clause
	 * or table name.
	 */
	public static final String GROUP_ORDER_BY_ID = " order by id";
	
	/**
	 * Sorts by the group_adate column, newest first.
	 */
	public static final String GROUP_ORDER_BY_ADATE = " order by group_adate desc";
	
	/**
	 * Sorts by the group_current_total_number column, largest first.
	 */
	public static final String GROUP_ORDER_BY_NUM = " order by group_current_total_number desc";
	
	
	/**
	 * Reserved group ids and a category id, compared as strings against groupId and
	 * groupCategoryId.
	 */
	public static final String GROUP_PRIVATE_DEFAULT_GROUP_ID = "-1";
	
	public static final String GROUP_WEME_NEW_FRIEND_ID = "1";
	
	public static final String GROUP_PRIVATE_GROUP_CATEGORY_ID = "0";
	
	public static final String GROUP_MSG_NEW = "group_msg_new";
	
	public static final String GROUP_MSG_NEW_TRUE = "1";
	public static final String GROUP_MSG_NEW_FALSE = "0";
	
	public static final String GROUP_BLACKLIST_TRUE = "1";// 不屏蔽（0）或者屏蔽（1） 
	public static final String GROUP_BLACKLIST_FALSE = "0";// 不屏蔽（0）或者屏蔽（1） 
	
	public static final String GROUP_BLOCKER_TRUE = "1";// 不屏蔽（0）或者屏蔽（1） 
	public static final String GROUP_BLOCKER_FALSE = "0";// 不屏蔽（0）或者屏蔽（1） 
	
	public static final String GROUP_SPECIAL_FLAG_PUBLIC = "1";
	public static final String GROUP_SPECIAL_FLAG_PRIVATE = "0";
	/**
	 * A third special-flag value for groups that are neither public nor private, next to "1"
	 * public and "0" private.
	 */
	public static final String GROUP_SPECIAL_FLAG_NORMAL = "2";// 正常群(非私密群,非公开群)
	
	
	public static final String GROUP_ADATE = "group_adate";
	
	/**
	 * Compared against groupPro, but setGroup_pro appends digits to whatever it stores, so a
	 * stored value equals these only if it was never set.
	 */
	public static final String GROUP_PRO_NORMAL = "1";
	public static final String GROUP_PRO_MSG = "2";
	
	private String groupId;
	private String groupName;
	private String groupSn;
	private String groupMaxLimit;
	private String groupBulletinInfo;
	/**
	 * Defaults to "" so getGroup_description returns non-null until a caller sets null explicitly.
	 */
	private String groupDescription = "";
	private String groupUrlForCover;
	private String groupPermission;
	private String groupCurrentTotalNumber;
	private String groupUrlForIcon;
	private String groupFlag;
	private String groupCategoryId;
	private String groupUrl;
	private String groupBlockMsg;
	private String groupJoinStatus;
	/**
	 * Starts as "" so getGroup_pro returns an empty string before the setter runs.
	 */
	private String groupPro = "";
	private String groupMsgNew;
	private String groupInvitor;
	/**
	 * A boolean, unlike the other flags, which are kept as "0"/"1" strings.
	 */
	private boolean groupRecommend;
	private String groupBlacklist;
	private String groupBlocker;
	private String groupAdate;
	private String groupSpecialFlag;
	/**
	 * Expected to be a JSON object text; getGroup_owner_id reads its "owner_id" key.
	 */
	private String groupSuperIds;
	private String groupExtra;
	
	
	public String getGroup_id() {
		return groupId;
	}
	public void setGroup_id(String group_id) {
		this.groupId = group_id;
	}
	
	public String getGroup_adate(boolean isChange) {
		// With true the raw group_adate value is formatted by
		// Auto_ServerTimeHelper.changeChatTime. With false it is returned unchanged, null
		// included.
		return isChange ? Auto_ServerTimeHelper.changeChatTime(groupAdate) : groupAdate;
	}
	
	private String groupAdateCreate;
	
	
	/**
	 * Plain key for sorting groups; nothing in this class fills it.
	 */
	private String sortKey;
	
	public String getSortKey() {
		return sortKey;
	}
	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}
	public String getGroup_adate_create(boolean isChange) {
		// Same switch as getGroup_adate, applied to the creation time field.
		return isChange ? Auto_ServerTimeHelper.changeChatTime(groupAdateCreate) : groupAdateCreate;
	}
	public void setGroup_adate_create(String group_adate_create) {
		this.groupAdateCreate = group_adate_create;
	}
	public void setGroup_adate(String group_adate) {
		this.groupAdate = group_adate;
	}
	public String getGroup_name() {
		return groupName;
	}
	public void setGroup_name(String group_name) {
		this.groupName = group_name;
	}
	public String getGroup_sn() {
		return groupSn;
	}
	public void setGroup_sn(String group_sn) {
		this.groupSn = group_sn;
	}
	public String getGroup_max_limit() {
		return groupMaxLimit;
	}
	public void setGroup_max_limit(String group_max_limit) {
		this.groupMaxLimit = group_max_limit;
	}
	public String getGroup_bulletin_info() {
		return groupBulletinInfo;
	}
	public void setGroup_bulletin_info(String group_bulletin_info) {
		this.groupBulletinInfo = group_bulletin_info;
	}
	public String getGroup_description() {
		return groupDescription;
	}
	
	public void setGroup_description(String group_description) {
		this.groupDescription = group_description;
	}
	public String getGroup_url_for_cover() {
		return groupUrlForCover;
	}
	public void setGroup_url_for_cover(String group_url_for_cover) {
		this.groupUrlForCover = group_url_for_cover;
	}
	public String getGroup_permission() {
		return groupPermission;
	}
	public void setGroup_permission(String group_permission) {
		this.groupPermission = group_permission;
	}
	public String getGroup_current_total_number() {
		return groupCurrentTotalNumber;
	}
	public void setGroup_current_total_number(String group_current_total_number) {
		this.groupCurrentTotalNumber = group_current_total_number;
	}
	public String getGroup_url_for_icon() {
		return groupUrlForIcon;
	}
	public void setGroup_url_for_icon(String group_url_for_icon) {
		this.groupUrlForIcon = group_url_for_icon;
	}
	public String getGroup_flag() {
		return groupFlag;
	}
	public void setGroup_flag(String group_flag) {
		this.groupFlag = group_flag;
	}
	
	public String getGroup_category_id() {
		return groupCategoryId;
	}
	public void setGroup_category_id(String group_category_id) {
		this.groupCategoryId = group_category_id;
	}
	public String getGroup_url() {
		return groupUrl;
	}
	public void setGroup_url(String group_url) {
		this.groupUrl = group_url;
	}
	public String getGroup_block_msg() {
		return groupBlockMsg;
	}
	public void setGroup_block_msg(String group_block_msg) {
		this.groupBlockMsg = group_block_msg;
	}
	public String getGroup_join_status() {
		// Null becomes "", so comparing against GROUP_JOIN_STATUS_* never throws. The same rule
		// holds for the new-message, invitor and special-flag getters below.
		return groupJoinStatus == null ? "" : groupJoinStatus;
	}
	public void setGroup_join_status(String group_join_status) {
		this.groupJoinStatus = group_join_status;
	}
	public String getGroup_msg_new() {
		return groupMsgNew == null ? "" : groupMsgNew;
	}
	public void setGroup_msg_new(String group_msg_new) {
		this.groupMsgNew = group_msg_new;
	}
	public String getGroup_invitor() {
		return groupInvitor == null ? "" : groupInvitor;
	}
	public void setGroup_invitor(String group_invitor) {
		this.groupInvitor = group_invitor;
	}
	public String getGroup_pro() {
		return groupPro;
	}
	public void setGroup_pro(String group_pro) {
		// The argument is logged at debug level before any change.
		AUTODEBUG.d("setGroup_pro", "11111111111111 0 0  group_pro="+group_pro);
		// A null argument and the literal text "null" are both treated as empty.
		if(group_pro == null || group_pro.equals("null")){
			group_pro = "";
		}
		// The stored value is the argument followed by the current milliseconds minus 10^12. For
		// example, "2" with a clock of 1000000123456 ms stores "2123456". With a clock below 10^12
		// the suffix is negative, for example "2-5".
		this.groupPro = group_pro + (System.currentTimeMillis() - 1000000000000l);
	}
	public boolean isGroup_recommend() {
		return groupRecommend;
	}
	public void setGroup_recommend(boolean group_recommend) {
		this.groupRecommend = group_recommend;
	}
	public String getGroup_blacklist() {
		return groupBlacklist;
	}
	public void setGroup_blacklist(String group_blacklist) {
		this.groupBlacklist = group_blacklist;
	}
	public String getGroup_blocker() {
		return groupBlocker;
	}
	public void setGroup_blocker(String group_blocker) {
		this.groupBlocker = group_blocker;
	}
	public String getGroup_special_flag() {
		return groupSpecialFlag == null ? "" : groupSpecialFlag;
	}
	public void setGroup_special_flag(String group_special_flag) {
		this.groupSpecialFlag = group_special_flag;
	}
	public String getGroup_super_ids() {
		return groupSuperIds;
	}
	public void setGroup_super_ids(String group_super_ids) {
		this.groupSuperIds = group_super_ids;
	}
	public String getGroup_extra() {
		return groupExtra;
	}
	public void setGroup_extra(String group_extra) {
		this.groupExtra = group_extra;
	}
	private String groupOwnerId;
	public String getGroup_owner_id() {
		// The owner is parsed only while no owner id is set and super ids are present. A parsed
		// value is cached, so later calls skip the JSON.
		if(TextUtils.isEmpty(groupOwnerId) && !TextUtils.isEmpty(groupSuperIds)){
			try {
				JSONObject json = new JSONObject(groupSuperIds);
				if (json.has("owner_id")) {
					// If the key is missing the field stays as it was, so the method returns null
					// or "" and retries parsing on the next call.
					this.groupOwnerId = json.getString("owner_id");
				}
			} catch (Exception e) {
				// Bad JSON is only logged. The method then returns the unchanged owner id and will
				// try to parse again next time.
				e.printStackTrace();
			}
		}
		return groupOwnerId;
	}
	public void setGroup_owner_id(String groupOwnerId) {
		// An owner id set here, if not empty, takes precedence and stops the method from parsing
		// groupSuperIds.
		this.groupOwnerId = groupOwnerId;
	}
	
	private String groupCategoryName;
	
	public String getGroup_category_name() {
		return groupCategoryName;
	}
	public void setGroup_category_name(String group_category_name) {
		this.groupCategoryName = group_category_name;
	}
	
	/**
	 * The group status and the two counters below default to 0 until set.
	 */
	private int groupStatus;
	
	public int getGroup_status() {
		return groupStatus;
	}
	public void setGroup_status(int group_status) {
		this.groupStatus = group_status;
	}
	
	private int groupVoteCurScore;
	
	public int getGroup_vote_cur_score() {
		return groupVoteCurScore;
	}
	public void setGroup_vote_cur_score(int group_vote_cur_score) {
		this.groupVoteCurScore = group_vote_cur_score;
	}
	
	private int groupPassNumberRestrict;
	
	public int getGroup_pass_number_restrict() {
		return groupPassNumberRestrict;
	}
	public void setGroup_pass_number_restrict(int group_pass_number_restrict) {
		this.groupPassNumberRestrict = group_pass_number_restrict;
	}
	
	private String subscriptUrl;
	public String getSubscriptUrl() {
		return subscriptUrl;
	}
	public void setSubscriptUrl(String subscriptUrl) {
		this.subscriptUrl = subscriptUrl;
	}
	
	
	
	// 禁言状态
	private String shutupStatus;

	// 禁言提示语
	private String shutupText;

	public String getShutupStatus() {
		return shutupStatus;
	}

	public void setShutupStatus(String shutupStatus) {
		this.shutupStatus = shutupStatus;
	}

	public String getShutupText() {
		return shutupText;
	}

	public void setShutupText(String shutupText) {
		this.shutupText = shutupText;
	}

	// 今日新增会话数
		private int toadyConversations;

		public int getToadyConversations() {
			return toadyConversations;
		}

		public void setToadyConversations(int toadyConversations) {
			this.toadyConversations = toadyConversations;
		}

		/**
		 * An int flag, unlike the "0"/"1" strings used by the other flags; 0 until set.
		 */
		private int hasNew;

		public int getHasNew() {
			return hasNew;
		}

		public void setHasNew(int hasNew) {
			this.hasNew = hasNew;
		}
		
		
}
