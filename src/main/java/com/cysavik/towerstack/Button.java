/*
 * Draws a sprite button centred at (dx, dy) and tests touches against it. A caller hit-tests with
 * isClick, marks the button pressed with clickButton (which also plays the click sound), and
 * renders it with drawButton. The pressed look lasts for one draw call only, after which status
 * goes back to NORMAL. Without a separate pressed sprite, the pressed look is the normal sprite,
 * and any text sprite, drawn at 90% scale. A disabled button is neither drawn nor hit.
 */
package com.cysavik.towerstack;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.cysavik.towerstack.util.LibgdxModule;

public class Button {
    
    
    private final int NORMAL = 0;
    private final int CLICK = 1;
    private final float SCALE = 0.9f;
    
    private Sprite btn[] = new Sprite[2]; // normal, click
    private Sprite text[] = new Sprite[2];
    private int status = NORMAL;
    private int dx;
    private int dy;
    private Image img = Image.getInstance();
    private Sound snd = Sound.getInstance();
    private boolean isEnable = true;

    public Button() {

    }
    
    public void setButton(Sprite sprite1, int x, int y) {
        btn[NORMAL] = sprite1;
        text[NORMAL] = null;
        btn[CLICK] = null;
        dx = x;
        dy = y;
    }

    /**
     * Flag "btn" makes sprite2 the pressed image, and flag "text" makes it a label drawn over the
     * button; any other flag drops sprite2.
     */
    public void setButton(Sprite sprite1, Sprite sprite2, String flag, int x, int y) {
        btn[NORMAL] = sprite1;
        if (flag == "btn") {
            btn[CLICK] = sprite2;
        } else {
            btn[CLICK] = null;
        }
        if (flag == "text") {
            text[NORMAL] = sprite2;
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

    /**
     * Only sets the pressed state; the visual change shows on the next drawButton.
     */
    public void clickButton() {
        if (isEnable) {
            status = CLICK;
            snd.playSound("click");
        }
    }

    /**
     * The hit box is the normal sprite's bounds centred on (dx, dy), edges included; for example,
     * width 100 at dx 200 spans x 150 to 250. btn[NORMAL] must be set before this is called.
     */
    public boolean isClick(int x, int y) {
        boolean clicked = false;

        if (isEnable) {
            int x1 = dx - (int) btn[NORMAL].getWidth() / 2;
            int x2 = dx + (int) btn[NORMAL].getWidth() / 2;
            int y1 = dy - (int) btn[NORMAL].getHeight() / 2;
            int y2 = dy + (int) btn[NORMAL].getHeight() / 2;
            if (x >= x1 && x <= x2 && y >= y1 && y <= y2)
                clicked = true;
        }

        return clicked;
    }

    public void drawButton(LibgdxModule module, SpriteBatch spriteBatch) {
        if (btn[NORMAL] != null && isEnable) {
            if (status == NORMAL) {
                img.drawBitmap(module, spriteBatch, btn[NORMAL], dx, dy, 5);
                if (text[NORMAL] != null) {
                    img.drawBitmap(module, spriteBatch, text[NORMAL], dx, dy, 5);
                }
            } else { // CLICK
                if (btn[CLICK] == null) {
                    // A copy is scaled so the shared sprite keeps its own scale for the normal
                    // state.
                    Sprite temp_btn = new Sprite(btn[NORMAL]);
                    temp_btn.setScale(SCALE, SCALE);
                    
                    img.drawBitmap(module, spriteBatch, temp_btn, dx, dy, 5);
                    if (text[NORMAL] != null) {
                        Sprite temp_text = new Sprite(text[NORMAL]);
                        temp_text.setScale(SCALE, SCALE);
                        
                        img.drawBitmap(module, spriteBatch, temp_text, dx, dy, 5);
                    }
                } else {
                    img.drawBitmap(module, spriteBatch, btn[CLICK], dx, dy, 5);
                }

                // Resetting here makes the pressed look last for a single draw.
                status = NORMAL;
            }
        }
    }
}
