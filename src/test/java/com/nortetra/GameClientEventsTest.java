/*
 * Tests GameClient's task, activity, recharge, match-three, gift, ad, resource-download, feedback
 * and exchange-code calls. Most tests call setInfo with a fresh "dev" MAC, game 1068 and channel
 * 7, then follow the same pattern: a callback lambda fills an AtomicReference, which await reads.
 * GameServerHandler is seeded with game config or exchange codes before the client asks for them.
 * A repeated call whose answer should change (claiming twice, submitting twice) clears the
 * reference first, so each await sees its own reply.
 */
package com.nortetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import stubs.server.GameServerHandler;

public class GameClientEventsTest extends GameClientTestBase {

	@Test
	public void tasksAndMissions() {
		client.setInfo("dev" + unique(), 1068, 7);
		AtomicReference<Object[]> task = new AtomicReference<Object[]>();
		client.callBack_TaskList((taskId, type, state) -> task.set(args(taskId, type, state)));
		client.getTaskList(3, 12, 0);
		// The task state returned equals the third argument: 0 here and 1 in the next call.
		assertEquals(0, await(task)[2]);
		task.set(null);
		client.getTaskList(3, 12, 1);
		assertEquals(1, await(task)[2]);

		loginNewDevice();
		AtomicReference<Map<Integer, String>> daily = new AtomicReference<Map<Integer, String>>();
		client.callBack_getTaskList(tasks -> daily.set(tasks));
		client.getTaskList();
		// The first task id in the daily map is submitted. The first submission gives reward 100,
		// a repeat answers state 0, and the unknown id -1 answers state -1.
		int taskId = await(daily).keySet().iterator().next();
		AtomicReference<Object[]> submitted = new AtomicReference<Object[]>();
		client.callBack_submitTask((state, id, reward) -> submitted.set(args(state, id, reward)));
		client.submitTask(taskId);
		assertEquals(100, await(submitted)[2]);
		submitted.set(null);
		client.submitTask(taskId);
		assertEquals(0, await(submitted)[0]);
		submitted.set(null);
		client.submitTask(-1);
		assertEquals(-1, await(submitted)[0]);

		AtomicReference<String> versions = new AtomicReference<String>();
		client.doCsMissionVersions(v -> versions.set(v));
		client.csMissionVersions();
		// The versions string is expected to be exactly 10 characters long.
		assertEquals(10, await(versions).length());
		AtomicReference<Object[]> mission = new AtomicReference<Object[]>();
		client.doCsMissionInfo((id, info) -> mission.set(args(id, info)));
		client.csMissionInfo(42);
		assertEquals(42, await(mission)[0]);
		AtomicReference<Object[]> reward = new AtomicReference<Object[]>();
		client.doMissionReward((type, text) -> reward.set(args(type, text)));
		client.missionReward(2);
		assertEquals(2, await(reward)[0]);

		AtomicReference<Object[]> tiny = new AtomicReference<Object[]>();
		client.doTinyArmyMission((type, mac, channelId, missionType, times, maxTimes, diff, star, t1, n1, t2, n2, exp,
				date, str, needAward) -> tiny.set(args(times, maxTimes, needAward)));
		client.tinyArmyMission(1);
		// Index 0 holds times (1), and index 2 holds needAward (0).
		assertEquals(1, await(tiny)[0]);
		assertEquals(0, tiny.get()[2]);
	}

	@Test
	public void activityListsPhoneAndShare() {
		client.setInfo("dev" + unique(), 1068, 7);
		AtomicReference<List<String>> holiday = new AtomicReference<List<String>>();
		client.callBack_AllActivityList(list -> holiday.set(list));
		client.getAllActivityList();
		// The list must match exactly, order included.
		assertEquals(List.of("phone", "share"), await(holiday));

		AtomicReference<Integer> phone = new AtomicReference<Integer>();
		client.callBack_SubmitPhoneInfo(state -> phone.set(state));
		client.submitPhoneInfo("13912345678");
		assertEquals(1, (int) await(phone));
		phone.set(null);
		client.submitPhoneInfo("13912345678");
		// Submitting the same phone number a second time answers 0 instead of 1.
		assertEquals(0, (int) await(phone));

		AtomicReference<Object[]> share = new AtomicReference<Object[]>();
		client.callBack_SubmitShareInfo((state, count) -> share.set(args(state, count)));
		client.submitShareInfo();
		assertEquals(1, await(share)[0]);

		AtomicReference<List<String>> list = new AtomicReference<List<String>>();
		client.doAllActivityListNew(l -> list.set(l));
		client.getAllActivityListNew(client.getMAC(), "7", 1068, "1");
		assertTrue(await(list).isEmpty());
	}

	@Test
	public void rechargeEvents() {
		client.setInfo("dev" + unique(), 1068, 7);
		AtomicReference<Object[]> info = new AtomicReference<Object[]>();
		client.doCsPayActInfo((type, text) -> info.set(args(type, text)));
		client.csPayActInfo(4);
		assertTrue(((String) await(info)[1]).startsWith("recharge activity 4"));

		AtomicReference<Boolean> submitted = new AtomicReference<Boolean>();
		client.doCsPaySubmit(() -> submitted.set(true));
		// The submit callback carries no values, so true is stored only to give await something to
		// wait for. After this amount the device is rank 1.
		client.csPaySubmit(2000000000);
		await(submitted);
		AtomicReference<Integer> rank = new AtomicReference<Integer>();
		client.doCsPayRank(r -> rank.set(r));
		client.csPayRank();
		assertEquals(1, (int) await(rank));

		submitted.set(null);
		client.doCsPaySubmitNew(() -> submitted.set(true));
		client.csPaySubmitNew(2000000000, 3);
		await(submitted);
		rank.set(null);
		client.doCsPayRankNew(r -> rank.set(r));
		client.csPayRankNew();
		assertEquals(1, (int) await(rank));

		AtomicReference<Object[]> zdzl = new AtomicReference<Object[]>();
		client.doZdzlChargeSubmit((mac, total) -> zdzl.set(args(mac, total)));
		client.zdzlChargeSubmit(6);
		await(zdzl);
		zdzl.set(null);
		client.zdzlChargeSubmit(4);
		// Charges accumulate per device: 6 + 4 = 10.
		assertEquals(10, await(zdzl)[1]);
		AtomicReference<Object[]> act = new AtomicReference<Object[]>();
		client.doZdzlChargeActInfo((gameId, channelId, state) -> act.set(args(gameId, channelId, state)));
		client.zdzlChargeActInfo();
		// Only the channel id is compared; it is the 7 given to setInfo.
		assertEquals(args(1068, 7, 1)[1], await(act)[1]);
	}

	@Test
	public void doubleLuckRandomTaskShootPracticeVipAndItems() {
		client.setInfo("dev" + unique(), 1068, 7);
		AtomicReference<Object[]> luck = new AtomicReference<Object[]>();
		client.doCsDoubleLuckyAct((rate, days) -> luck.set(args(rate, days)));
		client.csDoubleLuckyActInfo();
		assertEquals(2, await(luck)[0]);

		AtomicReference<Object[]> random = new AtomicReference<Object[]>();
		client.doCsRandomTaskActInfo((type, text, num) -> random.set(args(type, text, num)));
		client.csRandomTaskActInfo(5);
		assertEquals(5, await(random)[0]);
		assertEquals(3, random.get()[2]);

		AtomicReference<Integer> state = new AtomicReference<Integer>();
		client.doShootPraActState(s -> state.set(s));
		client.shootPraActState();
		assertEquals(1, (int) await(state));
		AtomicReference<String> award = new AtomicReference<String>();
		client.doShootPraActAward(a -> award.set(a));
		client.shootPraActAward();
		assertTrue(await(award).startsWith("1:500"));
		AtomicReference<String> tips = new AtomicReference<String>();
		client.doShootPraActCloseTips(t -> tips.set(t));
		client.shootPraActCloseTips();
		// The close tips mention the game id set by setInfo.
		assertTrue(await(tips).contains("game 1068"));

		AtomicReference<Object[]> vip = new AtomicReference<Object[]>();
		client.doVipDays((mac, days, which) -> vip.set(args(days, which)));
		client.csVipDays(1);
		assertEquals(30, await(vip)[1]);
		vip.set(null);
		client.csVipDays(0);
		// Both arguments to csVipDays, 1 and 0, answer 30 days.
		assertEquals(30, await(vip)[1]);

		AtomicReference<Object[]> item = new AtomicReference<Object[]>();
		client.doBuyItem((mac, type, num, st, all) -> item.set(args(type, num, all)));
		client.csBuyItem(8);
		await(item);
		item.set(null);
		client.csBuyItem(8);
		assertEquals(2, await(item)[1]);
		// After two purchases of item 8, the count is 2 and the summary reads "8:2".
		assertEquals("8:2", item.get()[2]);
	}

	@Test
	public void matchThreeSyncAndFlags() {
		String mac = "dev" + unique();
		AtomicReference<Integer> up = new AtomicReference<Integer>();
		client.doRegularUpdateSx(s -> up.set(s));
		// The match-three calls take the MAC, game and channel as arguments. The gold of 300 and
		// the prop array { 1, 0, 2 } are read back below by getAllInfoSx.
		client.regularUpdateSx(mac, 1068, "1", "7", 5, 300, new int[] { 1, 0, 2 }, 9);
		assertEquals(1, (int) await(up));
		AtomicReference<Object[]> stars = new AtomicReference<Object[]>();
		client.doSmitImpInfoSx((s, sum) -> stars.set(args(s, sum)));
		client.smitImpInfoSx(mac, 1068, "1", "7", new int[] { 3, 2, 3 });
		// The star sum is 3 + 2 + 3 = 8, and the array comes back as the text "[3, 2, 3]".
		assertEquals(8, await(stars)[1]);
		AtomicReference<Object[]> all = new AtomicReference<Object[]>();
		client.doGetAllInfoSx((physical, gold, prop, pebbel, st) -> all.set(args(physical, gold, prop, pebbel, st)));
		client.getAllInfoSx(mac, 1068, "1", "7");
		assertEquals(300, await(all)[1]);
		assertEquals("[1, 0, 2]", all.get()[2]);
		assertEquals("[3, 2, 3]", all.get()[4]);

		client.setInfo(mac, 1068, 7);
		AtomicReference<Object[]> sign = new AtomicReference<Object[]>();
		client.doSignUpSx((s, flag) -> sign.set(args(s, flag)));
		client.signUpSx(null, 0, null, null, "A");
		assertEquals("A", await(sign)[1]);
		sign.set(null);
		client.signUpSx(null, 0, null, null, "B");
		// The second sign-up with "B" still answers the first flag, "A".
		assertEquals(args(0, "A")[1], await(sign)[1]);
		AtomicReference<Object[]> share = new AtomicReference<Object[]>();
		client.doShareSx((s, flag) -> share.set(args(s, flag)));
		client.shareSx(mac, 1068, "1", "7", "S");
		assertEquals(1, await(share)[0]);
	}

	@Test
	public void fishGiftsAndTankConfig() {
		client.setInfo("dev" + unique(), 1068, 7);
		AtomicReference<Integer> flow = new AtomicReference<Integer>();
		client.doGifgFlow(s -> flow.set(s));
		client.giftFlow("13900000000");
		assertEquals(1, (int) await(flow));
		flow.set(null);
		client.giftFlow("13900000000");
		// The same phone number given to giftFlow a second time answers 0.
		assertEquals(0, (int) await(flow));
		AtomicReference<Object[]> stage = new AtomicReference<Object[]>();
		client.callBack_giftStage((st, s) -> stage.set(args(st, s)));
		client.giftStage(3);
		assertEquals(args(3, 1)[1], await(stage)[1]);
		stage.set(null);
		client.giftStage(3, "张三", "13900000000", "北京");
		// giftStage(3) alone answers 1; the form with name, phone and address answers 0.
		assertEquals(0, await(stage)[1]);

		String key = "weapons" + unique();
		GameServerHandler.setGameConfig(key, "2", "rifle=5");
		AtomicReference<Object[]> config = new AtomicReference<Object[]>();
		client.callBack_getGameConfig((versions, configs) -> config.set(args(versions, configs)));
		// The key is asked at version "1", below the seeded "2", so its config comes back. "other"
		// was never seeded and is absent from the map.
		client.getGameConfig(key + ",other", "1,1");
		assertEquals(Map.of(key, "rifle=5"), await(config)[1]);
		config.set(null);
		client.getGameConfig(key, "2");
		// Asking at the current version "2" returns an empty map.
		assertTrue(((Map<?, ?>) await(config)[1]).isEmpty());
	}

	@Test
	public void adsComeByTypeAndClicksAreSent() {
		client.setInfo("dev" + unique(), 1068, 7);
		AtomicReference<Object[]> inGame = new AtomicReference<Object[]>();
		AtomicReference<Object[]> notified = new AtomicReference<Object[]>();
		client.doReceiveAd((id, content) -> inGame.set(args(id, content)));
		client.doNotificationAd((id, content) -> notified.set(args(id, content)));
		client.requestAd(0);
		assertEquals(1, await(inGame)[0]);
		client.requestAd(1);
		// Ad type 0 goes to the in-game callback (id 1), and type 1 goes to the notification
		// callback (id 1001), whose link ends with the id, game and channel.
		assertEquals(1001, await(notified)[0]);
		assertTrue(((String) notified.get()[1]).endsWith("/game/ad?id=1001&game=1068&channel=7"));
		client.clickAd(1001);
	}

	@Test
	public void resourceDownloadResumesAPartialFile() throws Exception {
		File dir = Files.createTempDirectory("res").toFile();
		File whole = new File(dir, "map1.dat");
		AtomicReference<Object[]> done = new AtomicReference<Object[]>();
		client.doDownloadResources((state, path) -> done.set(args(state, path)));
		assertTrue(client.downloadResources(1068, whole.getPath()));
		// The state is read without await, so the callback has already run when downloadResources
		// returns.
		assertEquals(1, done.get()[0]);
		byte[] all = Files.readAllBytes(whole.toPath());
		assertTrue(new String(all, StandardCharsets.UTF_8).startsWith("resource map1.dat of game 1068 line 0\n"));

		File part = new File(dir, "sub/map1.dat");
		part.getParentFile().mkdirs();
		FileOutputStream os = new FileOutputStream(part);
		// The partial file takes the first 1000 bytes, which assumes the first download wrote at
		// least that many; a shorter file would make this write throw.
		os.write(all, 0, 1000);
		os.close();
		assertTrue(client.downloadResources(1068, part.getPath()));
		// The second download must extend the partial file until it is byte-for-byte equal to the
		// first.
		assertTrue(java.util.Arrays.equals(all, Files.readAllBytes(part.toPath())));
		assertTrue(client.downloadResources(1068, part.getPath()));
		// A download into an already complete file still returns true but reports state 0.
		assertEquals(0, done.get()[0]);
	}

	@Test
	public void feedbackLogExchangeAndKsRecords() {
		loginNewDevice();
		AtomicReference<Integer> errno = new AtomicReference<Integer>();
		client.callback_commitFeedback(e -> errno.set(e));
		client.commitFeedback("太难了", "1.0");
		assertEquals(0, (int) await(errno));
		client.logAction("crash", "1.0", "stack");

		String code = "GIFT" + unique();
		GameServerHandler.addExchangeCode(code, "gold=100");
		AtomicReference<Object[]> ex = new AtomicReference<Object[]>();
		client.callBack_exchangeCode((state, reward) -> ex.set(args(state, reward)));
		client.exchangeCode(code);
		assertEquals("gold=100", await(ex)[1]);
		ex.set(null);
		client.exchangeCode(code);
		// The same code used a second time answers state 2, and an unknown code answers 0.
		assertEquals(2, await(ex)[0]);
		ex.set(null);
		client.exchangeCode(code + "x");
		assertEquals(0, await(ex)[0]);

		AtomicReference<Object[]> ks = new AtomicReference<Object[]>();
		client.doKsRecord((type, msg, list) -> ks.set(args(type, msg, list)));
		String order = "order" + unique();
		client.ksRecord(2, order);
		assertEquals(order, await(ks)[1]);
		// The returned list must include the order that was just recorded.
		assertTrue(((List<?>) ks.get()[2]).contains(order));
		assertFalse(((List<?>) ks.get()[2]).isEmpty());
	}
}
