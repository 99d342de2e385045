/*
 * Tests GameClient's leaderboard, cup, endless-mode, corps-PvP and tiny-army calls against a live
 * server. Each test registers a callback lambda that packs its arguments into an AtomicReference,
 * makes the request, and reads the reply with await. Ids from unique() key the scene, board type,
 * match or region, so each board holds only this test's entries. loginNewDevice switches the
 * client to a new user, and its return value is compared with getUserId on the boards. Where a
 * call is repeated, the reference is cleared first so that the next await reads the new reply.
 */
package com.nortetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortetra.pojo.CsPvpRank;
import com.nortetra.pojo.PvpUserRankPoint;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class GameClientBoardsTest extends GameClientTestBase {

	@Test
	public void classicBoardRanksSubmittedPoints() {
		// A unique scene keeps this board down to the two players added here, which is what the
		// size check of 2 below relies on.
		int scene = unique();
		int other = loginNewDevice();
		// The scene is set after loginNewDevice, keeping the new device's MAC and game 1068.
		client.setInfo(client.getMAC(), 1068, scene);
		AtomicReference<Object[]> submitted = new AtomicReference<Object[]>();
		client.callBack_SumitGamePoint((rank, point) -> submitted.set(args(rank, point)));
		client.sumitGamePoint(300);
		// Only the point is compared here (index 1 holds 300); the first player's rank is not
		// checked.
		assertEquals(args(1, 300)[1], await(submitted)[1]);

		int me = loginNewDevice();
		client.setInfo(client.getMAC(), 1068, scene);
		submitted.set(null);
		client.sumitGamePoint(500);
		// The second player's 500 is above 300, so this player takes rank 1.
		assertEquals(1, await(submitted)[0]);
		// the CS stats go to the FJ callback too; they count as their sum
		AtomicReference<Object[]> fj = new AtomicReference<Object[]>();
		client.callBack_SubmitFJPoint((rank, point) -> fj.set(args(rank, point)));
		client.sumitCsPoint(200, 200, 200, scene);
		assertEquals(600, await(fj)[1]);

		AtomicReference<Object[]> board = new AtomicReference<Object[]>();
		client.callBack_ShowRanking((ranks, myRank) -> board.set(args(ranks, myRank)));
		client.showRanking();
		@SuppressWarnings("unchecked")
		List<PvpUserRankPoint> ranks = (List<PvpUserRankPoint>) await(board)[0];
		assertEquals(2, ranks.size());
		assertEquals(me, ranks.get(0).getUserId());
		// The board shows 600 (200 + 200 + 200) for this player, not the classic 500, so the CS
		// sum replaced that score on this board.
		assertEquals(600, ranks.get(0).getPoint());
		assertEquals(other, ranks.get(1).getUserId());
		assertEquals(2, ranks.get(1).getRank());
		assertEquals(1, board.get()[1]);
	}

	@Test
	public void cyberListsTheOtherGames() {
		// A per-test game id offset from 5000 by unique() % 1000 keeps this game's listing apart
		// from other runs.
		int game = 5000 + unique() % 1000;
		client.setInfo("dev" + unique(), game, 1);
		AtomicReference<Byte> state = new AtomicReference<Byte>();
		client.callBack_LoginMac(s -> state.set(s));
		client.loginMac();
		// The login state is awaited only so that the first device is registered before the second
		// device asks.
		await(state);
		client.setInfo("dev" + unique(), game + 1, 1);
		AtomicReference<List<String>> games = new AtomicReference<List<String>>();
		client.callBack_CyberGame(g -> games.set(g));
		client.getCyberGame();
		assertTrue(await(games).contains("game " + game));
		// The asking device's own game (game + 1) must not appear among the listed games.
		assertTrue(!games.get().contains("game " + (game + 1)));
	}

	@Test
	public void newBoardTopFriendsAndPrize() {
		int type = unique();
		int a = loginNewDevice();
		client.submitRankPoint(type, 100, 1);
		int b = loginNewDevice();
		client.submitRankPoint(type, 900, 1);

		// submitRankPoint has no reply callback: the board is asked until it shows the point
		AtomicReference<Object[]> board = new AtomicReference<Object[]>();
		client.callBack_getRankList((ranks, myRank, myPoint) -> board.set(args(ranks, myRank, myPoint)));
		// The loop makes at most 100 round trips and stops once the board lists both players. If
		// it never does, the checks below fail.
		for (int i = 0; i < 100 && (board.get() == null || ((List<?>) board.get()[0]).size() < 2); i++) {
			board.set(null);
			client.getRankList(type);
			await(board);
		}
		assertEquals(1, board.get()[1]);
		// Player b's 900 is above a's 100, so the logged-in player b is rank 1 with 900, and a
		// comes second.
		assertEquals(900, board.get()[2]);
		@SuppressWarnings("unchecked")
		List<PvpUserRankPoint> ranks = (List<PvpUserRankPoint>) board.get()[0];
		assertEquals(a, ranks.get(1).getUserId());

		AtomicReference<List<PvpUserRankPoint>> top = new AtomicReference<List<PvpUserRankPoint>>();
		client.callBack_getRankTop(r -> top.set(r));
		// A limit of 1 returns only the top entry, player b.
		client.getRankTop(type, 1);
		assertEquals(b, await(top).get(0).getUserId());
		assertEquals(1, top.get().size());

		AtomicReference<List<PvpUserRankPoint>> friends = new AtomicReference<List<PvpUserRankPoint>>();
		client.callBack_getFriendRankList(r -> friends.set(r));
		client.getFriendRankList(type);
		assertEquals(1, await(friends).size());

		AtomicReference<Object[]> prize = new AtomicReference<Object[]>();
		client.callBack_getRankPrize((state, rank, p) -> prize.set(args(state, rank, p)));
		client.getRankPrize(type);
		// Only the prize amount (index 2, 500) is compared.
		assertEquals(args(1, 1, 500)[2], await(prize)[2]);
		AtomicReference<Object[]> taken = new AtomicReference<Object[]>();
		client.callBack_submitRankPrize((state, p) -> taken.set(args(state, p)));
		client.submitRankPrize(type);
		assertEquals(500, await(taken)[1]);
		taken.set(null);
		// A second claim of the same prize answers state 0, so a prize can be taken only once.
		client.submitRankPrize(type);
		assertEquals(0, await(taken)[0]);
	}

	@Test
	public void cupSignUpSubmitPointAndBoard() {
		int match = unique();
		loginNewDevice();
		AtomicReference<Object[]> sign = new AtomicReference<Object[]>();
		client.callBack_mfntSignUp((state, type) -> sign.set(args(state, type)));
		// The signed-up type 2 is what mfntGetSignUpInfo later returns at index 1.
		client.mfntSignUp(2);
		assertEquals(1, await(sign)[0]);
		AtomicReference<Object[]> info = new AtomicReference<Object[]>();
		client.callBack_mfntGetSignUpInfo((state, type) -> info.set(args(state, type)));
		client.mfntGetSignUpInfo();
		assertEquals(2, await(info)[1]);

		AtomicReference<Object[]> submit = new AtomicReference<Object[]>();
		client.callBack_mfntSubmitPoint((state, point) -> submit.set(args(state, point)));
		client.mfntSubmitPoint(match, 1, 4200, "boss3");
		assertEquals(4200, await(submit)[1]);
		AtomicReference<Object[]> point = new AtomicReference<Object[]>();
		client.callBack_mfntGetPoint((p, rank) -> point.set(args(p, rank)));
		client.mfntGetPoint(match, 0);
		// As the only scorer in this unique match, the player reads back 4200 at rank 1.
		assertEquals(4200, await(point)[0]);
		assertEquals(1, point.get()[1]);
		AtomicReference<List<PvpUserRankPoint>> list = new AtomicReference<List<PvpUserRankPoint>>();
		client.callBack_mfntGetRankList(r -> list.set(r));
		client.mfntGetRankList(match, 10);
		assertEquals(4200, await(list).get(0).getPoint());
	}

	@Test
	public void endlessModeScoresBoardsAndAward() {
		int me = loginNewDevice();
		AtomicReference<Object[]> submitted = new AtomicReference<Object[]>();
		client.doEndlessModeSubmitScore((point, max, code) -> submitted.set(args(point, max, code)));
		// The score is tied to the user id, so the max point echoed at index 1 identifies this
		// submission. The second argument, 70, comes back as the callback's third value.
		client.endlessModeSubmitScore(100000 + me, 70);
		assertEquals(100000 + me, await(submitted)[1]);
		assertEquals(70, submitted.get()[2]);

		AtomicReference<List<PvpUserRankPoint>> board = new AtomicReference<List<PvpUserRankPoint>>();
		client.doEndlessModeRank(r -> board.set(r));
		client.endlessModeRank();
		assertEquals(me, await(board).get(0).getUserId());

		AtomicReference<Object[]> info = new AtomicReference<Object[]>();
		client.doEndlessModeRankInfo((code, maxPoint, rank, total) -> info.set(args(code, maxPoint, rank, total)));
		client.endlessModeRankInfo();
		assertEquals(1, await(info)[0]);
		assertEquals(100000 + me, info.get()[1]);

		AtomicReference<Object[]> award = new AtomicReference<Object[]>();
		client.doGetAward((code, id, type, a) -> award.set(args(code, id, type, a)));
		client.getAward(7, 2);
		assertEquals(1, await(award)[3]);
		award.set(null);
		// Asking for the same award (7, 2) again answers 0 instead of 1.
		client.getAward(7, 2);
		assertEquals(0, await(award)[3]);

		AtomicReference<String> act = new AtomicReference<String>();
		client.doEndlessModeActInfo(text -> act.set(text));
		client.endlessActInfo();
		assertTrue(await(act).startsWith("1:500"));
		AtomicReference<Object[]> last = new AtomicReference<Object[]>();
		client.doEndlessModeLastRank((code, rank, score) -> last.set(args(code, rank)));
		client.endlessModeLastRank();
		// For this new user the last-rank call answers rank 0, and the list call below answers an
		// empty list.
		assertEquals(0, await(last)[1]);
		AtomicReference<List<PvpUserRankPoint>> lastList = new AtomicReference<List<PvpUserRankPoint>>();
		client.doEndlessModeLastRankList(r -> lastList.set(r));
		client.endlessModeLaseRankList();
		assertTrue(await(lastList).isEmpty());
	}

	@Test
	public void corpsPvpNameSubmitBoardAndReward() {
		int me = loginNewDevice();
		AtomicReference<Object[]> name = new AtomicReference<Object[]>();
		client.doCsPvpNickname((code, rand, n, serverId) -> name.set(args(n, serverId)));
		client.csPvpNickname(3, "兵" + me);
		// Index 1 is the callback's serverId, expected to be 1.
		assertEquals(1, await(name)[1]);
		AtomicReference<Object[]> submit = new AtomicReference<Object[]>();
		client.doCsPvpSubmitPoint((code, point, rank, list) -> submit.set(args(point, rank, list)));
		client.csPvpSubmitPoint(1000000 + me);
		assertEquals(1000000 + me, await(submit)[0]);
		// The score of 1000000 plus the user id makes this player rank 1 on the corps-PvP board.
		assertEquals(1, submit.get()[1]);
		AtomicReference<List<CsPvpRank>> list = new AtomicReference<List<CsPvpRank>>();
		client.doCsPvpRankList((code, l) -> list.set(l));
		client.csPvpRankList();
		assertEquals("兵" + me, await(list).get(0).getName());
		AtomicReference<Object[]> info = new AtomicReference<Object[]>();
		client.doCsPvpRankInfo((code, rank, point, rewardType, rewardInfo) -> info.set(args(rank, point, rewardInfo)));
		client.csPvpRankInfo(1);
		assertEquals(1, await(info)[0]);
		// The rank info's rewardInfo carries the nickname set by csPvpNickname.
		assertEquals("兵" + me, info.get()[2]);
		AtomicReference<Object[]> reward = new AtomicReference<Object[]>();
		client.doCsPvpGetReward((code, taskId, state, reward1) -> reward.set(args(state)));
		client.csPvpGetReward(1);
		assertEquals(1, await(reward)[0]);
		AtomicReference<String> act = new AtomicReference<String>();
		client.doCsPvpActInfo((type, gameId, str) -> act.set(str));
		client.csPvpActInfo(1);
		assertTrue(await(act).contains("corps pvp 1"));
	}

	@Test
	public void csRivalsArenaRewardAndNianBoss() {
		// A unique region keeps the arena result, the reward and the accumulated damage apart from
		// other tests.
		int region = unique();
		int rival = loginNewDevice();
		AtomicReference<List<CsPvpRank>> rivals = new AtomicReference<List<CsPvpRank>>();
		client.callBack_RivalList(r -> rivals.set(r));
		client.getRivalList(1, 1, 500, 1, 1);
		await(rivals);
		AtomicReference<Object[]> pvp = new AtomicReference<Object[]>();
		client.doCsPvpSubmit((state, place) -> pvp.set(args(state, place)));
		client.submitCsPvp(1, 1, 500, 1, 0, 0, region, 0, 1);
		// The first device submits alone in the region, so its place is 1.
		assertEquals(1, await(pvp)[1]);

		loginNewDevice();
		rivals.set(null);
		client.getRivalList(1, 1, 510, 1, 1);
		// The second device, asking with 510, gets the first device as its first rival.
		assertEquals(rival, await(rivals).get(0).getUserId());
		pvp.set(null);
		client.submitCsPvp(1, 1, 510, 1, rival, 1, region, 1, 1);
		assertEquals(args(1, 1)[0], await(pvp)[0]);
		assertEquals(1, pvp.get()[1]);
		AtomicReference<Object[]> reward = new AtomicReference<Object[]>();
		client.doCsReward((state, r) -> reward.set(args(state, r)));
		client.csReward(region, 1);
		assertEquals(1000, await(reward)[1]);

		AtomicReference<Object[]> nian = new AtomicReference<Object[]>();
		client.doFriedNian((tops, damage) -> nian.set(args(tops, damage)));
		client.getCsFriedNianTop(region, 40);
		await(nian);
		nian.set(null);
		client.getCsFriedNianTop(region, 2);
		// Damage accumulates per region: 40 from the first call plus 2 from this one gives 42.
		assertEquals(42, await(nian)[1]);
	}

	@Test
	public void tinyArmyChargeAndZombieBoards() {
		client.setInfo("dev" + unique(), 1068, 7);
		AtomicReference<Object[]> charge = new AtomicReference<Object[]>();
		client.doTinyArmyChargeSubmit((code, count) -> charge.set(args(code, count)));
		client.tinyArmyChargeSubmit(30);
		await(charge);
		charge.set(null);
		client.tinyArmyChargeSubmit(12);
		// Charges add up: 30 + 12 = 42, and the self rank and the rank text then show 42 for this
		// MAC.
		assertEquals(42, await(charge)[1]);
		AtomicReference<Object[]> self = new AtomicReference<Object[]>();
		client.doTinyArmyChargeRanksSelf((code, name, rank, money, info) -> self.set(args(rank, money)));
		client.tinyArmyChargeRanksSelf(1);
		assertEquals(42, await(self)[1]);
		AtomicReference<String> ranks = new AtomicReference<String>();
		client.doTinyArmyChargeRanks((type, text) -> ranks.set(text));
		client.tinyArmyChargeRanks(1);
		assertTrue(await(ranks).contains(client.getMAC() + ":42"));
		AtomicReference<String> ranksInfo = new AtomicReference<String>();
		client.doTinyArmyChargeRanksInfo((mac, info) -> ranksInfo.set(info));
		client.tinyArmyChargeRanksInfo();
		assertTrue(await(ranksInfo).startsWith("1:500"));

		AtomicReference<Object[]> renamed = new AtomicReference<Object[]>();
		client.doTinyArmyZombieUpdateName((code, name) -> renamed.set(args(name)));
		client.tinyArmyZombieUpdateName("僵尸猎人");
		assertEquals("僵尸猎人", await(renamed)[0]);
		AtomicReference<Object[]> zombie = new AtomicReference<Object[]>();
		client.doTinyArmyZombieSubmitPoint((code, best) -> zombie.set(args(best)));
		client.tinyArmyZombieSubmitPoint(2000000000);
		// A value near the int maximum, 2000000000, must come back unchanged as the best point.
		assertEquals(2000000000, await(zombie)[0]);
		AtomicReference<Object[]> own = new AtomicReference<Object[]>();
		client.doTinyArmyZombieRanksSelf((type, mac, rank, name, point, award) -> own.set(args(rank, name, point, award)));
		client.tinyArmyZombieRanksSelf(1);
		// Only the name (index 1) is compared; the rank and the award of 500 are checked below.
		assertEquals(args(1, "僵尸猎人", 2000000000, 500)[1], await(own)[1]);
		assertEquals(1, own.get()[0]);
		assertEquals(500, own.get()[3]);
		AtomicReference<String> zombieRanks = new AtomicReference<String>();
		client.doTinyArmyZombieRanks((type, text) -> zombieRanks.set(text));
		client.tinyArmyZombieRanks(1);
		assertTrue(await(zombieRanks).startsWith("僵尸猎人:2000000000"));
		AtomicReference<Object[]> award = new AtomicReference<Object[]>();
		client.doTinyArmyZombieGetAward((mac, rank, state) -> award.set(args(state)));
		client.tinyArmyZombieGetAward(1);
		assertEquals(1, await(award)[0]);
		AtomicReference<Object[]> all = new AtomicReference<Object[]>();
		// Only the rank, point and name are kept from the eleven callback values.
		client.doTinyArmyZombieAllRanks((code, rankDay, rankSum, rank, pointDay, pointSum, point, a, ranksDay, ranksSum, name) -> all.set(args(rank, point, name)));
		client.tinyArmyZombieAllRanks();
		assertEquals(1, await(all)[0]);
		assertEquals("僵尸猎人", all.get()[2]);
	}
}
