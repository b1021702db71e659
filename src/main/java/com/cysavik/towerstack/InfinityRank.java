/*
 * Package-visible holder of an id string and rank, score and level integers.
 */
package com.cysavik.towerstack;

public class InfinityRank {
	public InfinityRank()
	{
		
	}	
	
	String id;
	int rank;
	int score;
	int level;
}
