/*
 * Submits a charge. decode puts mac and money into the values map, and encode reads the same two
 * fields from the buffer, a string then an int.
 */
package com.nortetra.message.tinyArmy;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/*
 * 小小兵消息--提交充值信息
 */
public class TinyArmySubmitChargeMessage extends AbstractMessage {

	private String mac;//上传的3个名对应的值MD5
	private int money;//充值的金额
	
	public TinyArmySubmitChargeMessage() {
		super(167);
	}

	@Override
	public void decode(Map<String, Object> values) {
		values.put("mac", mac);
		values.put("money", money);

	}

	@Override
	public void encode(IoBuffer ib) {
		mac = ib.getString();
		// This is read after mac, and the buffer's field order must match.
		money = ib.getInt();

	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	
	
}
