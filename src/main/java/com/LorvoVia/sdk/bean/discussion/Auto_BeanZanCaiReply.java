/*
 * Serializable snapshot of one main post's counters (likes, dislikes and replies), plus whether
 * the current user liked, disliked or reported it. The full constructor sets everything except the
 * main post id, which only its setter assigns. hasChanged compares fresh values with the stored
 * ones to tell whether any of them differs.
 */
package com.LorvoVia.sdk.bean.discussion;

import java.io.Serializable;

public class Auto_BeanZanCaiReply implements Serializable {
	
	private static final long serialVersionUID = -1379695919536992021L;

	/**
	 * 主贴message_n_id
	 */
	private int main_msg_id;
	/**
	 * 赞的数量
	 */
	private int zan_nums;
	/**
	 * 踩的数量
	 */
	private int cai_nums;
	/**
	 * 回复的数量
	 */
	private int reply_nums;
	/**
	 * 我是否赞过
	 */
	private boolean me_had_zan;
	/**
	 * 我是否踩过
	 */
	private boolean me_had_cai;
	/**
	 * 我是否举报过
	 */
	private boolean m_had_reported;

	public boolean isM_had_reported() {
		return m_had_reported;
	}

	public void setM_had_reported(boolean m_had_reported) {
		this.m_had_reported = m_had_reported;
	}

	/**
	 * Zero counts and false flags; these equal Java's field defaults, so the assignments only make
	 * the starting state explicit.
	 */
	public Auto_BeanZanCaiReply() {
		
		this.zan_nums = 0;
		this.cai_nums = 0;
		this.reply_nums = 0;
		this.me_had_zan = false;
		this.me_had_cai = false;
		this.m_had_reported = false;
	}

	public Auto_BeanZanCaiReply(int zan_nums, int cai_nums, int reply_nums,
			boolean me_had_zan, boolean me_had_cai,boolean m_had_reported) {
		this.zan_nums = zan_nums;
		this.cai_nums = cai_nums;
		this.reply_nums = reply_nums;
		this.me_had_zan = me_had_zan;
		this.me_had_cai = me_had_cai;
		this.m_had_reported = m_had_reported;
	}
	/**
	 * True when any of the five given values differs from the stored one; the reported flag and
	 * the main post id are not compared. So stored (3,1,0,false,false) checked against
	 * (3,1,0,false,false) gives false, whatever m_had_reported holds.
	 */
	public boolean hasChanged(int zan_nums, int cai_nums, int reply_nums,
			boolean me_had_zan, boolean me_had_cai) {
		return this.zan_nums != zan_nums || this.cai_nums != cai_nums
				|| this.reply_nums != reply_nums || this.me_had_zan != me_had_zan
				|| this.me_had_cai != me_had_cai;
	}
	public int getZan_nums() {
		return zan_nums;
	}

	public void setZan_nums(int zan_nums) {
		this.zan_nums = zan_nums;
	}

	public int getCai_nums() {
		return cai_nums;
	}

	public void setCai_nums(int cai_nums) {
		this.cai_nums = cai_nums;
	}

	public int getReply_nums() {
		return reply_nums;
	}

	public void setReply_nums(int reply_nums) {
		this.reply_nums = reply_nums;
	}

	public boolean getMe_had_zan() {
		return me_had_zan;
	}

	public void setMe_had_zan(boolean me_had_zan) {
		this.me_had_zan = me_had_zan;
	}

	public boolean getMe_had_cai() {
		return me_had_cai;
	}

	public void setMe_had_cai(boolean me_had_cai) {
		this.me_had_cai = me_had_cai;
	}

	public int getMain_msg_id() {
		return main_msg_id;
	}

	public void setMain_msg_id(int main_msg_id) {
		this.main_msg_id = main_msg_id;
	}
}
