package com.cysavik.towerstack;
import android.os.Handler;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.cysavik.towerstack.util.LibgdxModule;

public class GameScreen implements Screen, InputProcessor {
    private Handler mAlertHandler;
    public int Status;
    private boolean isGameInit = false;

    private LibgdxModule mModule;
    private SpriteBatch mSpriteBatch;

    private DBManager db;
    private StageData stageData;
    private Player[] player;
    private Image img;
    private AndroidApplication app;

    private int mode = 0;
    private int stage = 0;
    private int level = 0;
    private int StageCnt;
    private boolean isNewRecord;
    private int Score;
    private int Percent;
    private int BestScore;
    private int Shake[];
    public int AniFrame;
    private String ResultFlag;
    private int FaceFrame;
    private String CoinIconStatus[];
    private int CoinIconFrame[];
    private int CoinIconPos[][];
    private String ChestIconStatus;
    private boolean isArrow;
    private int ArrowFrame;
    private int GameDelay;

    private Button btnPause;

    private Button btnNext, btnRetry, btnBack;
    private Button btnOk, btnCancel;

    private void Draw_LevelUp() {
        GameDelay = 60;
        fillRect(img.fill_black, 0, 0, 960, 640, 150);

        if (AniFrame == 1) {
            drawBitmapScale(img.text_levelup[3], 480, 304, 5,
                    50, 50, 120);
        } else if (AniFrame == 2) {
            drawBitmap(img.text_levelup[3], 480, 294, 5, 120);
        } else if (AniFrame > 0) {
            if (AniFrame >= 3 && AniFrame <= 28) {
                drawBitmapScale(img.ui_stary[0], 640, 238, 5, 80,
                        80);
            } else if (AniFrame >= 30 && AniFrame <= 32) {
                drawBitmap(img.ui_cracker[AniFrame - 30], 635, 111, 5);
            }

            if (AniFrame == 29) {
                drawBitmap(img.text_levelup[1], 480, 309, 5);
            } else if (AniFrame == 30) {
                drawBitmap(img.text_levelup[2], 480, 296, 5);
            } else {
                int sumx = 480;
                // From frame 34 the text slides right 185 px per frame. By frame 39 it is at
                // x=1590, past the 960 px screen.
                sumx += (AniFrame >= 34) ? (AniFrame - 33) * 185 : 0;
                drawBitmap(img.text_levelup[0], sumx, 320, 5);
            }
        }
        AniFrame++;

        if (AniFrame >= 40) {
            AniFrame = 0;
            // The stage stops at 25, so the displayed stage number never exceeds 26.
            stage = (stage < 25) ? stage + 1 : stage;
            // This asks the game to re-initialise for the next stage once the 40-frame animation
            // ends.
            isGameInit = true;

        }
    }

    private void Draw_GameOver() {
        GameDelay = 60;
        fillRect(img.fill_black, 0, 0, 960, 640, 150);

        if (AniFrame <= 2) {
            drawBitmap(img.text_gameover[0], 480, 280, 5, 100);
        } else if (AniFrame <= 4) {
            drawBitmap(img.text_gameover[0], 480, 330, 5, 200);
        } else if (AniFrame < 25 && AniFrame % 6 <= 1) {
            drawBitmap(img.text_gameover[0], 480, 320, 5);
        } else if (AniFrame < 25 && AniFrame % 6 <= 3) {
            drawBitmap(img.text_gameover[1], 480, 320, 5);
        } else if (AniFrame < 25 && AniFrame % 6 <= 5) {
            drawBitmap(img.text_gameover[2], 482, 320, 5);
        } else if (AniFrame <= 26) {
            drawBitmap(img.text_gameover[0], 480, 330, 5, 200);
        } else if (AniFrame <= 28) {
            drawBitmap(img.text_gameover[0], 480, 400, 5, 100);
        }
        AniFrame++;

        // After 30 frames the result is stored once and Status moves on, so this block does not
        // run again.
        if (AniFrame >= 30) {
            AniFrame = 0;
            ResultFlag = "gameover";
            if (mode == 0) {
                db.setStageRank(app, level, stage, Percent, Score);
            } else {
                // Handler message 0 is sent only for a positive score outside mode 0.
                if (Score > 0) mAlertHandler.sendEmptyMessage(0);
            }
            Get_Scoin();
            Status = (mode == 0) ? 6 : 7;
        }
    }

    private void Draw_Result() {
        GameDelay = 60;
        fillRect(img.fill_black, 0, 0, 960, 640, 150);

        drawBitmap(img.ui_popuptop, 480, 140, 9);
        // This draws 29 middle strips, from 175 to 455, between the top and bottom caps.
        for (int i = 175; i <= 455; i += 10) {
            drawBitmap(img.ui_popupmiddle, 480, i, 5);
        }
        drawBitmap(img.ui_popupbottom, 480, 460, 9);
        drawBitmap(img.text_result, 480, 140, 5);

        if (mode == 0) {
            drawBitmap(img.ui_popupbase[1], 480, 255, 5);

            drawBitmap(img.text_resultscore, 320, 228, 4);
            img.drawNumber(mModule, mSpriteBatch, 3, Score, 640, 228, 6, 8, 2);
            drawBitmap(img.text_resultpercent, 320, 283, 4);
            img.drawNumber(mModule, mSpriteBatch, 3, Percent, 598, 283, 6, 0, 2);

            // Any positive score earns at least one coin. For example, 2500 gives 3, and a game
            // over halves that to 1. A score of 0 gives 0.
            int GetScoin = (Score > 0) ? (Score / 1000) + 1 : 0;
            // ResultFlag is compared with ==, so it must be assigned from these same string
            // literals, as Draw_GameOver does.
            GetScoin = (ResultFlag == "gameover") ? GetScoin / 2 : GetScoin;
            // Each extra digit shifts the group 13 px left to keep it centred. A 3-digit count
            // starts 26 px further left.
            drawBitmap(img.scoin, 435 - (NumDigit(GetScoin) - 1) * 13, 358, 4);
            drawBitmap(img.text_x, 475 - (NumDigit(GetScoin) - 1) * 13, 358, 4);
            img.drawNumber(mModule, mSpriteBatch, 1, GetScoin, 499 - (NumDigit(GetScoin) - 1) * 13, 358, 4, 0, 0);

            btnBack.drawButton(mModule, mSpriteBatch);
            if (ResultFlag == "clear") {
                btnNext.drawButton(mModule, mSpriteBatch);
            } else {
                btnRetry.drawButton(mModule, mSpriteBatch);
            }
        } else {
            drawBitmap(img.ui_popupbase[0], 480, 238, 5);

            drawBitmap(img.text_bestscore, 317, 195, 4);
            img.drawNumber(mModule, mSpriteBatch, 0, BestScore, 480, 243, 5, 8, 1);

            drawBitmap(img.text_resultscore, 320, 314, 4);
            img.drawNumber(mModule, mSpriteBatch, 3, Score, 640, 314, 6, 8, 2);
            drawBitmap(img.text_resultpercent, 320, 353, 4);
            img.drawNumber(mModule, mSpriteBatch, 3, Percent, 598, 353, 6, 0, 2);

            btnBack.drawButton(mModule, mSpriteBatch);
            btnRetry.drawButton(mModule, mSpriteBatch);

            if (isNewRecord) {
                if (AniFrame == 1) {
                    drawBitmapScale(img.text_newrecord[0], 480, 20, 5, 40,
                            40);
                } else if (AniFrame == 2) {
                    drawBitmapScale(img.text_newrecord[0], 480, 70, 5, 80,
                            80);
                } else if (AniFrame > 0) {
                    drawBitmap(img.text_newrecord[0], 480, 120, 5);

                    if (AniFrame == 4) {
                        drawBitmap(img.text_newrecord[1], 338, 120, 5, 150);
                    } else if (AniFrame == 5) {
                        drawBitmap(img.text_newrecord[2], 484, 140, 5, 150);
                    } else if (AniFrame == 6) {
                        drawBitmap(img.text_newrecord[3], 626, 120, 5, 150);
                    }
                }
                AniFrame++;
                // After the two zoom-in frames, frames 3 to 6 loop for as long as the popup stays
                // open.
                if (AniFrame >= 7) AniFrame = 3;
            }
        }
    }

    private void Draw_Continue() {
        GameDelay = 60;

        fillRect(img.fill_black, 0, 0, 960, 640, 150);

        drawBitmap(img.ui_popuptop, 480, 140, 9);
        for (int i = 175; i <= 455; i += 10) {
            drawBitmap(img.ui_popupmiddle, 480, i, 5);
        }
        drawBitmap(img.ui_popupbottom, 480, 460, 9);

        // The animation repeats every 40 frames. The first 5 frames show only the base image.
        // After that, the picture bobs 2 px in alternating 5-frame halves.
        int sumy = ((AniFrame % 40 >= 5) && (AniFrame % 10 < 5)) ? 2 : 0;
        drawBitmap(img.continue_img[0], 480, 227 + sumy, 5);

        if (AniFrame % 40 >= 5) {
            if (AniFrame % 10 >= 5) {
                drawBitmap(img.continue_img[1], 445, 201 + sumy, 5);
            } else {
                drawBitmap(img.continue_img[2], 445, 201 + sumy, 5);
            }

            if (AniFrame % 40 < 10) {
                drawBitmap(img.continue_text[0], 384, 201 + sumy, 5);
            } else {
                if (AniFrame % 10 >= 5) {
                    drawBitmap(img.continue_text[1], 354, 201 + sumy, 5);
                } else {
                    drawBitmap(img.continue_text[1], 356, 201 + sumy, 5);
                }
            }
        }
        drawBitmap(img.ui_popupbase[0], 480, 342, 5);
        drawBitmap(img.continue_text[2], 480, 342, 5);
        drawBitmap(img.scoin, 498, 359, 5);
        drawBitmap(img.text_x, 530, 359, 5);
        // The continue price shown is always 20.
        img.drawNumber(mModule, mSpriteBatch, 1, 20, 573, 359, 5, 2, 0);

        btnCancel.drawButton(mModule, mSpriteBatch);
        btnOk.drawButton(mModule, mSpriteBatch);

        AniFrame++;
    }

    private void Draw_UI() {
        boolean warring = false;

        // Higher shake levels give a more opaque yellow flash over that player's half of the
        // screen.
        if (Shake[0] >= 7) {
            fillRect(img.fill_yellow, 0, 0, 480, 640, 220);
        } else if (Shake[0] >= 5) {
            fillRect(img.fill_yellow, 0, 0, 480, 640, 170);
        } else if (Shake[0] >= 3) {
            fillRect(img.fill_yellow, 0, 0, 480, 640, 120);
        } else if (Shake[0] >= 1) {
            fillRect(img.fill_yellow, 0, 0, 480, 640, 70);
        }

        if (Shake[1] >= 7) {
            fillRect(img.fill_yellow, 480, 0, 480, 640, 220);
        } else if (Shake[1] >= 5) {
            fillRect(img.fill_yellow, 480, 0, 480, 640, 170);
        } else if (Shake[1] >= 3) {
            fillRect(img.fill_yellow, 480, 0, 480, 640, 120);
        } else if (Shake[1] >= 1) {
            fillRect(img.fill_yellow, 480, 0, 480, 640, 70);
        }

        if ((Status == 1)
                && (player[1].stackBlock.size() >= (stageData.clear - 5)) //AI가 상단에 5개 블럭이남았을때
                && (player[0].stackBlock.size() <= player[1].stackBlock.size())) { //유저 블럭이 AI 블럭보다 동일하거나 낮을때
            warring = true;
            int i = FaceFrame % 14;
            if (i <= 6) {
                drawBitmap(img.ui_center[1], 480, 0, 9);
            } else {
                drawBitmap(img.ui_center[0], 480, 0, 9);
            }
        } else {
            drawBitmap(img.ui_center[0], 480, 0, 9);
        }

        // In Status 0 the face is static, FaceFrame does not advance and the target count is
        // hidden.
        if (Status == 0) {
            drawBitmap(img.ui_face[0], 428, 51, 8);
        } else {
            int i = FaceFrame % 20;
            if ((Status == 3) || (Status == 4)) {
                drawBitmap(img.ui_face[(i < 10) ? 4 : 5], 428, 51, 8);
            } else if (Status == 5) {
                drawBitmap(img.ui_face[(i < 10) ? 6 : 7], 428, 51, 8);
            } else if (Status == 6) {
                if (ResultFlag == "clear") {
                    drawBitmap(img.ui_face[(i < 10) ? 4 : 5], 428, 51, 8);
                } else {
                    drawBitmap(img.ui_face[(i < 10) ? 6 : 7], 428, 51, 8);
                }
            } else {
                // Up to 10 blocks always shows the same face. After that, the face changes only
                // when the lead is more than 3 blocks either way.
                if (player[0].stackBlock.size() <= 10) {
                    drawBitmap(img.ui_face[(i < 10) ? 1 : 2], 428, 51, 8);
                } else if ((player[0].stackBlock.size() - player[1].stackBlock.size()) > 3) {
                    drawBitmap(img.ui_face[(i < 10) ? 4 : 5], 428, 51, 8);
                } else if ((player[0].stackBlock.size() - player[1].stackBlock.size()) < -3) {
                    drawBitmap(img.ui_face[(i < 10) ? 6 : 7], 428, 51, 8);
                } else {
                    drawBitmap(img.ui_face[(i < 10) ? 2 : 3], 428, 51, 8);
                }
            }
            FaceFrame++;

            // Three- and four-digit targets are drawn at a smaller scale so they fit the centre
            // panel.
            if (stageData.clear < 100) {
                img.drawNumber(mModule, mSpriteBatch, 2, stageData.clear, 480, 120, 5, 0, 0);
            } else if (stageData.clear < 1000) {
                img.drawNumber(mModule, mSpriteBatch, 2, stageData.clear, 480, 120, 5, 0, -2, 80, 80);
            } else {
                img.drawNumber(mModule, mSpriteBatch, 2, stageData.clear, 480, 120, 5, 0, -2, 60, 60);
            }
        }

        if (mode == 0) {
            drawBitmap(img.text_stage, 405, 9, 8);
            img.drawNumber(mModule, mSpriteBatch, 1, stage + 1, 503, 25, 4, 2, 0);
            drawBitmap(img.text_difficulty[level], 900, 24, 5);
        } else {
            drawBitmap(img.text_level, 405, 9, 8);
            img.drawNumber(mModule, mSpriteBatch, 1, StageCnt + 1, 503, 25, 4, 2, 0);
        }

        // When it is "normal", the chest is drawn before the gauges so they cover it. When it is
        // "get", it is drawn after them so it stays on top.
        if (ChestIconStatus == "normal") Draw_ChestIcon();

        int point = player[0].stackBlock.size();
        // A stack equal to stageData.clear raises the marker 400 px. For example, 25 of 50 blocks
        // gives 200 px. Stacks past clear go higher still.
        float per = ((float) point) / ((float) stageData.clear);
        int gage = (int) (400 * per);
        drawBitmap(img.count_user, 350, 541 - gage, 8);
        if (point < 1000) {
            img.drawNumber(mModule, mSpriteBatch, 3, point, 415, 595 - gage, 5, 3, 0);
        } else {
            img.drawNumber(mModule, mSpriteBatch, 3, point, 415, 595 - gage, 5, 3, 0, 80, 80);
        }

        point = player[1].stackBlock.size();
        per = ((float) point) / ((float) stageData.clear);
        gage = (int) (400 * per);
        drawBitmap(img.count_ai, 480, 541 - gage, 8);
        if (point < 1000) {
            img.drawNumber(mModule, mSpriteBatch, 4, point, 545, 595 - gage, 5, 3, 0);
        } else {
            img.drawNumber(mModule, mSpriteBatch, 4, point, 545, 595 - gage, 5, 3, 0, 80, 80);
        }

        if (ChestIconStatus == "get") Draw_ChestIcon();

        drawBitmap(img.text_score, 50, 25, 5);
        img.drawNumber(mModule, mSpriteBatch, 1, Score, 101, 25, 4, 8, 0);

        btnPause.drawButton(mModule, mSpriteBatch);

        if (isArrow && player[0].stackBlock.size() > 0) {
            int i = ArrowFrame % 12;
            if (i < 4) {
                drawBitmap(img.arrow[0], 196, 420, 1);
            } else if (i < 8) {
                drawBitmap(img.arrow[1], 196, 420, 1);
            } else {
                drawBitmap(img.arrow[2], 196, 420, 1);
            }
            ArrowFrame++;

            // The hint shows only after the first block lands and turns off for good once the
            // stack passes 2.
            if (player[0].stackBlock.size() > 2) isArrow = false;
        }
        Draw_Scoin();

        if (warring) {
            // FaceFrame was already incremented above, so subtracting 1 keeps the red flash in
            // step with the blinking centre image.
            int i = (FaceFrame - 1) % 14;
            if (i <= 6)
                fillRect(img.fill_red, 0, 0, 960, 640, 50);
        }
    }

    private void Draw_GetCoin() {
        // This must follow the on-screen coin counter, which moves 13 px left for each extra
        // digit, so flying coins land on it.
        int sumx1 = 708 - (NumDigit(Data.Scoin) - 1) * 13;
        int sumy1 = 24;
        int getcoin = 0;

        for (int i = 0; i < 5; i++) {
            if (CoinIconStatus[i] == "get") {
                int sumx2 = CoinIconPos[i][0];
                int sumy2 = CoinIconPos[i][1];

                if (CoinIconFrame[i] >= 10) {
                    // The step is divided by 15 before it is multiplied, so the flight covers
                    // frames 10 to 25 and lands within 14 px of the counter. For example, a gap of
                    // -300 moves -20 px per frame and ends at exactly -300 on frame 25.
                    sumx2 += (sumx1 - CoinIconPos[i][0]) / 15 * (CoinIconFrame[i] - 10);
                    sumy2 += (sumy1 - CoinIconPos[i][1]) / 15 * (CoinIconFrame[i] - 10);
                }
                drawBitmapScale(img.getcoin, sumx2, sumy2, 5, 70, 70);
                CoinIconFrame[i]++;

                // Frames 1 to 6 bounce the base position up 14 px and back down 3, so it ends 11
                // px higher. The flight above starts from that shifted base, not from where the
                // coin spawned.
                if (CoinIconFrame[i] == 1) {
                    CoinIconPos[i][1] -= 5;
                } else if (CoinIconFrame[i] == 2) {
                    CoinIconPos[i][1] -= 4;
                } else if (CoinIconFrame[i] == 3) {
                    CoinIconPos[i][1] -= 3;
                } else if (CoinIconFrame[i] == 4) {
                    CoinIconPos[i][1] -= 2;
                } else if (CoinIconFrame[i] == 5) {
                    CoinIconPos[i][1] += 2;
                } else if (CoinIconFrame[i] == 6) {
                    CoinIconPos[i][1] += 1;
                } else if (CoinIconFrame[i] >= 26) {
                    // A coin is counted only after it has drawn its last flight frame. Its slot is
                    // then cleared so it is never counted twice.
                    getcoin += 1;
                    CoinIconStatus[i] = "";
                }
            } else if (CoinIconStatus[i] == "fail") {
                int sumx2 = CoinIconPos[i][0];
                int sumy2 = CoinIconPos[i][1];

                if (CoinIconFrame[i] >= 11) {
                    // This fades from 235 on frame 11 to 55 on frame 20. The slot is cleared at
                    // 21, so alpha never reaches zero or below.
                    int alpha = 255 - (CoinIconFrame[i] - 10) * 20;
                    drawBitmapScale(img.getcoin, sumx2, sumy2, 5,
                            70, 70, alpha);
                } else {
                    drawBitmapScale(img.getcoin, sumx2, sumy2, 5, 70, 70);
                }
                CoinIconFrame[i]++;

                if (CoinIconFrame[i] == 1) {
                    CoinIconPos[i][1] -= 5;
                } else if (CoinIconFrame[i] == 2) {
                    CoinIconPos[i][1] -= 4;
                } else if (CoinIconFrame[i] == 3) {
                    CoinIconPos[i][1] -= 3;
                } else if (CoinIconFrame[i] == 4) {
                    CoinIconPos[i][1] -= 2;
                } else if (CoinIconFrame[i] == 5) {
                    CoinIconPos[i][1] += 2;
                } else if (CoinIconFrame[i] == 6) {
                    CoinIconPos[i][1] += 1;
                } else if (CoinIconFrame[i] == 11) {
                    // This shake widens by 1 px each frame and alternates direction. It nets -5
                    // px, which is harmless because the slot is cleared right after.
                    CoinIconPos[i][0] += 1;
                } else if (CoinIconFrame[i] == 12) {
                    CoinIconPos[i][0] -= 2;
                } else if (CoinIconFrame[i] == 13) {
                    CoinIconPos[i][0] += 3;
                } else if (CoinIconFrame[i] == 14) {
                    CoinIconPos[i][0] -= 4;
                } else if (CoinIconFrame[i] == 15) {
                    CoinIconPos[i][0] += 5;
                } else if (CoinIconFrame[i] == 16) {
                    CoinIconPos[i][0] -= 6;
                } else if (CoinIconFrame[i] == 17) {
                    CoinIconPos[i][0] += 7;
                } else if (CoinIconFrame[i] == 18) {
                    CoinIconPos[i][0] -= 8;
                } else if (CoinIconFrame[i] == 19) {
                    CoinIconPos[i][0] += 9;
                } else if (CoinIconFrame[i] == 20) {
                    CoinIconPos[i][0] -= 10;
                } else if (CoinIconFrame[i] >= 21) {
                    CoinIconStatus[i] = "";
                }
            }
        }
        // Only coins that landed this frame are credited. Failed coins never add to the balance.
        if (getcoin > 0) db.setScoin(app, getcoin);
    }
}
