/*
 * Bare data holder for one reward: an amount, a flag and several name strings.
 */
package com.cysavik.towerstack;

public class GameReward {
	int reward;
	boolean isreward;
	String name, package_name;
	String ko_name;
	String en_name;
}
