/*
 * Public data holder with no logic: block movement, collision and correction values, a visibility
 * flag and a status. The constructor only creates the two lists empty, so they are never null
 * after construction, while the ints start at 0 and isView at false.
 */
package com.cysavik.towerstack;

import java.util.ArrayList;

public class Player {
	public int frame;			//러프 애니
	
	public int blockMoveSpeed;		//블럭 이동 속도
	public int blockMoveDirection;	//블럭 이동 방향
	public int blockDownSpeed;		//블럭 다운 속도
	public int blockX;
	public int blockY;
	
	public boolean isView;
	public int status;
	public int collisionCheckY;
	public int collisionFinalY;
	public int revisionX;
	public int revisionFinalX;
	
	public ArrayList<StackBlock> stackBlock;
	public ArrayList<Collapse> collapseList;

	
	public Player() {
		stackBlock = new ArrayList<StackBlock>();
		collapseList = new ArrayList<Collapse>();
	}
}
