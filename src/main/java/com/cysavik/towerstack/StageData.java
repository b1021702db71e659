/*
 * Plain per-stage tuning record of probabilities, speeds, alpha values and counts, with no
 * behaviour of its own.
 */
package com.cysavik.towerstack;

public class StageData {
	int id;
	
	int skillProbability;
	int skillUseProbability;
	int skillProbabilityAi;
	
	
	int clear;
	int stackProbability;
	int downSpeed;
	int obstacleProbability;
	int obstacleNumber;
	int perpectProbability;
	int skillKind;
	int dropalpha;
	int dropProbability;
	int stackalpha;
	int sideSpeed;
	float star;
}
