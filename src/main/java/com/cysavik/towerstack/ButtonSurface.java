/*
 * Same button logic as the sprite-based Button, but for Android Bitmaps drawn on a Canvas through
 * ImageSurface. Touches are tested against the normal bitmap's bounds centred at (dx, dy).
 * clickButton marks the button pressed and plays the click sound, and drawButton shows the pressed
 * look for one call before returning status to NORMAL. Drawing is skipped while the button is
 * disabled or once the normal bitmap is recycled.
 */
package com.cysavik.towerstack;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ButtonSurface {
    
    
    private final int NORMAL = 0;
    private final int CLICK = 1;
    private final float SCALE = 0.9f;
    
    private Bitmap btn[] = new Bitmap[2]; // normal, click
    private Bitmap text[] = new Bitmap[2];
    private int status = NORMAL;
    private int dx;
    private int dy;
    private ImageSurface img = ImageSurface.getInstance();
    private Sound snd = Sound.getInstance();
    private boolean isEnable = true;

    public ButtonSurface() {

    }
    
    public void setButton(Bitmap bit1, int x, int y) {
        btn[NORMAL] = bit1;
        text[NORMAL] = null;
        btn[CLICK] = null;
        dx = x;
        dy = y;
    }

    /**
     * Flag "btn" makes bit2 the pressed image, and flag "text" makes it a label drawn over the
     * button; any other flag drops bit2.
     */
    public void setButton(Bitmap bit1, Bitmap bit2, String flag, int x, int y) {
        btn[NORMAL] = bit1;
        if (flag == "btn") {
            btn[CLICK] = bit2;
        } else {
            btn[CLICK] = null;
        }
        if (flag == "text") {
            text[NORMAL] = bit2;
        } else {
            text[NORMAL] = null;
        }
        dx = x;
        dy = y;
    }
    
    public void setPosX(int x) {
        dx = x;
    }

    public void setPosY(int y) {
        dy = y;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean getEnable() {
        return isEnable;
    }

    public void clickButton() {
        if (isEnable) {
            status = CLICK;
            snd.playSound("click");
        }
    }

    public boolean isClick(int x, int y) {
        boolean clicked = false;

        // Unlike drawButton, this returns false when no normal bitmap is set. Bounds use integer
        // halves, so a 101-pixel width at dx 200 gives 150 to 250.
        if (isEnable && btn[NORMAL] != null) {
            int x1 = dx - btn[NORMAL].getWidth() / 2;
            int x2 = dx + btn[NORMAL].getWidth() / 2;
            int y1 = dy - btn[NORMAL].getHeight() / 2;
            int y2 = dy + btn[NORMAL].getHeight() / 2;
            if (x >= x1 && x <= x2 && y >= y1 && y <= y2)
                clicked = true;
        }

        return clicked;
    }

    public void drawButton(Canvas c) {
        // isRecycled is called on btn[NORMAL], so setButton must have run before the first draw.
        if (!btn[NORMAL].isRecycled() && isEnable) {
            if (status == NORMAL) {
                img.drawBitmap(c, btn[NORMAL], dx, dy, 5, null);
                if (text[NORMAL] != null) {
                    img.drawBitmap(c, text[NORMAL], dx, dy, 5, null);
                }
            } else { // CLICK
                if (btn[CLICK] == null) {
                    // The pressed size is 90% truncated to whole pixels; for example, a 101x51
                    // bitmap becomes 90x45.
                    float scalex = SCALE * btn[NORMAL].getWidth();
                    float scaley = SCALE * btn[NORMAL].getHeight();
                    // A new scaled bitmap is made on every pressed draw, and the source bitmap is
                    // left unchanged.
                    Bitmap temp_btn = Bitmap.createScaledBitmap(btn[NORMAL], (int) scalex, (int) scaley, false);
                    img.drawBitmap(c, temp_btn, dx, dy, 5, null);
                    if (text[NORMAL] != null) {
                        // Returning here skips the reset below, so status stays CLICK and the next
                        // draw takes this path again.
                        if (text[NORMAL].isRecycled())
                            return;
                        scalex = SCALE * text[NORMAL].getWidth();
                        scaley = SCALE * text[NORMAL].getHeight();
                        Bitmap temp_text = Bitmap.createScaledBitmap(text[NORMAL], (int) scalex, (int) scaley, false);
                        img.drawBitmap(c, temp_text, dx, dy, 5, null);
                    }
                } else {
                    img.drawBitmap(c, btn[CLICK], dx, dy, 5, null);
                }

                // Resetting here makes the pressed look last for a single draw.
                status = NORMAL;
            }
        }
    }
}
