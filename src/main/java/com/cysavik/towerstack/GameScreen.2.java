package com.cysavik.towerstack;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.cysavik.towerstack.util.LibgdxModule;

// 우리게임의 메인 화면 클래스
public class GameScreen implements Screen, InputProcessor {
	private AndroidApplication app; //안드로이드 application 객체
	private LibgdxModule mModule;
	private Image img; //이미지를 불러오기 위한 객체
	private Sound snd; //사운드를 사용하기 위한 객체
	private SpriteBatch mSpriteBatch; //스프라이트를 그리기 위한 객체
	private ServerConnect sConnect; //서버와의 연동에 대한 객체
	private DBManager db; //DB를 사용하기 위한 객체
	private Player[] player; //플레이어에 대한 객체
	public int Status, AniFrame; //진행 단계에 대한 상태값과 그때 그때 사용할 애니메이션값
	private boolean[] isDropLock_Atk, isDropLock_Def, isSkill;
	private int[] prevStatus; //드롭락 해제시 되돌아갈 상태값
	private String ResultFlag; //결과 플래그값
	private int Score; //스코어 값
	private int StartScore; //무한모드에서 컨티뉴를 했을시에 돌아가야할 스코어의 시작점
	private int Combo, CoinCombo; //연속해서 정확히 쌓았을 경우 중첩되는 값과 코인 블럭을 위한 연속값
	private int[] skillBlock, ItemStatus; //스킬에 대한 값과 사용해야할 아이템의 값
	private int ChestPoint; //상자를 얻게 되는 블럭 높이
	private int stanByMoveSpeed = 10, nextDropX = 0; //스텐바이상태에서 움직이는 속도와 AI가 다음에 떨어트릴 x값
	private int[][] GameBackY; // 플레이어(0)와 AI(1)의 배경 y값
	private String ChestIconStatus; //상자 아이콘 상태값
	private int ChestIconFrame; //상자 아이콘 애니메이션값
	private int[] ChestIconPos; //상자 아이콘 좌표
	private String[] CoinIconStatus; //코인이 배열값으로 있는 상태값
	private int[] CoinIconFrame; //코인 애니메이션값
	private int[][] CoinIconPos; //코인 좌표
	private boolean isNewRecord; //새로운기록을세웠는지에 대한 플레그값
	private Button btnStart, btnCharge, btnPause, btnContinue, btnResume, btnMainMenu, btnNext, btnRetry, btnBack, btnCancel, btnOk; //터치버튼들
	
	/**
	 * Index 0 is the player and 1 is the AI.
	 */
	private static final int[] PLAYER_CENTER_X = {200, 760}; //플레이어에 대한 x좌표값들

	/**
	 * Indexed like ItemStatus.
	 */
	private static final int[] ITEM_COST = {7, 7, 7, 7, 15, 15}; //아이템의 가격값들
	
	private int StageCnt, Percent, BestScore; //스테이지의 갯수와 퍼센트양, 최고 점수
	private int[] PercentArr; //스테이지별 퍼센트값
	private int mode = 0; // 모드값
	private int level = 0; //레벨값
	private StageData stageData; //스테이지 데이터
	private String getChest;
	
	private void Init_Button() {
	  
	  //각각의 버튼값들을 초기화하는 메서드
	    this.btnStart.setButton(img.start_btnback1, img.start_start, "text", 756, (Data.Noad ? 453 : 533));
	    this.btnCharge.setButton(img.ui_btnback[1], img.start_shop, "text", 582, (Data.Noad ? 453 : 533));
	    this.btnPause.setButton(img.ui_btnback[0], img.text_btnpause, "text", 920, 600);
	    this.btnContinue.setButton(img.ui_btnback[2], img.text_btncontinue, "text", 480, 250);
	    this.btnResume.setButton(img.ui_btnback[2], img.text_btnresume, "text", 480, 350);
	    this.btnMainMenu.setButton(img.ui_btnback[2], img.text_btnmainmenu, "text", 480, 450);
	    this.btnNext.setButton(img.ui_btnback[1], img.text_btnnext, "text", 570, 425);
	    this.btnRetry.setButton(img.ui_btnback[1], img.text_btnretry, "text", 570, 425);
	    this.btnBack.setButton(img.ui_btnback[1], img.text_btnback, "text", 390, 425);
	    this.btnCancel.setButton(img.ui_btnback[1], img.continue_cancel, "text", 390, 425);
	    this.btnOk.setButton(img.ui_btnback[1], img.continue_ok, "text", 570, 425);
	}

	 private void Save_InfinityRank(String id) {
	    db.setInfinityRank(app, id, StageCnt, Score);
	    
		//만약, 새로운 기록이면 온라인상으로 업데이트하는 메서드
	    if (isNewRecord) { sConnect.setMyRank(id, StageCnt, Score); }
	}

	private void Get_Scoin() {
	  // 게임이 끝났을 때 얻는 스코인값 (게임오버면 절반)
		if (mode == 0 && Score > 0) {
	        // One scoin per full 1000 points plus one, halved on game over. Example: 4500 gives 5,
	        // or 2 on game over. This applies only to mode 0 with a positive score.
	        int get_scoin = Score / 1000 + 1;
	        
	        if (ResultFlag == "gameover") get_scoin /= 2;
	        db.setScoin(app, get_scoin);
	    }
	}

	//아이템 코스트를 체크
	private boolean Check_ItemCost() {
	    int totalCost = 0;
	    for (int i = 0; i < 6; i++) {
	        if (ItemStatus[i] == 1) { totalCost += ITEM_COST[i]; }
	    }
	    
	    // This refreshes Data.Scoin, which is read next.
	    db.getScoin(app);
	    if (Data.Scoin < totalCost) {
	        // A Toast needs a thread with a Looper. This fresh thread prepares one and posts the
	        // toast to itself. Looper.loop() then keeps the thread running.
	        new Thread(new Runnable() {
	            public void run() {
	                Looper.prepare();
	                new Handler() {
	                    public void handleMessage(Message msg) {
	                        Toast.makeText(app, R.string.need_scoin, Toast.LENGTH_SHORT).show();
	                    }
	                }.sendEmptyMessage(0); 
	                Looper.loop();
	            }
	        }).start();
	        return false;
	    } else { return true; }
	}

   private boolean Set_InfinityContinue() {
    boolean isChecked = false;
    // The continue costs 20 scoin and rolls Score back to StartScore. Nothing is charged unless
    // the balance read succeeds.
    if (db.getScoin(app) == true) {
        //20 스코인에 대한 부분
        if (Data.Scoin >= 20) {
            isChecked = true;
            Score = StartScore;
            db.setScoin(app, -20);
        } else {
            new Thread(new Runnable() {
                public void run() {
                    Looper.prepare();
                    new Handler() {
                        public void handleMessage(Message msg) {
                            Toast.makeText(app, R.string.need_scoin, Toast.LENGTH_SHORT).show();
                        }
                    }.sendEmptyMessage(0);
                    Looper.loop();
                }
            }).start();
        }
    }
    return isChecked;
}

   private boolean Set_Skill() { 
	   boolean isChecked = true;
	    int totalCost = 0;
	    if (db.getScoin(app) == true) {
	        
	        // Only items with status 1 are charged.
	        for (int i = 0; i < 6; i++) {
	            if (ItemStatus[i] == 1) { totalCost += ITEM_COST[i]; } 
	        }
	        
	        if (Data.Scoin >= totalCost) {
	            db.setScoin(app, -totalCost);
	            isChecked = true;
	        } else {
	            isChecked = false;
	            new Thread(new Runnable() {
	                public void run() {
	                    Looper.prepare();
	                    new Handler() {
	                        public void handleMessage(Message msg) {
	                            Toast.makeText(app, R.string.need_scoin, Toast.LENGTH_SHORT).show();
	                        }
	                    }.sendEmptyMessage(0);
	                    Looper.loop();
	                }
	            }).start();
	        } 
	    } else { isChecked = false; }
	    
	    if (isChecked == true) {
	        isSkill[0] = true;
	        isSkill[1] = true;
	        
	        //아이템에 대한 사용량을 정해주는 부분
	        for (int i = 0; i < 6; i++) {
	            // Items with status 1 or 2 are enabled. Item i maps to isSkill[i+2], so isSkill
	            // needs at least 8 entries. Entries 0 and 1 are always on.
	            if (ItemStatus[i] == 1 || ItemStatus[i] == 2) { isSkill[i + 2] = true; }
	            else { isSkill[i + 2] = false; }
	        }
	        return isChecked;
	    }
	    return isChecked;
	}
  /*
   * isSkill[6]: 스킬 블럭 확률 2배
   * isSkill[7]: 점수 2배
   * skillBlock: -1 = 스킬 없음, 10 = 상자, 11 = 코인 블럭
  */

	private void Set_StanByBlock(int playerNo) {
		// An attack lock restores the saved status once and then clears itself. A defence lock
		// keeps status 0 on every call until something else clears it.
		if (isDropLock_Atk[playerNo]) {
			player[playerNo].status = prevStatus[playerNo];
			isDropLock_Atk[playerNo] = false;
			return;
		}
		if (isDropLock_Def[playerNo]) {
			player[playerNo].status = 0;
			return;
		}

		player[playerNo].status = 1;
		player[playerNo].frame = 0;
        //블럭의 움직임의 방향성을 정해주는 메서드 랜덤값
		player[playerNo].blockMoveDirection = (int) (Math.random() * 2) + 1;
		
        //블럭이 움직이는 속도
		player[playerNo].blockMoveSpeed = stanByMoveSpeed;

		// The offset from center is a whole number of speed steps: with speed 10, randNum is 0 to
		// 7, so the block starts 0 to 70 away on either side. If the speed exceeds 80, randNum is
		// always 0 and the block starts at the center.
		int randNum = (int) (Math.random() * (80 / stanByMoveSpeed));
		int makeX;

		if (Math.random() < 0.5){
			makeX = PLAYER_CENTER_X[playerNo] - (stanByMoveSpeed * randNum);
		} else {
			makeX = PLAYER_CENTER_X[playerNo] + (stanByMoveSpeed * randNum);
		}
		player[playerNo].blockX = makeX;
		player[playerNo].blockY = 118;
		player[playerNo].isView = true;

		// For the player, a chest block comes first, then a coin block after 20 straight accurate
		// stacks, then a random skill. Each special block clears its trigger so it is handed out
		// once.
		if (playerNo == 0) {
			if (mode == 0 && getChest == "user") {
				skillBlock[playerNo] = 10;
				getChest = "";
			} else if (mode == 0 && CoinCombo >= 20) {
				skillBlock[playerNo] = 11;
				CoinCombo = 0;
			} else {
				if(Math.random() * 100 < ((isSkill[6] == true) ? 
						stageData.skillProbability*2 : stageData.skillProbability)) {
					randNum = (int)(Math.random() * 100);
					// Each of the six skills gets 16 of 100 rolls, and 96 to 99 give no skill. A
					// rolled skill is kept only when its isSkill flag is on; otherwise the result
					// is -1.
					if (randNum < 16) { 
						skillBlock[playerNo] = (isSkill[0] == true) ? 0 : -1; 
					} else if (randNum < 32) { 
						skillBlock[playerNo] = (isSkill[1] == true) ? 1 : -1; 
					} else if (randNum < 48) { 
						skillBlock[playerNo] = (isSkill[2] == true) ? 2 : -1; 
					} else if (randNum < 64) { 
						skillBlock[playerNo] = (isSkill[3] == true) ? 3 : -1; 
					} else if (randNum < 80) { 
						skillBlock[playerNo] = (isSkill[4] == true) ? 4 : -1; 
					} else if (randNum < 96) { 
						skillBlock[playerNo] = (isSkill[5] == true) ? 5 : -1; 
					} else { skillBlock[playerNo] = -1; }
					
				} else { skillBlock[playerNo] = -1; }
			}
		} else {
			if (mode == 0 && getChest == "com") {
				skillBlock[playerNo] = 10;
				getChest = "";
			} else {
				if (Math.random() * 100 < stageData.skillProbabilityAi) {
					// The AI's skill index is in the range 0 to skillKind-1.
					skillBlock[playerNo] = (int)((Math.random() * 100) %  stageData.skillKind);
				} else { skillBlock[playerNo] = -1; }
			}
		}
		if ( playerNo == 1) {
			
			int playerDropX = PLAYER_CENTER_X[1];
			//AI가 다음에 떨어트릴 x값을 정하는 부분
			if ( skillBlock[playerNo] == 10 ) {			
			  nextDropX = playerDropX;
			} else if (skillBlock[playerNo] != -1 && Math.random()*100 < stageData.skillUseProbability) {
				nextDropX = playerDropX;
			} else if (Math.random()*100 < stageData.stackProbability) {
				//적중하는 블럭이냐 아니냐 결정
				//Perpect로 drop할지 결정 할지 말지
				if (Math.random()*100 < stageData.perpectProbability) {
					nextDropX = playerDropX;
				} else {
				  if(Math.random() < 0.5){
				    // A near miss is 0 to 29 pixels off center.
				    nextDropX = playerDropX - (int)(Math.random()*30);
				  }else {
				    nextDropX = playerDropX + ((int)(Math.random()*30));
				  }
				}
			} else  {
				// stackNo is always 0, so a deliberate AI miss lands exactly 80 from center. That
				// is beyond the 64 tolerance used in Check_Stack.
				int stackNo = (int)(Math.random()*0.0); 
            if(Math.random() < 0.5){
              nextDropX = PLAYER_CENTER_X[1] - (stackNo+80);
            }else {
              nextDropX = PLAYER_CENTER_X[1] + (stackNo+80);
            }
			}
		}
	}

	//블럭 붕괴 처리
	private void Set_Collapse(int direction, int index, int playerNo) {
	    Collapse collapse = new Collapse();
	    int startY = 0, endY = 0;

	    collapse.x = player[playerNo].blockX; 
	    // The dropped block itself falls from one row above the stack top.
	    collapse.y = player[playerNo].collisionCheckY - 50; // 이은 블럭 
	    if (player[playerNo].blockX < PLAYER_CENTER_X[playerNo]) {
	        collapse.direction = 0; 
	    } else {
	        collapse.direction = 1;
	    }

	    collapse.frame = 0;
	    player[playerNo].collapseList.add(collapse);

	    // Blocks are walked from the top down to index. The top block is drawn at collisionCheckY
	    // and each lower one 50 further. Example: size 8, index 6 gives block 7 at Y and block 6
	    // at Y+50.
	    for (int i = player[playerNo].stackBlock.size()-1; i >= index; i--) {
	        if (direction == 0) {
	            startY = player[playerNo].collisionCheckY + (player[playerNo].stackBlock.size()- i - 1)*50;

	            collapse = new Collapse();
	            collapse.x = player[playerNo].stackBlock.get(i).x - player[playerNo].revisionX;
	            collapse.y = startY;
	            collapse.direction = 0;
	            collapse.frame = 0;
	            player[playerNo].collapseList.add(collapse);
	        } else {
	            endY = player[playerNo].collisionCheckY + (player[playerNo].stackBlock.size()- i - 1)*50;

	            collapse = new Collapse();
	            collapse.x = player[playerNo].stackBlock.get(i).x - player[playerNo].revisionX;
	            collapse.y = endY;
	            collapse.direction = 1;
	            collapse.frame = 0;
	            player[playerNo].collapseList.add(collapse);
	        }
	    }

	    // 배열로부터 제거
	    for (int i = player[playerNo].stackBlock.size()-1; i >= index; i--) {
	        // Removing at index repeatedly works because later items shift down. The loop runs
	        // size-index times, and each removal lowers the top by 50.
	        player[playerNo].stackBlock.remove(index);
	        player[playerNo].collisionCheckY += 50;
	        // 5층 이상에서 붕괴일때만 배경 이동
	        if (player[playerNo].stackBlock.size() >= 5) {
	            GameBackY[playerNo][1] -=50;
	        }
	    }
	}

	//코인을 가져왔을떄에 대한 메서드
	private void Set_GetCoin(int playerNo, int count) {
	    int sortCnt = 0, sortBlockY = player[playerNo].collisionCheckY;

	    for (int i = 0; i < 5; i++) {
	        if (CoinIconStatus[i] == "") {
	            CoinIconStatus[i] = (playerNo == 0) ? "get" : "fail";
	            CoinIconFrame[i] = 0;
	            // With 3 coins, the icons sit at three fixed offsets around the center. Any other
	            // count stacks them at the center. Only empty slots among the 5 are used, so fewer
	            // coins appear when slots run out.
	            if (count == 3) {
	                if (sortCnt == 0) {CoinIconPos[i][0] = PLAYER_CENTER_X[playerNo] - 7;} 
	                else if (sortCnt == 1) {CoinIconPos[i][0] = PLAYER_CENTER_X[playerNo] + 19;} 
	                else { CoinIconPos[i][0] = PLAYER_CENTER_X[playerNo] - 29; }
	                if (sortCnt == 0) { CoinIconPos[i][1] = sortBlockY - 16; } 
	                else if (sortCnt == 1) { CoinIconPos[i][1] = sortBlockY - 44; } 
	                else { CoinIconPos[i][1] = sortBlockY - 57; }
	            } else {
	                CoinIconPos[i][0] = PLAYER_CENTER_X[playerNo];
	                CoinIconPos[i][1] = sortBlockY - 16; 
	            }
	            sortCnt++;
	            if (sortCnt >= count) { break; }
	        }
	    }
	}

	//스크롤 백그라운드가 횡으로 넘어가는 부분에 대한 메서드
	private void Set_HorizontalScroll(int playerNo) {
	    player[playerNo].status = 6;
	    player[playerNo].frame = 0;
	    player[playerNo].isView = false;
	    int cnt = player[playerNo].stackBlock.size();
	    // After this, revisionFinalX equals the top block's x minus the center. The stack must not
	    // be empty.
	    int gap = player[playerNo].stackBlock.get(cnt-1).x - PLAYER_CENTER_X[playerNo] - player[playerNo].revisionFinalX;
	    player[playerNo].revisionFinalX += gap;
	}

	//스크롤 백그라운드가 위로 올라가는 부분에 대한 메서드
	private void Set_VerticalScrollUp(int playerNo) {
		player[playerNo].status = 4;
		player[playerNo].frame = 0;
		player[playerNo].isView = false;
	}

	//스크롤 백그라운드가 아래로 내려가는 부분에 대한 메서드
	private void Set_VerticalScrollDown(int playerNo) {
		player[playerNo].status = 5;
		player[playerNo].frame = 0;
		player[playerNo].isView = false;
	}

	//떨어진 블럭이 쌓인 블럭과 어긋났는지 검사하는 메서드
	private boolean Check_Stack(int playerNo) {
	    boolean isChecked = true;
	    int checkCount = 0;

	    if (player[playerNo].stackBlock.size() >= 6) {
	        checkCount = player[playerNo].stackBlock.size() - 6;
	    }

        //위쪽 블럭부터 최대 6개까지 검사
	    for (int i = player[playerNo].stackBlock.size()-1; i >= checkCount; i--) {
	        // An offset of 64 or more to the right collapses everything above block i toward
	        // direction 1. An offset of -64 or less collapses toward direction 0. Only the top six
	        // blocks are compared.
	        if ((player[playerNo].blockX + player[playerNo].revisionFinalX) - player[playerNo].stackBlock.get(i).x >= 64) {
	            Set_Collapse(1, (i+1), playerNo); 
	            isChecked = false;
	            break;
	        } else if ((player[playerNo].blockX+ player[playerNo].revisionFinalX) - player[playerNo].stackBlock.get(i).x <= -64) {
	            Set_Collapse(0, (i+1), playerNo);
	            isChecked = false;
	            break;
	        }
	    }
	    return isChecked;
	}

	//스코어 값을 체크
	private void Check_Score(int collideFlag) {
        int backScore = 0;
        // The base score is (level+1)*10 in mode 0. Otherwise it is (StageCnt/10+1)*10, so
        // StageCnt 25 gives 30.
        if (mode == 0) { backScore = (level+1)*10; } 
        else { backScore  = ( (StageCnt == 0) ? 1 : StageCnt/10 + 1 ) * 10; }
        
        if (collideFlag == 0) {
            Combo++;
            CoinCombo++;
        } else {
            Combo = 0;
            CoinCombo = 0;
        }
        
        if (Combo>0) {
            // The combo bonus is 100 for combos 1 to 10 and 200 for 11 to 20. Example: Combo 15
            // adds 200.
            int x = (Combo == 1 ) ? 1 : (Combo-1)/10 + 1;
            backScore += x * 100;
        }

        int i64myscore = Score;
        // Doubling comes after the combo bonus, so it doubles both parts.
        if (isSkill[7] == true) { backScore *= 2; }
        Score = i64myscore + backScore;
	}

	private void Check_Result() {
	    int collapseWidth = 0, stackWidth = 0;

	    //어느 쪽이 먼저 목표 높이에 도달했는지 확인
	    if (player[1].stackBlock.size() >= stageData.clear) {
	      AniFrame = 0;
	      Status = 5;
	        // A new record is only recorded in mode 1 and only here, on a loss.
	        if (mode == 1 && Score > BestScore) {
	            BestScore = Score;
	            isNewRecord = true;
	            AniFrame = 0;
	        } 
	
		    snd.pauseBGM(); 
		    
		    snd.playSound("gameover"); 
		      
	    } else if (player[0].stackBlock.size() >= stageData.clear) {
	      AniFrame = 0;
	      if (mode == 0) {
	          Status = 3;
	      } else {
	          Status = 4;
	      }

	        snd.pauseBGM(); 
	        
            snd.playSound("clear"); 
	        
	    } else { return; }

	    // 쌓은 정확도 계산 부분
	    if (player[0].stackBlock.size() > 1) {
	        for (int i = 1; i < player[0].stackBlock.size(); i++) {
	            collapseWidth += 64;
	            stackWidth += Math.abs(player[0].stackBlock.get(i).x - player[0].stackBlock.get(i-1).x);
	        }
	        // Accuracy compares the summed horizontal shifts against 64 per adjacent pair.
	        // Example: shifts 16 and 0 give 100 - 1600/128 = 100 - 12 = 88.
	        Percent = 100 - (stackWidth * 100 / collapseWidth);

	    } else Percent = 0;
	    // 무한 모드일 경우 평균 퍼센트
	    if (mode == 1) {
	        // PercentArr needs a slot at index StageCnt. The average covers every stage played,
	        // including this one.
	        PercentArr[StageCnt] = Percent;
	        StageCnt++;
	        int total = 0;
	        Percent = 0;

	        for (int i = 0; i < StageCnt; i++){
	        	total += PercentArr[i];
	        }

	        if (total > 0 ) Percent = total/StageCnt;
	        // On a loss the count is stepped back, so the next stage overwrites this slot.
	        if (Status == 5) StageCnt--;
	        return;
	    }
	}

	// 상자 획득 체크
	private void Check_Chest(int playerNo) {
	    // The chest is taken only while the icon is "normal", so it goes to whichever side first
	    // reaches ChestPoint.
	    if (ChestIconStatus == "normal" && player[playerNo].stackBlock.size() >= ChestPoint) {
	        ChestIconStatus = "get";
	        getChest = (playerNo == 0) ? "user" : "com"; // 누가가져갔는지 체크
	        ChestIconFrame = 0;
	        ChestIconPos[2] = PLAYER_CENTER_X[playerNo];
	        ChestIconPos[3] = 200; // y 좌표
	    }
	}

	// 그리기 함수들 (alpha는 0~255)
	public void drawBitmap(Sprite sprite, int x, int y, int anchor) {
		img.drawBitmap(mModule, mSpriteBatch, sprite, x, y, anchor);
	}

	public void drawBitmap(Sprite sprite, int x, int y, int anchor, int alpha) {
		// Alpha is scaled from 0-255 to 0-1: 255 gives 1.0 and 128 about 0.5.
		float a = alpha / 255.0F;
		img.drawBitmapEx(mModule, mSpriteBatch, sprite, x, y, anchor, false, false, 0.0F, a, 1.0F, 1.0F);
	}

	public void drawBitmap(Sprite sprite, int x, int y, int anchor, int alpha, Color color) {
		float a = alpha / 255.0F;
		sprite.setColor(color);
		img.drawBitmapEx(mModule, mSpriteBatch, sprite, x, y, anchor, false, false, 0.0F, a, 1.0F, 1.0F);
	}

	public void drawBitmapScale(Sprite sprite, int x, int y, int anchor, int sx, int sy) {
		img.drawBitmapScale(mModule, mSpriteBatch, sprite, x, y, anchor, sx, sy, 1.0F);
	}

	public void drawBitmapScale(Sprite sprite, int x, int y, int anchor, int sx, int sy, int alpha) {
		float a = alpha / 255.0F;
		img.drawBitmapScale(mModule, mSpriteBatch, sprite, x, y, anchor, sx, sy, a);
	}

	public void drawBitmapFlip(Sprite sprite, int x, int y, int anchor) {
		img.drawBitmapFlip(mModule, mSpriteBatch, sprite, x, y, anchor, 1.0F);
	}

	public void drawBitmapFlip(Sprite sprite, int x, int y, int anchor, int alpha) {
		float a = alpha / 255.0F;
		img.drawBitmapFlip(mModule, mSpriteBatch, sprite, x, y, anchor, a);
	}

	public void drawBitmapFlipScale(Sprite sprite, int x, int y, int anchor, int sx, int sy, int alpha) {
		float a = alpha / 255.0F;
		img.drawBitmapFlipScale(mModule, mSpriteBatch, sprite, x, y, anchor, sx, sy, a);
	}

	public void drawBitmapFlip(Sprite sprite, int x, int y, int anchor, int alpha, Color color) {
		float a = alpha / 255.0F;
		sprite.setColor(color);
		img.drawBitmapFlip(mModule, mSpriteBatch, sprite, x, y, anchor, a);
	}

	public void drawBitmapRotate(Sprite sprite, int x, int y, int rotate, int anchor) {
		img.drawBitmapRotate(mModule, mSpriteBatch, sprite, x, y, rotate, anchor, 1.0F);
	}

	public void drawBitmapRotate(Sprite sprite, int x, int y, int rotate, int anchor, int alpha) {
		float a = alpha / 255.0F;
		img.drawBitmapRotate(mModule, mSpriteBatch, sprite, x, y, rotate, anchor, a);
	}

	// y는 화면 위쪽 기준 좌표, 폰트 크기는 30을 1.0배로 환산
	public void drawString(String dstr, int x, int y, Color color, BitmapFont.HAlignment align, int size) {
		// y is flipped from a top-down value: y=100 becomes 556. Size 45 scales to 1.5.
		mModule.DrawString(mSpriteBatch, dstr, x, 640 - (y - 16), size / 30.0F, color, align);
	}

}
