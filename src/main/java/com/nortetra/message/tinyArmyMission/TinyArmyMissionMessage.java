/*
 * Sends type, mac and channelId in the values map, then reads a mission reply of sixteen fields
 * from the buffer, which callers read through the getters. The reply starts with type, mac and
 * channelId again, followed by the mission, stamina, difficulty, star, material, experience, date,
 * message and award data. Nothing here checks ranges or combines values, so each field holds
 * exactly what was read.
 */
package com.nortetra.message.tinyArmyMission;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 系统分配服务端返回
 */
public class TinyArmyMissionMessage extends AbstractMessage {

	private int type;//大小写门

	private String mac;
	
	private int channelId;// 区域
	
	private int mission_type;// 关卡
	
	private int m_times_num;// 当前体力

	private int m_times_maxNum;// 体力最大值

	/**
	 * The value is stored as read, and the 0 to 2 range in the comment is not enforced here.
	 */
	private int m_cur_diff;// 0初级难度  1中级难度 ，2高级难度
	
	private int m_need_star;//所需星星
	
	private int m_prod_type1;// 需求材料类型1
	
	private int m_prod_type2;// 需求材料类型2
	
	private int m_prod_num1;// 需求材料数量1
	
	private int m_prod_num2;// 需求材料数量2
	
	private int exp;//增加经验值
	
	private String dateTime;//字符串YYYY-mm-dd
	
	private String str;//返回的字符串信息
	
	/**
	 * Like m_cur_diff, this is taken as read, with no check against the three listed values.
	 */
	private int need_award;//1需要获得奖励,0什么都不干,2所需的材料不足 
	
	public TinyArmyMissionMessage() {
		super(178);
	}

	@Override
	public void decode(Map<String, Object> values) {
		values.put("type", type);
		values.put("mac", mac);
		values.put("channelId", channelId);
	}

	@Override
	public void encode(IoBuffer ib) {
		type = ib.getInt();
		mac = ib.getString();
		channelId = ib.getInt();
	    mission_type = ib.getInt();
	    // Current and maximum stamina are read as separate ints, and nothing ensures the current
	    // value stays within the maximum.
	    m_times_num = ib.getInt();
	    m_times_maxNum = ib.getInt();
	    m_cur_diff = ib.getInt();
	    m_need_star = ib.getInt();
	    // The materials arrive as type1, num1, type2, num2, interleaved unlike the field
	    // declarations, so keep this read order when editing.
	    m_prod_type1 = ib.getInt();
	    m_prod_num1 = ib.getInt();
	    m_prod_type2 = ib.getInt();
	    m_prod_num2 = ib.getInt();
	    exp = ib.getInt();
	    // dateTime is kept as a raw string, and no date parsing happens here.
	    dateTime = ib.getString();
	    str = ib.getString();
	    // need_award is the last value read, so anything after it in the buffer is left unread by
	    // this method.
	    need_award = ib.getInt();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getMission_type() {
		return mission_type;
	}

	public void setMission_type(int mission_type) {
		this.mission_type = mission_type;
	}

	public int getM_times_num() {
		return m_times_num;
	}

	public void setM_times_num(int m_times_num) {
		this.m_times_num = m_times_num;
	}

	public int getM_times_maxNum() {
		return m_times_maxNum;
	}

	public void setM_times_maxNum(int m_times_maxNum) {
		this.m_times_maxNum = m_times_maxNum;
	}

	public int getM_cur_diff() {
		return m_cur_diff;
	}

	public void setM_cur_diff(int m_cur_diff) {
		this.m_cur_diff = m_cur_diff;
	}

	public int getM_need_star() {
		return m_need_star;
	}

	public void setM_need_star(int m_need_star) {
		this.m_need_star = m_need_star;
	}

	public int getM_prod_type1() {
		return m_prod_type1;
	}

	public void setM_prod_type1(int m_prod_type1) {
		this.m_prod_type1 = m_prod_type1;
	}

	public int getM_prod_type2() {
		return m_prod_type2;
	}

	public void setM_prod_type2(int m_prod_type2) {
		this.m_prod_type2 = m_prod_type2;
	}

	public int getM_prod_num1() {
		return m_prod_num1;
	}

	public void setM_prod_num1(int m_prod_num1) {
		this.m_prod_num1 = m_prod_num1;
	}

	public int getM_prod_num2() {
		return m_prod_num2;
	}

	public void setM_prod_num2(int m_prod_num2) {
		this.m_prod_num2 = m_prod_num2;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	public int getNeed_award() {
		return need_award;
	}

	public void setNeed_award(int need_award) {
		this.need_award = need_award;
	}
	
	
}
