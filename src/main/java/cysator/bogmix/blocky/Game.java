/*
 * Runs one round of a sliding-block puzzle on an AndEngine scene. The board is square, 3 to 6
 * cells per side, chosen by an int intent extra, and has one hidden gap block. onLoadResources
 * loads textures, fonts and sounds, and onLoadScene builds the counters and calls createStage,
 * which draws a random layout, checks its inversion parity and places Block sprites through
 * addBlock. Each legal tap swaps a block with gapBlock by animation, bumps the move counter and
 * calls UPDATE, which counts block tile states to detect the win. The win clears Playing, which
 * freezes the clock from TIMEGO, shows the result dialog and ad, posts OpenFeint scores and
 * achievements, and turns the next tap into finish().
 */
package cysator.bogmix.blocky;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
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
import org.anddev.andengine.util.modifier.IModifier;

public class Game extends BaseGameActivity {
	/**
	 * Virtual camera size; every position and block size in the scene is computed in these units,
	 * and FillResolutionPolicy stretches it over the real screen.
	 */
	private static final float CX = 480, CY = 720;
	private Scene mMainScene;
	private Camera mCamera;	
	private AdView adView;
	private TiledTextureRegion blockReg;
	private TextureRegion arrow, cup,  mBG, particle, dialog;
	private BitmapTextureAtlas gameAtlas,mBackgroundT, particleAtlas, fontTexture, fontTexture2;
	private Font font, fonttxt;
	private ChangeableText HITSTXT, TIME;
	private Rectangle HITREC, TIMEREC;
	private Sound swosh,error,appl,click;
	/**
	 * Click is false while a swap animation runs, Playing stays true until UPDATE detects the win,
	 * and Scrambled guards the one-time achievement in UPDATE.
	 */
	private boolean Click=true, Playing = true, Scrambled = true;
	private String MIN = "0",	SEK = "0";
	public static final String EXT_NUM = "difficult";
	/**
	 * HITS counts legal moves; n holds the inversion count plus the board height from the last
	 * createStage draw; sek and min drive the clock text.
	 */
	private int HITS = 0, StageX = 3,StageY = 3, n = 0, sek = 0, min = 0;
	private Block gapBlock;
	/**
	 * resolution rescales block and dialog heights by the screen aspect ratio; onLoadScene sets it
	 * before createStage uses it.
	 */
	private float BlockWidth = 100, BlockHeight = 90, resolution = 1;
	private LinkedList<Block> blocks;
	/**
	 * stage[i][j] holds the tile number drawn for each cell, 1 to x*y, with x*y fixed in the last
	 * cell as the gap.
	 */
	private int[][] stage;
	private ParticleSystem PRS;
	private GameSettings GSet;

	@Override
	public Engine onLoadEngine() {
		mCamera = new Camera(0, 0, CX, CY);
		// Portrait orientation with sound and music enabled, since the sounds below are created
		// through the engine's SoundManager.
		return new Engine(new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT,
				new FillResolutionPolicy(),
				mCamera).setNeedsMusic(true).setNeedsSound(true));
	}
	@Override
	public void onLoadResources() {
		/* Set the path of this Resources.*/
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		/* Font */
		fontTexture = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		font = FontFactory.createFromAsset(fontTexture, this, "score.ttf", 40f,
				true, Color.WHITE);
		mEngine.getTextureManager().loadTextures(fontTexture, fontTexture);
		mEngine.getFontManager().loadFonts(font, font);
		/* Font for text*/
		fontTexture2 = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		fonttxt = FontFactory.createFromAsset(fontTexture2, this, "text.ttf", 40f,
				true, Color.WHITE);
		mEngine.getTextureManager().loadTextures(fontTexture2, fontTexture2);
		mEngine.getFontManager().loadFonts(fonttxt, fonttxt);
		/* Background. */
		this.mBackgroundT = new BitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mBG = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundT, this,
				"bg.jpg", 0, 0);	
		
		/*GameAtlas*/
		this.gameAtlas = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);	
		/* Particle*/
		particleAtlas = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// dialog, particle and cup share one atlas at fixed offsets, so a change to an image's
		// size must keep the regions at x 455 and y 319 from overlapping.
		this.dialog = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.particleAtlas, this,
				"dialog.png", 0, 0);
		this.particle = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.particleAtlas, this,
				"particle.png", 455, 0);	
		this.cup = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.particleAtlas, this,
				"cup.png", 0, 319);	
		/*BLOCK*/
		blockReg = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.gameAtlas, this, 
				"block.png", 0, 0, 2, 2);	
		/*ARROW*/
		this.arrow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.gameAtlas, this, 
				"arrow2.png", 303, 0);

		mEngine.getTextureManager().loadTexture(this.mBackgroundT);
		mEngine.getTextureManager().loadTexture(this.gameAtlas);
		mEngine.getTextureManager().loadTexture(this.particleAtlas);

		// MFX
		/* Set the path of sound resources. */
		SoundFactory.setAssetBasePath("mfx/");
		// Each sound loads on its own; a failure only prints the trace and leaves that field null.
		try {
			this.swosh = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), 
					this, "swosh.ogg");
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			this.error = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), 
					this, "false.ogg");
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			this.appl = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), 
					this, "applause.ogg");
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			this.click = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), 
					this, "true.mp3");
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Scene onLoadScene() {
		mEngine.registerUpdateHandler(new FPSLogger());

		this.mMainScene = new Scene();

		this.GSet = new GameSettings(this);
		final Sprite background = new Sprite(0, 0, CX, CY, this.mBG);

		this.mMainScene.setBackground(new ColorBackground(0f, 0f, 0));
		// This replaces the colour background set just above, so only the sprite background is
		// shown.
		this.mMainScene.setBackground(new SpriteBackground(background));
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float XY = (float)dm.widthPixels/dm.heightPixels;
		// Compares the screen aspect with 2:3 (12/18, the camera's 480/720): a 480x800 screen
		// gives XY 0.6 and resolution 1-(0.667-0.6)=0.933, so blocks become slightly flatter; a
		// 2:3 screen gives exactly 1.
		resolution = (1-((float)12/18-XY));

		/*HITS and TIME*/
		HITSTXT = new ChangeableText(0, 0, this.font, "123456789");
		// The longer placeholder passed to the constructor sets how many characters the text can
		// hold later; the visible text starts at 0.
		HITSTXT.setText("0");
		// Centred horizontally, three text heights above the bottom; the same formula runs again
		// after every move because the width changes with the digit count.
		HITSTXT.setPosition(CX / 2 - HITSTXT.getWidth() / 2, CY - HITSTXT.getHeight()*3);

		TIME = new ChangeableText(0, 0, this.font, "1234567:89");
		TIME.setText("00:00");
		TIME.setPosition(CX / 2 - TIME.getWidth() / 2, TIME.getHeight());
		// Translucent black boxes behind the counters, 2 units larger than the text.
		HITREC = new Rectangle(HITSTXT.getX(), HITSTXT.getY(),
				HITSTXT.getWidth()+2, HITSTXT.getHeight()+2);
		TIMEREC = new Rectangle(TIME.getX(), TIME.getY(),
				TIME.getWidth()+2, TIME.getHeight()+2);
		HITREC.setColor(0f, 0f, 0f, 0.4f);
		TIMEREC.setColor(0f, 0f, 0f, 0.4f);

		// Starts the one-second clock before the board exists; it advances only while Playing is
		// true.
		TIMEGO();
		
		this.mMainScene.attachChild(HITREC);
		this.mMainScene.attachChild(TIMEREC);
		this.mMainScene.attachChild(HITSTXT);
		this.mMainScene.attachChild(TIME);
		
		blocks = new LinkedList<Block>();
		
		Bundle extras;
		extras = getIntent().getExtras();
		// Values other than 1 to 4 keep the 3x3 default from the field declarations.
		int difficulty = extras.getInt(EXT_NUM);
		
		if(difficulty==1) {StageX=3; StageY=3;}
		if(difficulty==2) {StageX=4; StageY=4;}
		if(difficulty==3) {StageX=5; StageY=5;}
		if(difficulty==4) {StageX=6; StageY=6;}
		
		createStage(StageX,StageY);
		// The stored play count is raised only when it is already nonzero.
		if(GSet.getPlays()!=0) GSet.setPlays(GSet.getPlays()+1);
		return this.mMainScene;
	}
	@Override
	public void onLoadComplete() {
	}	
	
	/**
	 * Builds an x by y board: draws a random arrangement of tiles 1..x*y-1 with x*y fixed in the
	 * last cell, redraws until the parity test passes, then creates one Block per grid slot and
	 * runs UPDATE once. The skip tests in the loops use i==y-1 with j==x-1, so they expect x equal
	 * to y, which every difficulty setting gives.
	 */
	public void createStage(int x, int y){

		Random rand = new Random();
		boolean solvable = false;
		int k = 1;
		// Blocks fill the camera width: 4 columns give 120 units each, and the height follows as
		// 120*resolution.
		BlockWidth  = (CX / x);
		BlockHeight = BlockWidth*resolution;
		// X comes out 0 because the columns fill the width; Y centres the rows, e.g. 4 rows of 112
		// give (720-448)/2=136.
		float X = (CX - x*BlockWidth) / 2;
		float Y = (CY - y*BlockHeight) / 2;

		stage = new int[x][y];
		// The gap value x*y is placed first, so the duplicate check below can never draw it for
		// another cell.
		stage[x-1][y-1] = x*y; //Чёрный

		while(!solvable)
		{
			// Each retry starts the inversion count from zero.
			n=0;
			/*1--------------16*/
			boolean equals = true;
			int z;

			for(int i=0; i<x; i++) {
				for(int j=0; j<y; j++) {
					k++;
					//Чёрный
					if((i==y-1)&(j==x-1))break;
					// Rejection sampling: draw 1..x*y and draw again while the value already sits
					// anywhere in stage; cleared cells hold 0, which is never drawn, so only
					// numbers placed in this pass block a value.
					while(equals) {
						equals = false;
						z=rand.nextInt(x*y)+1;
						for(int It=0; It<x; It++)
							for(int Jt=0; Jt<y; Jt++){
								if(z==stage[It][Jt])equals = true;
							}
						if(!equals) stage[i][j]=z;
					} equals = true;
				}
			}

			/* count inversions against every following cell */
			for(int i=0; i<x; i++)
				for(int j=0; j<y; j++){
					if((i==y-1)&(j==x-1))break;
					// Counts later cells in row-major order that hold a smaller value; starting Jt
					// at j compares z with itself, which never counts, and the gap value x*y is
					// never smaller.
					z = stage[i][j];
					for(int It=i; It<x; It++)                  
						for(int Jt=(It==i)?j:0; Jt<y; Jt++)
							if(z>stage[It][Jt])n++;
				}

			k=0;

			//Чёрный
			n=n+y;
			// n/2 is integer division, so N is exactly 2 only for even n: 12 gives 12/6=2, 11
			// gives 11/5=2.2. After adding y, every size accepts only an even inversion count: 4x4
			// and 6x6 keep N==2, while 3x3 and 5x5 keep N!=2 because y is odd.
			float N =(float)n / (n/2);
			if((y==4)&(N!=2)&(x==4))
			{
				// A rejected draw zeroes every cell except the gap, so the next pass's duplicate
				// check sees an empty board.
				for(int i=0; i<x; i++)
					for(int j=0; j<y; j++){
						if((i==y-1)&(j==x-1))break;
						stage[i][j] = 0;
					}

			}else{	
				if((y==4)&(N==2)&(x==4)) {
					solvable=true;
				}
			}

			if((y==6)&(N!=2)&(x==6)) {
				for(int i=0; i<x; i++)
					for(int j=0; j<y; j++){
						if((i==y-1)&(j==x-1))break;
						stage[i][j] = 0;
					}

			}else{	
				if((y==6)&(N==2)&(x==6)) {
					solvable=true;
				}
			}
			// For odd sizes the test is reversed: N==2 here means an odd inversion count, so the
			// board is cleared and drawn again.
			if((y==5)&(N==2)&(x==5)) {
				for(int i=0; i<x; i++)
					for(int j=0; j<y; j++){
						if((i==y-1)&(j==x-1))break;
						stage[i][j] = 0;
					}
			}else{		
				if((y==5)&(N!=2)&(x==5)) {
					solvable=true;
				}
			}
			if((y==3)&(N==2)&(x==3)) {
				for(int i=0; i<x; i++)
					for(int j=0; j<y; j++){
						if((i==y-1)&(j==x-1))break;
						stage[i][j] = 0;
					}
			}else{		
				if((y==3)&(N!=2)&(x==3)) {
					solvable=true;
				}
			}
		}

		// Second pass lays out the slots row by row: slot k, counted from 1, gets the stage
		// coordinates where the number k was drawn, passed to the Block as It and Jt, while i and
		// j name the slot itself.
		k=1; int Xpos = 0;
		int Ypos = 0;
		for(int i=0; i<x; i++)
			for(int j=0; j<y; j++){
				// Full scan for every slot, so the layout costs (x*y)^2 checks, 1296 for a 6x6
				// board.
				for(int It=0; It<x; It++)               
					for(int Jt=0; Jt<y; Jt++)   
						if(stage[It][Jt]==k){
							Xpos=It; Ypos=Jt;
						}
				addBlock(X, Y, Xpos, Ypos, i, j, x, y);
				X+=BlockWidth;
				// After the last column X returns to the left margin and Y moves down one row.
				if(j==y-1){Y+=BlockHeight; X = (CX - x*BlockWidth) / 2;}
				k++;
			}
		// Runs every block's update() once before the first tap.
		UPDATE();
	}
	/**
	 * Calls update() on every block and counts non-gap blocks showing tile 1 (t) or tile 2 (r). It
	 * runs once after layout and again after every move, so the win and the achievement are
	 * checked against the board as it stands after each swap.
	 */
	public void UPDATE() 	{
		Iterator<Block> BLOCKS = blocks.iterator();

		int t=0, r=0;
		while(BLOCKS.hasNext()){
			Block _block = BLOCKS.next();
			_block.update();
			// Logs the move count and n once per block on every call.
			System.out.println("Hits="+HITS+" n="+n);

			// t and r grow as the loop runs, so the checks below fire at the moment the count
			// reaches StageX*StageY-1 non-gap blocks. Scrambled is cleared like Playing, so the
			// achievement and its buzz come once per game.
			if((_block.getCurrentTileIndex()==1)&(_block.getBlack()==false))t++;
			if((_block.getCurrentTileIndex()==2)&(_block.getBlack()==false))r++;
			
			if((r==(StageX*StageY)-1)&&(GSet.getOpenf()==true)&&Scrambled) {
				Scrambled = false;
				unlockAchievement("1621852", this);
				Vibra(50);
				}

			// Playing is cleared right away, so the reward, score submission and EXP grant happen
			// at most once per game.
			if((t==(StageX*StageY)-1)&Playing) {
				Playing = false;
				// The banner loaded hidden in onSetContentView becomes visible only here.
				adView.setVisibility(View.VISIBLE);
				if(GSet.getSound())this.appl.play();
				Vibra(100);
				// Dialog centred on the camera with its height scaled by resolution like the
				// blocks; the cup sits 10 units below the dialog's top.
				Sprite dial = new Sprite(CX / 2 - dialog.getWidth() / 2,
						CY / 2 - dialog.getHeight() / 2, this.dialog);
				dial.setHeight(dialog.getHeight()*resolution);
				Sprite CUP = new Sprite(CX / 2 - cup.getWidth() / 2,
										dial.getY()+10, this.cup);
				
				final Text win = new Text(1, 1, this.fonttxt, getString(R.string.win));
				// Board area picks the shown bonus: 9 cells give +2, 16 give +5, 25 give +10 and
				// 36 give +20; any other area would show +0.
				final int reward = (StageX*StageY == 9) ? 2 : (
					(StageX*StageY == 16) ? 5 : (
					(StageX*StageY == 25) ? 10 : (
					(StageX*StageY == 36) ? 20 : 0)));
				final Text exp = new Text(1, 1, this.fonttxt, getString(R.string.exp)+" +"+reward);
				final Text tap = new Text(1, 1, this.fonttxt, getString(R.string.tap));
				win.setPosition(CUP.getX()+
						CUP.getWidth()/2-win.getWidth()/2, CUP.getY()+CUP.getHeight()+5);
				exp.setPosition(CX/2 - exp.getWidth() / 2, win.getY()+win.getHeight());
				tap.setPosition(CX/2 - tap.getWidth() / 2,
								dial.getY()+dial.getHeight()-tap.getHeight()-10);

				this.mMainScene.attachChild(dial);
				this.mMainScene.attachChild(CUP);
				this.mMainScene.attachChild(win);
				this.mMainScene.attachChild(exp);
				this.mMainScene.attachChild(tap);
				
				// Particles burst from a point 8 units left of and 35 units above the cup's
				// centre.
				final ParticleSystem particleSystem = createParticleSystem(particle,
						CUP.getX()+CUP.getWidth()/2-8,CUP.getY()+CUP.getHeight()/2-35);
				this.mMainScene.attachChild(particleSystem);
				int expPlus = 0;
				// At this point t equals StageX*StageY-1, so 8, 15, 24 and 35 select the 3x3, 4x4,
				// 5x5 and 6x6 boards. expPlus repeats the values of reward.
				if(t==8) {expPlus=2;
				if(GSet.getOpenf()==true) {
					// Each board size posts to its own pair of tables, elapsed seconds
					// (min*60+sek, so 02:09 posts 129) and the move count; its achievement needs a
					// move count at or under that size's limit of 25, 80, 300 or 500.
					LeaderBoard(min*60+sek,"1142567");
					LeaderBoard(HITS,"1142607");
					if(HITS<=25) unlockAchievement("1621862", this);
				}}
				if(t==15) {expPlus=5;
				if(GSet.getOpenf()==true) {
					LeaderBoard(min*60+sek,"1142577");
					LeaderBoard(HITS,"1142617");
					if(HITS<=80) unlockAchievement("1621872", this);
				}}
				if(t==24) {expPlus=10;
				if(GSet.getOpenf()==true) {
					LeaderBoard(min*60+sek,"1142587");
					LeaderBoard(HITS,"1142627");
					if(HITS<=300) unlockAchievement("1621882", this);
				}}
				if(t==35) {expPlus=20;
				if(GSet.getOpenf()==true) {
					LeaderBoard(min*60+sek,"1142597");
					LeaderBoard(HITS,"1142637");
					if(HITS<=500) unlockAchievement("1621892", this);
				}}
				// The bonus is added to both EXP counters in GameSettings, and the new EXP total
				// is posted to its own table when getOpenf() is true.
				GSet.setEXP(GSet.getEXP()+expPlus);
				if(GSet.getOpenf()==true) LeaderBoard(GSet.getEXP(),"1142557");
				System.out.println("!"+GSet.getEXP()+" plus="+expPlus);
				GSet.setEXPNOW(GSet.getEXPNOW()+expPlus);
			}
		}

	}
	public void addBlock(float X,float Y, int It, int Jt, int i, int j, int x, int y){	
		// Each block gets its own deep copies of the tiled block region and the arrow region, so a
		// tile index set on one block does not show on another.
		final Block b = new Block(X, Y, BlockWidth, BlockHeight, 
				this.blockReg.deepCopy(), this.arrow.deepCopy(), this.mMainScene, It, Jt, i, j)
		{	@Override
		public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
				float pTouchAreaLocalX, float pTouchAreaLocalY) {

			// & does not short-circuit, and == binds first, so this reads isActionDown() &
			// (Playing==false). After a win, any tap closes the game.
			if(pSceneTouchEvent.isActionDown()&Playing==false) {
				if(GSet.getSound())click.play();
				finish();
			}
			// Moves happen on touch release, only while no swap is animating (Click) and before
			// the win (Playing).
			if(pSceneTouchEvent.isActionUp()&Click&Playing) {
				int i = getArrayIndexI();
				int j = getArrayIndexJ();
				int x = gapBlock.getArrayIndexI();
				int y = gapBlock.getArrayIndexJ();

				// A move is legal only when the tapped block and the gap share one index and
				// differ by one in the other: tapped (1,2) with gap (2,2) moves, while a diagonal
				// pair such as (1,1) and (2,2) gets the error sound and an 80 ms buzz.
				if(!(((j==y)&(i+1==x)))&!(((j==y)&(i-1==x)))&
						!(((j+1==y)&(i==x)))&!(((j-1==y)&(i==x)))) {
					if (GSet.getSound()) error.play();
					Vibra(80);
				}else{
					// The index swap comes first, so the UPDATE call at the end sees the new
					// arrangement; screen positions are read before any animation starts.
					this.setArrayIndex(gapBlock.getArrayIndexI(), gapBlock.getArrayIndexJ());
					gapBlock.setArrayIndex(i,j);
					float X1 = this.getX();
					float Y1 = this.getY();
					float X2 = gapBlock.getX();
					float Y2 = gapBlock.getY();

					// Only the gap's modifier carries this listener: it clears Click when the swap
					// starts and sets it again once the 0.1 s move ends, so taps made in between
					// are ignored.
					final IEntityModifier.IEntityModifierListener spriteModifierListener = 
							new IEntityModifier.IEntityModifierListener() {
						public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {								
							if(GSet.getSound())swosh.play();
							Click=false;
						}						
						public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {			
							Click=true;
						}						
					};
					
					// The two modifiers exchange positions: the tapped block moves into the gap's
					// old spot and the hidden gap moves into the tapped block's spot.
					final MoveModifier mod1 = new MoveModifier(0.1f, X1, X2, Y1, Y2);
					final MoveModifier mod2 = new MoveModifier(0.1f, X2, X1, Y2, Y1, spriteModifierListener);
					registerEntityModifier(mod1);
					gapBlock.registerEntityModifier(mod2);
					mMainScene.detachChild(PRS);
					// The counter text is recentred and its backing box resized, because the text
					// grows with each extra digit.
					HITS++;	
					HITSTXT.setText(""+HITS);
					HITSTXT.setPosition(CX / 2 - HITSTXT.getWidth() / 2, CY - HITSTXT.getHeight()*3);
					HITREC.setPosition(HITSTXT.getX(), HITSTXT.getY());
					HITREC.setWidth(HITSTXT.getWidth()+2);
					UPDATE();
				}

			}
			// Every touch is reported as handled.
			return true;
		}
		};
		// (i+1)*(j+1) equals x*y only for the last slot, so exactly one block becomes the hidden
		// gap, gapBlock.
		if(((j+1)*(i+1))==(x*y)) {
			b.setBlack(); 
			b.setVisible(false);
			gapBlock = b;
		}
		blocks.add(b);
	}	
	/**
	 * Builds a burst at (X,Y): particles start with random velocities up to 720 units per second
	 * each way, fall under gravity, fade from opaque to clear over their first 0.5 s and expire at
	 * 0.5 s.
	 */
	public ParticleSystem createParticleSystem(TextureRegion particleTextureRegion, float X, float Y)
	{
		PointParticleEmitter pointParticleEmitter = new PointParticleEmitter(X , Y );
		ParticleSystem particleSystem = new ParticleSystem(pointParticleEmitter, 80, 20, 500, particleTextureRegion);
		particleSystem.addParticleInitializer(new VelocityInitializer(-720f, 720f, -720f, 720f));
		particleSystem.addParticleInitializer(new GravityInitializer());
		particleSystem.addParticleModifier(new AlphaModifier(1, 0, 0, 0.5f));
		particleSystem.addParticleModifier(new ExpireModifier(0.5f));
		return particleSystem;
	}
	/**
	 * Registers a repeating one-second timer on the engine that advances the clock only while
	 * Playing, so the shown time freezes at the win; the text is zero-padded MM:SS, so min 2 and
	 * sek 9 show 02:09.
	 */
	public void TIMEGO() {
		final TimerHandler clockTimer = new TimerHandler(1f, true, new ITimerCallback()
		{                      

			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				if(Playing) {
					sek++;
					if(sek==60) {min++; sek=0;}
					if(sek<10) SEK = "0"+sek; else SEK = ""+sek;
					if(min<10) MIN = "0"+min; else MIN = ""+min;
					TIME.setText(MIN+":"+SEK);
					// Reaching 60 minutes closes the activity without a win.
					if(min==60) finish();
				}
			}
		});
		this.getEngine().registerUpdateHandler(clockTimer);
	}	    
	/**
	 * Posts score to the OpenFeint leaderboard with the given id; the callback sets RESULT_OK or
	 * RESULT_CANCELED as this activity's result and shows a toast on failure. One win makes
	 * several such calls, and each callback sets the result again.
	 */
	public void LeaderBoard(long score, String table){

		Score s = new Score(score, null);
		Leaderboard l = new Leaderboard(table);
		s.submitTo(l, new Score.SubmitToCB() {

			public void onSuccess(boolean newHighScore) {
				setResult(RESULT_OK);
			}

			public void onFailure(String exceptionMessage) {
				Toast.makeText(Game.this, "Error (" + exceptionMessage + ") posting score.", Toast.LENGTH_SHORT).show();
				setResult(RESULT_CANCELED);
			}
		});

	}
	/**
	 * Unlocks the achievement with the given id and reports the outcome through the passed
	 * activity's result, with a toast on failure.
	 */
	public static void unlockAchievement(String achievementId, final Activity context) {
		Achievement achievement = new Achievement(achievementId);
		achievement.unlock(new Achievement.UnlockCB() {

			public void onSuccess(boolean newUnlock) {
				context.setResult(RESULT_OK);
			}

			public void onFailure(String exceptionMessage) {
				context.setResult(RESULT_CANCELED);
				Toast.makeText(context, "Error (" + exceptionMessage + ") unlocking achievement.", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Replaces the default content with a FrameLayout that holds the render surface and a banner
	 * ad over it at the bottom centre. The ad is requested at once but kept invisible; UPDATE
	 * shows it on the win, so adView has to be created here before any round can be won.
	 */
	@Override
	protected void onSetContentView() {
		final FrameLayout frameLayout = new FrameLayout(this);

		final FrameLayout.LayoutParams frameLayoutLayoutParams =
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT);

		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(this.mEngine);

		final android.widget.FrameLayout.LayoutParams surfaceViewLayoutParams =
				new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) super.createSurfaceViewLayoutParams());

		final android.widget.FrameLayout.LayoutParams adViewLayoutParams =
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT,				
						Gravity.BOTTOM | Gravity.CENTER);

		this.adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		this.adView.setEnabled(true);

		frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
		frameLayout.addView(this.adView, adViewLayoutParams);

		final AdRequest r = new AdRequest();
		this.adView.loadAd(r);
		this.adView.setVisibility(View.INVISIBLE);
		this.setContentView(frameLayout, frameLayoutLayoutParams);
	}
	/**
	 * Buzzes for i milliseconds when the vibration setting is on; GSet is created in onLoadScene,
	 * so this must not run before that.
	 */
	public void Vibra(int i){
		if(GSet.getVibra()){
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(i);
		}
		}
}
