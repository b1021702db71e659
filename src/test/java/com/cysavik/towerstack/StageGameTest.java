/*
 * Plays stage mode from the menu through the item shop into the game, and provides the helpers
 * InfinityTest reuses. stack and leave advance frames until a condition holds, each within a
 * two-minute wall-clock limit, reading Status and the player through phone.field. The tests cover
 * a locked-stage tap, a cleared stage's record, the unlock and the coin payout, a lost stage's
 * half payout and retry, and refusing a start without enough coins.
 */
package com.cysavik.towerstack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cysavik.towerstack.host.HostRunner;
import com.cysavik.towerstack.host.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(HostRunner.class)
public class StageGameTest {
	private final Phone phone = new Phone();

	@After
	public void stop() {
		phone.stop();
	}

	/** From the main menu's button at (735, y) past the tip page to the item shop. */
	static void toItemShop(Phone phone, int y) throws Exception {
		// Only stage mode (y 205) has a stage list. The taps pick the first stage and confirm it,
		// and the wait and the tap at (480, 423) then lead to the item shop at status 0.
		phone.step("tap 735 " + y);
		if (y == 205) {
			phone.step("tap 130 189");
			phone.step("tap 480 495");
		}
		phone.step("wait 800");
		phone.step("tap 480 423");
		assertEquals(0, phone.field("Status"));
	}

	/** Drops the player's block whenever it swings over the centre, until n are stacked. */
	static void stack(Phone phone, int n) throws Exception {
		// If status 1 lasts two minutes, the loop stops without failing, and the caller's own
		// asserts catch the status it did not expect.
		long end = System.currentTimeMillis() + 120000;
		while ((Integer) phone.field("Status") == 1 && System.currentTimeMillis() < end) {
			Player p = ((Player[]) phone.field("player"))[0];
			if (p.stackBlock.size() >= n)
				return;
			// A drop tap is sent only while the player is in status 2 with blockX within 8 of 200.
			// Otherwise one frame is advanced and the state is read again.
			if (p.status == 2 && Math.abs(p.blockX - 200) <= 8)
				phone.step("tap 480 300");
			else
				phone.frames(0);
		}
	}

	/** Frames until the game leaves status from; returns the coins held on its last frame. */
	static int leave(Phone phone, int from) throws Exception {
		// coins is read before each frame, so it holds the count from before the frame that
		// changed the status, and a payout made on that change is not included.
		int coins = Data.Scoin;
		for (long end = System.currentTimeMillis() + 120000; (Integer) phone.field("Status") == from; phone.frames(0)) {
			coins = Data.Scoin;
			// Fails the test rather than looping forever if the status never changes within two
			// minutes.
			assertTrue(System.currentTimeMillis() < end);
		}
		return coins;
	}

	@Test
	public void menuToAStartedStage() throws Exception {
		phone.boot().toMenu();
		phone.step("tap 735 205");
		phone.step("tap 270 189");
		assertEquals("a locked stage opens no popup", 0, phone.field("Status"));
		phone.step("tap 130 189");
		assertEquals(1, phone.field("Status"));
		phone.step("tap 480 495");
		assertTrue(phone.screen() instanceof GameScreen);
		phone.step("wait 800");
		phone.step("tap 480 423");
		phone.step("tap 756 533");
		phone.step("wait 2500");
		assertEquals(1, phone.field("Status"));
		assertEquals(0, phone.field("level"));
		assertEquals(0, phone.field("stage"));
	}

	@Test
	public void clearedStageSavesItsRecordUnlocksTheNextAndPaysCoins() throws Exception {
		phone.boot().toMenu();
		toItemShop(phone, 205);
		phone.step("tap 756 533");
		leave(phone, 0);
		// Asking for 99 blocks makes stack run until the stage ends on its own, and status 3 is
		// the clear.
		stack(phone, 99);
		assertEquals(3, phone.field("Status"));
		int before = leave(phone, 3);
		int score = (Integer) phone.field("Score");
		assertEquals("clear", phone.field("ResultFlag"));
		// A clear pays score / 1000 + 1 coins. For example, a score of 4500 adds 4 + 1 = 5 to
		// before.
		assertEquals(before + score / 1000 + 1, Data.Scoin);
		StageRank record = DBManager.getInstance().getStageRank(phone.top()).get(0);
		assertEquals(score, record.score);
		assertEquals(phone.field("Percent"), record.percent);
		// getIsPlay for level 0 now marks the second stage as playable.
		assertTrue(DBManager.getInstance().getIsPlay(phone.top(), 0)[1]);
		phone.step("tap 570 425");
		assertEquals("Next starts stage 2 at its item shop", 1, phone.field("stage"));
		assertEquals(0, phone.field("Status"));
	}

	@Test
	public void lostStageOffersRetryAndPaysHalf() throws Exception {
		phone.boot().toMenu();
		toItemShop(phone, 205);
		// Editing the shared level-0 stage-0 data in place makes the AI always drop, stack and
		// land perfectly with no skills, so the round ends in status 5.
		StageData ai = GameDataManager.getInstance().getStageData(0, 0);
		ai.dropProbability = ai.stackProbability = ai.perpectProbability = 100;
		ai.skillProbabilityAi = ai.skillProbability = 0;
		// The tap at (780, 220) picks the double-score item, so starting charges 15 coins.
		phone.step("tap 780 220");
		phone.step("tap 756 533");
		assertEquals("the double-score item costs 15", 285, Data.Scoin);
		leave(phone, 0);
		stack(phone, 6);
		leave(phone, 1);
		assertEquals(5, phone.field("Status"));
		int before = leave(phone, 5);
		int score = (Integer) phone.field("Score");
		assertTrue(score >= 1000);
		assertEquals("gameover", phone.field("ResultFlag"));
		// A loss pays half, rounded down. For example, a score of 2400 gives (2 + 1) / 2 = 1 coin.
		assertEquals(before + (score / 1000 + 1) / 2, Data.Scoin);
		assertFalse(DBManager.getInstance().getIsPlay(phone.top(), 0)[1]);
		phone.step("tap 570 425");
		assertEquals("Retry starts the stage again", 0, phone.field("Status"));
	}

	@Test
	public void buyingItemsWithoutEnoughCoinsRefusesAndTakesNothing() throws Exception {
		phone.boot().toMenu();
		// Adding -295 to the starting 300 leaves 5 coins, fewer than the item's 15.
		DBManager.getInstance().setScoin(phone.top(), -295);
		toItemShop(phone, 205);
		phone.step("tap 780 220");
		phone.step("tap 756 533");
		// The start is refused: the status stays 0, no coin is taken, and a need_scoin toast is
		// shown.
		assertEquals(0, phone.field("Status"));
		assertEquals(5, Data.Scoin);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.need_scoin), ShadowToast.getTextOfLatestToast());
		// The tap at (582, 533) opens the Google charge activity, and back returns to the same
		// stage's item shop.
		phone.step("tap 582 533");
		assertTrue(phone.top() instanceof ChargeActivity_G);
		phone.step("back");
		assertTrue("the shop returns to the stage", phone.screen() instanceof GameScreen);
		assertEquals(0, phone.field("Status"));
	}
}
