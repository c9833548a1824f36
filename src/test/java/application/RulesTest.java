/*
 * Sets up positions and rolls through Fx and checks the first moves findAllMoves offers white, the
 * closed-board check, and when the computer may offer the cube.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** The rules that the moves and the cube rest on. */
class RulesTest {

	MainPane m = Fx.newMain();
	Game G = m.G;

	Set<List<Integer>> whiteMoves() {
		G.findAllMoves();
		Set<List<Integer>> s = new HashSet<>();
		for (int[] mv : G.possmoves) s.add(List.of(mv[0], mv[2]));
		return s;
	}

	@Test
	void barCheckerEntersFirstAndAMadePointBlocks() {
		Fx.run(() -> {
			// Entry lands on 24 - die: the 3 hits the black pair on 21, so only the 5 to 19
			// remains, and no other checker may move first.
			Fx.place(G, GameTest.all(10, 99), GameTest.all(24, 21, 21));
			Fx.roll(G, Game.WHITE, 3, 5);
			assertEquals(Set.of(List.of(0, 19)), whiteMoves());
		});
	}

	@Test
	void closedBoardLeavesNoEntry() {
		Fx.run(() -> {
			// Black pairs on 18-23 close white's entry; taking one checker off 23 opens it.
			Fx.place(G, GameTest.all(10, 99), GameTest.all(24, 18, 18, 19, 19, 20, 20, 21, 21, 22, 22, 23, 23));
			G.player = Game.WHITE;
			assertTrue(G.closedOut());
			G.checkersB.get(11).setPos(24, true);
			assertFalse(G.closedOut());
			// Only black on the bar: white's blocked entry points don't cost white its roll
			G.checkersB.get(11).setPos(23, true);
			G.checkersW.get(0).setPos(10, true);
			G.checkersB.get(12).setPos(99, true);
			G.rollDices();
			Fx.stopTimers(G);
			assertEquals(13, G.dctr);
		});
	}

	@Test
	void bearingOffNeedsAllHomeAndOvershootsOnlyFromTheHighest() {
		Fx.run(() -> {
			// The checker on 8 is outside home, so nothing bears off. Once it is off, the 6 bears
			// off 5, the highest, and the 4 bears off 3 exactly, but the 6 can't take the 3.
			Fx.place(G, GameTest.all(-1, 5, 3, 8), GameTest.all(24));
			Fx.roll(G, Game.WHITE, 6, 4);
			assertTrue(whiteMoves().stream().allMatch(mv -> mv.get(1) >= 0));
			G.checkersW.get(2).setPos(-1, true);
			assertEquals(Set.of(List.of(0, -1), List.of(0, 1), List.of(1, -1)), whiteMoves());
		});
	}

	@Test
	void computerDoublesOnlyWhenAllowedAndNotTwiceInARowNorPast64() {
		Fx.run(() -> {
			// Black far ahead, so a double is certain when the computer may double
			Fx.place(G, GameTest.all(99), GameTest.all(24, 20));
			G.gameState = Game.PLAYING;
			G.player = Game.BLACK;
			G.action = Game.ROLL;
			G.computerDouble = false;
			G.rollDices();
			Fx.stopTimers(G);
			assertFalse(m.B.doublePane.isVisible());
			assertTrue(G.movesleft > 0);
			G.computerDouble = true;
			G.rollDices();
			assertTrue(m.B.doublePane.isVisible());

			// The same side can't double twice in a row, nor from cube index 6.
			G.lastDouble = Game.BLACK;
			assertFalse(G.proposeDoubling(Game.BLACK));
			G.lastDouble = Game.WHITE;
			G.dIx = 6;
			assertFalse(G.proposeDoubling(Game.BLACK));
		});
	}
}
