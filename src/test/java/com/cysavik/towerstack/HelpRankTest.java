/*
 * Covers the help and rank screens reached from the main menu. Each test boots a Phone to the
 * menu, taps into a screen, reads its fields by name through phone.field, and leaves through
 * toMenuBy. The rank test seeds the local database and the server's rank list before opening the
 * screen, so the lists already hold the seeded records when it opens.
 */
package com.cysavik.towerstack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cysavik.towerstack.host.HostRunner;
import com.cysavik.towerstack.host.Phone;

import java.net.ServerSocket;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(HostRunner.class)
public class HelpRankTest {
	private final Phone phone = new Phone();
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void stop() {
		phone.stop();
	}

	/**
	 * Every exit, whether button, downward swipe or back, must show IntroMainScreen at once. The
	 * menu reaches status 2, the state LaunchTest expects at launch, only after the 1500 ms wait.
	 */
	private void toMenuBy(String step) throws Exception {
		phone.step(step);
		assertTrue(phone.screen() instanceof IntroMainScreen);
		phone.step("wait 1500");
		assertEquals(2, phone.field("Status"));
	}

	@Test
	public void helpPagesTurnAndWrapAndReturnToTheMenu() throws Exception {
		phone.boot().toMenu();
		phone.step("tap 735 445");
		assertTrue(phone.screen() instanceof HelpScreen);
		assertEquals(0, phone.field("Page"));
		String[] steps = { "tap 104 603", "swipe 700 320 300 320", "tap 860 603", "swipe 300 320 700 320" };
		// Pages wrap both ways. Previous from page 0 gives 3, a left swipe from 3 wraps forward to
		// 0, next gives 1, and a right swipe goes back to 0.
		int[] pages = { 3, 0, 1, 0 };
		for (int i = 0; i < steps.length; i++) {
			phone.step(steps[i]);
			assertEquals(steps[i], pages[i], phone.field("Page"));
		}
		toMenuBy("tap 480 600");
		assertFalse("help's images are released", Image.getInstance().isLoading_Help);
		assertNotNull("the common tips stay", Image.getInstance().tip_loading);
		phone.step("tap 735 445");
		toMenuBy("swipe 480 200 480 500");
		phone.step("tap 735 445");
		toMenuBy("back");
	}

	@Test
	@SuppressWarnings("unchecked")
	public void rankShowsStageRecordsGlobalRanksMyRankAndInfinityRecords() throws Exception {
		phone.boot().toMenu();
		DBManager.getInstance().setStageRank(context, 1, 4, 87, 12345);
		DBManager.getInstance().setInfinityRank(context, "Tower", 3, 900);
		String me = Data.UniqueId;
		for (int i = 0; i < 23; i++) { // other devices: with mine, two full pages of 12
			Data.UniqueId = "device" + i;
			ServerConnect.getInstance().setMyRank("Rival" + i, 9, 5000 + i);
		}
		Data.UniqueId = me;
		ServerConnect.getInstance().setMyRank("Mine", 7, 4200);
		phone.step("tap 735 560");
		assertTrue(phone.screen() instanceof RankScreen);
		// Index 18 + 4 skips level 0's 18 stage rows, so this is level 1's stage 4, the row set
		// just above by setStageRank.
		StageRank stage = ((List<StageRank>) phone.field("StageRankList")).get(18 + 4);
		assertEquals(1, stage.level);
		assertEquals(4, stage.stage);
		assertEquals(87, stage.percent);
		assertEquals(12345, stage.score);
		// Step i uses pages[i % 4]. On the stage list, previous from 0 wraps to 52, next wraps
		// back to 0, and then comes 26 and a swipe to 52. The tap at (130, 337) switches to the
		// global list, where Start begins at 0 again, so previous wraps to 12, the second of two
		// pages for 24 records.
		String[] pages = { "tap 104 603", "tap 860 603", "tap 860 603", "swipe 700 320 300 320" };
		int[] starts = { 52, 0, 26, 52, 12, 0, 12, 0 }; // stage pages of 26, then global pages of 12
		for (int i = 0; i < starts.length; i++) {
			phone.step(pages[i % 4]);
			assertEquals(pages[i % 4], starts[i], phone.field("Start"));
			if (i == 3)
				phone.step("tap 130 337");
		}
		assertEquals(1, phone.field("Kind"));
		List<InfinityRank> global = (List<InfinityRank>) phone.field("globalRankList");
		// That is 23 rivals plus Mine, sorted by score from high to low: Rival22 with 5022 leads,
		// and Mine with 4200 is last, at rank 24.
		assertEquals(24, global.size());
		assertEquals("Rival22", global.get(0).id);
		assertEquals(9, global.get(0).level);
		assertEquals(5022, global.get(0).score);
		InfinityRank mine = (InfinityRank) phone.field("MyRank");
		assertEquals(24, mine.rank);
		assertEquals("Mine", mine.id);
		assertEquals(7, mine.level);
		assertEquals(4200, mine.score);

		// The tap at (130, 465) switches to kind 2, the local infinity records seeded by
		// setInfinityRank.
		phone.step("tap 130 465");
		assertEquals(2, phone.field("Kind"));
		InfinityRank local = ((List<InfinityRank>) phone.field("InfinityRankList")).get(0);
		assertEquals("Tower", local.id);
		assertEquals(900, local.score);
		toMenuBy("back");
	}

	@Test
	public void rankStaysUsableWithAnEmptyServerListAndWithNoServer() throws Exception {
		phone.boot().toMenu();
		// Run 0 uses the server with no ranks sent. Run 1 points Data.rankServerAddr at a closed
		// port, and the same assertions must hold for both.
		for (int run = 0; run < 2; run++) {
			if (run == 1)
				try (ServerSocket closed = new ServerSocket(0)) {
					Data.rankServerAddr = "http://127.0.0.1:" + closed.getLocalPort() + "/towerstack/ranklist.php";
				}
			phone.step("tap 735 560");
			phone.step("tap 130 337");
			assertEquals(1, phone.field("Kind"));
			assertTrue(((List<?>) phone.field("globalRankList")).isEmpty());
			// With no server record for this device, MyRank falls back to the name Player, next
			// stays disabled, and swiping leaves Start at 0.
			assertEquals("Player", ((InfinityRank) phone.field("MyRank")).id);
			assertFalse(((Button) phone.field("btnNext")).getEnable());
			phone.step("swipe 700 320 300 320");
			assertEquals(0, phone.field("Start"));
			toMenuBy("tap 480 600");
		}
	}
}
