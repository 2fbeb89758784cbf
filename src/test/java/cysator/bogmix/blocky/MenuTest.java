/*
 * Robolectric tests of the Menu activity: its play, help and settings panels, the levels that
 * unlock bigger boards, and the settings toggles kept in GameSettings. They also cover how stored
 * experience turns into levels with a celebration, and the prompt to rate the app. Each test opens
 * a Menu through Screen with fresh or preset settings and taps sprites found by field or by
 * texture region. It then checks fields, started intents, toasts, dialogs and log lines.
 */
package cysator.bogmix.blocky;

import static cysator.bogmix.blocky.Screen.get;
import static cysator.bogmix.blocky.Screen.logged;
import static cysator.bogmix.blocky.Screen.tap;
import static cysator.bogmix.blocky.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.openfeint.api.OpenFeint;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private static final String STORE = "market://details?id=cysator.bogmix.blocky";

	@Before
	public void openFeintNotYetSetUp() {
		// Cleared so that each test sees OpenFeint set up only when Menu itself sets it up.
		ReflectionHelpers.setStaticField(OpenFeint.class, "sInitialized", false);
	}

	private static Intent started(final Menu menu) {
		// Takes the oldest started intent off the shadow's queue, so each started activity is seen
		// once; returns null when nothing was started.
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void opensTheMenu() {
		// setup() runs create, start, resume and the other launch steps; during these the
		// analytics session is expected to begin and OpenFeint to be set up with the default
		// settings.
		final ActivityController<Menu> controller = Robolectric.buildActivity(Menu.class).setup();
		final Menu menu = controller.get();
		assertTrue(logged("FlurryAgent", "session start Menu"));
		assertTrue(OpenFeint.isInitialized());
		assertEquals(menu.getString(R.string.lvl0), text(menu, "Rank"));
		assertEquals("0", text(menu, "EXPALL"));
		// On fresh settings, level 0 needs 10 experience and the progress bar has no width.
		assertEquals("0/10", text(menu, "EXP2NXTLVL"));
		assertEquals(0f, ((Entity) get(menu, "EXP")).getWidth(), 0f);
		assertFalse(((Entity) get(menu, "S1")).isVisible());
		// Only the 3x3 button is unlocked at first; locked buttons are dimmed to 0.2 alpha.
		assertEquals(1f, ((Entity) get(menu, "Play3")).getAlpha(), 0f);
		for (final String locked : new String[] {"Play4", "Play5", "Play6"}) {
			assertEquals(0.2f, ((Entity) get(menu, locked)).getAlpha(), 0f);
		}
		// Pausing and stopping must end the session that launching began.
		controller.pause().stop();
		assertTrue(logged("FlurryAgent", "session end Menu"));
	}

	@Test
	public void tabsShowTheirOwnPanel() {
		final Menu menu = Screen.menu();
		final Entity play3 = get(menu, "Play3"), sound = get(menu, "SOUND");
		// Under the help tab the play buttons are hidden, and a tap on one starts no game.
		tap(menu, drawn(menu, "HelpReg"));
		assertFalse(play3.isVisible());
		assertTrue(((Entity) get(menu, "h1")).isVisible());
		tap(menu, play3);
		assertNull(started(menu));

		tap(menu, drawn(menu, "SettingsReg"));
		assertFalse(((Entity) get(menu, "h1")).isVisible());
		assertTrue(sound.isVisible());
		// All settings start on, so this tap turns sound off.
		tap(menu, sound);
		assertFalse(Screen.settings().getSound());

		tap(menu, drawn(menu, "PlayReg"));
		assertTrue(play3.isVisible());
		assertFalse(sound.isVisible());
		// Back on the play tab, Play3 starts a game with EXT_NUM 1.
		tap(menu, play3);
		assertEquals(1, started(menu).getIntExtra(Game.EXT_NUM, 0));
	}

	@Test
	public void threeByThreeStartsAGame() {
		Menu menu = Screen.menu();
		tap(menu, get(menu, "Play3"));
		final Intent intent = started(menu);
		assertEquals(Game.class.getName(), intent.getComponent().getClassName());
		// Reading the extra by the literal "difficult" checks the key behind Game.EXT_NUM.
		assertEquals(1, intent.getIntExtra("difficult", 0));
		assertTrue(logged("Sound", "play mfx/RAVE.ogg"));

		// The log is cleared so that the sound from the first menu cannot satisfy the second
		// check.
		Screen.settings().setSound(false);
		org.robolectric.shadows.ShadowLog.clear();
		menu = Screen.menu();
		tap(menu, get(menu, "Play3"));
		assertFalse(logged("Sound", "play mfx/RAVE.ogg"));
	}

	@Test
	public void biggerBoardsNeedTheirLevel() {
		final String[] buttons = {"Play4", "Play5", "Play6"};
		// Each larger board needs a level: 4x4 needs level 1, 5x5 level 3 and 6x6 level 5; ranks
		// holds the name of the level needed.
		final int[] levels = {1, 3, 5};
		final int[] ranks = {R.string.lvl1, R.string.lvl3, R.string.lvl5};
		for (int size = 0; size < 3; size++) {
			// One level short, no game starts, and the toast reads why, the board such as 4x4,
			// why1, then the rank in quotes.
			Screen.settings().setLevelNumber(levels[size] - 1);
			Menu menu = Screen.menu();
			tap(menu, get(menu, buttons[size]));
			assertNull(started(menu));
			final String board = (size + 4) + "x" + (size + 4);
			assertEquals(menu.getString(R.string.why) + " " + board + " " + menu.getString(R.string.why1)
					+ " '" + menu.getString(ranks[size]) + "'", ShadowToast.getTextOfLatestToast());

			// At exactly the needed level the button starts a game numbered size + 2, that is 2, 3
			// or 4, which GameTest pairs with sides 4, 5 and 6.
			Screen.settings().setLevelNumber(levels[size]);
			menu = Screen.menu();
			tap(menu, get(menu, buttons[size]));
			assertEquals(size + 2, started(menu).getIntExtra(Game.EXT_NUM, 0));
		}
	}

	@Test
	public void helpArrowTurnsThePage() {
		final Menu menu = Screen.menu();
		final Entity arrow = get(menu, "ARROW"), h1 = get(menu, "h1"), h3 = get(menu, "h3");
		tap(menu, drawn(menu, "HelpReg"));
		assertTrue(h1.isVisible());
		assertFalse(h3.isVisible());
		// Each tap on the arrow swaps page h1 for h3 and back, mirroring the arrow while the
		// second page shows.
		tap(menu, arrow);
		assertFalse(h1.isVisible());
		assertTrue(h3.isVisible());
		assertTrue(arrow.isFlippedHorizontal());
		tap(menu, arrow);
		assertTrue(h1.isVisible());
		assertFalse(h3.isVisible());
		assertFalse(arrow.isFlippedHorizontal());
	}

	@Test
	public void settingsToggleAndAreKept() {
		final Menu menu = Screen.menu();
		tap(menu, drawn(menu, "SettingsReg"));
		// All three settings start on; each tap switches its label to off and clears the stored
		// value.
		final String[] fields = {"SOUND", "VIBRATION", "OFEINT"};
		final int[] labels = {R.string.sound, R.string.vibra, R.string.ofeint};
		for (int i = 0; i < 3; i++) {
			final String label = menu.getString(labels[i]) + " ";
			assertEquals(label + menu.getString(R.string.on), text(menu, fields[i]));
			tap(menu, get(menu, fields[i]));
			assertEquals(label + menu.getString(R.string.off), text(menu, fields[i]));
		}
		final GameSettings settings = Screen.settings();
		assertFalse(settings.getSound() || settings.getVibra() || settings.getOpenf());

		// OpenFeint's flag is cleared again, so turning OpenFeint back on must set it up anew.
		ReflectionHelpers.setStaticField(OpenFeint.class, "sInitialized", false);
		tap(menu, get(menu, "VIBRATION"));
		// Turning vibration on gives a 150 ms vibration as feedback.
		assertEquals(150, Screen.lastVibration());
		tap(menu, get(menu, "OFEINT"));
		assertTrue(OpenFeint.isInitialized());
		tap(menu, get(menu, "SOUND"));
		assertTrue(settings.getSound() && settings.getVibra() && settings.getOpenf());
		assertEquals(menu.getString(R.string.sound) + " " + menu.getString(R.string.on), text(menu, "SOUND"));
	}

	@Test
	public void openFeintButtonOpensTheDashboardWhenOn() {
		Screen.settings().setOpenf(false);
		Menu menu = Screen.menu();
		tap(menu, drawn(menu, "OfeintReg"));
		assertFalse(logged("OpenFeint", "Dashboard.open"));
		Screen.settings().setOpenf(true);
		menu = Screen.menu();
		tap(menu, drawn(menu, "OfeintReg"));
		assertTrue(logged("OpenFeint", "Dashboard.open"));
	}

	@Test
	public void headerOpensTheStoreOutsideThePlayPanel() {
		final Menu menu = Screen.menu();
		final Entity header = drawn(menu, "TopReg");
		tap(menu, header);
		assertNull(started(menu));
		for (final String tab : new String[] {"HelpReg", "SettingsReg"}) {
			tap(menu, drawn(menu, tab));
			tap(menu, header);
			final Intent intent = started(menu);
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(STORE, intent.getDataString());
		}
	}

	@Test
	public void exitClosesTheMenu() {
		final Menu menu = Screen.menu();
		tap(menu, drawn(menu, "ExitReg"));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void progressFoldsIntoALevelWithACelebration() {
		final GameSettings settings = Screen.settings();
		// 12 experience is stored while still at level 0.
		settings.setEXP(12);
		settings.setEXPNOW(12);
		final Menu menu = Screen.menu();
		// Opening the menu folds the experience: level 0 needs 10, so the level becomes 1 and 12 -
		// 10 = 2 stays current, against the 30 that level 1 needs. EXPALL keeps the total of 12.
		assertEquals(1, settings.getLevelNumber());
		assertEquals(2, settings.getEXPNOW());
		assertEquals("2/30", text(menu, "EXP2NXTLVL"));
		assertEquals("12", text(menu, "EXPALL"));
		// The bar grows in proportion, 288 units at the full 30, so 2 of 30 gives 288 / 30 * 2 =
		// 19.2.
		assertEquals(288f / 30 * 2, ((Entity) get(menu, "EXP")).getWidth(), 0f);
		assertEquals(menu.getString(R.string.lvl1), text(menu, "Rank"));
		assertTrue(((Entity) get(menu, "S1")).isVisible());
		assertFalse(((Entity) get(menu, "S2")).isVisible());
		assertEquals(1f, ((Entity) get(menu, "Play4")).getAlpha(), 0f);
		// Reaching level 1 shows the first star, unlocks 4x4 and logs an achievement unlock.
		assertTrue(logged("OpenFeint", "unlock achievement 1621732"));

		final Entity cup = get(menu, "CUP");
		// One second in, the celebration plays applause, scales the cup to 1.2 and attaches the
		// particle system. Five seconds in, both are back: the scale is 1 and the particles are
		// detached.
		Screen.pass(1000);
		assertTrue(logged("Sound", "play mfx/applause.ogg"));
		assertEquals(1.2f, cup.getScaleX(), 0f);
		assertTrue(((Entity) get(menu, "particleSystem")).getParent() != null);
		Screen.pass(4000);
		assertEquals(1f, cup.getScaleX(), 0f);
		assertNull(((Entity) get(menu, "particleSystem")).getParent());
	}

	@Test
	public void foldOnAnExactHitResetsTheCounter() {
		final GameSettings settings = Screen.settings();
		// Level 2 needs 50, so an exact 50 also folds, giving level 3 with the counter at 0.
		settings.setLevelNumber(2);
		settings.setEXPNOW(50);
		Screen.menu();
		assertEquals(3, settings.getLevelNumber());
		assertEquals(0, settings.getEXPNOW());
	}

	@Test
	public void levelThresholds() {
		final GameSettings settings = Screen.settings();
		// The expected need for each level from -1 to 11; negative levels expect the same 10 as
		// level 0.
		final int[] needed = {10, 30, 50, 100, 150, 250, 400, 550, 700, 800, 100, 10};
		for (int level = -1; level <= 11; level++) {
			settings.setLevelNumber(level);
			assertEquals(level < 0 ? 10 : needed[level], settings.getEXP2NextLevel());
		}
	}

	@Test
	public void ratingPromptAfterTwentyGames() throws InterruptedException {
		// With 20 plays a new menu asks to rate the app. Neutral leaves the count at 20 and opens
		// nothing. Negative sets it to 0. Positive sets it to 0 and opens the store page.
		final int[] buttons = {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE};
		final int[] plays = {20, 0, 0};
		for (int i = 0; i < 3; i++) {
			Screen.settings().setPlays(20);
			final Menu menu = Screen.menu();
			final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			assertEquals("Rate app?", shadowOf(dialog).getTitle().toString());
			dialog.getButton(buttons[i]).performClick();
			// Lets anything the click posted to the main looper run before the checks.
			Screen.pass(0);
			assertEquals(plays[i], Screen.settings().getPlays());
			final Intent store = started(menu);
			assertEquals(i == 2 ? STORE : null, store == null ? null : store.getDataString());
		}
		// The celebration's timer asks from the engine's update thread, which has no Looper.
		final AlertDialog answered = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Rated is called on a plain thread, and join waits for it to end. pass(0) then runs
		// whatever it handed to the main looper, after which a new dialog must be showing.
		final Thread update = new Thread(Screen.menu()::Rated);
		update.start();
		update.join();
		Screen.pass(0);
		final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog != answered && dialog.isShowing());
		assertEquals("Rate app?", shadowOf(dialog).getTitle().toString());
	}

	/** The sprite of the scene that shows the region held in the given field of Menu. */
	private static Entity drawn(final Menu menu, final String region) {
		// Scans the main scene's direct children for a Sprite whose region is the very object in
		// the Menu field, a reference comparison; if no sprite matches, it throws an
		// AssertionError.
		final Entity scene = get(menu, "mMainScene");
		for (int i = 0; i < scene.getChildCount(); i++) {
			final Entity child = scene.getChild(i);
			if (child instanceof Sprite && ((Sprite) child).getTextureRegion() == get(menu, region)) {
				return child;
			}
		}
		throw new AssertionError(region + " is not drawn");
	}
}
