/*
 * Checks the binary coding used on the wire without any server. Numbers go high byte first, and a
 * string is an int byte count followed by its UTF-8 bytes, as str writes it. A reply built by hand
 * is read by a message or a User in field order, and a request message is turned into a map body.
 */
package com.nortetra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortetra.io.IoBuffer;
import com.nortetra.message.tinyArmyZombie.TinyArmyZombieAllRanksMessage;
import com.nortetra.message.user.LoginMACMessage;
import com.nortetra.pojo.User;
import com.nortetra.sanxiao.message.SXSmitImpInfoMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class WireCodingTest {

	@Test
	public void numbersGoHighByteFirstAndComeBackInOrder() {
		// More than 16 bytes are written, so the buffer is expected to grow.
		IoBuffer out = IoBuffer.allocate(16);
		out.putInt(0x01020304);
		out.putShort((short) -2);
		out.putLong(-1244444444444444L);
		out.putString("woca ! 我是谁");
		out.putByte((byte) -7);
		out.putBoolean(true);
		byte[] bytes = out.toByteArray();
		// 0x01020304 comes out as 1, 2, 3, 4, and the short -2 as 0xff, 0xfe.
		assertArrayEquals(new byte[] { 1, 2, 3, 4, (byte) 0xff, (byte) 0xfe }, Arrays.copyOf(bytes, 6));
		// toByteArray is expected to end in eight zero bytes after the last value; the replies
		// built below end the same way.
		assertArrayEquals(new byte[8], Arrays.copyOfRange(bytes, bytes.length - 8, bytes.length));

		IoBuffer in = IoBuffer.allocate(bytes);
		assertEquals(0x01020304, in.getInt());
		assertEquals(-2, in.getShort());
		assertEquals(-1244444444444444L, in.getLong());
		assertEquals("woca ! 我是谁", in.getString());
		assertEquals(-7, in.getByte());
		assertTrue(in.getBoolean());
	}

	@Test
	public void aServerReplyDecodesToItsLastField() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(176);
		str(out, "dev1");
		for (int v : new int[] { 3, 2, 1, 40, 900, 700, 500 }) out.writeInt(v);
		str(out, "a:1");
		str(out, "b:2");
		str(out, "僵尸猎人");
		out.write(new byte[8]);

		IoBuffer in = IoBuffer.allocate(bytes.toByteArray());
		// The leading int is read by the test, so the message reads from the field after it.
		assertEquals(176, in.getInt());
		TinyArmyZombieAllRanksMessage m = new TinyArmyZombieAllRanksMessage();
		m.encode(in);
		assertEquals("dev1", m.getMac());
		assertEquals(900, m.getPointsum());
		// Of the two strings "a:1" and "b:2", the second is expected to be rankssum.
		assertEquals("b:2", m.getRankssum());
		assertEquals("僵尸猎人", m.getName());
	}

	@Test
	public void aUserIsReadFieldByField() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The layout is int id, string, nickname, byte, int age, mail and phone; infoIsSame takes
		// the byte as 1 and the age as 30.
		out.writeInt(10007);
		str(out, "10007");
		str(out, "小明");
		out.writeByte(1);
		out.writeInt(30);
		str(out, "m@x.cn");
		str(out, "13800000000");
		out.write(new byte[8]);
		User u = new User();
		u.initialize(IoBuffer.allocate(bytes.toByteArray()));
		assertEquals(10007, u.getId());
		assertTrue(u.infoIsSame("小明", 1, 30, "m@x.cn", "13800000000"));
	}

	@Test
	public void theRequestBodyNamesTheMessage() {
		LoginMACMessage login = new LoginMACMessage();
		login.setMAC("dev9");
		login.setGameId(1068);
		Map<String, Object> body = login.decodeBody();
		// LoginMACMessage's body carries mid 2 besides its fields.
		assertEquals(2, body.get("mid"));
		assertEquals("dev9", body.get("mac"));
		assertEquals(1068, body.get("gameId"));

		SXSmitImpInfoMessage stars = new SXSmitImpInfoMessage();
		stars.setStars(new int[] { 3, 1 });
		// An int array goes into the body as its Arrays.toString text.
		assertEquals("[3, 1]", stars.decodeBody().get("stars"));
	}

	/**
	 * The count is in bytes, not characters; for example, "小明" is written as length 6 followed by
	 * 6 bytes.
	 */
	private static void str(DataOutputStream out, String s) throws Exception {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		out.writeInt(b.length);
		out.write(b);
	}
}
