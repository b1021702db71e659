/*
 * Wraps libGDX loading and drawing behind a lazily created shared instance that owns one bitmap
 * font. Draw calls take a packed align code whose low two bits and higher bits shift the anchor by
 * half the width and half the height. Sprite calls flip y against a 640-high screen; texture calls
 * use y as given. Dispose frees the font and the latest sprite texture, then clears the instance
 * so getInstance rebuilds it.
 */
package com.cysavik.towerstack.util;

import android.graphics.Point;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class LibgdxModule {	//libgdx utility manager class

	private Texture texture;
	private static LibgdxModule INSTANCE=null;
	public static LibgdxModule getInstance(){
		if(INSTANCE==null)
			INSTANCE=new LibgdxModule();
		
		return INSTANCE;
	}
	private static BitmapFont font;
	
	public LibgdxModule(){
		// font is static, so each construction replaces the font shared by every instance.
		font = new BitmapFont(Gdx.files.internal("hangul.fnt"), false);
	}
	
	public Point GetScreenSize(){
		int width;
		int height;
		// Returns the longer side as width and the shorter as height, e.g. 720x1280 gives (1280,
		// 720) in either orientation.
		width = Gdx.graphics.getWidth() > Gdx.graphics.getHeight() ? Gdx.graphics.getWidth() : Gdx.graphics.getHeight();
		height = Gdx.graphics.getWidth() < Gdx.graphics.getHeight() ? Gdx.graphics.getWidth() : Gdx.graphics.getHeight();
		
		return new Point(width,height);
	}
	
	public Sprite ImageLoadSprite(String imgName)
	{
		// Overwrites the texture field, so Dispose frees only the texture from the latest call;
		// the caller owns textures from ImageLoadTexture.
		texture=new Texture(Gdx.files.internal(imgName));
		return new Sprite(texture);
	}
	public Sound SoundLoad(String SoundName)
	{
		FileHandle musicFile;
    	musicFile = Gdx.files.internal(SoundName);
    	return Gdx.audio.newSound(musicFile);
	}
	public void Dispose() {
		if(texture!=null)
			texture.dispose();		
		font.dispose();
		INSTANCE=null;
	}	
	
	public Texture ImageLoadTexture(String imgName)
	{
		return new Texture(Gdx.files.internal(imgName));
	}
	
	
	// y is measured from the top of a 640-high screen
	public void DrawSprite(SpriteBatch spriteBatch,Sprite sp,float x,float y,int align)
	{
		// align 5 gives (5&3)=1 and (5>>2)=1, which centres the sprite on x and on the flipped y.
		sp.setPosition(x - ((align&3)*sp.getWidth()/2), 640.0f - y - ((align>>2)*sp.getHeight()/2));
		sp.draw(spriteBatch);
	}
	public void DrawTexture(SpriteBatch spriteBatch,Texture texture,float x,float y,int align)
	{
		spriteBatch.draw(texture,
				x - ((align&3)*texture.getWidth()/2), 
				y - ((align>>2)*texture.getHeight()/2));
	}
	
	public void DrawSpriteEx(SpriteBatch spriteBatch,Sprite sp,float x,float y,int align,
			boolean bFlipX,boolean bFlipY,float rot, float alpha, float xScale, float yScale)
	{
		float xx,yy;
		xx=(x - ((align&3)*sp.getWidth()/2));
		yy=(640.0f - y - ((align>>2)*sp.getHeight()/2));
		
		sp.setScale(xScale,yScale);
		// rot is taken in radians and converted to degrees, e.g. PI/2 becomes 90.
		sp.setRotation((float)(180*rot/Math.PI));
		sp.setPosition(xx,yy);
		sp.flip(bFlipX, bFlipY);
		sp.draw(spriteBatch,alpha);
		// Restores scale and rotation, and flips again because flip toggles, so the shared sprite
		// returns to its prior state.
		sp.setScale(1, 1);
		sp.setRotation(0);
		sp.flip(bFlipX, bFlipY);
	}
	public void DrawTextureEx(SpriteBatch spriteBatch,Texture texture,float x, float y,
			int align,boolean bFlipX,boolean bFlipY,float rot, float alpha, float xyScale)
	{
		float xx,yy;
		xx=(x - ((align&3)*texture.getWidth()/2));
		yy=(y - ((align>>2)*texture.getHeight()/2));
		// Alpha goes through the batch tint, which is reset to opaque white afterwards; rot is
		// passed on unconverted, around the bottom-left origin.
		spriteBatch.setColor(1,1,1,alpha);
		spriteBatch.draw(texture,xx,yy,0,0,texture.getWidth(),texture.getHeight(),xyScale,xyScale,rot,
				0,0,texture.getWidth(),texture.getHeight(),bFlipX,bFlipY);
		spriteBatch.setColor(1,1,1,1);
	}
	
	public void DrawString(SpriteBatch spriteBatch,
			final String text,float x,float y, float scale,Color rgba,int align){
		// Color and scale stay set on the shared font after the call.
		font.setColor(rgba);
		font.getData().setScale(scale);
		
		font.draw(spriteBatch, text,x,y, 0, align, false);
		
	}
	public Color ColorRGBA(int rgba)
	{
		int r, g, b, a ;
		// Unpacks 0xRRGGBBAA; the unsigned shift keeps red positive, e.g. 0xFF8000FF gives (1,
		// 128/255, 0, 1).
		r = (rgba >>> 24) ;
		g = (rgba >>  16) & 0xff ;
		b = (rgba >>  8) & 0xff ;
		a = (rgba      ) & 0xff ;
		return new Color(r/255.0f, g/255.0f, b/255.0f, a/255.0f);
	}
	
	public void DrawNum(SpriteBatch spriteBatch,Sprite img[],int value,int maxDigit,
			float x, float y,int align,float alpha,float xScale,float yScale)
	{
		int i,k;
		int count=0;
		int NumArray[]=new int[10];
		float ImageWidth=img[0].getWidth();
		float ImageHeight=img[0].getHeight();
		int nTempValue;
		int nSize=0;
		
		// Negative values are drawn as zero.
		if(value>=0)
			nTempValue=value;
		else
			nTempValue=0;

		do
		{
			// Collects digits least significant first; img must hold sprites for 0 to 9, all as
			// wide as img[0].
			NumArray[count]=nTempValue%10;
			count=count+1;
			nTempValue=nTempValue/10;			
			maxDigit=maxDigit-1;
			nSize=(int)(nSize+ImageWidth+1);
		}while(nTempValue>0);

		// pad with leading zeros up to maxDigit digits
			for(i=0;i<(maxDigit);i++)
		{
			NumArray[count]=0;
			count=count+1;
			nSize=(int)(nSize+ImageWidth+1);
		}	
		// Each digit adds its width plus a one-pixel gap, and dropping the last gap gives the
		// total, e.g. 42 with maxDigit 4 and 20-wide digits draws 0042 with nSize 4*21-1 = 83.
		nSize-=1;
		
		float rx=x - ((align&3)*(nSize)/2);
		// Digits are drawn with align 0, whose y is their bottom in the 640-high space, so the
		// offset goes the other way than DrawSprite's, which applies after the flip.
		float ry=y + ((align>>2)*ImageHeight/2);
		// Walks backwards so the most significant digit is drawn leftmost.
		for(k=count-1;k>=0;k--)
		{
			DrawSpriteEx(spriteBatch,img[NumArray[k]],
					rx,
					ry,
					0,
					false,
					false,
					0,
					alpha,xScale,yScale);
			rx=rx+ImageWidth+1;
		}
		
	}

}
