/*
 * Loads the packaged stage data for levels 0 to 3 and 8, checks that every stage's values are in
 * range, and checks that each list ends exactly at its count: 18 stages, or 26 for level 8.
 */
package com.cysavik.towerstack;

import static org.junit.Assert.assertTrue;

import com.cysavik.towerstack.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(HostRunner.class)
public class GameDataManagerTest {

	@Test
	public void stageDataLoadsFromThePackagedAssets() {
		GameDataManager manager = GameDataManager.getInstance();
		int[] levels = { 0, 1, 2, 3, 8 };
		int[] counts = { 18, 18, 18, 18, 26 };
		for (int l = 0; l < levels.length; l++) {
			// loaded twice: a reload replaces the list instead of appending to it
			manager.loadStageData(RuntimeEnvironment.getApplication(), levels[l]);
			manager.loadStageData(RuntimeEnvironment.getApplication(), levels[l]);
			for (int s = 0; s < counts[l]; s++) {
				StageData sd = manager.getStageData(levels[l], s);
				assertTrue(sd.clear >= 4 && sd.skillKind >= 1 && sd.downSpeed > 0 && sd.sideSpeed > 0);
				assertTrue(sd.star >= 0 && sd.star <= 5 && sd.dropalpha <= 255 && sd.stackalpha <= 255);
			}
			// Reading one index past the count must throw IndexOutOfBoundsException. The
			// AssertionError is not caught by the catch, so reaching it fails the test with the
			// extra-stages message.
			try {
				manager.getStageData(levels[l], counts[l]);
				throw new AssertionError("more stages than " + counts[l]);
			} catch (IndexOutOfBoundsException expected) {
			}
		}
	}
}
