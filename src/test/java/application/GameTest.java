/*
 * Plays parts of games on a fresh main window and checks the board, dice, buttons, cube and score
 * after each step. Positions come from Fx.place and rolls from Fx.roll, and Game's methods are
 * then called directly on the JavaFX thread. Timers are stopped after every step that starts them,
 * so no animation moves the game on between assertions. A match is written with writeConfig and
 * read back by Fx.restart.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javafx.scene.control.ButtonType;
import org.junit.jupiter.api.Test;

/** A game from its start to its end: the player's and the computer's turns, the cube, the score. */
class GameTest {

	MainPane m = Fx.newMain();
	Game G = m.G;
	Board B = m.B;

	/**
	 * Positions for 15 checkers: the given ones first, then pos for the rest. For example, all(-1,
	 * 10, 4) gives 10, 4 and thirteen -1.
	 */
	static int[] all(int pos, int... first) {
		int[] p = new int[15];
		for (int i = 0; i < 15; i++) p[i] = i < first.length ? first[i] : pos;
		return p;
	}

	/**
	 * Checks how many checkers stand on the point and the colour of the one at index 0.
	 */
	void pointHolds(int point, int type, int n) {
		assertEquals(n, G.points.get(point).size(), "point " + point);
		assertEquals(type, G.points.get(point).get(0).type, "point " + point);
	}

	@Test
	void startShowsTheWelcomeBoard() {
		assertEquals(15, G.homeB.size());
		assertEquals(15, G.homeW.size());
		assertEquals(m.T.get(11), m.message.getText());
		assertNotNull(m.bgImage.getImage());
	}

	@Test
	void startWithNoBackgroundsShowsTheBoardAndTheSettings() throws Exception {
		Path bg = Path.of("res/bg"), away = Path.of("target/bg");
		Files.move(bg, away);
		try {
			// The first pass starts with res/bg missing, the second with it empty.
			for (int i = 0; i < 2; i++) {
				if (i == 1) Files.createDirectory(bg); // empty
				MainPane w = Fx.newMain();
				Fx.run(() -> {
					assertEquals(w.T.get(11), w.message.getText());
					assertTrue(w.newGBtn.isVisible());
					w.showSettings();
					assertTrue(w.settingsDlg.pane.getChildren().contains(w.settingsDlg.OKBtn));
					w.settingsDlg.hide();
				});
			}
		} finally {
			// Removes the empty folder if one was made, so the move back doesn't meet an existing
			// directory.
			Files.deleteIfExists(bg);
			Files.move(away, bg);
		}
	}

	@Test
	void newGameSetsUpAndTheHigherDieBegins() {
		Fx.run(() -> {
			Fx.press(m.newGBtn);
			Fx.stopTimers(G);
			pointHolds(0, Game.BLACK, 2); pointHolds(11, Game.BLACK, 5);
			pointHolds(16, Game.BLACK, 3); pointHolds(18, Game.BLACK, 5);
			pointHolds(23, Game.WHITE, 2); pointHolds(12, Game.WHITE, 5);
			pointHolds(7, Game.WHITE, 3); pointHolds(5, Game.WHITE, 5);
			assertEquals(1, G.ddValue[G.dIx]);
			// With 5 in dval[1] against 2, white begins; below, 6 in dval[0] against 1 gives black
			// the start.
			G.dval[0] = 2; G.dval[1] = 5; G.decideStep = 2;
			G.setBegin();
			Fx.stopTimers(G);
			assertEquals(Game.WHITE, G.player);
			assertEquals(m.T.get(25), m.message.getText());
			assertTrue(m.quitGBtn.isVisible());
			assertFalse(m.newGBtn.isVisible());
			G.dval[0] = 6; G.dval[1] = 1; G.decideStep = 2;
			G.setBegin();
			Fx.stopTimers(G);
			assertEquals(Game.BLACK, G.player);
		});
	}

	@Test
	void playerMovesHitsAndUndoesAndRedoes() {
		Fx.run(() -> {
			// White is on 10 and 4, black has a blot on 7 and a pair on 8, and the rest are off.
			Fx.place(G, all(-1, 10, 4), all(24, 7, 8, 8));
			Checker w10 = G.checkersW.get(0), w4 = G.checkersW.get(1), b7 = G.checkersB.get(0);
			Fx.roll(G, Game.WHITE, 3, 2);
			G.findAllMoves();
			Set<List<Integer>> moves = new HashSet<>();
			for (int[] mv : G.possmoves) moves.add(List.of(mv[1], mv[2]));
			// With 3-2: 10 to 7 hits, 10 to 8 is blocked by the black pair, and 4 to 1 and 4 to 2
			// are open.
			assertEquals(Set.of(List.of(10, 7), List.of(4, 1), List.of(4, 2)), moves);
			G.makeMove(w10, 7, true);
			// The hit checker goes to 99 and the spent 3 reads 0. One die is left, so Done stays
			// hidden.
			assertEquals(99, b7.pos);
			assertEquals(0, G.dval[0]);
			assertFalse(m.doneBtn.isVisible());

			G.backward();
			assertEquals(7, b7.pos);
			assertEquals(10, w10.pos);
			assertEquals(3, G.dval[0]);
			assertEquals(2, G.movesleft);
			assertTrue(m.redoBtn.isVisible());
			assertFalse(m.undoBtn.isVisible());
			// White's pips are (10+1)+(4+1) = 16, and black's are (24-7)+2×(24-8) = 49.
			assertEquals("16", m.scoreBoard.pointsW.getText());
			assertEquals("49", m.scoreBoard.pointsB.getText());
			G.forward();
			assertEquals(99, b7.pos);
			assertEquals(7, w10.pos);
			assertEquals(0, G.dval[0]);

			G.makeMove(w4, 2, true);
			assertTrue(m.doneBtn.isVisible());
		});
	}

	/** White plays two moves of a double 2 and takes the second back, so undo and redo both show. */
	void twoMovesOfADoubleOneUndone() {
		// A double gives four moves, and the undo leaves one 2 to play again.
		Fx.place(G, all(-1, 10, 10, 10), all(24));
		Fx.roll(G, Game.WHITE, 2, 2);
		G.makeMove(G.checkersW.get(2), 8, true);
		G.makeMove(G.checkersW.get(1), 8, true);
		G.backward();
	}

	@Test
	void resignAfterAMoveLeavesNoUndoOrRedo() {
		Fx.run(() -> {
			twoMovesOfADoubleOneUndone();
			// Resigning goes through gameOver, which hides both undo and redo.
			G.resigned = Game.WHITE;
			G.gameOver(false);
			Fx.stopTimers(G);
			assertFalse(m.undoBtn.isVisible());
			assertFalse(m.redoBtn.isVisible());
		});
	}

	@Test
	void undoOfADoubleGivesItsDieBack() {
		Fx.run(() -> {
			twoMovesOfADoubleOneUndone();
			assertEquals(2, G.dval[2]);
		});
	}

	@Test
	void computerPlaysOnlyLegalMovesAndLeavesTheBoard() {
		Fx.run(() -> {
			Fx.place(G, G.initW, G.initB);
			Fx.roll(G, Game.BLACK, 3, 3);
			int[] before = new int[30];
			for (int i = 0; i < 15; i++) {
				before[i] = G.checkersW.get(i).pos;
				before[15 + i] = G.checkersB.get(i).pos;
			}
			G.findAllMoves();
			// computerPlay only plans here: no checker moves, and all four moves of the 3-3
			// remain.
			G.computerPlay();
			for (int i = 0; i < 15; i++) {
				assertEquals(before[i], G.checkersW.get(i).pos);
				assertEquals(before[15 + i], G.checkersB.get(i).pos);
			}
			assertEquals(4, G.movesleft);
			assertEquals(4, G.bestmoves.size());
			// Replays the plan from a copy, checking each step against freshly found moves by
			// checker index and target.
			for (int[] best : List.copyOf(G.bestmoves)) {
				G.findAllMoves();
				assertTrue(G.possmoves.stream().anyMatch(p -> p[0] == best[0] && p[2] == best[2]));
				G.makeMove(G.checkersB.get(best[0]), best[2], true);
			}
			assertEquals(0, G.movesleft);
		});
	}

	/**
	 * Sets the computer's answer, then steps the thumb animation by hand until its counter drops
	 * below 0, where the answer shows. One more step ends it.
	 */
	void settleWhiteDouble(boolean accept) {
		G.doubleAccept = accept;
		Fx.stopTimers(G);
		while (G.thumbCtr >= 0) G.thumbTiming.handle(null);
		assertEquals(m.T.get(accept ? 20 : 21), m.message.getText());
		G.thumbTiming.handle(null);
		Fx.stopTimers(G);
	}

	@Test
	void doublesChangeTheCubeAndADeclineEndsTheGame() {
		Fx.run(() -> {
			Fx.place(G, G.initW, G.initB);
			Fx.roll(G, Game.WHITE, 1, 2);
			G.action = Game.ROLL;
			Fx.press(B.doubleDice);
			assertEquals(m.T.get(28), m.message.getText());
			settleWhiteDouble(true);
			assertEquals(2, G.ddValue[G.dIx]);

			G.player = Game.BLACK;
			// Black offers, Yes accepts, and the cube goes from 2 to 4.
			assertTrue(G.proposeDoubling(Game.BLACK));
			assertTrue(B.doublePane.isVisible());
			Fx.press(B.YesButton);
			Fx.stopTimers(G);
			assertEquals(m.T.get(20), m.message.getText());
			assertEquals(4, G.ddValue[G.dIx]);

			G.player = Game.WHITE;
			G.action = Game.ROLL;
			assertTrue(G.proposeDoubling(Game.WHITE));
			// Declining ends the game, and white, the doubler, scores the cube value 4.
			settleWhiteDouble(false);
			assertEquals(Game.GAMEOVER, G.gameState);
			assertEquals(4, G.scoreGW);
			assertEquals(0, G.scoreGB);

			G.gameState = Game.PLAYING;
			G.player = Game.BLACK;
			G.action = Game.ROLL;
			// lastDouble is white so black may offer; white's No gives black the 4.
			G.lastDouble = Game.WHITE;
			Fx.place(G, G.initW, G.initB);
			assertTrue(G.proposeDoubling(Game.BLACK));
			Fx.press(B.NoButton);
			Fx.stopTimers(G);
			assertEquals(4, G.scoreGB);
			assertEquals(0, G.scoreGW);
		});
	}

	@Test
	void gameOverScoresAndCounts() {
		Fx.run(() -> {
			// With white all off and a black checker still on 3, it is a backgammon: 3 × cube 2 =
			// 6.
			Fx.place(G, all(-1), all(18, 3));
			G.dIx = 1;
			G.player = Game.WHITE;
			G.movesDone();
			Fx.stopTimers(G);
			assertEquals(6, G.scoreGW); // backgammon, cube 2
			assertEquals(m.T.get(30), m.message.getText());
			assertTrue(m.newGBtn.isVisible());
			assertTrue(G.newHigh);
			assertEquals(6, G.highScore);

			Fx.place(G, all(10, -1), all(24));
			G.dIx = 0;
			G.gameOver(false);
			Fx.stopTimers(G);
			assertEquals(1, G.scoreGB); // single
			// A loss records 0 as the last score and clears the new-high flag.
			assertEquals(0, G.lastScore);
			assertFalse(G.newHigh);

			Fx.place(G, all(-1), all(12));
			G.gameOver(false);
			Fx.stopTimers(G);
			assertEquals(2, G.scoreGW); // gammon
			assertEquals(2, G.wins);
			assertEquals(1, G.losses);
			// After win, loss, win: current streak 1, best losing run stored as -1, and one trend
			// character per game, oldest first.
			assertEquals(1, G.currStreak);
			assertEquals(1, G.winStreak);
			assertEquals(-1, G.lossStreak);
			assertEquals("101", G.wlTrend);
		});
	}

	@Test
	void matchAddsUpGoesOnAfterARestartAndCanBeResigned() throws Exception {
		Fx.run(() -> {
			// Match to 9: a gammon for white and a single for black give 2 to 1.
			G.matchPlay = true;
			G.scoreMWin = 9;
			Fx.press(m.newGBtn);
			Fx.stopTimers(G);
			Fx.place(G, all(-1), all(12));
			G.gameOver(false);
			Fx.place(G, all(10, -1), all(24));
			G.gameOver(false);
			Fx.stopTimers(G);
			assertEquals(2, G.scoreMW);
			assertEquals(1, G.scoreMB);
			assertTrue(m.newGBtn.isVisible());
			assertTrue(m.quitMBtn.isVisible());
			assertFalse(m.newMBtn.isVisible());
			assertEquals(m.resmX[m.six], m.quitMBtn.getLayoutX());
			G.writeConfig();
		});

		MainPane m2 = Fx.restart();
		Fx.run(() -> {
			assertEquals(2, m2.G.scoreMW);
			assertTrue(m2.newGBtn.isVisible());
			assertTrue(m2.quitMBtn.isVisible());
			Fx.press(m2.newGBtn);
			m2.G.dval[0] = 2; m2.G.dval[1] = 5; m2.G.decideStep = 2;
			m2.G.setBegin();
			Fx.stopTimers(m2.G);
			// During a game only the game can be resigned; after it, the match button returns.
			assertFalse(m2.quitMBtn.isVisible());
			assertTrue(m2.quitGBtn.isVisible());
			m2.G.gameOver(false);
			Fx.stopTimers(m2.G);
			assertTrue(m2.quitMBtn.isVisible());
		});
		// The match resign asks in a modal alert answered with OK, which gives black the full 9.
		var resign = Fx.async(() -> {
			Fx.press(m2.quitMBtn);
			return null;
		});
		Fx.answer(ButtonType.OK);
		resign.get();
		Fx.run(() -> {
			Fx.stopTimers(m2.G);
			assertEquals(9, m2.G.scoreMB);
			assertFalse(m2.quitGBtn.isVisible());
			assertTrue(m2.newMBtn.isVisible());
			assertFalse(m2.newGBtn.isVisible());
		});
	}
}
