/*
 * Loads, releases and draws the game's sprites, colors and numbers through one shared object that
 * getInstance hands out. loadGameImage takes a group name, first builds that group's solid-color
 * fills through loadGameColor, then opens the group's packed texture atlas once, cuts named
 * regions into the sprite fields and arrays, and finally raises the group's loading flag.
 * releaseGameImage nulls the same fields and lowers the flag. The atlases sit in static fields, so
 * they outlive any one instance, and only recycle or releasing "common" disposes them. The draw
 * helpers pass sprites to LibgdxModule and skip null ones, while drawNumber builds numbers from
 * the img_num digits that the "common" group fills.
 */
package com.cysavik.towerstack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.cysavik.towerstack.util.LibgdxModule;

/**
 * Holds every sprite and color, grouped by screen. loadGameImage fills a group from its own
 * texture atlas, and releaseGameImage clears it. Sprite fields belong to the instance, while the
 * atlases are static and shared.
 */
public class Image {
	
	/**
	 * Shared instance returned by getInstance. Both recycle and the "common" branch of
	 * releaseGameImage reset it to null, and that reset is the only way a later getInstance call
	 * gets a fresh object.
	 */
	private static Image INSTANCE;
	/**
	 * Builds the instance on first use and returns the same object on later calls. After INSTANCE
	 * is reset, the next call constructs a new object whose sprite arrays hold only nulls and
	 * whose loading flags are false, so each group must be loaded again on it. The static atlases
	 * are independent of this and may still be open.
	 */
	public static Image getInstance(){
		if(INSTANCE == null){
			INSTANCE = new Image();
		}
		return INSTANCE;
	}
	/* 이미지 변수 선언 */
	public Sprite[] 	im_back;
	/**
	 * A sprite field that loadGameImage loads is filled by one of its branches and set back to
	 * null by the matching releaseGameImage branch. Those branches, not the name prefix, decide
	 * which group a field belongs to: im_back comes from "common" while im_tower comes from
	 * "intromain".
	 */
	public Sprite[] 	im_tower;
	public Sprite[] 	im_title;
	public Sprite[] 	im_btnback;
	public Sprite[] 	im_btntext;
	/**
	 * Six rows of two frames each. loadGameImage names entry [i][j] "imhuman"+i+j, so [5][1] reads
	 * region "imhuman51".
	 */
	public Sprite[][] 	im_human;
	public Sprite 	im_grade;
	public Sprite 	im_bgm;
	public Sprite 	im_sound;
	public Sprite 	im_vibration;
	public Sprite 	im_shop;
	public Sprite 	im_charge;
	public Sprite 	im_btnshop;
	public Sprite 	im_x;
	public Sprite 	im_touch;

	/**
	 * Help sprites are filled only while the "help" group is loaded. help_page holds four pages
	 * read from regions helppage0 to helppage3.
	 */
	public Sprite 	help_help;
	public Sprite[] help_page;

	public Sprite 	rank_rank;
	public Sprite 	rank_stage;
	public Sprite 	rank_infinity;
	public Sprite 	rank_me;
	public Sprite[] rank_btnstage;
	public Sprite[] rank_btnglobal;
	public Sprite[] rank_btninfinity;
	/**
	 * These five colors are built with new Color values in the "rank" branch rather than read from
	 * an atlas, and that branch rebuilds them on every load. Releasing "rank" sets them to null,
	 * so code that reads them needs the rank group loaded.
	 */
	public Color easyColor;
	public Color normalColor;	
	public Color hardColor;
	public Color proColor;
	public Color rankColor;
	

	/**
	 * stage_base and stage_pagebtn are filled by the "common" branch even though they share the
	 * stage_ prefix, so they stay available after the "stage" group is released.
	 */
	public Sprite[] 	stage_base;
	public Sprite 	stage_go;
	public Sprite 	stage_exit;
	public Sprite 	stage_titleback;
	public Sprite 	stage_select;
	public Sprite 	stage_level;
	public Sprite 	stage_goal;
	public Sprite[] stage_btnback;
	public Sprite[] stage_titledifficulty;
	public Sprite[] stage_infodifficulty;
	public Sprite[] stage_img;
	public Sprite[] stage_star;
	public Sprite[] stage_sstar;
	public Sprite[] stage_pagebtn;

	public Sprite[] shop_scoin;
	public Sprite 	shop_shop;
	public Sprite 	shop_won;
	public Sprite 	shop_textfreecoin;
	public Sprite 	shop_textnoad;
	public Sprite 	shop_imgfreecoin;
	public Sprite 	shop_imgnoad;
	public Sprite 	shop_btn;
	
	

	/**
	 * ui_face has eight entries. The "game" branch reads regions uiface1 to uiface8, so index i
	 * holds region uiface(i+1).
	 */
	public Sprite[] 	ui_face;
	public Sprite[] 	ui_btnback;
	public Sprite 	ui_standby;
	public Sprite[] 	ui_center;
	public Sprite 	ui_popuptop;
	public Sprite 	ui_popupmiddle;
	public Sprite 	ui_popupbottom;
	public Sprite[] 	ui_popupbase;
	public Sprite[] 	ui_starg;
	public Sprite[] 	ui_starr;
	public Sprite[] 	ui_stary;
	public Sprite[] 	ui_cracker;

	/**
	 * These four stage_ buttons come from the "common" atlas, not the "stage" one.
	 */
	public Sprite	stage_backbtn;
	public Sprite	stage_mainbtn;
	public Sprite	stage_nextbtn;
	public Sprite	stage_check;

	/**
	 * start_btnback0 is loaded with "common", and every other start_ field with "game".
	 */
	public Sprite 	start_totalback;
	public Sprite 	start_shop;
	public Sprite 	start_charge;
	public Sprite 	start_start;
	public Sprite 	start_free;
	public Sprite 	start_total;
	public Sprite 	start_text;
	public Sprite 	start_selectmagic;
	public Sprite 	start_btnback0;
	public Sprite 	start_btnback1;
	public Sprite 	start_blockdown1;
	public Sprite 	start_blockup1;
	public Sprite[] start_popup;
	/**
	 * Six item rows of three frames. The row index selects the region prefix in loadGameImage (0
	 * speeddown, 1 clearup, 2 breakup, 3 magicshield, 4 magicup, 5 scoreup), and the column is the
	 * numeric suffix.
	 */
	public Sprite[][] start_item;

	public Sprite[] chest_default;
	public Sprite[] chest_perfect;
	public Sprite 	chest_land1;
	public Sprite[] ui_chest;
	public Sprite 	getcoin;
	public Sprite 	perfect_effect;
	/**
	 * The fill_ sprites are not atlas regions. Each is made by loadGameFill over a texture of its
	 * own: fill_black with "common" and the others with "game".
	 */
	public Sprite 	fill_black;
	public Sprite 	fill_red;
	public Sprite 	fill_yellow;	
	public Sprite 	fill_skyblue0;
	public Sprite 	fill_skyblue1;
	public Sprite 	fill_skyblue2;
	public Sprite 	fill_skyblue3;
	public Sprite 	fill_skyblue4;
	public Sprite 	scoin;  

	public Sprite count_user;
	public Sprite count_ai;

	public Sprite[] text_gameover;
	public Sprite text_stage;
	public Sprite text_level;
	public Sprite text_score;
	public Sprite text_btnmainmenu;
	public Sprite text_btncontinue;
	public Sprite text_btnretry;
	public Sprite text_btnresume;
	public Sprite text_btnnext;	
	public Sprite text_btnpause;
	public Sprite text_btnback;
	public Sprite text_perfect;
	public Sprite text_combo;
	public Sprite text_pause;
	public Sprite text_result;
	public Sprite text_resultscore;
	public Sprite text_resultpercent;
	public Sprite text_bestscore;
	public Sprite text_x;
	public Sprite[] text_difficulty;
	public Sprite[] text_newrecord;
	public Sprite[] text_clear;
	public Sprite[] text_levelup;

	/**
	 * Background frame sets of different lengths (2, 3, 7 and 9), each read from regions numbered
	 * from 0.
	 */
	public Sprite[] gameback_g;
	public Sprite[] gameback_s;
	public Sprite[] gameback_w;
	public Sprite[] gameback_u;

	public Sprite coinblock_default;
	public Sprite coinblock_land1;
	public Sprite coinblock_perfect;

	public Sprite block1_default;
	public Sprite[] block1_expression;
	public Sprite[] block1_land;
	public Sprite block2_default;
	public Sprite[] block2_expression;
	public Sprite[] block2_land;

	/**
	 * Two block kinds by thirteen frames, filled from 1-based region names as traced in
	 * loadGameImage.
	 */
	public Sprite[][] block_collapse;
	public Sprite[] sblock1_land;
	public Sprite[] sblock2_land;
	public Sprite[] block_make;	

	public Sprite atkblock_default;
	public Sprite defblock_default;

	public Sprite atk_blockeffect;
	public Sprite def_blockeffect;
	public Sprite[] atk_blockdown;
	public Sprite[] atk_breakup;
	public Sprite[] atk_speeddown;
	public Sprite[] def_blockup;
	public Sprite[] def_clearup;
	public Sprite[] def_magicshield;

	public Sprite[] atk_effect;
	public Sprite[] def_effect;
	public Sprite[] del_effect;
	public Sprite	atkblock_land1;
	public Sprite	defblock_land1;
	public Sprite 	text_blockdown;
	public Sprite 	text_breakup;
	public Sprite 	text_speeddown;
	public Sprite	text_blockup;
	public Sprite	text_clearup;
	public Sprite	text_magicshield;

	public Sprite[] sblock_landeffect;	

	public Sprite[] obstacle;

	public Sprite tip_loading;
	public Sprite tip_dot;
	public Sprite[] tip_img;

	public Sprite[] arrow;

	public Sprite[] continue_img;
	public Sprite[] continue_text;
	public Sprite continue_ok;
	public Sprite continue_cancel; 
	
	/**
	 * whiteColor is created by the "common" branch and shieldColor by loadGameColor for "game".
	 * The matching release nulls each of them.
	 */
	public Color whiteColor;
	public Color shieldColor;
	
	
	/* ----------------------------------------------------------- */
	/* 이미지 로딩 변수 선언 */
	/* 이미지 로딩 비트 */
	public boolean isLoading_Common ;
	/**
	 * Each isLoading_ flag turns true at the end of its loadGameImage branch and false in the
	 * matching releaseGameImage branch, so it reports whether that group was last loaded or
	 * released on this object.
	 */
	public boolean isLoading_IntroMain ;
	public boolean isLoading_Rank ;
	public boolean isLoading_Help ;
	public boolean isLoading_Stage ;
	public boolean isLoading_Charge ;
	public boolean isLoading_Game ;
	/**
	 * The atlases are static, so every instance shares them and they survive a reset of INSTANCE.
	 * loadGameImage opens an atlas only when its field is null, and only recycle or releasing
	 * "common" disposes them. A group that is released and loaded again therefore reuses its open
	 * atlas without reading the pack file again.
	 */
	private static TextureAtlas common_atlas = null;
	private static TextureAtlas help_atlas = null;
	private static TextureAtlas intromain_atlas = null;
	private static TextureAtlas rank_atlas = null;
	private static TextureAtlas stage_atlas = null;
	private static TextureAtlas game_atlas = null;

	/**
	 * The array sizes here must match the literal loop counts in both loadGameImage and
	 * releaseGameImage. Growing an array without changing those loops leaves null slots, and
	 * shrinking it makes the loops overrun.
	 */
	public Image(){
		// Only the arrays are created here, and every slot starts null until the matching
		// loadGameImage branch fills it. The draw helpers skip null sprites, so drawing from a
		// group that was never loaded draws nothing. drawNumber is the exception, since it reads
		// img_num without a check.
		isLoading_Common = false;
		isLoading_IntroMain = false;
		isLoading_Help = false;
		isLoading_Rank = false;
		isLoading_Stage = false;
		isLoading_Charge = false;
		isLoading_Game = false;
		
		im_back = new Sprite[2];
		stage_pagebtn = new Sprite[2]; 
		ui_btnback = new Sprite[3];
		stage_base                 = new Sprite[3];
		// The first index is the digit style that drawNumber receives as type (0 to 8), and the
		// second is the digit 0 to 9.
		img_num = new Sprite [9][10];
		im_tower = new Sprite[2]; 
		im_title                   = new Sprite[8];
		im_btnback                 = new Sprite[4];
		im_btntext                 = new Sprite[4];
		im_human = new Sprite [6][2];
		help_page                  = new Sprite[4];
		rank_btnstage              = new Sprite[2];
		rank_btnglobal             = new Sprite[2];
		rank_btninfinity           = new Sprite[2];
		stage_btnback              = new Sprite[2];
		stage_titledifficulty      = new Sprite[4];
		stage_infodifficulty       = new Sprite[4];
		stage_img                  = new Sprite[5];
		stage_star                 = new Sprite[5];
		stage_sstar                = new Sprite[5];
		shop_scoin                 = new Sprite[5];
		ui_face                    = new Sprite[8];
		ui_center                  = new Sprite[2];
		ui_popupbase               = new Sprite[2];
		ui_starg                   = new Sprite[3];
		ui_starr                   = new Sprite[3];
		ui_stary                   = new Sprite[3];
		ui_cracker                 = new Sprite[3];
		text_gameover              = new Sprite[3];
		text_difficulty            = new Sprite[4];
		text_newrecord             = new Sprite[4];
		text_clear                 = new Sprite[4];
		text_levelup               = new Sprite[4];
		gameback_g                 = new Sprite[2];
		gameback_s                 = new Sprite[3];
		gameback_w                 = new Sprite[7];
		gameback_u                 = new Sprite[9];
		block1_expression          = new Sprite[9];
		block2_expression          = new Sprite[9];
		block1_land                = new Sprite[2];
		block2_land                = new Sprite[2];
		block_make                 = new Sprite[5];
		// The load and release loops for block_collapse use these lengths. Resizing it therefore
		// changes which region names are read rather than leaving slots empty.
		block_collapse             = new Sprite[2][13];
		sblock1_land               = new Sprite[2];
		sblock2_land               = new Sprite[2];
		atk_blockdown              = new Sprite[2];
		atk_breakup                = new Sprite[2];
		atk_speeddown              = new Sprite[2];
		def_blockup                = new Sprite[2];
		def_clearup                = new Sprite[2];
		def_magicshield            = new Sprite[2];
		atk_effect                 = new Sprite[2];
		def_effect                 = new Sprite[5];
		del_effect                 = new Sprite[4];
		sblock_landeffect          = new Sprite[3];
		obstacle                   = new Sprite[6];
		arrow                      = new Sprite[3];
		start_popup                = new Sprite[3];
		// Six rows and three columns must stay as they are, because both the load and release
		// loops for start_item use those literal counts.
		start_item                 = new Sprite[6][3];
		continue_img               = new Sprite[3];
		continue_text              = new Sprite[3];
		tip_img                    = new Sprite[3];
		chest_default               = new Sprite[2];
		chest_perfect               = new Sprite[3];
		ui_chest                    = new Sprite[5];
		
		
	}
	
	/**
	 * Disposes every open atlas and resets INSTANCE, in the same order as the "common" release.
	 * Unlike that branch, it does not null the current object's fields or change its flags. It
	 * only frees the atlases and makes the next getInstance call build a new object.
	 */
	public static void recycle() {
		if( null != common_atlas)	{
			common_atlas.dispose();
			common_atlas = null;
		}
		if( null != help_atlas)	{
			help_atlas.dispose();
			help_atlas = null;
		}
		if( null != rank_atlas)	{
			rank_atlas.dispose();
			rank_atlas = null;
		}
		if( null != stage_atlas)	{
			stage_atlas.dispose();
			stage_atlas = null;
		}
		if( null != game_atlas)	{
			game_atlas.dispose();
			game_atlas = null;
		}
		if( null != intromain_atlas)	{
			intromain_atlas.dispose();
			intromain_atlas = null;
		}
		if(INSTANCE != null){
			INSTANCE = null;
		}
	}
	
	
	/**
	 * Makes a 32 by 32 sprite of one solid color. The pixmap is filled, copied into a new texture
	 * of the same size, then disposed, because the texture keeps its own copy. Each call creates a
	 * separate texture that belongs to the returned sprite and is disposed through
	 * sprite.getTexture(), as the "game" release does.
	 */
	public Sprite loadGameFill(Color color){
		// RGB565 keeps 5 bits of red, 6 of green and 5 of blue and no alpha. The color's alpha is
		// dropped, and fractional channel values are rounded to the nearest available level, while
		// 0 and 1 stay exact.
		Pixmap pixmap = new Pixmap(32,32, Pixmap.Format.RGB565);
		pixmap.setColor(color);
		pixmap.fillRectangle(0, 0, 32, 32);
		final Texture texture = new Texture(pixmap.getWidth(),pixmap.getHeight(), Pixmap.Format.RGB565);
		texture.draw(pixmap, 0, 0);
		pixmap.dispose();
		// A new Sprite takes the texture's full size, so drawing it at scale 1 covers 32 by 32
		// pixels.
		return new Sprite (texture);
	}
	
	/* 게임 칼라 로딩 */
	public void loadGameColor(String colorName){
		// The test uses ==, so it matches only when the caller passes the same String object as
		// the literal, such as a "common" literal in source. An equal string built at runtime, for
		// example by concatenation, falls through every branch. loadGameImage and releaseGameImage
		// compare the same way.
		if(colorName =="common")
			{
				
				fill_black = loadGameFill(Color.BLACK);
			}
			else if(colorName =="game"){
				shieldColor = new Color(0.49019607843137253F, 1, 1, 1);
				fill_red = loadGameFill(new Color(1, 0.17254902F, 0.17254902F, 1));
				fill_yellow = loadGameFill(new Color(1, 1, 0, 1));
				fill_skyblue0 = loadGameFill(new Color (0.86274509803921573F, 0.9647059F, 1, 1));
				fill_skyblue1 = loadGameFill(new Color (0.5882353F, 0.87843137254901962F, 0.9882353F, 1));
				fill_skyblue2 = loadGameFill(new Color (0.53333333333333339F, 0.8627451F, 0.9882353F, 1));
				fill_skyblue3 = loadGameFill(new Color (0.11372549019607844F, 0.24705882352941178F, 0.47058823529411764F, 1));
				fill_skyblue4 = loadGameFill(new Color (0.16078431372549020F, 0.14509805F, 0.14509805F, 1));
			}
	}
	
	/* Sprite 이미지 로딩 */
	/* Convert Sprite to Image Load */
	public void loadGameImage(final String imgName) {
		/* 공용 Bitmap Load */
		Data.Log("ImageLoad", imgName);
		
		// The fills come from loadGameColor rather than the atlas, so they are rebuilt on each
		// call even when the group's atlas is already open.
		loadGameColor(imgName);
		
		if(imgName == "common") {
			// The atlas is opened only when none is held, so a repeated load of the same group
			// cuts fresh Sprite objects from the already open atlas. TextureAtlas.createSprite
			// returns null for a region name the pack lacks, and that null is stored as is.
			if (common_atlas == null) {
				common_atlas = new TextureAtlas(Gdx.files.internal("common_pack"));
			}	
			whiteColor = new Color (1,1,1,1);
			scoin = common_atlas.createSprite("scoin");
			text_stage = common_atlas.createSprite("textstage");
			ui_popuptop = common_atlas.createSprite("uipopuptop");
			ui_popupmiddle = common_atlas.createSprite("uipopupmiddle");
			ui_popupbottom = common_atlas.createSprite("uipopupbottom");
			stage_backbtn = common_atlas.createSprite("stagebackbtn");
			stage_mainbtn = common_atlas.createSprite("stagemainbtn");
			stage_nextbtn = common_atlas.createSprite("stagenextbtn");
			stage_check  = common_atlas.createSprite("stagecheck");
			start_btnback0 = common_atlas.createSprite("startbtnback0");

			
			// Both arrays have two slots, so one loop fills them with regions suffixed 0 and 1,
			// for example imback0 and imback1.
			for (int i = 0; i < 2; i++ ) {
				im_back[i] = common_atlas.createSprite ("imback"+i);
				stage_pagebtn[i] = common_atlas.createSprite ("stagepagebtn"+i);
			}
			
			for(int i = 0; i < 3 ; i++) {
				ui_btnback[i] = common_atlas.createSprite("uibtnback"+i);
				stage_base[i] = common_atlas.createSprite("stagebase"+i);
			}
			// Region names join style and digit with no separator, so img_num[3][7] reads "num37".
			// The loops use the array lengths, which gives 9 times 10 = 90 regions.
			for(int i = 0; i < img_num.length; i++) {
				for(int j = 0; j < img_num[i].length; j++) {
					img_num[i][j] = common_atlas.createSprite("num"+i+j);
				}
			}
			tip_loading = common_atlas.createSprite("tiploading");
			tip_dot = common_atlas.createSprite("tipdot");
			for (int i = 0; i < 3; i++) {
				tip_img[i] = common_atlas.createSprite("tipimg"+i);
			}
			// The flag is raised only after every sprite of the group has been assigned.
			isLoading_Common = true;
		}else if(imgName == "intromain"){
			if(intromain_atlas == null) {
				intromain_atlas = new TextureAtlas(Gdx.files.internal("intromain_pack"));
			}
			im_grade = intromain_atlas.createSprite ("grade");
			im_bgm = intromain_atlas.createSprite ("imbgm");
			im_sound = intromain_atlas.createSprite ("imsound");
			im_vibration = intromain_atlas.createSprite ("imvibration");
			im_shop = intromain_atlas.createSprite ("imshop");
			im_charge = intromain_atlas.createSprite ("imcharge");
			im_btnshop = intromain_atlas.createSprite ("imbtnshop");
			im_x = intromain_atlas.createSprite ("imx");
			im_touch = intromain_atlas.createSprite ("imtouch"); 
			for (int i = 0; i < 2; i++) {
				im_tower[i] = intromain_atlas.createSprite ("imtower"+i);
			}
			for(int i = 0; i< 8; i++) {
				im_title[i] = intromain_atlas.createSprite("imtitle"+i);
			}		
			for(int i = 0; i< 4; i++) {
				im_btnback[i] = intromain_atlas.createSprite("imbtnback"+i);
				im_btntext[i] = intromain_atlas.createSprite("imbtntext"+i);
			}
			for(int i=0; i<6; i++){
				for(int j=0; j<2; j++){
					im_human[i][j] = intromain_atlas.createSprite("imhuman"+i+j);
				}
			}
			isLoading_IntroMain = true;
		}else if(imgName == "help"){
			// The help, rank and stage branches follow the same pattern: open the atlas if none is
			// held, cut the group's sprites, then raise the flag.
			if(help_atlas == null) {
				help_atlas = new TextureAtlas(Gdx.files.internal("help_pack"));
			}
			help_help = help_atlas.createSprite("helphelp");
			for (int i = 0; i < 4; i++) {
				help_page[i] = help_atlas.createSprite("helppage"+i);
			}
			isLoading_Help = true;
		}else if(imgName == "rank"){
			if(rank_atlas == null) {
				rank_atlas = new TextureAtlas(Gdx.files.internal("rank_pack"));
			}
			easyColor = new Color(0.10980392156862745F, 0.29803923F, 0.06274509803921568F, 1);
			normalColor = new Color(0.99215686274509807F,0.29411764705882354F, 0.003921569F, 1);
			hardColor = new Color(0.74117647058823533F,0.011764706F, 0.07058823529411764F, 1);			
			proColor = new Color(0.32941176470588235F, 0.07450980392156863F, 0.64313725490196072F, 1);
			rankColor = new Color(0.37647058823529411F, 0.13725490196078433F, 0, 1);
			
			rank_rank = rank_atlas.createSprite("rankrank");
			rank_stage = rank_atlas.createSprite("rankstage");
			rank_infinity = rank_atlas.createSprite("rankinfinity");
			rank_me = rank_atlas.createSprite("rankme");
			for (int i = 0; i < 2; i++ ) {
				rank_btnstage[i] = rank_atlas.createSprite ("rankbtnstage"+i);
				rank_btnglobal[i] = rank_atlas.createSprite ("rankbtnglobal"+i);
				rank_btninfinity[i] = rank_atlas.createSprite ("rankbtninfinity"+i);
			}
			isLoading_Rank = true;
		}else if(imgName == "stage"){
			if(stage_atlas == null) {
				stage_atlas = new TextureAtlas(Gdx.files.internal("stage_pack"));
			}
			stage_go = stage_atlas.createSprite("stagego");
			stage_exit = stage_atlas.createSprite("stageexit");
			stage_titleback = stage_atlas.createSprite("stagetitleback");
			stage_select = stage_atlas.createSprite("stageselect");
			stage_level = stage_atlas.createSprite("stagelevel");
			stage_goal = stage_atlas.createSprite("stagegoal");	
			for (int i = 0; i < 2; i++ ) {
				stage_btnback[i] = stage_atlas.createSprite ("stagebtnback"+i);
			}
			// Both difficulty arrays have four slots, so one loop fills them with suffixes 0 to 3.
			for (int i = 0; i < 4; i++) {
				stage_titledifficulty[i] = stage_atlas.createSprite("stagetitledifficulty"+i);
				stage_infodifficulty[i] = stage_atlas.createSprite("stageinfodifficulty"+i);
			}
			// Three arrays of five slots share this loop, and each region suffix equals the index.
			for (int i = 0; i < 5; i++) {
				stage_img[i] = stage_atlas.createSprite ("stageimg"+i);
				stage_star[i] = stage_atlas.createSprite ("stagestar"+i);
				stage_sstar[i] = stage_atlas.createSprite ("stagesstar"+i);
			}
			isLoading_Stage = true;
		}else if(imgName == "game"){
			// The "game" branch fills the largest set of fields from one atlas. Its release branch
			// must null each of them and also dispose the fill textures built by loadGameColor.
			if(game_atlas == null) {
				game_atlas = new TextureAtlas(Gdx.files.internal("game_pack"));
			}
			count_user = game_atlas.createSprite ("countuser"); 
			count_ai = game_atlas.createSprite ("countai");
			// The loop runs i from 1 to 8 and stores at i-1, so index 0 holds "uiface1" and index
			// 7 holds "uiface8".
			for (int i = 1; i < 9; i++) {
				ui_face[i-1] = game_atlas.createSprite("uiface"+i);
			}
			ui_standby = game_atlas.createSprite ("uistandby");
			for (int i = 0; i < 2; i++) {
				ui_center[i] = game_atlas.createSprite("uicenter"+i);
				ui_popupbase[i] = game_atlas.createSprite("uipopupbase"+i);
			}
			for (int i = 0; i < 3; i++) {
				ui_starg[i] = game_atlas.createSprite ("uistarg"+i);
				ui_starr[i] = game_atlas.createSprite ("uistarr"+i);
				ui_stary[i] = game_atlas.createSprite ("uistary"+i);
				ui_cracker[i] = game_atlas.createSprite ("uicracker"+i);
			}
			text_level = game_atlas.createSprite ("textlevel");
			text_score = game_atlas.createSprite ("textscore");
			text_btnpause = game_atlas.createSprite ("textbtnpause");
			text_btnback = game_atlas.createSprite("textbtnback");
			text_btncontinue = game_atlas.createSprite("textbtncontinue");
			text_btnmainmenu = game_atlas.createSprite("textbtnmainmenu");
			text_btnnext = game_atlas.createSprite("textbtnnext");
			text_btnresume = game_atlas.createSprite("textbtnresume");
			text_btnretry = game_atlas.createSprite("textbtnretry");
			text_perfect = game_atlas.createSprite ("textperfect");
			text_combo = game_atlas.createSprite ("textcombo");
			text_pause = game_atlas.createSprite ("textpause");
			text_result = game_atlas.createSprite ("textresult");
			text_resultscore = game_atlas.createSprite ("textresultscore");
			text_resultpercent = game_atlas.createSprite ("textresultpercent");
			text_bestscore = game_atlas.createSprite ("textbestscore");
			text_x = game_atlas.createSprite ("textx");
			for (int i = 0; i < 3; i++) {
				text_gameover[i] = game_atlas.createSprite("textgameover"+i);
			}
			
			for (int i = 0; i < 4; i++) {
				text_difficulty[i] = game_atlas.createSprite("textdifficulty"+i);
				text_newrecord[i] = game_atlas.createSprite("textnewrecord"+i);
				text_clear[i] = game_atlas.createSprite("textclear"+i);
				text_levelup[i] = game_atlas.createSprite("textlevelup"+i);
			}
			for (int i = 0; i < 2; i++) {
				gameback_g[i] = game_atlas.createSprite ("gamebackg"+i);
			}
			for (int i = 0; i < 3; i++) {
				gameback_s[i] = game_atlas.createSprite ("gamebacks"+i);
			}
			for (int i = 0; i < 7; i++) {
				gameback_w[i] = game_atlas.createSprite ("gamebackw"+i);
			}
			for (int i = 0; i < 9; i++) {
				gameback_u[i] = game_atlas.createSprite ("gamebacku"+i);
			}
			block1_default = game_atlas.createSprite ("block1default");
			block2_default = game_atlas.createSprite ("block2default");

			// Region names start at 1 while the array starts at 0, so with length 9, index 8 gets
			// "block1expression9". Both expression arrays are read using block1_expression's
			// length, so they must stay the same size.
			for (int i = 1; i <= block1_expression.length; i++) {
				block1_expression[i-1] = game_atlas.createSprite ("block1expression"+i);
				block2_expression[i-1] = game_atlas.createSprite ("block2expression"+i);
			}
			// The count 2 here is literal and matches the land arrays' size of 2. Index 0 reads
			// "block1land1".
			for (int i = 1; i <= 2; i++) {
				block1_land[i-1] = game_atlas.createSprite ("block1land"+i);
				block2_land[i-1] = game_atlas.createSprite ("block2land"+i);
			}

			for (int i = 1; i <= block_make.length; i++) {
				block_make[i-1] = game_atlas.createSprite ("blockmake"+i);
			}

			// Both indices are 1-based in the name and shifted down for storage. So [0][12]
			// receives "block1collapse13", and [1][0] receives "block2collapse1".
			for (int i = 1; i <= block_collapse.length; i++) {
				for (int j = 1; j <= block_collapse[i-1].length; j++) {
					block_collapse[i-1][j-1] = game_atlas.createSprite ("block"+i+"collapse"+j);
				}
			}
			perfect_effect = game_atlas.createSprite("perfecteffect");
			atkblock_default = game_atlas.createSprite ("atkblockdefault");
			defblock_default = game_atlas.createSprite ("defblockdefault");
			atkblock_land1 = game_atlas.createSprite("atkblockland1");
			defblock_land1 = game_atlas.createSprite("defblockland1");			
			atk_blockeffect = game_atlas.createSprite ("atkblockeffect");
			def_blockeffect = game_atlas.createSprite ("defblockeffect");						
			text_blockdown = game_atlas.createSprite ("textblockdown");			
			text_breakup = game_atlas.createSprite ("textbreakup");			
			text_speeddown = game_atlas.createSprite ("textspeeddown");			
			text_blockup = game_atlas.createSprite ("textblockup");			
			text_clearup = game_atlas.createSprite ("textclearup");			
			text_magicshield = game_atlas.createSprite ("textmagicshield");	
			// The sblock names are offset by 2, so index 0 reads "sblock1land2" and index 1 reads
			// "sblock1land3". The other arrays in this loop use the index unchanged.
			for (int i = 0; i < 2; i++) {
				sblock1_land[i] = game_atlas.createSprite ("sblock1land"+(i+2));
				sblock2_land[i] = game_atlas.createSprite ("sblock2land"+(i+2));			
				atk_blockdown[i] = game_atlas.createSprite ("atkblockdown"+(i));							
				atk_breakup[i] = game_atlas.createSprite ("atkbreakup"+(i));							
				atk_speeddown[i] = game_atlas.createSprite ("atkspeeddown"+(i));							
				def_blockup[i] = game_atlas.createSprite ("defblockup"+(i));							
				def_clearup[i] = game_atlas.createSprite ("defclearup"+(i));							
				def_magicshield[i] = game_atlas.createSprite ("defmagicshield"+(i));
				atk_effect[i] = game_atlas.createSprite ("atkeffect"+(i));
			}
			for (int i = 0; i < 5 ; i++) {
				def_effect[i] = game_atlas.createSprite ("defeffect"+(i));
			}
			for (int i = 0 ; i < 4 ; i++) {
				del_effect[i] = game_atlas.createSprite ("deleffect"+(i));	
			}
			// Another 1-based name: index 0 gets "sblocklandeffect1" and index 2 gets
			// "sblocklandeffect3".
			for (int i = 1; i < 4; i++) {
				sblock_landeffect[i-1] = game_atlas.createSprite ("sblocklandeffect"+(i));
			}
			for (int i = 0; i < 6; i++) {
				obstacle[i] = game_atlas.createSprite ("obstacle"+(i));
			}
			for (int i = 0; i < 3; i++) {
				arrow[i] = game_atlas.createSprite ("arrow"+i);
			}
			start_selectmagic = game_atlas.createSprite ("startselectmagic");
			start_text = game_atlas.createSprite ("starttext");
			start_free = game_atlas.createSprite("startfree");
			start_totalback = game_atlas.createSprite("starttotalback");
			start_shop = game_atlas.createSprite("startshop");
			start_charge = game_atlas.createSprite("startcharge");
			start_start = game_atlas.createSprite("startstart");
			start_free = game_atlas.createSprite("startfree");
			start_total = game_atlas.createSprite("starttotal");
			start_btnback1 = game_atlas.createSprite("startbtnback1");
			start_blockdown1 = game_atlas.createSprite("startblockdown1");
			start_blockup1 = game_atlas.createSprite("startblockup1");
			for (int i = 0; i < 3; i++) {
				start_popup[i] = game_atlas.createSprite ("startpopup"+i);
			}
			// The row picks the region prefix through the if chain, and the column becomes the
			// suffix, so [3][2] reads "startmagicshield2".
			for (int i = 0; i < 6; i++) {
				for (int j = 0; j < 3; j++) {
					if (i == 0) {
						start_item[i][j] = game_atlas.createSprite ("startspeeddown"+j);
					}else if (i == 1) {
						start_item[i][j] = game_atlas.createSprite ("startclearup"+j);
					}else if (i == 2) {
						start_item[i][j] = game_atlas.createSprite ("startbreakup"+j);
					}else if (i == 3) {
						start_item[i][j] = game_atlas.createSprite ("startmagicshield"+j);
					}else if (i == 4) {
						start_item[i][j] = game_atlas.createSprite ("startmagicup"+j);
					}else if (i == 5) {
						start_item[i][j] = game_atlas.createSprite ("startscoreup"+j);			
					}
				}
			}
			continue_ok = game_atlas.createSprite ("continueok");
			continue_cancel = game_atlas.createSprite ("continuecancel");
			for (int i = 0; i < 3 ; i++) {
				continue_img[i] = game_atlas.createSprite ("continueimg"+i);			
				continue_text[i] = game_atlas.createSprite ("continuetext"+i);			
			}
			getcoin = game_atlas.createSprite("getcoin");
			coinblock_default = game_atlas.createSprite ("coinblockdefault");
			coinblock_land1 = game_atlas.createSprite("coinblockland1");
			coinblock_perfect = game_atlas.createSprite("coinblockperfect");
			chest_land1 = game_atlas.createSprite("chestland1");
			for (int i = 0; i < 2; i++) {
				chest_default[i] = game_atlas.createSprite("chestdefault"+i);			
			}
			for (int i = 0; i < 3; i++) {
				chest_perfect[i] = game_atlas.createSprite("chestperfect"+i);			
			}
			for (int i = 0; i < 5; i++) {
				ui_chest[i] = game_atlas.createSprite("uichest"+i);			
			}
			isLoading_Game = true;
		}
	}
	
	/**
	 * 이미지 릴리스
	 */
	public void releaseGameImage(final String imgName) {
		// Logs the name, then clears one group's fields and flag. Only the "common" branch frees
		// atlas textures. The other branches null references and leave their atlas open, so a
		// later load reuses it.
		Data.Log("ImageRelease",imgName);
		// This uses the same == comparison as loadGameImage, so the caller must pass the same
		// literal strings.
		if(imgName == "common"){

			whiteColor = null;
			fill_black = null;
			scoin = null;
			text_stage = null;
			ui_popuptop = null;
			ui_popupmiddle = null;
			ui_popupbottom = null;
			stage_backbtn =null;
			stage_mainbtn =null;
			stage_nextbtn =null;
			stage_check   =null;
			start_btnback0 =null;
			for (int i = 0; i < 2; i++ ) {
				im_back[i] = null;
				stage_pagebtn[i] = null;
			}
			for(int i = 0; i < 3 ; i++) {
				ui_btnback[i] = null;
				stage_base[i] = null;
			}
			// The tip sprites are common's too, so only this release drops them.
			tip_loading = null;
			tip_dot = null;
			for (int i = 0; i < 3; i++) {
				tip_img [i] = null;
			}
			
			
			// Uses the array lengths, so it clears all 90 digit sprites, the same extent the load
			// loops filled.
			for(int i = 0; i < img_num.length; i++) {
				for(int j = 0; j < img_num[i].length; j++) {
					img_num[i][j] = null;
				}
			}
			
			isLoading_Common = false;
			// 화면서 쓰지 않는 리소스는 모두 릴리스	
			if( null != common_atlas)	{
				// Disposing all six atlases here also frees the textures behind the intromain,
				// help, rank, stage and game sprites. Resetting INSTANCE below means the next
				// getInstance returns an object with every flag false, so each group is loaded
				// anew on it.
				common_atlas.dispose();
				common_atlas = null;
			}
			if( null != help_atlas)	{
				help_atlas.dispose();
				help_atlas = null;
			}
			if( null != rank_atlas)	{
				rank_atlas.dispose();
				rank_atlas = null;
			}
			if( null != stage_atlas)	{
				stage_atlas.dispose();
				stage_atlas = null;
			}
			if( null != game_atlas)	{
				game_atlas.dispose();
				game_atlas = null;
			}
			if( null != intromain_atlas)	{
				intromain_atlas.dispose();
				intromain_atlas = null;
			}
			// The singleton is reset last. The object running this method keeps its cleared common
			// fields, and getInstance afterwards builds a new one.
			if(INSTANCE != null){
				INSTANCE = null;
			}
		}else if(imgName == "intromain"){

			im_grade = null;
			im_bgm = null;
			im_sound = null;
			im_vibration = null;
			im_shop = null;
			im_charge = null;
			im_btnshop = null;
			im_x = null;
			im_touch = null; 
			for (int i = 0; i < 2; i++) {
				im_tower[i] = null;
			}
			for(int i = 0; i< 8; i++) {
				im_title[i] = null;
			}		
			for(int i = 0; i< 4; i++) {
				im_btnback[i] = null;
				im_btntext[i] = null;
			}
			for(int i=0; i<6; i++){
				for(int j=0; j<2; j++){
					im_human[i][j] = null;
				}
			}

			// The intromain release nulls fields only. intromain_atlas stays open until a common
			// release or recycle.
			isLoading_IntroMain = false;

		}else if(imgName == "help"){

			help_help = null;
			for (int i = 0; i < 4; i++) {
				help_page[i] = null;
			}
			isLoading_Help = false;
		}else if(imgName == "rank"){

			easyColor = null;
			normalColor = null;
			hardColor = null;
			proColor = null;
			rankColor = null;
			
			rank_rank = null;
			rank_stage = null;
			rank_infinity = null;
			rank_me = null;
			for (int i = 0; i < 2; i++ ) {
				rank_btnstage[i] = null;
				rank_btnglobal[i] = null;
				rank_btninfinity[i] = null;
			}
			isLoading_Rank = false;
		}else if(imgName == "stage"){

			stage_go = null;
			stage_exit = null;
			stage_titleback = null;
			stage_select = null;
			stage_level = null;
			stage_goal = null;	
			for (int i = 0; i < 2; i++ ) {
				stage_btnback[i] = null;
			}
			for (int i = 0; i < 4; i++) {
				stage_titledifficulty[i] = null;
				stage_infodifficulty[i] = null;
			}
			for (int i = 0; i < 5; i++) {
				stage_img[i] = null;
				stage_star[i] = null;
				stage_sstar[i] = null;
			}

			isLoading_Stage = false;
		}else if(imgName == "charge"){

			// The "charge" group has no sprites or atlas here, so releasing it only clears its
			// flag.
			isLoading_Charge = false;
		}else if(imgName == "game"){

			shieldColor = null;

			// Each fill has a texture of its own (loadGameFill), released with it.
			for (Sprite fill : new Sprite[] {fill_red, fill_yellow, fill_skyblue0, fill_skyblue1, fill_skyblue2, fill_skyblue3, fill_skyblue4})
				if (fill != null) fill.getTexture().dispose();
			fill_red = null;
			fill_yellow = null;
			fill_skyblue0 = null;
			fill_skyblue1 = null;
			fill_skyblue2 = null;
			fill_skyblue3 = null;
			fill_skyblue4 = null;

			count_user = null; 
			count_ai = null;
			// The literal 8 matches the ui_face size set in the constructor, which covers every
			// slot the 1-based load loop filled.
			for (int i = 0; i < 8; i++) {
				ui_face[i]  = null;
			}
			ui_standby = null;
			for (int i = 0; i < 2; i++) {
				ui_center[i] = null;
				ui_popupbase[i] = null;
			}
			for (int i = 0; i < 3; i++) {
				ui_starg[i]  = null;
				ui_starr[i]  = null;
				ui_stary[i]  = null;
				ui_cracker[i]  = null;
			}
			text_level = null;
			text_score = null;
			text_btnpause = null;
			text_btnback = null;
			text_btncontinue = null;
			text_btnmainmenu = null;
			text_btnnext = null;
			text_btnresume = null;
			text_btnretry = null;
			text_perfect = null;
			text_combo = null;
			text_pause = null;
			text_result = null;
			text_resultscore = null;
			text_resultpercent = null;
			text_bestscore = null;
			text_x = null;
			for (int i = 0; i < 3; i++) {
				text_gameover[i]  = null;
			}
			for (int i = 0; i < 4; i++) {
				text_difficulty[i] = null;
				text_newrecord[i]  = null;
				text_clear[i] = null;
				text_levelup[i] = null;
			}
			for (int i = 0; i < 2; i++) {
				gameback_g[i]  = null;
			}
			for (int i = 0; i < 3; i++) {
				gameback_s[i]  = null;
			}
			for (int i = 0; i < 7; i++) {
				gameback_w[i]  = null;
			}
			for (int i = 0; i < 9; i++) {
				gameback_u[i]  = null;
			}

			block1_default = null;
			block2_default = null;

			// Uses lengths like the load loop, so both expression arrays are cleared over
			// block1_expression's length.
			for (int i = 1; i <= block1_expression.length; i++) {
				block1_expression[i-1]  =null;
				block2_expression[i-1]  =null;
			}
			for (int i = 1; i <= 2; i++) {
				block1_land[i-1]  =null;
				block2_land[i-1]  =null;
			}
			for (int i = 1; i <= block_make.length; i++) {
				block_make[i-1]  =null;
			}
			for (int i = 1; i <= block_collapse.length; i++) {
				for (int j = 1; j <= block_collapse[i-1].length; j++) {
					block_collapse[i-1][j-1]  =null;
				}
			}
			perfect_effect =null;
			atkblock_default =null;
			defblock_default =null;
			atkblock_land1  =null;
			defblock_land1   =null;			
			atk_blockeffect  =null;
			def_blockeffect  =null;						
			text_blockdown =null;			
			text_breakup =null;			
			text_speeddown =null;			
			text_blockup =null;			
			text_clearup =null;			
			text_magicshield=null;	
			for (int i = 0; i < 2; i++)  {
				sblock1_land[i]=null;
				sblock2_land[i]=null;		
				atk_blockdown[i] =null;							
				atk_breakup[i] =null;							
				atk_speeddown[i] =null;							
				def_blockup[i] =null;							
				def_clearup[i]  =null;							
				def_magicshield[i] =null;
				atk_effect[i] =null;
			}
			for (int i = 0; i < 5 ; i++) {
				def_effect[i] =null;
			}
			for (int i = 0 ; i < 4 ; i++) {
				del_effect[i]  =null;	
			}

			// The load loop ran i from 1 to 3 and stored at i-1, so clearing indices 0 to 2 covers
			// the same slots.
			for (int i = 0; i < 3; i++) {
				sblock_landeffect[i]  =null;
			}
			for (int i = 0; i < 6; i++) {
				obstacle[i]  =null;
			}
			for (int i = 0; i < 3; i++) {
				arrow[i] =null;
			}

			start_selectmagic  =null;
			start_text =null;
			start_free =null;
			start_totalback =null;
			start_shop =null;
			start_charge =null;
			start_start =null;
			start_free =null;
			start_total  =null;
			start_btnback1  =null;
			start_blockdown1  =null;
			start_blockup1  =null;
			for (int i = 0; i < 3; i++) {
				start_popup[i] =null;
			}
			for (int i = 0; i < 6; i++) {
				for (int j = 0; j < 3; j++) {
					start_item[i][j] =null;
				}
			}

			continue_ok        = null;
			continue_cancel    = null;
			for (int i = 0; i < 3 ; i++) {
				continue_img[i]     = null;	
				continue_text[i]     = null;		
			}
			getcoin = null;
			coinblock_default        = null;
			coinblock_land1             = null;
			coinblock_perfect = null;
			chest_land1                = null;
			for (int i = 0; i < 2; i++) {
				chest_default[i]          = null;			
			}
			for (int i = 0; i < 3; i++) {
				chest_perfect[i]          = null;			
			}
			for (int i = 0; i < 5; i++) {
				ui_chest[i]               = null;			
			}

			// The flag drops only after every game field has been cleared.
			isLoading_Game = false;
		}

		// System.gc() only asks the JVM to collect. It runs after every release, including names
		// that matched no branch.
		System.gc();
	}
	
	/* SpriteBitmap Drawing */
	
	/**
	 * Bitmap Drawing 
	 */
	public void drawBitmap(LibgdxModule module, SpriteBatch spriteBatch, Sprite sprite, int x, int y, int anchor ) {
		// A null sprite, such as one from an unloaded group or a missing region, is skipped
		// without drawing or error. Placement by anchor is left to LibgdxModule.DrawSprite.
		if(sprite != null ) {
			module.DrawSprite(spriteBatch, sprite, x, y, anchor);
		}
		
	}
	/**
	 * Bitmap Drawing 
	 */
	public void drawBitmapEx(LibgdxModule module, SpriteBatch spriteBatch, Sprite sprite, float x, float y, int anchor ,boolean bflipX, boolean bflipY, float angle, float alpha,  float scaleX, float scaleY ) {
		// Uses the same null guard as drawBitmap. The flip, rotation, alpha and scale helpers
		// below all funnel into this method, which passes their values unchanged to
		// LibgdxModule.DrawSpriteEx.
		if(sprite != null ) {
			module.DrawSpriteEx(spriteBatch, sprite, x, y, anchor, bflipX, bflipY, angle, alpha, scaleX, scaleY);
		}
	}
	/**
	 * 원하는 비율(퍼센트)만큼 크기를 조절해서 그림
	 */
	public void drawBitmapScale(LibgdxModule module, SpriteBatch spriteBatch, Sprite sprite, int x, int y, int anchor ,int sx ,int sy, float alpha ) {
		if(sprite != null ) {
			// sx and sy are percentages: 100 keeps the size, 150 gives scale 1.5 and 50 gives 0.5.
			float scalex = sx * 0.01f;
			float scaley = sy * 0.01f;
			drawBitmapEx(module, spriteBatch, sprite, x, y, anchor,  
					false, false, 0 , alpha, scalex, scaley);
		}
	}
	/**
	 * 좌우대칭해서 그림
	 */
	public void drawBitmapFlip(LibgdxModule module, SpriteBatch spriteBatch, Sprite sprite, int x, int y, int anchor ,float alpha ) {
		if(sprite != null ) {
			// Mirrors horizontally only (flipX true, flipY false) at scale 1 and angle 0.
			drawBitmapEx(module, spriteBatch, sprite, x, y, anchor,   
					true, false, 0 ,alpha, 1.0f, 1.0f);
		}
	}
	/**
	 * 원하는 비율(퍼센트)만큼 크기를 조절하고 좌우대칭해서 그림
	 */
	public void drawBitmapFlipScale(LibgdxModule module, SpriteBatch spriteBatch, Sprite sprite, int x, int y, int anchor ,int sx ,int sy, float alpha ) {
		if(sprite != null ) {	

			// Applies the same percent conversion as drawBitmapScale, combined with the horizontal
			// flip.
			float scalex = sx * 0.01f;
			float scaley = sy * 0.01f;
			drawBitmapEx(module, spriteBatch, sprite, x, y, anchor,   
					true, false, 0 ,alpha, scalex, scaley);

		}
	}
	
	/**
	 * 지정된 각도만큼 회전해서 그림.
	 */
	public void drawBitmapRotate(LibgdxModule module, SpriteBatch spriteBatch,  Sprite sprite, int x, int y, int rotate,int anchor ,float alpha ) {
		if(sprite != null ) { 
			// The parameter order differs from the other helpers, because rotate comes before
			// anchor. The int angle is widened to the float angle, with no flip and scale 1.
			drawBitmapEx(module, spriteBatch, sprite, x, y, anchor,   
					false, false, rotate , alpha, 1, 1);
		}
	}
	
	/**
	 * Digit sprites indexed by [style][digit], sized 9 by 10 in the constructor and filled by the
	 * "common" group. drawNumber reads them without a null check, so common must be loaded before
	 * any number is drawn.
	 */
	public Sprite img_num[][];
	/**
	 * type 번째 숫자 이미지로 num을 numLen 길이만큼, space 간격을 추가하여 그려냄.
	 * @param module
	 * @param spriteBatch
	 * @param type
	 * @param num
	 * @param x
	 * @param y
	 * @param anchor
	 * @param numLen
	 * @param space
	 */
	public void drawNumber(LibgdxModule module, SpriteBatch spriteBatch, int type,int num, int x, int y, int anchor, int numLen, int space ) {
		// Draws at 100 percent scale on both axes with full opacity.
		drawNumber(module, spriteBatch, type, num, x, y, anchor, numLen, space,
				100, 100, 1.0f);
	}
	/**
	 * type 번째 숫자 이미지로 num을 numLen 길이만큼, space 간격을 추가하여 그려냄.
	 * @param module
	 * @param spriteBatch
	 * @param type
	 * @param num
	 * @param x
	 * @param y
	 * @param anchor
	 * @param numLen
	 * @param space
	 * @param scaleX
	 * @param scaleY
	 */
	public void drawNumber(LibgdxModule module, SpriteBatch spriteBatch, int type,int num, int x, int y, int anchor,int numLen, 
			int space, int scaleX, int scaleY ) {
		// Keeps the caller's percent scale and uses full opacity.
		drawNumber(module, spriteBatch, type, num, x, y, anchor, numLen, space,
				scaleX, scaleY, 1.0f);
	}


	/**
	 * type 번째 숫자 이미지로 num을 numLen 길이만큼, space 간격을 추가하여 그려냄.
	 * @param module
	 * @param spriteBatch
	 * @param type
	 * @param num
	 * @param x
	 * @param y
	 * @param anchor
	 * @param numLen 전체의 숫자 길이
	 * @param space 각각의 숫자에 넣을 간격
	 * @param scaleX 전체에 대한 가로 길이 비율
	 * @param scaleY 전체에 대한 세로 길이 비율
	 * @param alpha 투명도
	 */
	public void drawNumber(LibgdxModule module, SpriteBatch spriteBatch, int type,int num, int x, int y, int anchor, int numLen, 
			int space, int scaleX, int scaleY, float alpha) {
		// 각 숫자 이미지의 너비
		int[] numWidth = new int[10];
		// 자리별 숫자 (일의 자리부터)
		int[] numArr = new int[10]; 

		// The cast binds to getWidth() alone, so the width is truncated first and the percent is
		// applied in integer math: width 23 at scaleX 150 gives 23*150/100 = 34. This loop reads
		// all ten digit sprites of the style before the try block, so a null sprite or a type
		// outside 0 to 8 throws out of the method.
		for (int j = 0; j < 10; j++) { 
			numWidth[j] = ((int) img_num[type][j].getWidth() * scaleX / 100); 
		}

		// Negative numbers are drawn as 0, with no minus sign.
		if (num < 0) {
			num = 0;
		}

		// 1) get number
		int tmpNum = num;
		int idx = 0; // get counter
		// Starting at -space makes n digits add only n-1 gaps. Three digits 20 wide with space 2
		// give -2 + 3*22 = 64.
		int numPixelWidth = -space; // 전체 너비
		
		// The do-while makes num 0 still produce one digit. Digits are stored least significant
		// first, so 305 fills numArr with 5, 0, 3.
		do {
			numArr[idx] = tmpNum % 10; 
			// 2) 자리의 너비와 간격을 더함
			numPixelWidth = numPixelWidth + (numWidth[numArr[idx]] + space); 
			tmpNum = tmpNum / 10;
			idx++;
			// numLen counts the digits still wanted. It goes below zero when num has more digits
			// than numLen, in which case no padding is added and no digit is cut.
			numLen--; 
		} while (tmpNum != 0);

		// 3) numLen보다 짧으면 0으로 채움
		while (numLen > 0) {
			// Pads with leading zeros up to numLen, so num 305 with numLen 5 gives numArr
			// 5,0,3,0,0 and idx 5. numArr holds 10 entries, so digits plus padding must not exceed
			// 10, and this loop runs outside the try.
			numArr[idx] = 0;
			numPixelWidth = numPixelWidth + (numWidth[numArr[idx]] + space);
			idx++;
			numLen--; 
		}

		// 4) anchor에 따른 시작 위치
		int drawX = x - ((anchor & 3) * numPixelWidth >> 1); 
		// Bits 2 and up pick the vertical anchor as in drawBitmap (0 bottom, 1 middle, 2 top), in
		// half-heights of digit 0, using integer math. For example, anchor 4, height 20 and scaleY
		// 100 give ((2-1)*20*100/100)>>1 = 10, so drawY = y - 10.
		int drawY = y - ((2 - (anchor >> 2)) * (int) img_num[type][0].getHeight() * scaleY / 100 >> 1); 
		// 5) draw number
		float scalex = scaleX * 0.01f;
		// drawX above shifts left by (anchor & 3) half-widths, because the shift applies after the
		// multiply. With a total width of 64, low bits 0 keep x as the left edge, 1 gives x - 32
		// and 2 gives x - 64. The percent scales become factors here for drawBitmapEx.
		float scaley = scaleY * 0.01f;
		// An exception while drawing is logged through Data.Log and ends the drawing of the
		// remaining digits. The width and padding code above is outside this guard.
		try { 

			do {  
				// Decrements first because idx points one past the last stored digit. Walking down
				// draws the most significant digit first, from left to right.
				idx--;  
				// Each digit uses the fixed anchor 8 instead of the caller's anchor, because drawX
				// and drawY already carry the caller's alignment.
				drawBitmapEx(module, spriteBatch, img_num[type][numArr[idx]], drawX, drawY, 8,  
						false, false, 0, alpha, scalex, scaley); 
				// Advances by the truncated scaled width of the digit just drawn plus space. These
				// are the same sums that built numPixelWidth, so the digits together span that
				// width.
				drawX = drawX + (numWidth[numArr[idx]] + space);
	 
			} while (idx != 0);
		} catch (Exception e) { 
			Data.Log("Exception", ""+e);
		}

	}
}
