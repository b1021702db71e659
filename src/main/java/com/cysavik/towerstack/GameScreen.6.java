package com.cysavik.towerstack;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class GameScreen implements Screen,InputProcessor {

    private int ChestIconFrame;
    private String ChestIconStatus;
    //宝箱图标的起点与终点坐标
    private int[] ChestIconPos;

    //背景每次滚动的像素点
    private int backgroundScrollSpeed = 10;

    private int[][] GameBackY ;
    private int[][] GameBackObj ;

    //技能显示
    private boolean[] isSkill ;

    //位置
    private final static int[] PLAYER_CENTER_X = {200,760};

    private Sprite clipSprite;
    private Image img;

    private Player player[];

    private int[] Shake ;


    //绘制宝箱图标
    private void Draw_ChestIcon(){
        // Status is compared by reference, so it has to be set from these same string literals to
        // match. The flags in Draw_GameBackObj follow the same rule.
        if(ChestIconStatus == "normal"){
            // The idle animation cycles every 12 frames, showing each of its three images for 4
            // frames.
            if(ChestIconFrame % 12<4){
                drawBitmap(img.ui_chest[0], ChestIconPos[0], ChestIconPos[1],5);
            }else if(ChestIconFrame % 12<8){
                drawBitmap(img.ui_chest[1], ChestIconPos[0]-4, ChestIconPos[1]-4,5);
            }else{
                drawBitmap(img.ui_chest[2], ChestIconPos[0]-5, ChestIconPos[1]-3,5);
            }
        }else if(ChestIconStatus == "get"){
            // Dividing by 8 before multiplying truncates the step, so the icon can stop up to 7
            // pixels short of the end point. A distance of 100 moves 12 per frame and reaches 96
            // at frame 8.
            int px = ChestIconPos[0] + (ChestIconPos[2]-ChestIconPos[0])/8*ChestIconFrame;
            int py = ChestIconPos[1] + (ChestIconPos[3]-ChestIconPos[1])/8*ChestIconFrame;
            if(ChestIconFrame % 4 <2){
                drawBitmap(img.ui_chest[3], px, py,5);
            }else{
                drawBitmap(img.ui_chest[4], px, py,5);

            }
            // Once frame 8 has been drawn the status is cleared, and neither branch draws the icon
            // after that.
            if(ChestIconFrame >= 8){
                ChestIconStatus ="" ;
            }
        }
        ChestIconFrame++ ;
    }

    //绘制技能图标




    private void Draw_SkillIcon(){
        int py = 167  ;
        // isSkill needs at least 8 entries. Only active skills take a slot, so icons stack 35
        // pixels apart from y 167 without gaps, leaving 5 pixels between the 30-pixel icons.
        for(int i = 0 ; i < 8 ; i++){
            if(isSkill[i]){
                //前两个技能使用单独的图标
                if(i == 0){
                    drawBitmapScale(img.start_blockdown1, 27, py,5,30,30);
                }else if(i == 1){
                    drawBitmapScale(img.start_blockup1, 27, py,5,30,30);
                }else{
                    // Skills 2 to 7 map to start_item rows 0 to 5.
                    drawBitmapScale(img.start_item[i-2][1], 27, py,5,30,30);
                }
                py+=35 ;
            }
        }
    }




    //绘制背景层
    private void Draw_GameBack(){
        // The screen is split into two 480-pixel halves, the left for player 0 and the right for
        // player 1.
        for(int i=0;i<2;i++){
            int x=i*480 ;
            //最终地图位置
            int y = PLAYER_CENTER_X[i]-player[i].revisionX ;
            if(i == 0){
                if(y < PLAYER_CENTER_X[i]-80){
                    y = PLAYER_CENTER_X[i]-80;
                }else if(y > PLAYER_CENTER_X[i]+160){
                    y = PLAYER_CENTER_X[i]+160;
                }
            }else{
                if(y < PLAYER_CENTER_X[i]-160){
                    y = PLAYER_CENTER_X[i]-160;
                }else if(y > PLAYER_CENTER_X[i]+80){
                    y = PLAYER_CENTER_X[i]+80;
                }
            }
            //设定y轴位置
            int py =GameBackY[i][0];

            // Shake values of 7 and up shift both axes by -4, 5-6 by +4, 3-4 by -2, 1-2 by +2, and
            // 0 or less not at all. A counter stepping down through them therefore jitters back
            // and forth.
            if(Shake[i] >= 7){
                y-=4;
                py-=4;
            }else if(Shake[i] >= 5){
                y+=4;
                py+=4;
            }else if(Shake[i] >= 3){
                y-=2;
                py-=2;
            }else if(Shake[i] >= 1){
                y+=2;
                py+=2;
            }


            //第1层背景(gameback_g)
            int yy = py-1200;
            // Each layer is drawn only while its py lies in a visible window. Later layers sit
            // 1200 and then 1400 pixels further along py, and yy moves in step so each sky fill
            // follows its layer.
            if(py >=0 && py<=1840){
                fillRect(img.fill_skyblue0, x, yy, 480, 1200);
                if(i == 1){
                    int xx = y- img.gameback_g[0].getRegionWidth()/2;
                    xx=480-xx ;
                    // clipSprite is shared by every clipped draw, so it is reset from the source
                    // region each time and has to be drawn before the next set.
                    clipSprite.set(img.gameback_g[0]);
                    if(xx<0){
                        xx=0;
                    }
                    // Right half only: xx is how far the image's left edge, centred on y, lies
                    // left of the split at 480. That many pixels are cut from the region so
                    // nothing spills into the left half. For example, y 760 and width 600 give a
                    // left edge of 460, so xx is 20 and 20 pixels are cut.
                    clipSprite.setRegion(img.gameback_g[0].getRegionX()+xx, img.gameback_g[0].getRegionY(),img.gameback_g[0].getRegionWidth()-xx,img.gameback_g[0].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                    // Moving the centre right by half the cut width keeps the remaining part where
                    // it was. In the example the centre becomes 770 and the left edge lands
                    // exactly on 480.
                    drawBitmap(clipSprite, xx/2+y, py,1);
                }else{
                    drawBitmap(img.gameback_g[0],y,py,1);
                }
                drawBitmap(img.gameback_g[1],y,py-114,5);
            }

            //第2层背景(gameback_s)
            yy = yy-1400 ;
            py = py-1200 ;
            if(py >=-140 && py<=2040){
                fillRect(img.fill_skyblue1, x, yy, 480, 1400);
                if(i == 1){
                    //img.gameback_s[0]
                    int xx = y- img.gameback_s[0].getRegionWidth()/2;
                    xx=480-xx ;
                    clipSprite.set(img.gameback_s[0]);
                    if(xx<0){
                        xx=0;
                    }
                    clipSprite.setRegion(img.gameback_s[0].getRegionX()+xx, img.gameback_s[0].getRegionY(),img.gameback_s[0].getRegionWidth()-xx,img.gameback_s[0].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                    drawBitmap(clipSprite, xx/2+y, py,5);

                    //img.gameback_s[1]
                    xx = y- img.gameback_s[1].getRegionWidth()/2;
                    xx=480-xx ;
                    clipSprite.set(img.gameback_s[1]);
                    if(xx<0){
                        xx=0;
                    }
                    clipSprite.setRegion(img.gameback_s[1].getRegionX()+xx, img.gameback_s[1].getRegionY(),img.gameback_s[1].getRegionWidth()-xx,img.gameback_s[1].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                    int hh =(int) img.gameback_s[1].getHeight();
                    drawBitmap(clipSprite, xx/2+y, py-100,1);
                    drawBitmap(clipSprite, xx/2+y, py-100-hh,1);
                }else{
                    drawBitmap(img.gameback_s[0],y,py,5);

                    int hh =(int) img.gameback_s[1].getHeight();
                    drawBitmap(img.gameback_s[1],y,py-100,1);
                    drawBitmap(img.gameback_s[1],y,py-100-hh,1);
                }
                 Draw_GameBackObj("S",y ,py ,i) ;
            }
            //第3层背景(gameback_w)
            yy = yy-1400 ;
            py = py-1400 ;
            if(py >=-230 && py<=2040){
                fillRect(img.fill_skyblue2, x, yy, 480, 1400);

                if(i == 1){
                    //img.gameback_w[0]
                    int xx = y- img.gameback_w[0].getRegionWidth()/2;
                    xx=480-xx ;
                    clipSprite.set(img.gameback_w[0]);
                    if(xx<0){
                        xx=0;
                    }
                    clipSprite.setRegion(img.gameback_w[0].getRegionX()+xx, img.gameback_w[0].getRegionY(),img.gameback_w[0].getRegionWidth()-xx,img.gameback_w[0].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                    drawBitmap(clipSprite, xx/2+y, py,5);

                    //img.gameback_w[1]
                    xx = y- img.gameback_w[1].getRegionWidth()/2;
                    xx=480-xx ;
                    clipSprite.set(img.gameback_w[1]);
                    if(xx<0){
                        xx=0;
                    }
                    clipSprite.setRegion(img.gameback_w[1].getRegionX()+xx, img.gameback_w[1].getRegionY(),img.gameback_w[1].getRegionWidth()-xx,img.gameback_w[1].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                    int hh =(int) img.gameback_w[1].getHeight();
                    drawBitmap(clipSprite, xx/2+y, py-100,1);
                    drawBitmap(clipSprite, xx/2+y, py-100-hh,1);
                }else{
                    drawBitmap(img.gameback_w[0],y,py,5);

                    int hh =(int) img.gameback_w[1].getHeight();
                    drawBitmap(img.gameback_w[1],y,py-100,1);
                    drawBitmap(img.gameback_w[1],y,py-100-hh,1);
                }
                Draw_GameBackObj("W",y ,py ,i) ;
            }
            //第4层背景(gameback_u[0])
            yy = yy-1400 ;
            py = py-1400 ;
            if(py >=-140 && py<=2040){

                fillRect(img.fill_skyblue3, x, yy, 480, 1400);
                if(i == 1){
                    //img.gameback_u[0]
                    int xx = y- img.gameback_u[0].getRegionWidth()/2;
                    xx=480-xx ;
                    clipSprite.set(img.gameback_u[0]);
                    if(xx<0){
                        xx=0;
                    }
                    clipSprite.setRegion(img.gameback_u[0].getRegionX()+xx, img.gameback_u[0].getRegionY(),img.gameback_u[0].getRegionWidth()-xx,img.gameback_u[0].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                    drawBitmap(clipSprite, xx/2+y, py,5);
                    //img.gameback_u[2]
                    xx = y- img.gameback_u[2].getRegionWidth()/2;
                    xx=480-xx ;
                    clipSprite.set(img.gameback_u[2]);
                    if(xx<0){
                        xx=0;
                    }
                    clipSprite.setRegion(img.gameback_u[2].getRegionX()+xx, img.gameback_u[2].getRegionY(),img.gameback_u[2].getRegionWidth()-xx,img.gameback_u[2].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                    drawBitmap(clipSprite, xx/2+y, py-100,1);

                    //img.gameback_u[3]
                    xx = y- img.gameback_u[3].getRegionWidth()/2;
                    xx=480-xx ;
                    clipSprite.set(img.gameback_u[3]);
                    if(xx<0){
                        xx=0;
                    }
                    clipSprite.setRegion(img.gameback_u[3].getRegionX()+xx, img.gameback_u[3].getRegionY(),img.gameback_u[3].getRegionWidth()-xx,img.gameback_u[3].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                    int hh =(int) img.gameback_u[3].getHeight();
                    drawBitmap(clipSprite, xx/2+y, py-100-hh,1);
                }else{
                    drawBitmap(img.gameback_u[0],y,py,5);
                    int hh =(int) img.gameback_u[3].getHeight();
                    drawBitmap(img.gameback_u[2],y,py-100,1);
                    drawBitmap(img.gameback_u[3],y,py-100-hh,1);
                }
                //背景障碍物层位置
                Draw_GameBackObj("U1",y ,py ,i) ;
            }
            //第5层背景(gameback_u[1])
            yy = yy-1400 ;
            py = py-1400 ;
            if(py >=-140 && py<=2040){
                fillRect(img.fill_skyblue4, x, yy, 480, 1400);

                if(i == 1){
                    //img.gameback_u[1]
                    int xx = y- img.gameback_u[1].getRegionWidth()/2;
                    xx=480-xx ;
                    clipSprite.set(img.gameback_u[1]);
                    if(xx<0){
                        xx=0;
                    }
                    clipSprite.setRegion(img.gameback_u[1].getRegionX()+xx, img.gameback_u[1].getRegionY(),img.gameback_u[1].getRegionWidth()-xx,img.gameback_u[1].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                    drawBitmap(clipSprite, xx/2+y, py,5);

                    //img.gameback_u[2]
                    xx = y- img.gameback_u[2].getRegionWidth()/2;
                    xx=480-xx ;
                    clipSprite.set(img.gameback_u[2]);
                    if(xx<0){
                        xx=0;
                    }
                    clipSprite.setRegion(img.gameback_u[2].getRegionX()+xx, img.gameback_u[2].getRegionY(),img.gameback_u[2].getRegionWidth()-xx,img.gameback_u[2].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                    drawBitmap(clipSprite, xx/2+y, py-100,1);

                    //img.gameback_u[3]
                    xx = y- img.gameback_u[3].getRegionWidth()/2;
                    xx=480-xx ;
                    clipSprite.set(img.gameback_u[3]);
                    if(xx<0){
                        xx=0;
                    }
                    clipSprite.setRegion(img.gameback_u[3].getRegionX()+xx, img.gameback_u[3].getRegionY(),img.gameback_u[3].getRegionWidth()-xx,img.gameback_u[3].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                    int hh =(int) img.gameback_u[3].getHeight();
                    drawBitmap(clipSprite, xx/2+y, py-100-hh,1);
                }else{
                    drawBitmap(img.gameback_u[1],y,py,5);
                    int hh =(int) img.gameback_u[3].getHeight();
                    drawBitmap(img.gameback_u[2],y,py-100,1);
                    drawBitmap(img.gameback_u[3],y,py-100-hh,1);
                }
                Draw_GameBackObj("U2",y ,py ,i) ;
            }
            //最上层，gameback_u[2]与gameback_u[3]循环平铺
            yy = yy-1400 ;
            py = py-1400 ;
            // The last layer has no upper bound. gameback_u[2] and [3] alternate with a period of
            // twice the tile height, so py % (hh*2) wraps the tile back into range however far the
            // view has scrolled.
            if(py >=0 ){
                // While yy is still negative the fill follows the layer; once it is not, the whole
                // 480 by 640 half is filled instead.
                if(yy<0){
                    fillRect(img.fill_skyblue4, x, yy, 480, 1400);
                }else{
                    fillRect(img.fill_skyblue4, x, 0, 480, 640);
                }

                if(i == 1){

                    int hh =(int) img.gameback_u[3].getHeight();
                    //img.gameback_u[2]
                    int xx = y- img.gameback_u[2].getRegionWidth()/2;
                    xx=480-xx ;
                    clipSprite.set(img.gameback_u[2]);
                    if(xx<0){
                        xx=0;
                    }
                    clipSprite.setRegion(img.gameback_u[2].getRegionX()+xx, img.gameback_u[2].getRegionY(),img.gameback_u[2].getRegionWidth()-xx,img.gameback_u[2].getRegionHeight());
                    clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                    drawBitmap(clipSprite, xx/2+y, py%(hh*2),1);
                    Draw_GameBackObj("U3_1",y,py%(hh*2), i) ;
                    //一半
                    if(py >640){

                        xx = y- img.gameback_u[3].getRegionWidth()/2;
                        xx=480-xx ;
                        clipSprite.set(img.gameback_u[3]);
                        if(xx<0){
                            xx=0;
                        }
                        clipSprite.setRegion(img.gameback_u[3].getRegionX()+xx, img.gameback_u[3].getRegionY(),img.gameback_u[3].getRegionWidth()-xx,img.gameback_u[3].getRegionHeight());
                        clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                        drawBitmap(clipSprite, xx/2+y, (py+hh)%(hh*2),1);
                        Draw_GameBackObj("U3_2",y,(py+hh)%(hh*2), i) ;
                    }
                }else{

                    int hh =(int) img.gameback_u[3].getHeight();
                    drawBitmap(img.gameback_u[2],y,py%(hh*2),1);
                    Draw_GameBackObj("U3_1",y,py%(hh*2), i) ;
                    //一半
                    if(py >640){
                        drawBitmap(img.gameback_u[3],y,(py+hh)%(hh*2),1);
                        Draw_GameBackObj("U3_2",y,(py+hh)%(hh*2), i) ;
                    }
                }
            }

            //滚动
            if(GameBackY[i][0] > GameBackY[i][1]){
                GameBackY[i][0] = GameBackY[i][0]-backgroundScrollSpeed>=GameBackY[i][1]?GameBackY[i][0]-backgroundScrollSpeed:GameBackY[i][1];
            }else if(GameBackY[i][0] < GameBackY[i][1]){
                GameBackY[i][0] = GameBackY[i][0]+backgroundScrollSpeed<=GameBackY[i][1]?GameBackY[i][0]+backgroundScrollSpeed:GameBackY[i][1];
            }
        }
    }


    //绘制背景层中的障碍物
    private void Draw_GameBackObj(String flag,int px,int py,int area){
        Sprite img_obj ;
        int r ;
        int m ;
        // Each flag picks a half-open range [r, m) of GameBackObj rows: S row 0, W rows 1-5, U1
        // rows 6-7, U2 rows 8-10, U3_1 rows 11-12, and any other flag rows 13-14. The table
        // therefore needs at least 15 rows.
        if(flag=="S"){
            r =0 ;
        }else if(flag=="W"){
            r=1 ;
        }else if(flag=="U1"){
            r=6 ;
        }else if(flag=="U2"){
            r=8 ;
        }else if(flag=="U3_1"){
            r=11 ;
        }else{
            r=13 ;
        }

        if(flag=="S"){
            m=1;
        }else if(flag=="W"){
            m=6 ;
        }else if(flag=="U1"){
            m=8;
        }else if(flag=="U2"){
            m=11 ;
        }else if(flag=="U3_1"){
            m=13 ;
        }else{
            m=15 ;
        }

        // Row columns: [0] picks the sprite, offset by 2 past the layer images of gameback_s and
        // gameback_w and by 4 past those of gameback_u. [1] is the x offset from the layer
        // position, and [2] is subtracted from the layer's py.
        for(int i=r ;i<m ;i++){
            if(flag=="S"){
                img_obj  = img.gameback_s[GameBackObj[i][0]+2];
            }else if(flag=="W"){
                img_obj  = img.gameback_w[GameBackObj[i][0]+2];
            }else{
                img_obj  = img.gameback_u[GameBackObj[i][0]+4];
            }
            // Right-half objects are clipped at 480 the same way as the layer images.
            if(area == 1){
                int xx = GameBackObj[i][1]+px- img_obj.getRegionWidth()/2;
                xx=480-xx ;
                clipSprite.set(img_obj);
                if(xx<0){
                    xx=0;
                }
                clipSprite.setRegion(img_obj.getRegionX()+xx, img_obj.getRegionY(),img_obj.getRegionWidth()-xx,img_obj.getRegionHeight());
                clipSprite.setSize(clipSprite.getRegionWidth(), clipSprite.getRegionHeight());
                drawBitmap(clipSprite, GameBackObj[i][1]+px+xx/2,py-GameBackObj[i][2],5);
            }else{
                drawBitmap(img_obj,GameBackObj[i][1]+px,py-GameBackObj[i][2],5);
            }

        }

    }
}
