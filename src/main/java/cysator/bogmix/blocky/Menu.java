/*
 * Runs the main menu as an AndEngine activity. It shows a top banner, an experience panel with
 * rank, stars and a progress bar, five tabs (play, help, settings, OpenFeint, exit), and an ad
 * banner over the render surface. Each tab's touch handler swaps which group of entities is
 * visible and touchable, and the PlayCL, HelpCL and SetCL flags record the selected tab. Stored
 * values (sound, vibration, OpenFeint, experience, level, play count) come from GameSettings,
 * which onLoadEngine creates before anything else. UPDATE turns stored experience into level-ups
 * and a bar width, and a one-second timer from StartParticle plays a celebration whenever UPDATE
 * flags a level-up.
 */
package cysator.bogmix.blocky;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

import java.io.IOException;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.GravityInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.HorizontalAlign;

/**
 * Most fields are built in onLoadScene. UPDATE, StarUpdate, OptionUpdate and the visibility
 * helpers dereference them, so none of these may run before the scene is loaded.
 */
public class Menu extends BaseGameActivity  {
	/**
	 * Camera size in scene units. Every layout below is computed from these two values, so
	 * changing them moves every tab, tile and label.
	 */
	private static final float CX = 480, CY = 720;
	private BitmapTextureAtlas mBackgroundT;
	/**
	 * Regions cut from the atlases in onLoadResources. A region is only drawable after its atlas
	 * has been loaded into the texture manager.
	 */
	private TextureRegion mBG, ArrowReg, CupReg, ExitReg, HelpReg, OfeintReg, PlayReg,  Play3Reg,  Play4Reg,  Play5Reg,  Play6Reg, SettingsReg, ExpReg, TopReg, ParticleReg, h1Reg, h2Reg, h3Reg;
	private TiledTextureRegion blockReg;
	private BitmapTextureAtlas menuAtlas, helpAtlas, particleAtlas;
	private BitmapTextureAtlas fontTexture, fontTexture2;
	private ChangeableText Rank, EXPALL, EXP2NXTLVL, SOUND, VIBRATION, OFEINT;
	private Rectangle EXP, SREC, VREC, OREC;
	private Scene mMainScene;
	private Font font, fonttxt;
	private Text txt, h1txt, h2txt, h3txt, h4txt, h5txt;
	private Sound rave, appl, click;
	private Sprite Play3, Play4, Play5, Play6, CUP, h1, h2, h3, ARROW;
	private Camera mCamera;
	private ParticleSystem particleSystem;
	private AdView adView;
	private AnimatedSprite h4, h5;
	private Rectangle HELPREC;
	private GameSettings GSet;
	/**
	 * PlayCL, SetCL and HelpCL mark the selected tab, and a tab ignores touches while its own flag
	 * is set. PlayCL starts true because the play tiles are visible and registered at startup.
	 * ARROWCL is true while help page one is showing.
	 */
	private boolean ParticleStart = false, PlayCL = true, SetCL = false, HelpCL = false,  ARROWCL = false;
	/**
	 * Counts the one-second ticks of the running celebration, from 0 to 5.
	 */
	private int  ParticleCount = 0;
	/**
	 * Star sprites, one per level, drawn in a row above the experience panel. StarUpdate reveals
	 * S1 through Sx for level x.
	 */
	private Sprite S1, S2, S3, S4, S5, S6, S7, S8, S9, S10;
	@Override
	public Engine onLoadEngine() {
		// Created first because onLoadResources reads getOpenf and every touch handler reads
		// GameSettings.
		GSet = new GameSettings(this);
		this.mCamera = new Camera(0, 0, CX, CY);
		// FillResolutionPolicy stretches the 480x720 camera over the whole screen, ignoring aspect
		// ratio. Music and sound must be enabled here, or SoundFactory has no sound manager to
		// load into.
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), this.mCamera).setNeedsMusic(true).setNeedsSound(true));
	}

	@Override
	public void onLoadResources() {
		// Every asset name passed to the region factory below is resolved under this folder.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		fontTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The size 50 font draws the settings labels. fonttxt (size 26) draws the panel numbers
		// and the help text.
		this.font = FontFactory.createFromAsset(this.fontTexture, this, "text.ttf", 50, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTextures(this.fontTexture, this.fontTexture);
		this.mEngine.getFontManager().loadFonts(this.font, this.font);
		
		fontTexture2 = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.fonttxt = FontFactory.createFromAsset(this.fontTexture2, this, "text.ttf", 26, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTextures(this.fontTexture2, this.fontTexture2);
		this.mEngine.getFontManager().loadFonts(this.fonttxt, this.fonttxt);
		
		mBackgroundT = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The background fills the 1024x1024 atlas from its top-left corner and is later stretched
		// to CX by CY.
		mBG = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundT, this, "bg.jpg", 0, 0);
		menuAtlas = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The x,y arguments place each image inside the shared 1024x512 atlas. If an image changes
		// size, these offsets may need new values so that regions do not overlap.
		ArrowReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, this, "arrow.png", 554, 338);
		CupReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, this, "cup.png", 526, 197);
		ExitReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, this, "exit.png", 748, 0);
		ExpReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, this, "exp.png", 0, 197);
		HelpReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, this, "help.png", 453, 348);
		OfeintReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, this, "ofeint.png", 647, 197);
		PlayReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, this, "play.png", 748, 101);
		Play3Reg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, this, "play3.png", 0, 287);
		Play4Reg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, this, "play4.png", 151, 287);
		Play5Reg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, this, "play5.png", 375, 197);
		Play6Reg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, this, "play6.png", 302, 348);
		SettingsReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, this, "settings.png", 849, 0);
		// The banner image's file name comes from a string resource, so each language can ship its
		// own banner.
		TopReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuAtlas, this, getString(R.string.toptext), 0, 0);
		particleAtlas = new BitmapTextureAtlas(32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ParticleReg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(particleAtlas, this, "particle.png", 0, 0);
		
		helpAtlas = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// block.png is split into 2 columns and 2 rows, giving tile indexes 0 to 3. The help page
		// uses tiles 2 and 1 for h4 and h5.
		blockReg = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(helpAtlas, this, "block.png", 0, 0, 2, 2);
		h1Reg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(helpAtlas, this, "h1.png", 303, 0);
		h2Reg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(helpAtlas, this, "h2.png", 554, 0);
		h3Reg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(helpAtlas, this, "h3.png", 0, 302);
		// Loading sends each atlas to the texture manager. A sprite whose atlas was never loaded
		// would not render.
		mEngine.getTextureManager().loadTexture(mBackgroundT);
		mEngine.getTextureManager().loadTexture(menuAtlas);
		mEngine.getTextureManager().loadTexture(helpAtlas);
		mEngine.getTextureManager().loadTexture(particleAtlas);
		// Later sound file names are resolved under this folder.
		SoundFactory.setAssetBasePath("mfx/");
		
		// If a load fails, the error is only printed and the field stays null.
		try {
			this.rave = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "RAVE.ogg");
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		try {
			this.appl = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "applause.ogg");
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		try {
			this.click = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "true.mp3");
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		
		// OpenFeint is set up at launch only when the user enabled it. The OFEINT toggle in
		// onLoadScene runs the same setup when it is switched on later.
		if(GSet.getOpenf()) {
			final OpenFeintSettings settings = new OpenFeintSettings("Blocky", "YOUR_OPENFEINT_PRODUCT_KEY", "YOUR_OPENFEINT_PRODUCT_SECRET", "YOUR_OPENFEINT_APP_ID");
	        OpenFeint.initialize(this, settings, new OpenFeintDelegate()
	        	{});
		}
	}

	@Override
	public Scene onLoadScene() {
		// Logs the frame rate on every engine update.
		this.mEngine.registerUpdateHandler(new FPSLogger());
		this.mMainScene = new Scene();
		final Sprite background = new Sprite(0, 0, CX, CY, mBG);
		this.mMainScene.setBackground(new ColorBackground(0, 0, 0));
        // This replaces the color background set on the line before. The sprite is drawn stretched
        // to the full camera size.
        this.mMainScene.setBackground(new SpriteBackground(background));
        Sprite TOPTXT = new Sprite(0, 0, TopReg) {
        	@Override
        	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        		// The banner opens the app's store page only while the play tab is not selected.
        		// Both operands of the non-short-circuit & are evaluated.
        		if(!PlayCL&pSceneTouchEvent.isActionDown()) {
        			if (GSet.getSound()) click.play();
    				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=cysator.bogmix.blocky"));
  		    	  	startActivity(intent);
        		}
    			return true;
        	}
        };
        
        // Shrinks the banner's height by its height divided by its width/height ratio. For a
        // 480x120 image, ratio is 4, so the height becomes 120 - 30 = 90, and the width is set to
        // CX.
        float	ratio = TOPTXT.getWidth()/TOPTXT.getHeight();
    	TOPTXT.setWidth(CX);
    	TOPTXT.setHeight(TOPTXT.getHeight()-TOPTXT.getHeight()/ratio);
    	
    	// Centers the experience panel horizontally, directly under the resized banner.
    	Sprite EXPS = new Sprite(CX/2-ExpReg.getWidth()/2, TOPTXT.getHeight(), ExpReg);
    	// The cup is offset 50 left of and 20 above the panel, so it overhangs the panel's
    	// top-left corner.
    	this.CUP = new Sprite(EXPS.getX()-50, EXPS.getY()-20, CupReg);
    	// The progress bar starts at width 0 and lives in EXPS's local coordinates at (68, 40).
    	// UPDATE later sets its width between 0 and 288.
    	EXP = new Rectangle(10, 10, 10, 10);
    	EXP.setPosition(68, 40);
    	EXP.setWidth(0);
    	EXP.setColor(1, 1, 1, 0.7f);
    	EXPS.attachChild(EXP);
    	Sprite PLAY = new Sprite(0, 0, PlayReg){
    		@Override
    		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    			// Selecting the play tab shows and registers the four mode tiles. Other tabs'
    			// groups are hidden first, so only one group accepts touches. Because PlayCL is
    			// only cleared by the help and settings tabs, which also unregister the tiles, the
    			// tiles are never registered twice.
    			if(!PlayCL&pSceneTouchEvent.isActionDown()) {
    				if (GSet.getSound()) click.play();
    				PlayVisible(true);
    				SVisible(false);
    				HelpVisible(false);
    				SetCL = false;
    				HelpCL = false;
    				PlayCL = true;
    			}
    			return true;
    		}
    	};
    	Sprite HELP = new Sprite(0, 0, HelpReg){
    		@Override
    		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    			if(!HelpCL&pSceneTouchEvent.isActionDown()) {
    				if (GSet.getSound()) click.play();
    				PlayVisible(false);
    				SVisible(false);
    				PlayCL = false;
    				SetCL = false;
    				HelpCL = true;
    				HelpVisible(true);
    			}
    			return true;
    		}
    	};
    	Sprite SETTINGS = new Sprite(0, 0, SettingsReg){
    		@Override
    		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    			// OptionUpdate runs right after showing the labels, so their text and centering
    			// match the current settings before the next frame.
    			if(!SetCL&pSceneTouchEvent.isActionDown()) {
    				if (GSet.getSound()) click.play();
    				PlayVisible(false);
    				SVisible(true);
    				OptionUpdate();
    				HelpVisible(false);
    				PlayCL = false;
    				HelpCL = false;
    				SetCL = true;
    			}
    			return true;
    		}
    	};

    	Sprite OPENFEINT = new Sprite(0, 0, OfeintReg){
    		@Override
    		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// This tab sets no selection flag, so it can be pressed repeatedly. It closes help
				// only when OpenFeint is enabled, because only then does the dashboard open over
				// the menu.
				if(pSceneTouchEvent.isActionDown()) {
					if(GSet.getOpenf()) {
						Dashboard.open();
						HelpVisible(false);
						HelpCL = false;
					}
					if (GSet.getSound()) click.play();
    			}
    			return true;
    		}
    	};
    	Sprite EXIT = new Sprite(0, 0, ExitReg){
    		@Override
    		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    			if(pSceneTouchEvent.isActionDown()) {
    				if (GSet.getSound()) click.play();
    				// Ends only this activity; onDestroy then kills the process.
    				finish();
    			}
    			return true;
    		}
    	};
    	Play3 = new Sprite(0, 0, Play3Reg){
    		@Override
    		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    			// The mode tiles act on action-up, while the tabs act on action-down. EXT_NUM
    			// tells Game which mode to start, numbered 1 to 4 for the four tiles.
    			if(pSceneTouchEvent.isActionUp()) {
    					Intent intent = new Intent();
    				    intent.setClass(Menu.this, Game.class);
    				    intent.putExtra(Game.EXT_NUM, 1);
    				    startActivity(intent);
    				    if (GSet.getSound()) rave.play();	 	  				
    			}
    			return true;
    		}
    	};
    	// Pieces of the toast shown for a locked mode: the two hint strings around the board size,
    	// followed by the name of the required rank.
    	final String toPlay = getString(R.string.why), reachRank = getString(R.string.why1), rank4x4 = getString(R.string.lvl1);
    	Play4 = new Sprite(0, 0, Play4Reg){
    		@Override
    		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    			if(pSceneTouchEvent.isActionUp()) {
    				// 4x4 needs level 1 or higher. Below that, a toast names the rank and no game
    				// starts. This threshold matches the tile StarUpdate stops dimming at level 1.
    				if(GSet.getLevelNumber()<1) Toast.makeText(Menu.this, toPlay+" 4x4 "+reachRank+" '"+rank4x4+"'", Toast.LENGTH_SHORT).show();
    				else {
    					Intent intent = new Intent();
    				    intent.setClass(Menu.this, Game.class);
    				    intent.putExtra(Game.EXT_NUM, 2);
    				    startActivity(intent);
    				    if (GSet.getSound()) rave.play();
    				}  				
    			}
    			return true;
    		}
    	};
    	final String rank5x5 = getString(R.string.lvl3);
    	Play5 = new Sprite(0, 0, Play5Reg){
    		@Override
    		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    			if(pSceneTouchEvent.isActionUp()) {
    				// 5x5 unlocks at level 3, the same level at which StarUpdate stops dimming
    				// this tile.
    				if(GSet.getLevelNumber()<3) Toast.makeText(Menu.this, toPlay+" 5x5 "+reachRank+" '"+rank5x5+"'", Toast.LENGTH_SHORT).show();
    				else {
    					Intent intent = new Intent();
    				    intent.setClass(Menu.this, Game.class);
    				    intent.putExtra(Game.EXT_NUM, 3);
    				    startActivity(intent);
    				    if (GSet.getSound()) rave.play();
    				}  				
    			}
    			return true;
    		}
    	};
    	final String rank6x6 = getString(R.string.lvl5);
    	Play6 = new Sprite(0, 0, Play6Reg){
    		@Override
    		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    			if(pSceneTouchEvent.isActionUp()) {
    				// 6x6 unlocks at level 5, the same level at which StarUpdate stops dimming
    				// this tile.
    				if(GSet.getLevelNumber()<5) Toast.makeText(Menu.this, toPlay+" 6x6 "+reachRank+" '"+rank6x6+"'", Toast.LENGTH_SHORT).show();
    				else {
    					Intent intent = new Intent();
    				    intent.setClass(Menu.this, Game.class);
    				    intent.putExtra(Game.EXT_NUM, 4);
    				    startActivity(intent);
    				    if (GSet.getSound()) rave.play();
    				}  				
    			}
    			return true;
    		}
    	};
    	
        // Five tabs 96 units apart start at x = 0, 96, 192, 288 and 384, so the row spans the full
        // 480 camera width. All sit 10 units below the panel.
        float tabSpacing = 96, tabX = 0;
        PLAY.setPosition(tabX, EXPS.getY()+EXPS.getHeight()+10);
        tabX += tabSpacing;
        HELP.setPosition(tabX, EXPS.getY()+EXPS.getHeight()+10);
        tabX += tabSpacing;
        SETTINGS.setPosition(tabX, EXPS.getY()+EXPS.getHeight()+10);
        tabX += tabSpacing;
        OPENFEINT.setPosition(tabX, EXPS.getY()+EXPS.getHeight()+10);
        tabX += tabSpacing;
        EXIT.setPosition(tabX, EXPS.getY()+EXPS.getHeight()+10);
    	// The four mode tiles form a 2x2 grid meeting at the screen's vertical center line. The
    	// right column starts at CX/2, and the left column ends there using Play3's width.
    	Play3.setPosition(CX/2-Play3.getWidth(), PLAY.getY()+PLAY.getHeight());
    	Play4.setPosition(CX/2, PLAY.getY()+PLAY.getHeight());
    	Play5.setPosition(CX/2-Play3.getWidth(), Play4.getY()+Play4.getHeight());
    	Play6.setPosition(CX/2, Play4.getY()+Play4.getHeight());
    	// Each star gets its own deep copy of the particle region rather than sharing one
    	// instance.
    	this.S1 = new Sprite(0, 0, ParticleReg.deepCopy());
    	this.S2 = new Sprite(0, 0, ParticleReg.deepCopy());
    	this.S3 = new Sprite(0, 0, ParticleReg.deepCopy());
    	this.S4 = new Sprite(0, 0, ParticleReg.deepCopy());
    	this.S5 = new Sprite(0, 0, ParticleReg.deepCopy());
    	this.S6 = new Sprite(0, 0, ParticleReg.deepCopy());
    	this.S7 = new Sprite(0, 0, ParticleReg.deepCopy());
    	this.S8 = new Sprite(0, 0, ParticleReg.deepCopy());
    	this.S9 = new Sprite(0, 0, ParticleReg.deepCopy());
    	this.S10 = new Sprite(0, 0, ParticleReg.deepCopy());
    	// The stars form a row starting at the cup's right edge. Each star sits one star-width
    	// right of the previous one, and the row's bottom edge touches the panel's top.
    	S1.setPosition(CUP.getX()+CUP.getWidth(), EXPS.getY()-S1.getHeight());
    	S2.setPosition(S1.getX()+S1.getWidth(), EXPS.getY()-S1.getHeight());
    	S3.setPosition(S2.getX()+S1.getWidth(), EXPS.getY()-S1.getHeight());
    	S4.setPosition(S3.getX()+S1.getWidth(), EXPS.getY()-S1.getHeight());
    	S5.setPosition(S4.getX()+S1.getWidth(), EXPS.getY()-S1.getHeight());
    	S6.setPosition(S5.getX()+S1.getWidth(), EXPS.getY()-S1.getHeight());
    	S7.setPosition(S6.getX()+S1.getWidth(), EXPS.getY()-S1.getHeight());
    	S8.setPosition(S7.getX()+S1.getWidth(), EXPS.getY()-S1.getHeight());
    	S9.setPosition(S8.getX()+S1.getWidth(), EXPS.getY()-S1.getHeight());
    	S10.setPosition(S9.getX()+S1.getWidth(), EXPS.getY()-S1.getHeight());
    	
    	// The initial text only reserves room, because a ChangeableText's character capacity is
    	// fixed by the length of its first text. OptionUpdate replaces the text before the labels
    	// are first shown.
    	this.SOUND = new ChangeableText(0, SETTINGS.getY()+SETTINGS.getHeight()*1.5f, this.font, "Sound: "+"OFFff"){
    		@Override
    		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    			if(pSceneTouchEvent.isActionDown()) {
    				// The click plays only when switching sound on: it is audible feedback for the
    				// new state, and none plays when turning sound off.
    				if(GSet.getSound()) {
    					GSet.setSound(false);
    					OptionUpdate();
    				}
    				else{
    					click.play();
    					GSet.setSound(true);
    					OptionUpdate();
    				}
    			}
    			return true;
    		}
    	};
    	this.VIBRATION = new ChangeableText(0, SOUND.getY()+SOUND.getHeight(), this.font, "Vibration: "+"OFFff"){
    		@Override
    		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    			if(pSceneTouchEvent.isActionDown()) {
    				if (GSet.getSound()) click.play();
    				if(GSet.getVibra()) {
    					GSet.setVibra(false);
    					OptionUpdate();
    				}
    				else {
    					// The setting must be stored before Vibra is called, because Vibra does
    					// nothing while vibration is off.
    					GSet.setVibra(true);
    					Vibra(150);
    					OptionUpdate();
    				}
    			}
    			return true;
    		}
    	};
    	this.OFEINT = new ChangeableText(0, VIBRATION.getY()+VIBRATION.getHeight(), this.font, "OpenFeint: "+"OFFff"){
    		@Override
    		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    			if(pSceneTouchEvent.isActionDown()) {
    				if (GSet.getSound()) click.play();
    				if(GSet.getOpenf()) {
    					GSet.setOpenf(false);
    					OptionUpdate();
    				}
    				else{
    					// Vibra here only buzzes if vibration is also enabled. OpenFeint is
    					// initialized on the spot, because onLoadResources skipped it when the
    					// option was off at launch.
    					GSet.setOpenf(true);
    					Vibra(150);
    					OptionUpdate();
    					
    					final OpenFeintSettings settings = new OpenFeintSettings("Blocky", "YOUR_OPENFEINT_PRODUCT_KEY", "YOUR_OPENFEINT_PRODUCT_SECRET", "YOUR_OPENFEINT_APP_ID");
    	    	        OpenFeint.initialize(Menu.this, settings, new OpenFeintDelegate()
    	    	        	{});
    				}
    			}
    			return true;
    		}
    	};
    	
    	// Dark translucent boxes, 2 units larger than each label, give the text a backdrop. They
    	// are attached before the labels so they draw behind them.
    	SREC = new Rectangle(SOUND.getX(), SOUND.getY(), SOUND.getWidth()+2, SOUND.getHeight()+2);
    	VREC = new Rectangle(VIBRATION.getX(), VIBRATION.getY(), VIBRATION.getWidth()+2, VIBRATION.getHeight()+2);
    	OREC = new Rectangle(OFEINT.getX(), OFEINT.getY(), OFEINT.getWidth()+2, OFEINT.getHeight()+2);
    	SREC.setColor(0, 0, 0, 0.6f);
    	VREC.setColor(0, 0, 0, 0.6f);
    	OREC.setColor(0, 0, 0, 0.6f);
    	// Settings start hidden and unregistered, which matches SetCL starting false.
    	this.SVisible(false);
    	
        // The placeholder strings only reserve character capacity: 16 for the rank name and 9 for
        // total experience. EXP2NXTLVL gets an explicit capacity of 10, right-aligned.
        this.Rank = new ChangeableText(0, 0, this.fonttxt, "asderfgtyjlhjuik");
        this.EXPALL = new ChangeableText(0, 0, this.fonttxt, "123456789");
        this.EXP2NXTLVL = new ChangeableText(0, 0, this.fonttxt, "1234/6789", HorizontalAlign.RIGHT, 10);
        this.Rank.setPosition(EXP.getX(), EXP.getY()-Rank.getHeight());
        this.EXPALL.setPosition(EXP.getX(), EXP.getY()+EXP.getHeight());
    	// Centers the "now/needed" label on 60% of the camera width, below the bar. UPDATE repeats
    	// this after each text change because the width changes.
    	this.EXP2NXTLVL.setPosition(CX*0.6f-this.EXP2NXTLVL.getWidth()/2, EXP.getY()+EXP.getHeight());
    	
    	
    	
    	// Help icons borrow the settings tab's size so they match the tab graphics.
    	float iconWidth = SETTINGS.getWidth(), iconHeight = SETTINGS.getHeight();
    	// The help backdrop starts below the play tab and is CX by CY in size, so it extends past
    	// the bottom of the screen.
    	HELPREC = new Rectangle(PLAY.getX(), PLAY.getY()+PLAY.getHeight(), CX, CY);
    	HELPREC.setColor(0, 0, 0, 0.6f);
    	
    	txt = new Text(0, SETTINGS.getY()+SETTINGS.getHeight(), fonttxt, getString(R.string.txthelp));
    	h1 = new Sprite(-5, txt.getY()+txt.getHeight(), h1Reg);
    	h1.setSize(iconWidth, iconHeight);
    	h1txt = new Text(h1.getX()+h1.getWidth(), h1.getY(), fonttxt, getString(R.string.h1));
    	h2 = new Sprite(-5, h1.getY()+h1.getHeight(), h2Reg);
    	h2.setSize(iconWidth, iconHeight-5);
    	h2txt = new Text(h2.getX()+h2.getWidth(), h2.getY(), fonttxt, getString(R.string.h2));
        // The arrow switches between help page one (txt, h1, h2) and page two (h3, h4, h5). The
        // arrow is mirrored on page two. HelpVisible resets it to page one, unflipped, with
        // ARROWCL true.
        ARROW = new Sprite(0, 0, ArrowReg){
    		@Override
    		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    			if(pSceneTouchEvent.isActionDown()) {
    				if (GSet.getSound()) click.play();
    				if(ARROWCL) {
    					ARROWCL = false;
    					txt.setVisible(false);
    					h1.setVisible(false);
    					h2.setVisible(false);
    					h1txt.setVisible(false);
    					h2txt.setVisible(false);
    					h3.setVisible(true);
    					h4.setVisible(true);
    					h5.setVisible(true);
    					h3txt.setVisible(true);
    					h4txt.setVisible(true);
    					h5txt.setVisible(true);
    					this.setFlippedHorizontal(true);
    				}
    				else{
    					ARROWCL = true;
    					this.setFlippedHorizontal(false);
    					txt.setVisible(true);
    					h1.setVisible(true);
    					h2.setVisible(true);
    					h1txt.setVisible(true);
    					h2txt.setVisible(true);
    					h3.setVisible(false);
    					h4.setVisible(false);
    					h5.setVisible(false);
    					h3txt.setVisible(false);
    					h4txt.setVisible(false);
    					h5txt.setVisible(false);
    				}
    			}
    			return true;
    		}
    	};
    	ARROW.setSize(90, 50);
    	// Right-aligned, 15 units up into the last line of page one's text.
    	ARROW.setPosition(CX-ARROW.getWidth(), h2txt.getY()+h2txt.getHeight()-15);   	
    	h3 = new Sprite(0, 0, h3Reg);
    	h3.setSize(iconWidth*2, iconHeight);
    	// Page two's header image is twice the icon width and centered. It overlaps the tab row's
    	// bottom edge by 15 units.
    	h3.setPosition(CX/2-h3.getWidth()/2, SETTINGS.getY()+SETTINGS.getHeight()-15);
    	h3txt = new Text(0, h3.getY()+h3.getHeight()-10, fonttxt, getString(R.string.h3));
    	h4 = new AnimatedSprite(-5, h3txt.getY()+h3txt.getHeight(), blockReg.deepCopy());
    	h4.setSize(iconWidth, iconHeight);
    	h4txt = new Text(h4.getX()+h4.getWidth(), h4.getY(), fonttxt, getString(R.string.h5));
    	h5 = new AnimatedSprite(h4txt.getX()+h4txt.getWidth(), h4.getY(), blockReg.deepCopy());
    	h5.setSize(iconWidth, iconHeight);
    	h5txt = new Text(h5.getX()+h5.getWidth(), h5.getY(), fonttxt, getString(R.string.h4));
    	// The two block icons show different tiles of the same 2x2 sheet.
    	h4.setCurrentTileIndex(2);
    	h5.setCurrentTileIndex(1);
    	// Children draw in the order they are attached. The backdrop comes first so the help
    	// content draws over it, and the tabs and cup are attached last so they draw on top.
    	mMainScene.attachChild(HELPREC);
    	
    	mMainScene.attachChild(h1);
    	mMainScene.attachChild(h2);
    	mMainScene.attachChild(h3);
    	mMainScene.attachChild(h4);
    	mMainScene.attachChild(h5);
    	mMainScene.attachChild(txt);
    	mMainScene.attachChild(h1txt);
    	mMainScene.attachChild(h2txt);
    	mMainScene.attachChild(h3txt);
    	mMainScene.attachChild(h4txt);
    	mMainScene.attachChild(h5txt);
    	mMainScene.attachChild(ARROW);
    	
    	mMainScene.attachChild(TOPTXT);
    	mMainScene.attachChild(EXPS);
    	// Called after the help entities are attached so that every one of them starts hidden.
    	HelpVisible(false);
    	
    	mMainScene.attachChild(this.SREC);
    	mMainScene.attachChild(this.VREC);
    	mMainScene.attachChild(this.OREC);
    	
    	mMainScene.attachChild(SOUND);
    	mMainScene.attachChild(VIBRATION);
    	mMainScene.attachChild(OFEINT);
    	
    	mMainScene.attachChild(S1);
    	mMainScene.attachChild(S2);
    	mMainScene.attachChild(S3);
    	mMainScene.attachChild(S4);
    	mMainScene.attachChild(S5);
    	mMainScene.attachChild(S6);
    	mMainScene.attachChild(S7);
    	mMainScene.attachChild(S8);
    	mMainScene.attachChild(S9);
    	mMainScene.attachChild(S10);
    	
    	
    	// All stars start hidden; StarUpdate then reveals as many as the current level allows.
    	S1.setVisible(false);
    	S2.setVisible(false);
    	S3.setVisible(false);
    	S4.setVisible(false);
    	S5.setVisible(false);
    	S6.setVisible(false);
    	S7.setVisible(false);
    	S8.setVisible(false);
    	S9.setVisible(false);
    	S10.setVisible(false);
    	
    	StarUpdate();
    	
    	mMainScene.attachChild(PLAY);
    	mMainScene.attachChild(HELP);
    	mMainScene.attachChild(SETTINGS);
    	mMainScene.attachChild(OPENFEINT);
    	mMainScene.attachChild(EXIT);
    	mMainScene.attachChild(this.CUP);
    	mMainScene.attachChild(Play3);
    	mMainScene.attachChild(Play4);
    	mMainScene.attachChild(Play5);
    	mMainScene.attachChild(Play6);
    	// These labels are EXPS's children, so their positions are relative to the panel, as is
    	// the bar's position.
    	EXPS.attachChild(this.Rank);
    	EXPS.attachChild(this.EXPALL);
    	EXPS.attachChild(this.EXP2NXTLVL);
    	// Only the tabs, the banner and the mode tiles accept touches at startup. Settings labels
    	// and the arrow are registered when their tab is shown.
    	mMainScene.registerTouchArea(PLAY);
    	mMainScene.registerTouchArea(this.Play3);
    	mMainScene.registerTouchArea(this.Play4);
    	mMainScene.registerTouchArea(this.Play5);
    	mMainScene.registerTouchArea(this.Play6);
    	mMainScene.registerTouchArea(HELP);
    	mMainScene.registerTouchArea(SETTINGS);
    	mMainScene.registerTouchArea(OPENFEINT);
    	mMainScene.registerTouchArea(EXIT);
    	mMainScene.registerTouchArea(TOPTXT);
    	// The celebration timer is registered once and keeps firing. It does nothing until UPDATE
    	// sets ParticleStart.
    	StartParticle();
    	UPDATE();
    	
        // Set last, so onResume and onPause skip engine and UI work until the scene and its fields
        // exist.
        isStarted = true;
		return this.mMainScene;
	}

	@Override
	public void onLoadComplete() {
		
	}
	/**
	 * Visibility and touch registration change together, so hidden tiles cannot start a game.
	 */
	public void PlayVisible(boolean value) {
		if(value) {
			this.Play3.setVisible(true);
			this.Play4.setVisible(true);
			this.Play5.setVisible(true);
			this.Play6.setVisible(true);
			mMainScene.registerTouchArea(this.Play3);
			mMainScene.registerTouchArea(this.Play4);
			mMainScene.registerTouchArea(this.Play5);
			mMainScene.registerTouchArea(this.Play6);
		}
		else{
			this.Play3.setVisible(false);
			this.Play4.setVisible(false);
			this.Play5.setVisible(false);
			this.Play6.setVisible(false);
			mMainScene.unregisterTouchArea(this.Play3);
			mMainScene.unregisterTouchArea(this.Play4);
			mMainScene.unregisterTouchArea(this.Play5);
			mMainScene.unregisterTouchArea(this.Play6);
		}
	}
	/**
	 * Reads experience from GameSettings, applies at most one level-up per call, and redraws the
	 * bar, labels and stars.
	 */
	public void UPDATE() {
    	int EXPF = GSet.getEXP(), Exp2NL = GSet.getEXP2NextLevel(), expnow = GSet.getEXPNOW();
    	// Exact hit: with 100 needed and 100 earned, expnow becomes 0 and the level rises by one.
    	// The requirement is read again after the level changes, so later lines use the value
    	// GameSettings gives for the new level.
    	if((Exp2NL==expnow)&(GSet.getLevelNumber()<=10)) {
    		expnow = 0;
        	GSet.setEXPNOW(expnow);
        	GSet.setLevelNumber(GSet.getLevelNumber()+1);
    		Exp2NL = GSet.getEXP2NextLevel();
    		ParticleCount = 0;
    		ParticleStart = true;
    	}
    	// Overshoot: with 100 needed and 130 earned, 30 carries into the new level. After the
    	// exact-hit branch expnow is 0, so this branch cannot also run in the same call.
    	if((Exp2NL<expnow)&(GSet.getLevelNumber()<=10)) {
    		expnow -= Exp2NL;
    		GSet.setEXPNOW(expnow);
    		GSet.setLevelNumber(GSet.getLevelNumber()+1);
    		Exp2NL = GSet.getEXP2NextLevel();
    		ParticleCount = 0;
    		ParticleStart = true;
    	}
    	// The bar is 288 units at full. For example, 50 of 200 gives 288/200*50 = 72. From level
    	// 10 on, the bar stays full and the "now/needed" label is hidden.
    	float set = 288.0f;
    	if(GSet.getLevelNumber()<10) set = 288.0f/Exp2NL*expnow;
    	else EXP2NXTLVL.setVisible(false);
    	// Caps the bar at full width when expnow exceeds the requirement, for example after a
    	// skipped second level-up.
    	if(set>288.0f) set = 288.0f;
    	EXPALL.setText(""+EXPF);
    	EXP2NXTLVL.setText(""+expnow+"/"+Exp2NL);
    	// Prints the total experience to standard output on every update.
    	System.out.println("!"+GSet.getEXP());
    	EXP.setWidth(set);
    	StarUpdate();
    	
        this.Rank.setPosition(EXP.getX(), EXP.getY()-Rank.getHeight());
        this.EXPALL.setPosition(EXP.getX(), EXP.getY()+EXP.getHeight());
    	this.EXP2NXTLVL.setPosition(CX*0.6f-this.EXP2NXTLVL.getWidth()/2, EXP.getY()+EXP.getHeight());
	}

	/**
	 * Each tick of the repeating one-second timer advances the celebration. Tick 0 spawns
	 * particles at the cup and plays applause. Ticks 1 to 4 alternate the cup's scale between 1.0
	 * and 1.2. After the fifth tick the particles are removed and the state is reset, so the show
	 * lasts about five seconds.
	 */
	public void StartParticle() {
		TimerHandler celebrationTimer = new TimerHandler(1f, true, new ITimerCallback() {		
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (ParticleStart) {
					if (ParticleCount==0) {
						// The emitter sits near the cup's center, 8 units left and 35 units up.
						particleSystem = createParticleSystem(ParticleReg, CUP.getX()+CUP.getWidth()/2-8, CUP.getY()+CUP.getHeight()/2-35);
			        	mMainScene.attachChild(particleSystem);
			        	CUP.setScale(1.2f);
			        	if(GSet.getSound()) appl.play();
					}
					if(ParticleCount==1) CUP.setScale(1.0f);
					if(ParticleCount==2) CUP.setScale(1.2f);
					if(ParticleCount==3) CUP.setScale(1.0f);
	            	if(ParticleCount==4) CUP.setScale(1.2f);
					ParticleCount++;
	            	if(ParticleCount==5) {
	            		mMainScene.detachChild(particleSystem);
	            		ParticleStart = false;
	            		ParticleCount = 0;
	            		CUP.setScale(1.0f);
	            		// After the show ends, the rating prompt appears once the play count
	            		// reaches 20.
	            		if(GSet.getPlays()>= 20) Rated();
	            	}
	           	}
	        }
		});
	    getEngine().registerUpdateHandler(celebrationTimer);
	}
	 /**
	  * Builds a burst emitted from one point, with at most 500 live particles. Each particle gets
	  * a random velocity between -720 and 720 on both axes, falls under gravity, fades from opaque
	  * to clear over its first half second and expires at 0.5 seconds.
	  */
	 public ParticleSystem createParticleSystem(TextureRegion particleTextureRegion, float x, float y) {
    	PointParticleEmitter pointParticleEmitter = new PointParticleEmitter(x, y);
    	ParticleSystem particleSystem = new ParticleSystem(pointParticleEmitter, 80, 20, 500, particleTextureRegion);
    	particleSystem.addParticleInitializer(new VelocityInitializer(-720, 720, -720, 720));
    	particleSystem.addParticleInitializer(new GravityInitializer());
    	particleSystem.addParticleModifier(new AlphaModifier(1, 0, 0, 0.5f));
    	particleSystem.addParticleModifier(new ExpireModifier(0.5f));
    	return particleSystem;
    }
	 /**
	  * Sets the rank name, the stars and the dimming of the mode tiles from the stored level. All
	  * three locked tiles start undimmed and are then dimmed per level: at level 0 all three, at
	  * 1–2 the 5x5 and 6x6, at 3–4 the 6x6 only, from 5 none. Stars are only ever shown here,
	  * never hidden.
	  */
	 public void StarUpdate() {
		 int x = GSet.getLevelNumber();
		 Play4.setAlpha(1);
		 Play5.setAlpha(1);
		 Play6.setAlpha(1);
		 if(x==0) {
			 this.Rank.setText(getString(R.string.lvl0));
			 Play4.setAlpha(0.2f);
			 Play5.setAlpha(0.2f);
			 Play6.setAlpha(0.2f);
		 }
		 if(x==1) {
			 S1.setVisible(true);
			 this.Rank.setText(getString(R.string.lvl1));
			 // While OpenFeint is on, the achievement for the current level is requested on every
			 // call. This includes each UPDATE and each resume.
			 if(GSet.getOpenf()) unlockAchievement("1621732", this);
			 Play5.setAlpha(0.2f);
			 Play6.setAlpha(0.2f);
		 }
		 if(x==2) {
			 S1.setVisible(true);
			 S2.setVisible(true);
			 this.Rank.setText(getString(R.string.lvl2));
			 if(GSet.getOpenf()) unlockAchievement("1621742", this);
			 Play5.setAlpha(0.2f);
			 Play6.setAlpha(0.2f);
		 }
		 if(x==3) {
			 S1.setVisible(true);
			 S2.setVisible(true);
			 S3.setVisible(true);
			 this.Rank.setText(getString(R.string.lvl3));
			 if(GSet.getOpenf()) unlockAchievement("1621772", this);
			 Play6.setAlpha(0.2f);
		 }
		 if(x==4) {
			 S1.setVisible(true);
			 S2.setVisible(true);
			 S3.setVisible(true);
			 S4.setVisible(true);
			 this.Rank.setText(getString(R.string.lvl4));
			 if(GSet.getOpenf()) unlockAchievement("1621782", this);
			 Play6.setAlpha(0.2f);
		 }
		 if(x==5) {
			 S1.setVisible(true);
			 S2.setVisible(true);
			 S3.setVisible(true);
			 S4.setVisible(true);
			 S5.setVisible(true);
			 this.Rank.setText(getString(R.string.lvl5));
			 if(GSet.getOpenf()) unlockAchievement("1621792", this);
		 }
		 if(x==6) {
			 S1.setVisible(true);
			 S2.setVisible(true);
			 S3.setVisible(true);
			 S4.setVisible(true);
			 S5.setVisible(true);
			 S6.setVisible(true);
			 this.Rank.setText(getString(R.string.lvl6));
			 if(GSet.getOpenf()) unlockAchievement("1621802", this);
		 }
		 if(x==7) {
			 S1.setVisible(true);
			 S2.setVisible(true);
			 S3.setVisible(true);
			 S4.setVisible(true);
			 S5.setVisible(true);
			 S6.setVisible(true);
			 S7.setVisible(true);
			 this.Rank.setText(getString(R.string.lvl7));
			 if(GSet.getOpenf()) unlockAchievement("1621812", this);
		 }
		 if(x==8) {
			 S1.setVisible(true);
			 S2.setVisible(true);
			 S3.setVisible(true);
			 S4.setVisible(true);
			 S5.setVisible(true);
			 S6.setVisible(true);
			 S7.setVisible(true);
			 S8.setVisible(true);
			 this.Rank.setText(getString(R.string.lvl8));
			 if(GSet.getOpenf()) unlockAchievement("1621822", this);
		 }
		 if(x==9) {
			 S1.setVisible(true);
			 S2.setVisible(true);
			 S3.setVisible(true);
			 S4.setVisible(true);
			 S5.setVisible(true);
			 S6.setVisible(true);
			 S7.setVisible(true);
			 S8.setVisible(true);
			 S9.setVisible(true);
			 this.Rank.setText(getString(R.string.lvl9));
			 if(GSet.getOpenf()) unlockAchievement("1621832", this);
		 }
		 // Any level of 10 or more uses the top rank, so a level above 10 still maps to a rank.
		 if(x>=10) {
			 S1.setVisible(true);
			 S2.setVisible(true);
			 S3.setVisible(true);
			 S4.setVisible(true);
			 S5.setVisible(true);
			 S6.setVisible(true);
			 S7.setVisible(true);
			 S8.setVisible(true);
			 S9.setVisible(true);
			 S10.setVisible(true);
			 this.Rank.setText(getString(R.string.lvl10));
			 if(GSet.getOpenf()) unlockAchievement("1621842", this);
		 }
	 }
	 @Override
	    public void onStart()
	    {
	        super.onStart();
	        // The analytics session follows the activity's visible lifetime: it opens in onStart
	        // and closes in onStop.
	        FlurryAgent.onStartSession( this, "YOUR_FLURRY_API_KEY" );
	    }
	    
	    @Override
	    public void onStop()
	    {
	        super.onStop();
	        FlurryAgent.onEndSession( this );
	    }
	 
    private boolean isStarted = false;
    @Override
    public void onResume()
    {
        super.onResume();       
        // The first onResume comes before the scene is built, so the isStarted guard skips it.
        // Later resumes, for example on returning from Game, restart the engine and refresh
        // experience.
        if(isStarted) {
            this.mEngine.start();
            UPDATE();
            // Resuming can also bring up the rating prompt once the play count reaches 20.
            if(GSet.getPlays()>= 20) Rated();
        }
    }
    @Override
    public void onPause()
    {
        super.onPause();
        if(isStarted)
        	this.mEngine.stop();
    }
 
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the whole app process once this activity is destroyed.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    
    /**
     * Replaces the engine's default content view with a FrameLayout that layers the ad banner over
     * the render surface.
     */
    @Override
    protected void onSetContentView() { 
      final FrameLayout frameLayout = new FrameLayout(this); 
      final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT); 

      this.mRenderSurfaceView = new RenderSurfaceView(this); 
      // The engine is the surface's renderer, so the scene draws into this view.
      this.mRenderSurfaceView.setRenderer(mEngine); 

      final android.widget.FrameLayout.LayoutParams surfaceViewLayoutParams = 
      new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) super.createSurfaceViewLayoutParams()); 
   
      // The banner wraps its content and is anchored bottom-center.
      final android.widget.FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
      adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
      adView.setEnabled(true);
      // The surface is added before the ad, so the ad draws on top of the game.
      frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams); 
      frameLayout.addView(this.adView, adViewLayoutParams); 
      final AdRequest r = new AdRequest();
      this.adView.loadAd(r);
      this.setContentView(frameLayout, frameLayoutLayoutParams); 
    }
    /**
     * Static so callers need only an activity. Success sets the activity result to OK; failure
     * sets CANCELED and shows a toast with the error message.
     */
    public static void unlockAchievement(String achievementId, final Activity context) {
		new Achievement(achievementId).unlock(new Achievement.UnlockCB() {			
			@Override
			public void onSuccess(boolean newUnlock) {
				context.setResult(Activity.RESULT_OK);				
			}	
			@Override
			public void onFailure(String exceptionMessage) {
				context.setResult(Activity.RESULT_CANCELED);
				Toast.makeText(context, "Error ("+ exceptionMessage + ") unlocking achievement.", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Scores are submitted only after the scene has loaded. The score is sent with a null display
	 * text.
	 */
	public void LeaderBoard(long score, String table) {
		if(isStarted) {
			new Score(score, null).submitTo(new Leaderboard(table), new Score.SubmitToCB() {
				@Override
				public void onSuccess(boolean newHighScore) {
					setResult(Activity.RESULT_OK);
				}
				@Override
				public void onFailure(String exceptionMessage) {
					Toast.makeText(Menu.this, "Error (" + exceptionMessage + ") posting score.", Toast.LENGTH_SHORT).show();
					setResult(Activity.RESULT_CANCELED);
				}	
			});	
		}
	}
	/**
	 * Rewrites each label as its setting's name plus on/off and re-centers it, because its width
	 * changes with the text. Each backdrop box is then moved and resized to its label's new
	 * bounds.
	 */
	public void OptionUpdate() {
		if (GSet.getSound()) {
			this.SOUND.setText(getString(R.string.sound)+" "+getString(R.string.on));
			this.SOUND.setPosition((CX/2)-(this.SOUND.getWidth()/2), SOUND.getY());
		}
		else {
			this.SOUND.setText(getString(R.string.sound)+" "+getString(R.string.off));
			this.SOUND.setPosition((CX/2)-(this.SOUND.getWidth()/2), SOUND.getY());
		}
		if (GSet.getVibra()) {
			this.VIBRATION.setText(getString(R.string.vibra)+" "+getString(R.string.on));
			this.VIBRATION.setPosition((CX/2)-(this.VIBRATION.getWidth()/2), VIBRATION.getY());
		}
		else {
			this.VIBRATION.setText(getString(R.string.vibra)+" "+getString(R.string.off));
			this.VIBRATION.setPosition((CX/2)-(this.VIBRATION.getWidth()/2), VIBRATION.getY());
		}
		if (GSet.getOpenf()) {
			this.OFEINT.setText(getString(R.string.ofeint)+" "+getString(R.string.on));
			this.OFEINT.setPosition((CX/2)-(this.OFEINT.getWidth()/2), OFEINT.getY());
		}
		else {
			this.OFEINT.setText(getString(R.string.ofeint)+" "+getString(R.string.off));
			this.OFEINT.setPosition((CX/2)-(this.OFEINT.getWidth()/2), OFEINT.getY());
		}
		// Boxes are updated after the labels, since they copy the labels' new position and size.
		this.SREC.setPosition(SOUND.getX(), SOUND.getY());
		this.SREC.setSize(SOUND.getWidth()+2, SOUND.getHeight()+2);
		this.VREC.setPosition(VIBRATION.getX(), VIBRATION.getY());
		this.VREC.setSize(VIBRATION.getWidth()+2, VIBRATION.getHeight()+2);
		this.OREC.setPosition(OFEINT.getX(), OFEINT.getY());
		this.OREC.setSize(OFEINT.getWidth()+2, OFEINT.getHeight()+2);
	}
	/**
	 * Visibility and touch registration change together, so hidden settings labels cannot toggle
	 * anything.
	 */
	public void SVisible(boolean value) {
		if(value) {
			this.SOUND.setVisible(true);
			this.OFEINT.setVisible(true);
			this.VIBRATION.setVisible(true);
			mMainScene.registerTouchArea(this.SOUND);
			mMainScene.registerTouchArea(this.OFEINT);
			mMainScene.registerTouchArea(this.VIBRATION);
			this.SREC.setVisible(true);
			this.VREC.setVisible(true);
			this.OREC.setVisible(true);
		}
		else{
			this.SOUND.setVisible(false);
			this.OFEINT.setVisible(false);
			this.VIBRATION.setVisible(false);
			mMainScene.unregisterTouchArea(this.SOUND);
			mMainScene.unregisterTouchArea(this.OFEINT);
			mMainScene.unregisterTouchArea(this.VIBRATION);
			this.SREC.setVisible(false);
			this.VREC.setVisible(false);
			this.OREC.setVisible(false);
		}
	}
	/**
	 * Showing opens page one only, with the arrow reset. Hiding clears both pages, so help always
	 * reopens on page one.
	 */
	public void HelpVisible(boolean value) {
		if(value) {
			h1.setVisible(true);
	    	h2.setVisible(true);
	    	h1txt.setVisible(true);
	    	h2txt.setVisible(true);
	    	txt.setVisible(true);
	    	this.ARROW.setVisible(true);
	    	this.HELPREC.setVisible(true);
	    	this.ARROW.setFlippedHorizontal(false);
	    	ARROWCL = true;
	    	mMainScene.registerTouchArea(this.ARROW);
		}
		else{
			h1.setVisible(false);
	    	h2.setVisible(false);
	    	h3.setVisible(false);
	    	h4.setVisible(false);
	    	h5.setVisible(false);
	    	h1txt.setVisible(false);
	    	h2txt.setVisible(false);
	    	h3txt.setVisible(false);
	    	h4txt.setVisible(false);
	    	h5txt.setVisible(false);
	    	txt.setVisible(false);
	    	this.ARROW.setVisible(false);
	    	this.HELPREC.setVisible(false);
	    	mMainScene.unregisterTouchArea(this.ARROW);
		}
	}
	/**
	 * Vibrates for i milliseconds. Nothing happens when vibration is turned off in the settings.
	 */
	public void Vibra(int i) {
		if(GSet.getVibra()) {
			// Get instance of Vibrator from current Context
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(i);
		}
	}
	/**
	 * Asks for a store rating. "Later" sets the play count to 20 so the prompt returns at the next
	 * check, which uses a threshold of 20. "Yes" and "Never" reset it to 0. The dialog is not
	 * cancelable, so one of the buttons must be chosen. The celebration's timer calls this from the
	 * engine's update thread, which has no Looper, so the dialog is made on the UI thread.
	 */
	public void Rated() {
		// Only creating and showing the dialog are moved to the UI thread; the builder itself is
		// set up on the calling thread.
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);
 		alert.setTitle("Rate app?");
 		alert.setIcon(R.drawable.ic_launcher);
 		alert.setMessage("Rate\u00a0app on\u00a0the Google Play?");
 		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
 			public void onClick(DialogInterface dialog, int id) {
 				GSet.setPlays(0);
 				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=cysator.bogmix.blocky"));
 		    	startActivity(intent);
 			}
 		});
 		alert.setNeutralButton("Later", new DialogInterface.OnClickListener() {
 			public void onClick(DialogInterface dialog, int id) {
 				GSet.setPlays(20);
 			}
 		});
 		alert.setNegativeButton("Never", new DialogInterface.OnClickListener() {
 			public void onClick(DialogInterface dialog, int id) {
 				GSet.setPlays(0);
 			}
 		});
 		alert.setCancelable(false);
 		runOnUiThread(new Runnable() {
 			public void run() {
 				alert.create();
 				alert.show();
 			}
 		});
	}
}
