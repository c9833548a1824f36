/*
 * Writes settings, statistics and a game in progress, then builds a new main window that reads
 * them back. Each test starts without files, since newMain deletes the config and game files under
 * target/. The last test plays sounds on the test thread and captures the error output.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** What outlives a restart, and the sounds. */
class SaveTest {

	MainPane m = Fx.newMain();
	Game G = m.G;

	@Test
	void configIsReadBackAfterARestart() {
		Fx.run(() -> {
			G.soundsw = false; G.volume = -3.5f; G.showTargets = false; G.autoDices = true;
			G.computerDouble = false; G.matchPlay = true; G.scoreMWin = 5;
			// setBgImage makes newbgnr the background, which comes back as bgnr.
			G.newbgnr = 2; m.setBgImage();
			m.setWinSize(1, true);
			m.stage.setX(120); m.stage.setY(90);
			G.scoreMW = 2; G.scoreMB = 1; G.lastScore = 4; G.highScore = 6; G.wins = 3; G.losses = 2;
			G.winStreak = 2; G.lossStreak = -1; G.currStreak = 1; G.wlTrend = "10011";
			G.writeConfig();
		});
		// restart reads the config while building the window; its fields are read here after get
		// has returned.
		Game g = Fx.restart().G;
		assertFalse(g.soundsw);
		assertEquals(-3.5f, g.volume);
		assertEquals(2, g.bgnr);
		assertFalse(g.showTargets);
		assertTrue(g.autoDices);
		assertFalse(g.computerDouble);
		assertTrue(g.matchPlay);
		assertEquals(5, g.scoreMWin);
		assertEquals(1, g.winSize);
		assertEquals(120, g.mainPane.wPos.x);
		assertEquals(90, g.mainPane.wPos.y);
		assertEquals(2, g.scoreMW); assertEquals(1, g.scoreMB); assertEquals(4, g.lastScore);
		assertEquals(6, g.highScore); assertEquals(3, g.wins); assertEquals(2, g.losses);
		assertEquals(2, g.winStreak); assertEquals(-1, g.lossStreak); assertEquals(1, g.currStreak);
		assertEquals("10011", g.wlTrend);
	}

	@Test
	void savedGameIsResumedOnceAfterARestart() {
		Fx.run(() -> {
			Fx.place(G, GameTest.all(-1, 10, 4), GameTest.all(24, 7, 8, 8));
			Fx.roll(G, Game.WHITE, 5, 2);
			G.dIx = 2;
			G.lastDouble = Game.WHITE;
			G.matchPlay = true;
			G.saveGame();
			G.writeConfig();
		});
		MainPane m2 = Fx.restart();
		Game g = m2.G;
		assertEquals(10, g.checkersW.get(0).pos);
		assertEquals(4, g.checkersW.get(1).pos);
		assertEquals(-1, g.checkersW.get(2).pos);
		assertEquals(7, g.checkersB.get(0).pos);
		assertEquals(8, g.checkersB.get(2).pos);
		assertEquals(24, g.checkersB.get(3).pos);
		assertEquals(5, g.dval[0]);
		assertEquals(2, g.dval[1]);
		assertEquals(2, g.dIx);
		assertEquals(Game.WHITE, g.lastDouble);
		// The saved game is deleted once read, so a later restart starts fresh.
		assertFalse(new File(Game.gameFileName).exists());
		assertEquals(m2.T.get(22), m2.message.getText());
		assertTrue(m2.quitGBtn.isVisible());
		// Pips are counted from the restored board: 49 and 16.
		assertEquals("49", m2.scoreBoard.pointsB.getText());
		assertEquals("16", m2.scoreBoard.pointsW.getText());
	}

	@Test
	void soundPlaysOnlyWhenOnAndAMissingFileIsReported() {
		// With sound off no thread starts; with it on, wait makes playSound return only after the
		// sound thread ends.
		G.soundsw = false;
		G.playSound(Game.DICE, true);
		assertNull(G.sthread);
		G.soundsw = true;
		G.playSound(Game.DICE, true);
		assertFalse(G.sthread.isAlive());

		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// SoundPlayer prints failures to System.err, so that stream goes to a buffer and is
		// restored in finally.
		System.setErr(new PrintStream(out));
		try {
			G.sound = new SoundPlayer("target/nosounds/", G.sTypes);
			G.playSound(Game.WIN, true);
		} finally {
			System.setErr(err);
		}
		assertTrue(out.toString().contains("target/nosounds/win.wav"));
	}
}
