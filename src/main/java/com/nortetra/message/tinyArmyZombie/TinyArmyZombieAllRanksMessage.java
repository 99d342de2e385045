/*
 * Asks for zombie-mode standing by sending mac alone, then reads a reply of eleven fields. These
 * are mac, seven ints for the ranks, kill counts and award, and three strings for the two ranking
 * lists and a name. Callers use the getters after encode, and any field encode has not yet reached
 * keeps its default or earlier value.
 */
package com.nortetra.message.tinyArmyZombie;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 获取僵尸模式的 击败僵尸信息
 */
public class TinyArmyZombieAllRanksMessage extends AbstractMessage {

	private String mac;
	
	/**
	 * rankday, ranksum and rank are three separate values read in that order, and none is derived
	 * from another.
	 */
	private int rankday;// 僵尸模式白天排行
	
	private int ranksum;// 僵尸模式循环排行
	
	private int rank;// 僵尸模式排名

	private int pointday;// 僵尸模式白天击败数量

	private int pointsum;// 僵尸模式历史击败数量

	private int point;// 僵尸模式本次击败数量

	private int award;// 僵尸模式奖励
	
	private String ranksday;//获取排行
	
	private String rankssum;
	
	private String name;
	
	public TinyArmyZombieAllRanksMessage() {
		super(176);
	}


	@Override
	public void decode(Map<String, Object> values) {
		values.put("mac", mac);
	}

	@Override
	public void encode(IoBuffer ib) {
		mac = ib.getString();
		// The seven ints follow mac in declaration order, rankday through award, before any of the
		// trailing strings.
		rankday = ib.getInt();
		ranksum = ib.getInt();
		rank = ib.getInt();
		pointday = ib.getInt();
		pointsum = ib.getInt();
		point = ib.getInt();
		award = ib.getInt();
		// ranksday and rankssum differ by one letter from rankday and ranksum, but they are
		// strings read from the buffer, not int positions.
		ranksday = ib.getString();
		rankssum = ib.getString();
		name = ib.getString();
	}


	public String getMac() {
		return mac;
	}


	public void setMac(String mac) {
		this.mac = mac;
	}


	public int getRankday() {
		return rankday;
	}


	public void setRankday(int rankday) {
		this.rankday = rankday;
	}


	public int getRanksum() {
		return ranksum;
	}


	public void setRanksum(int ranksum) {
		this.ranksum = ranksum;
	}


	public int getRank() {
		return rank;
	}


	public void setRank(int rank) {
		this.rank = rank;
	}


	public int getPointday() {
		return pointday;
	}


	public void setPointday(int pointday) {
		this.pointday = pointday;
	}


	public int getPointsum() {
		return pointsum;
	}


	public void setPointsum(int pointsum) {
		this.pointsum = pointsum;
	}


	public int getPoint() {
		return point;
	}


	public void setPoint(int point) {
		this.point = point;
	}


	public int getAward() {
		return award;
	}


	public void setAward(int award) {
		this.award = award;
	}


	public String getRanksday() {
		return ranksday;
	}


	public void setRanksday(String ranksday) {
		this.ranksday = ranksday;
	}


	public String getRankssum() {
		return rankssum;
	}


	public void setRankssum(String rankssum) {
		this.rankssum = rankssum;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}

	
}
