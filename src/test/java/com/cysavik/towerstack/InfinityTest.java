/*
 * Plays infinity mode to its end and checks what follows: saving a new best under a valid name,
 * both locally and on the server, and paying 20 coins to continue. gameOver edits the level-8 AI
 * so it always drops, stacks and lands perfectly and never uses skills. The game then passes
 * through statuses 0, 1 and 5 and stops at 7, where the name prompt is shown.
 */
package com.cysavik.towerstack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cysavik.towerstack.host.HostRunner;
import com.cysavik.towerstack.host.Phone;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(HostRunner.class)
public class InfinityTest {
	private final Phone phone = new Phone();

	@After
	public void stop() {
		phone.stop();
	}

	/** Infinity from the menu: stacks three blocks on stage 1, then lets a strong AI win. */
	private void gameOver() throws Exception {
		phone.boot().toMenu();
		// A y of 320 takes the infinity button, which skips the stage pick that toItemShop makes
		// only for 205.
		StageGameTest.toItemShop(phone, 320);
		// The StageData returned is the object the game reads, so editing it in place changes the
		// AI for this run.
		StageData ai = GameDataManager.getInstance().getStageData(8, 0);
		ai.dropProbability = ai.stackProbability = ai.perpectProbability = 100;
		ai.skillProbabilityAi = 0;
		phone.step("tap 756 533");
		StageGameTest.leave(phone, 0);
		StageGameTest.stack(phone, 3);
		StageGameTest.leave(phone, 1);
		StageGameTest.leave(phone, 5);
		assertEquals(7, phone.field("Status"));
		phone.step("wait 300");
	}

	@Test
	public void aNewBestIsSavedLocallyAndOnTheServerAfterAGoodName() throws Exception {
		gameOver();
		int score = (Integer) phone.field("Score");
		assertTrue(score > 0);
		phone.step("type ab");
		phone.step("ok");
		// A two-letter name is refused: the last logged line still shows a dialog, and nothing
		// reaches the local ranking.
		assertTrue("a bad name asks again", phone.lines.get(phone.lines.size() - 1).contains("dialog="));
		assertTrue(DBManager.getInstance().getInfinityRank(phone.top()).isEmpty());
		phone.step("type Tower7");
		phone.step("ok");
		List<InfinityRank> local = DBManager.getInstance().getInfinityRank(phone.top());
		assertEquals(1, local.size());
		assertEquals("Tower7", local.get(0).id);
		assertEquals(score, local.get(0).score);
		// GameServer stores the record decoded as name, level 0, the same score, and this device's
		// Data.UniqueId.
		assertArrayEquals(new String[] { "Tower7", "0", "" + score, Data.UniqueId }, phone.server.ranks.get(0));
	}

	@Test
	public void continueTakesTwentyCoinsAndReplaysTheStage() throws Exception {
		gameOver();
		phone.step("cancel");
		// setScoin adds its argument to the coins held (StageGameTest passes -295 to go from 300
		// to 5), so this leaves exactly 19, one short of a continue.
		DBManager.getInstance().setScoin(phone.top(), 19 - Data.Scoin);
		phone.step("tap 570 425");
		assertEquals(7, phone.field("Status"));
		assertEquals(19, Data.Scoin);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.need_scoin), ShadowToast.getTextOfLatestToast());
		DBManager.getInstance().setScoin(phone.top(), 1);
		// Adding 1 gives the 20 coins a continue costs, so it goes through, spends them all, and
		// restarts stage 0 from StartScore with an empty stack.
		phone.step("tap 570 425");
		assertEquals(1, phone.field("Status"));
		assertEquals(0, Data.Scoin);
		assertEquals(0, phone.field("stage"));
		assertEquals(phone.field("StartScore"), phone.field("Score"));
		assertEquals(0, ((Player[]) phone.field("player"))[0].stackBlock.size());
	}
}
