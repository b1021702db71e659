/*
 * Checks main-menu state that must survive a restart: the install reward, paid once for a listed
 * game that is installed, and the BGM and vibration options read back at boot. A restart is a back
 * press followed by another boot, and dialogs are found by scanning the phone's logged lines.
 */
package com.cysavik.towerstack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cysavik.towerstack.host.HostRunner;
import com.cysavik.towerstack.host.Phone;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class MenuTest {
	private final Phone phone = new Phone();

	@After
	public void stop() {
		phone.stop();
	}

	@Test
	public void rewardPaysAnInstalledListedGameOnce() throws Exception {
		// Only the puzzle package is installed, so of the listed games only Puzzle Game pays: 300
		// plus its 30 gives 330.
		phone.boot().step("install com.example.puzzle");
		phone.toMenu();
		assertEquals(330, Data.Scoin);
		assertEquals(1, dialogs("Puzzle Game").size());
		assertTrue(dialogs("Puzzle Game").get(0).contains("30 "));
		assertTrue(dialogs("Racing Game").isEmpty());
		phone.step("back");
		// After the restart the coins stay at 330 and no second Puzzle Game dialog appears, so the
		// paid reward is remembered.
		phone.boot().toMenu();
		assertEquals(330, Data.Scoin);
		assertEquals(1, dialogs("Puzzle Game").size());
	}

	@Test
	public void optionToggledOffStaysOffAfterARestart() throws Exception {
		phone.boot().toMenu();
		phone.step("tap 140 590");
		phone.step("tap 320 590");
		assertFalse(Data.isBgm);
		assertFalse(Data.isVibration);
		phone.step("back");
		// a new process starts with the defaults
		Data.isBgm = Data.isVibration = true;
		phone.boot().toMenu();
		assertFalse(Data.isBgm);
		assertTrue(Data.isSound);
		assertFalse(Data.isVibration);
	}

	private List<String> dialogs(String text) {
		List<String> found = new ArrayList<String>();
		for (String line : phone.lines)
			if (line.contains("dialog=") && line.contains(text))
				found.add(line);
		return found;
	}
}
