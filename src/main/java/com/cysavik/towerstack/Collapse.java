/*
 * Plain holder for a position, a direction and a frame counter.
 */
package com.cysavik.towerstack;

public class Collapse {
	int x;
	int y;
	int direction;
	int frame;
	
}
