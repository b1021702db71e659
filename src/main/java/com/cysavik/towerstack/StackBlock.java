/*
 * Plain mutable record of one stacked block's position, animation frames, status code and skill
 * data.
 */
package com.cysavik.towerstack;

public class StackBlock {
	int x;
	int frame;
	int nextframe;
	int face;	//회전시의 이미지
	int status; //0 : 일반, 1 : 제거중, 2 : 미끄러짐, 3: 터치제거중, 4: 공격캐릭터, 5 : 시간정지, 6 : 방어캐릭터, 7 : blur, 8 : 장애물, 9 : 자물쇠, 10 : 선물박스
	int skill; //스킬 아이템 수
	String skill_kind;
	int skill_frame; //공,방 skill 사용 횟수
}
