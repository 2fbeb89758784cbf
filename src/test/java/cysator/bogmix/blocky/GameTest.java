/*
 * Robolectric tests that open the Game activity through Screen, read its private fields by
 * reflection, tap blocks on the render surface and move the main looper clock forward. They check
 * the new board, a block sliding into the gap, feedback for wrong taps, the clock, and what a win
 * does. place rewrites block cells directly, which builds boards one move from an end state. A
 * breadth-first search over 3x3 states finds a tap sequence for a real win. Sounds and OpenFeint
 * calls are checked through the log lines they write under the tags Sound and OpenFeint.
 */
package cysator.bogmix.blocky;

import static cysator.bogmix.blocky.Screen.get;
import static cysator.bogmix.blocky.Screen.logged;
import static cysator.bogmix.blocky.Screen.tap;
import static cysator.bogmix.blocky.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.openfeint.api.OpenFeint;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	@Before
	public void openFeintNotYetSetUp() {
		// OpenFeint keeps its set-up flag in a static field that an earlier test could leave set,
		// so clearing it makes each test start with OpenFeint not set up.
		ReflectionHelpers.setStaticField(OpenFeint.class, "sInitialized", false);
	}

	private static List<Block> blocks(final Game game) {
		// Reads Game's private list by reflection; the list is the game's own, so blocks moved by
		// taps or by place are seen through it.
		return get(game, "blocks");
	}

	private static Block at(final Game game, final int i, final int j) {
		// Scans by current array index, not by home, so after a slide the same call finds
		// whichever block now sits in (i, j); an empty cell throws an AssertionError naming it.
		for (final Block block : blocks(game)) {
			if (block.getArrayIndexI() == i && block.getArrayIndexJ() == j) {
				return block;
			}
		}
		throw new AssertionError("no block at " + i + "," + j);
	}

	/** The tile Block.update gives: 1 home, 3 next to home, 0 diagonal to home, 2 elsewhere. */
	private static int tile(final Block block) {
		// Worked cases, with positionArray X and Y as the home row and column: a block at (1, 2)
		// with home (2, 2) gives di 1, dj 0, sum 1, so tile 3; at (1, 1) both are 1, tile 0; at
		// (0, 2) the sum is 2 and no other case matches, tile 2.
		final int di = Math.abs(block.getArrayIndexI() - block.getPositionArrayX());
		final int dj = Math.abs(block.getArrayIndexJ() - block.getPositionArrayY());
		return di + dj == 0 ? 1 : di + dj == 1 ? 3 : di == 1 && dj == 1 ? 0 : 2;
	}

	/** Puts a block in cell (i, j): its index and its place on the screen. */
	private static void place(final Game game, final Block block, final int i, final int j) {
		// The block size and board side are read from Game itself, so the layout follows the
		// game's own values.
		final float width = get(game, "BlockWidth"), height = get(game, "BlockHeight");
		final int size = get(game, "StageX");
		block.setArrayIndex(i, j);
		// The board is centred on a 480x720 camera, with x taken from column j and y from row i.
		// For example, with StageX 4 and a width of 100, the left edge is (480 - 400) / 2 = 40 and
		// column 2 starts at 240. place does not call Block.update.
		block.setPosition((480 - size * width) / 2 + j * width, (720 - size * height) / 2 + i * height);
	}

	@Test
	public void newBoardIsSolvableAndShowsItsHints() {
		// Each difficulty is paired with the board side the test expects: 1 to 4 give sides 3 to
		// 6, and 0 and 5, outside that range, both give 3.
		final int[] difficult = {1, 2, 3, 4, 0, 5};
		final int[] sizes = {3, 4, 5, 6, 3, 3};
		for (int d = 0; d < difficult.length; d++) {
			final int n = sizes[d];
			final Game game = Screen.game(difficult[d]);
			assertEquals(n * n, blocks(game).size());
			final Block gap = get(game, "gapBlock");
			// The gap starts in the last cell in row-major order, e.g. (2, 2) on a 3x3 board, and
			// is not drawn.
			assertEquals(n * n - 1, gap.getArrayIndexI() * n + gap.getArrayIndexJ());
			assertFalse(gap.isVisible());
			final int[] home = new int[n * n];
			for (final Block block : blocks(game)) {
				// For each cell in row-major order, home holds the row-major number of the home
				// cell of the block sitting there; a solved board reads 0, 1, ..., n*n-1.
				home[block.getArrayIndexI() * n + block.getArrayIndexJ()] = block.getPositionArrayX() * n + block.getPositionArrayY();
				assertEquals(tile(block), block.getCurrentTileIndex());
			}
			// Counts the pairs out of order in home. The gap must be in its own home cell, which
			// is checked below. With that, an even count is the well-known condition for a sliding
			// puzzle of any side to be solvable.
			int inversions = 0;
			for (int a = 0; a < home.length; a++) {
				for (int b = a + 1; b < home.length; b++) {
					inversions += home[a] > home[b] ? 1 : 0;
				}
			}
			assertEquals(0, inversions % 2);
			assertEquals(n * n - 1, home[n * n - 1]);
			// A fresh game shows zero time as mm:ss and zero moves.
			assertEquals("00:00", text(game, "TIME"));
			assertEquals("0", text(game, "HITSTXT"));
		}
		// The test expects the play counter to read 7 once the six games above are open. After the
		// counter is set to 0, opening another game must leave it at 0.
		assertEquals(7, Screen.settings().getPlays());
		Screen.settings().setPlays(0);
		Screen.game(1);
		assertEquals(0, Screen.settings().getPlays());
	}

	@Test
	public void blockBesideTheGapSlidesIntoIt() {
		// Difficulty 1 gives a 3x3 board with the gap at (2, 2), so (1, 2) is right above the gap
		// and (1, 1) is diagonal to it.
		final Game game = Screen.game(1);
		final Block gap = get(game, "gapBlock"), block = at(game, 1, 2), other = at(game, 1, 1);
		final float x = block.getX(), y = block.getY(), gapX = gap.getX(), gapY = gap.getY();
		tap(game, block);
		// One engine frame of 25 ms lets the slide begin and its sound play.
		Screen.pass(25);
		assertTrue(logged("Sound", "play mfx/swosh.ogg"));
		// This tap arrives while the slide is still under way. (1, 1) is beside the gap's new cell
		// (1, 2), yet it must neither move nor sound the error, and only one move may count.
		tap(game, other);
		Screen.pass(100);
		// After 100 ms more, the block and the gap have traded both screen positions and array
		// indices; the zero deltas demand exact float equality.
		assertEquals(gapX, block.getX(), 0f);
		assertEquals(gapY, block.getY(), 0f);
		assertEquals(x, gap.getX(), 0f);
		assertEquals(y, gap.getY(), 0f);
		assertEquals(2, block.getArrayIndexI());
		assertEquals(1, gap.getArrayIndexI());
		assertEquals(1, other.getArrayIndexJ());
		assertFalse(logged("Sound", "play mfx/false.ogg"));
		assertEquals("1", text(game, "HITSTXT"));
	}

	@Test
	public void otherTapsAreErrors() {
		// With vibration off, a tap on the gap must play the error sound yet leave the vibrator at
		// 0 ms.
		Screen.settings().setVibra(false);
		final Game game = Screen.game(1);
		final Block gap = get(game, "gapBlock");
		tap(game, gap);
		assertTrue(logged("Sound", "play mfx/false.ogg"));
		assertEquals(0, Screen.lastVibration());
		Screen.settings().setVibra(true);
		// The taps go to the gap itself, to a diagonal neighbour and to a block two rows above the
		// gap. Each must leave its block's cell unchanged after 200 ms. Afterwards the last
		// vibration must be 80 ms and the move counter must stay at 0.
		for (final Block block : new Block[] {gap, at(game, 1, 1), at(game, 0, 2)}) {
			final int i = block.getArrayIndexI(), j = block.getArrayIndexJ();
			tap(game, block);
			Screen.pass(200);
			assertEquals(i, block.getArrayIndexI());
			assertEquals(j, block.getArrayIndexJ());
		}
		assertEquals(80, Screen.lastVibration());
		assertEquals("0", text(game, "HITSTXT"));
	}

	@Test
	public void clockCountsUpAndClosesTheGameAtAnHour() {
		final Game game = Screen.game(1);
		// TIME shows looper time as mm:ss: 3000 ms gives 00:03, and 3000 + 62000 = 65000 ms gives
		// 01:05.
		Screen.pass(3000);
		assertEquals("00:03", text(game, "TIME"));
		Screen.pass(62000);
		assertEquals("01:05", text(game, "TIME"));
		assertFalse(game.isFinishing());
		// Brings the total to exactly 3 600 000 ms, one hour, when Game is expected to be
		// finishing.
		Screen.pass(3600000 - 65000);
		assertTrue(game.isFinishing());
	}

	/** The cells to tap, one after the other, to bring every block home (breadth-first search). */
	private static List<Integer> solution(final Game game) {
		// Works only for 3x3 boards. Each char is '0' plus the home number of the block in that
		// cell, so the gap block, whose home is cell 8, shows as '8' and the goal is "012345678".
		final char[] start = new char[9];
		for (final Block block : blocks(game)) {
			start[block.getArrayIndexI() * 3 + block.getArrayIndexJ()] = (char) ('0' + block.getPositionArrayX() * 3 + block.getPositionArrayY());
		}
		// from maps each reached state to the state it came from, with "" marking the start.
		// putIfAbsent keeps the first, shortest, way in and stops a state from being queued twice.
		final HashMap<String, String> from = new HashMap<String, String>();
		final ArrayDeque<String> queue = new ArrayDeque<String>();
		from.put(new String(start), "");
		queue.add(new String(start));
		// Stops once the goal reaches the head of the queue; the start must be solvable, which the
		// parity check in the first test covers.
		while (!queue.peek().equals("012345678")) {
			final String state = queue.poll();
			final int gap = state.indexOf('8');
			// The neighbours of the gap are the cells above and below it, with out-of-range values
			// dropped by the bounds check. Left and right count only inside the same row, and -1
			// stands for a side that does not exist.
			for (final int cell : new int[] {gap - 3, gap + 3, gap % 3 > 0 ? gap - 1 : -1, gap % 3 < 2 ? gap + 1 : -1}) {
				if (cell >= 0 && cell < 9) {
					final char[] next = state.toCharArray();
					// The block in cell slides into the gap, so in the new state the gap sits in
					// the tapped cell.
					next[gap] = next[cell];
					next[cell] = '8';
					if (from.putIfAbsent(new String(next), state) == null) {
						queue.add(new String(next));
					}
				}
			}
		}
		final ArrayList<Integer> cells = new ArrayList<Integer>();
		// Walks back from the goal: the gap position of each state is the cell tapped to reach it,
		// added at the front to restore play order. For example, from "012345687" one step gives
		// the goal with its gap at 8, so the list is [8]: tap (2, 2), which slides into the gap at
		// (2, 1).
		for (String state = queue.peek(); !from.get(state).isEmpty(); state = from.get(state)) {
			cells.add(0, state.indexOf('8'));
		}
		return cells;
	}

	@Test
	public void solvedBoardIsWon() {
		final Menu menu = Screen.menu();
		// Starting from the menu's Play3 button covers the whole path, with Menu's intent becoming
		// the Game.
		tap(menu, get(menu, "Play3"));
		final Game game = Screen.game(menu);
		// The banner must stay hidden until the board is won.
		final View banner = get(game, "adView");
		assertEquals(View.INVISIBLE, banner.getVisibility());
		for (final int cell : solution(game)) {
			tap(game, at(game, cell / 3, cell % 3));
			// 150 ms per tap lets each slide finish, as taps made during a slide are not taken.
			Screen.pass(150);
		}
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(logged("Sound", "play mfx/applause.ogg"));
		assertEquals(100, Screen.lastVibration());
		final ArrayList<String> texts = new ArrayList<String>();
		final Scene scene = get(game, "mMainScene");
		for (int i = 0; i < scene.getChildCount(); i++) {
			if (scene.getChild(i) instanceof Text) {
				texts.add(((Text) scene.getChild(i)).getText());
			}
		}
		assertTrue(texts.contains(game.getString(R.string.win)));
		assertTrue(texts.contains(game.getString(R.string.exp) + " +2"));
		assertTrue(texts.contains(game.getString(R.string.tap)));
		// A 3x3 win is expected to add 2, from 0, to both the total and the current-level
		// experience.
		assertEquals(2, Screen.settings().getEXP());
		assertEquals(2, Screen.settings().getEXPNOW());
		// The seconds sent are min * 60 + sek, read back from Game, and the moves sent are HITS.
		// Each submit is logged whether or not OpenFeint is set up.
		final int hits = get(game, "HITS"), seconds = (int) get(game, "min") * 60 + (int) get(game, "sek");
		assertTrue(logged("OpenFeint", "submit score " + seconds + " to leaderboard 1142567"));
		assertTrue(logged("OpenFeint", "submit score " + hits + " to leaderboard 1142607"));
		assertTrue(logged("OpenFeint", "submit score 2 to leaderboard 1142557"));
		final String time = text(game, "TIME");
		// The clock must stop on a win: two seconds later TIME is unchanged.
		Screen.pass(2000);
		assertEquals(time, text(game, "TIME"));
		// After a win, a tap on any block closes the game.
		tap(game, at(game, 0, 0));
		assertTrue(game.isFinishing());
	}

	@Test
	public void fourByFourWinWithOpenFeintOff() {
		// OpenFeint is turned off in the settings before the menu and the game open.
		Screen.settings().setOpenf(false);
		Screen.menu();
		final Game game = Screen.game(2);
		final Block gap = get(game, "gapBlock");
		Block last = null;
		// Every block is placed on its home cell, and last keeps the block whose home is (3, 2).
		for (final Block block : blocks(game)) {
			place(game, block, block.getPositionArrayX(), block.getPositionArrayY());
			last = block.getPositionArrayX() == 3 && block.getPositionArrayY() == 2 ? block : last;
		}
		// Swapping last and the gap leaves the board one tap from solved, with last at (3, 3)
		// beside the gap at (3, 2).
		place(game, last, 3, 3);
		place(game, gap, 3, 2);
		tap(game, last);
		// Read right after the tap, with no looper time passed: a 4x4 win is expected to add 5
		// experience.
		assertEquals(5, Screen.settings().getEXP());
		// With OpenFeint off, none of these three resource ids may appear in an OpenFeint log
		// line, and no toast may be shown.
		assertTrue(ShadowLog.getLogsForTag("OpenFeint").stream().noneMatch(item -> item.msg.matches(".*(1142557|1142577|1142617)")));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scrambledBoardUnlocksItsAchievement() {
		Screen.menu();
		final Game game = Screen.game(2);
		for (final Block block : blocks(game)) {
			// Each block goes two rows and two columns from home, wrapping around the 4x4 board.
			// The block with home (0, 0) lands on (2, 2), and the gap, home (3, 3), lands on (1,
			// 1), so (1, 0) is beside the gap.
			place(game, block, (block.getPositionArrayX() + 2) % 4, (block.getPositionArrayY() + 2) % 4);
		}
		// The achievement must come from the move, not from opening the game.
		assertFalse(logged("OpenFeint", "unlock achievement 1621852"));
		tap(game, at(game, 1, 0));
		assertEquals("1", text(game, "HITSTXT"));
		assertTrue(logged("OpenFeint", "unlock achievement 1621852"));
		assertEquals(50, Screen.lastVibration());
	}

	@Test
	public void tileAndArrowFollowTheWayHome() {
		// A 2x2 grid of tiles gives tile indices 0 to 3, and each block gets its own copy of the
		// region.
		final TiledTextureRegion tiles = new TiledTextureRegion(null, 0, 0, 300, 300, 2, 2);
		final TextureRegion arrow = new TextureRegion(null, 0, 0, 128, 64);
		// home (2, 2); for each place: tile, left-right arrow, up-down arrow
		final int[][] cases = {{2, 2, 1, 0, 0}, {2, 1, 3, 0, 0}, {1, 2, 3, 0, 0}, {1, 1, 0, 0, 0}, {3, 3, 0, 0, 0},
				{2, 0, 2, 1, 0}, {0, 2, 2, 0, 1}, {0, 0, 2, 0, 0}, {0, 1, 2, 0, 0}};
		// (2, 0) is the only place with just the left-right arrow, and (0, 2) the only one with
		// just the up-down arrow. Both are two cells from home in a straight line, while (0, 0)
		// and (0, 1), also further off, show neither arrow.
		for (final int[] c : cases) {
			final Block block = new Block(0, 0, 100, 100, tiles.deepCopy(), arrow, new Scene(), 2, 2, c[0], c[1]);
			block.update();
			final Entity arrowLR = get(block, "arrowLR"), arrowUD = get(block, "arrowUD");
			assertEquals(c[2], block.getCurrentTileIndex());
			assertEquals(c[3] == 1, arrowLR.isVisible());
			assertEquals(c[4] == 1, arrowUD.isVisible());
		}
	}
}
