package com.nortetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nortetra.newfj.pojo.InviteUser;
import com.nortetra.newfj.pojo.UserSendGold;
import com.nortetra.newfj.pojo.UserSendPower;
import com.nortetra.pojo.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class GameClientSocialTest extends GameClientTestBase {

	/**
	 * Keeps the users' order, so a result can be compared with List.of.
	 */
	private static List<Integer> ids(List<User> users) {
		List<Integer> ids = new ArrayList<Integer>();
		for (User u : users) ids.add(u.getId());
		return ids;
	}

	@Test
	public void friendsAreRequestedConfirmedListedFoundAndDeleted() {
		String deviceA = "dev" + unique();
		int a = login(deviceA);
		// The client now holds B's session, so the addFriend below is sent by B to A.
		int b = loginNewDevice(); // switches account to B
		assertEquals(b, client.getUser().getId());

		AtomicReference<Object[]> added = new AtomicReference<Object[]>();
		client.callBack_AddFriend((state, id) -> added.set(args(state, id)));
		client.addFriend(a);
		assertEquals(1, await(added)[0]);

		// Logging in again with A's device id gives the client A's session back, so the
		// confirmation comes from A.
		login(deviceA);
		AtomicReference<Object[]> confirmed = new AtomicReference<Object[]>();
		client.callBack_ConfirmAddFriend((state, id) -> confirmed.set(args(state, id)));
		client.confirmAddFriend(b, true);
		assertEquals(1, await(confirmed)[0]);

		AtomicReference<List<User>> list = new AtomicReference<List<User>>();
		client.callBack_getFriendList(friends -> list.set(friends));
		client.getFriendList();
		assertEquals(List.of(b), ids(await(list)));
		// the second time the cached list answers
		list.set(null);
		client.getFriendList();
		// get is used instead of await, so the answer must arrive during the getFriendList call
		// itself; if it does not, ids throws a NullPointerException on null.
		assertEquals(List.of(b), ids(list.get()));

		added.set(null);
		client.addFriend(b);
		// A asks B, who is already a friend, and the test expects state 2 rather than the 1 of a
		// new request.
		assertEquals(2, await(added)[0]);

		AtomicReference<Object[]> found = new AtomicReference<Object[]>();
		client.callBack_FindFriend((state, user) -> found.set(args(state, user)));
		client.findFriend(b);
		assertEquals(b, ((User) await(found)[1]).getId());
		found.set(null);
		// No user has id -5, so state 0 is expected.
		client.findFriend(-5);
		assertEquals(0, await(found)[0]);

		AtomicReference<Object[]> deleted = new AtomicReference<Object[]>();
		client.callBack_DeleteFriend((state, id) -> deleted.set(args(state, id)));
		client.deleteFriend(b);
		assertEquals(1, await(deleted)[0]);
		list.set(null);
		client.getFriendList();
		assertTrue(await(list).isEmpty());
	}

	@Test
	public void aRefusedRequestMakesNoFriends() {
		String deviceA = "dev" + unique();
		int a = login(deviceA);
		int b = loginNewDevice();
		AtomicReference<Object[]> added = new AtomicReference<Object[]>();
		client.callBack_AddFriend((state, id) -> added.set(args(state, id)));
		client.addFriend(a);
		await(added);
		login(deviceA);
		AtomicReference<Object[]> confirmed = new AtomicReference<Object[]>();
		client.callBack_ConfirmAddFriend((state, id) -> confirmed.set(args(state, id)));
		client.confirmAddFriend(b, false);
		assertEquals(0, await(confirmed)[0]);
		confirmed.set(null);
		client.confirmAddFriend(b, true);
		// Accepting a request that was already refused is expected to answer -1, so a refusal
		// cannot be turned into a friendship later.
		assertEquals(-1, await(confirmed)[0]);
	}

	@Test
	public void randomAndSameCityPlayersAreNotYetFriends() {
		String deviceA = "dev" + unique();
		int a = login(deviceA);
		AtomicReference<Object[]> info = new AtomicReference<Object[]>();
		client.callBack_CompleteInfo((state, nick) -> info.set(args(state)));
		// unique() % 9000 gives 0 to 8999, so the block is always four digits from 1000 to 9999;
		// with 234 it is "1391234". The two phone numbers are then 13912340001 and 13912340002,
		// which share all but the last four digits.
		String city = "139" + (1000 + unique() % 9000);
		client.completeInfo("a" + a, 0, 18, "", city + "0001");
		await(info);
		int b = loginNewDevice();
		info.set(null);
		client.completeInfo("b" + b, 0, 18, "", city + "0002");
		await(info);

		AtomicReference<List<User>> city1 = new AtomicReference<List<User>>();
		client.callBack_CityFriend(users -> city1.set(users));
		client.cityFriend();
		// Asked from B's session, the city list is expected to hold exactly A, so B is not listed
		// in its own city.
		assertEquals(List.of(a), ids(await(city1)));

		AtomicReference<List<User>> random = new AtomicReference<List<User>>();
		client.callBack_doRandomFriend(users -> random.set(users));
		client.randomFriend();
		assertFalse(ids(await(random)).contains(b));

		AtomicReference<List<User>> rand = new AtomicReference<List<User>>();
		client.callBack_getRandFriends(users -> rand.set(users));
		// Besides leaving B out, this list is expected to be non-empty.
		client.getRandFriends(1);
		assertFalse(ids(await(rand)).contains(b));
		assertFalse(await(rand).isEmpty());
	}

	@Test
	public void friendsSavesAreListed() {
		String deviceA = "dev" + unique();
		int a = login(deviceA);
		int b = loginNewDevice();
		AtomicReference<Object[]> r = new AtomicReference<Object[]>();
		// One reference serves three callbacks in turn; each callback is registered just before
		// its own request, and each stores only its first argument, as a signal that the answer
		// came.
		client.callBack_getUserServerInfo((uid, u, p, c, e) -> r.set(args(uid)));
		client.updateUserServerInfo("level of " + b, "", "", "");
		await(r);
		r.set(null);
		client.callBack_AddFriend((state, id) -> r.set(args(state)));
		client.addFriend(a);
		await(r);
		login(deviceA);
		r.set(null);
		client.callBack_ConfirmAddFriend((state, id) -> r.set(args(state)));
		client.confirmAddFriend(b, true);
		await(r);

		AtomicReference<Map<Integer, String>> infos = new AtomicReference<Map<Integer, String>>();
		client.callBack_getFriendServerInfo(m -> infos.set(m));
		client.getFriendServerInfo();
		// A's friends' saves are expected to map each friend's id to the first field that friend
		// saved, here B's "level of <id>".
		assertEquals(Map.of(b, "level of " + b), await(infos));
	}

	@Test
	public void invitesGiftsAndLoginGold() {
		int other = loginNewDevice();
		// The client is left logged in as me, so the invite and gifts below are sent by me to
		// other.
		int me = loginNewDevice();
		AtomicReference<Boolean> invited = new AtomicReference<Boolean>();
		client.doInviteUser(() -> invited.set(true));
		client.inviteUser(other);
		assertTrue(await(invited));
		AtomicReference<List<InviteUser>> invites = new AtomicReference<List<InviteUser>>();
		client.doCheckInvite(list -> invites.set(list));
		client.checkInvite();
		assertEquals(other, await(invites).get(0).getUserId());

		AtomicReference<List<UserSendPower>> power = new AtomicReference<List<UserSendPower>>();
		client.doSendPower((type, from, to, list) -> power.set(list));
		client.sendPower(1, other);
		// The record is expected to name me as the sender, other as the receiver and the amount 1.
		UserSendPower p = await(power).get(0);
		assertEquals(me, p.getUserId());
		assertEquals(other, p.getOtherId());
		assertEquals(1, p.getPower());

		AtomicReference<List<UserSendGold>> gold = new AtomicReference<List<UserSendGold>>();
		client.doSendGold((type, from, to, num, list) -> gold.set(list));
		client.sendGold(1, other, 50);
		assertEquals(50, await(gold).get(0).getGold());

		AtomicReference<Object[]> loginGold = new AtomicReference<Object[]>();
		client.doLoginTime((g, golds) -> loginGold.set(args(g, golds)));
		client.loginTime(me);
		assertEquals(100, await(loginGold)[0]);
		loginGold.set(null);
		client.loginTime(me);
		// A second call straight after the first is expected to give 0 gold instead of 100.
		assertEquals(0, await(loginGold)[0]);
	}
}
