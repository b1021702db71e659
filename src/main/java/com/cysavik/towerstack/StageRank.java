/*
 * Plain record of one stage's score, level and percent values.
 */
package com.cysavik.towerstack;

public class StageRank {
	int stage;
	int score;
	int level;
	int percent;
}
