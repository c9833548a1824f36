/*
 * Drives the statistics, settings, background and help windows of a fresh main window and checks
 * the texts and game fields they change. Steps run on the JavaFX thread through Fx.run. A step
 * that opens a modal window starts with Fx.async, so the test thread can answer or act on it, then
 * waits on the future.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Tooltip;
import org.junit.jupiter.api.Test;

/** Statistics, settings, background chooser, about box, help window and language. */
class DialogsTest {

	/**
	 * JUnit builds a new instance for each test, so each test gets a window with no config or
	 * saved game.
	 */
	MainPane m = Fx.newMain();
	Game G = m.G;

	@Test
	void statisticsShowTheHistoryAndReset() throws Exception {
		Fx.run(() -> {
			// 3 wins of 4 games gives 75 %. The streak of -2 shows as the losses label with 2, and
			// the last score 4 is followed by the new-high note.
			G.wins = 3; G.losses = 1; G.currStreak = -2;
			G.lastScore = 4; G.newHigh = true; G.wlTrend = "1110";
			m.showStat(false);
			assertEquals("75 %", m.statDlg.percentage.getText());
			assertEquals(m.T.get(57) + "  2", m.statDlg.streakCurr.getText());
			assertEquals("4" + m.T.get(59), m.statDlg.scoreLast.getText());
		});
		// The reset asks in a modal alert, so it runs async while answer clicks Yes, and get waits
		// for it to finish.
		var reset = Fx.async(() -> {
			Fx.press(m.statDlg.resetBtn);
			return null;
		});
		Fx.answer(ButtonType.YES);
		reset.get();
		Fx.run(() -> {
			assertEquals(0, G.wins);
			assertEquals("", G.wlTrend);
			assertEquals("0 %", m.statDlg.percentage.getText());
		});
	}

	@Test
	void settingsApplyOnOkAndCancelUndoesTheLanguage() throws Exception {
		Fx.run(() -> {
			m.showSettings();
			DialogSettings d = m.settingsDlg;
			d.check1.setSelected(false);
			d.check2.setSelected(true);
			d.check3.setSelected(false);
			d.check5.fire();
			d.valueFactory.setValue(5);
			d.radioS[1].setSelected(true);
			d.soundCheck.setSelected(false);
			// The changes take effect only on OK, which also sizes the stage to the second window
			// width and closes the dialog.
			Fx.press(d.OKBtn);
			assertFalse(G.soundsw);
			assertFalse(G.showTargets);
			assertTrue(G.autoDices);
			assertFalse(G.computerDouble);
			assertTrue(G.matchPlay);
			assertEquals(5, G.scoreMWin);
			assertEquals(m.stageW[1], m.stage.getWidth());
			assertFalse(d.isShowing());
			// With show targets off a target is still recorded, but no star shows
			m.B.setStar(5);
			assertFalse(m.B.stars.get(0).isVisible());
			assertEquals(5, m.B.starpos[0]);

			m.showSettings();
			// The language radio switches the texts at once, and Cancel brings back English in
			// both Texts and the game.
			d.radios.fire();
			assertEquals("Nytt spel", m.T.get(0));
			Fx.press(d.cancelBtn);
			assertEquals("New game", m.T.get(0));
			assertEquals(0, G.lang);

			m.showSettings();
			// With a game running, toggling match play brings up an alert; after OK the box is
			// still selected, as the first OK left it.
			G.gameState = Game.PLAYING;
		});
		var toggle = Fx.async(() -> {
			m.settingsDlg.check5.fire();
			return null;
		});
		Fx.answer(ButtonType.OK);
		toggle.get();
		Fx.run(() -> assertTrue(m.settingsDlg.check5.isSelected()));
	}

	@Test
	void backgroundChooserPagesAroundAndSetsTheBackground() throws Exception {
		Fx.run(() -> m.showSettings());
		// The chooser is modal, so it opens async, and the next Fx.run is served while it waits.
		var choose = Fx.async(() -> {
			Fx.press(m.settingsDlg.bgImg);
			return null;
		});
		Fx.run(() -> {
			BgChooser c = m.settingsDlg.bgDlg;
			// Paging wraps both ways: next from the last picture gives 0, and prev from 0 gives
			// the last.
			c.bix = c.bixMax;
			Fx.press(c.next);
			assertEquals(0, c.bix);
			Fx.press(c.prev);
			assertEquals(c.bixMax, c.bix);
			Fx.press(c.prev);
			Fx.press(c.bgImg);
			assertEquals(c.bixMax - 1, G.bgnr);
			assertTrue(m.bgImage.getImage().getUrl().endsWith(m.bgThumbs[G.bgnr].substring(1)));
			assertSame(m.bgList.get(G.bgnr), m.settingsDlg.bgImg.getImage());
			Fx.press(c.OKButton);
		});
		choose.get();
	}

	@Test
	void aboutOpensHelpInTheGamesLanguageAndTheFlagSwitchesIt() {
		Fx.run(() -> {
			Fx.press(m.aboutBtn);
			assertTrue(m.aboutDlg.isShowing());
			Fx.press(m.aboutDlg.helpBtn);
			assertFalse(m.aboutDlg.isShowing());
			assertTrue(m.help.isShowing());
			// Help follows the game's language: English loads help_us.html and the flag switches
			// to help_sv.html.
			assertTrue(m.help.engine.getLocation().endsWith("help_us.html"));
			Fx.press(m.help.hFlag);
			assertTrue(m.help.engine.getLocation().endsWith("help_sv.html"));
			m.help.hide();
		});
		MainPane m2 = Fx.newMain();
		Fx.run(() -> {
			m2.B.changeLang(1);
			m2.showHelp();
			assertTrue(m2.help.engine.getLocation().endsWith("help_sv.html"));
			m2.help.hide();
		});
	}

	@Test
	void languageSwitchesTooltipsBoardAndOpenDialogs() {
		Fx.run(() -> {
			m.showStat(false);
			m.B.changeLang(1);
			// Tooltip.install keeps the tooltip in the node's properties under this key.
			Tooltip t = (Tooltip) m.newGBtn.getProperties().get("javafx.scene.control.Tooltip");
			assertEquals("Nytt spel", t.getText());
			assertEquals("Svart", m.scoreBoard.text1.getText());
			assertEquals("Datorn", m.B.nameB.getText());
			assertEquals("Poäng", m.statDlg.lblA.getText());
			assertSame(m.statImg[1], m.statBtn.getImage());
			assertEquals(1, G.lang);
			m.statDlg.hide();
		});
	}
}
