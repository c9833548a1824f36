package application;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Test helper: builds a MainPane on a Stage as Main does, and runs test steps on the JavaFX
 * thread. The config and saved-game files go to target/, so a run leaves the player's alone.
 */
class Fx {

	static {
		Game.cfgFileName = "target/test.cfg";
		Game.gameFileName = "target/test.gam";
		try {
			Platform.startup(() -> {});
		} catch (IllegalStateException started) {
		}
		Platform.setImplicitExit(false);
	}

	/** A new main window with no config and no saved game, its timers stopped. */
	static MainPane newMain() {
		new File(Game.cfgFileName).delete();
		new File(Game.gameFileName).delete();
		return restart();
	}

	/** A new main window that reads the config and saved game left by the last one. */
	static MainPane restart() {
		return get(() -> {
			MainPane m = new MainPane("", new Stage());
			stopTimers(m.G);
			return m;
		});
	}

	static void stopTimers(Game g) {
		g.gTimer.stop();
		g.dTimer.stop();
		g.mTimer.stop();
		g.noTimer.stop();
		g.thumbTimer.stop();
		g.winloseTimer.stop();
	}

	static <T> T get(Callable<T> c) {
		try {
			return async(c).get(20, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void run(Runnable r) {
		get(() -> {
			r.run();
			return null;
		});
	}

	/** Starts a step that opens a modal window; the test goes on while it waits for an answer. */
	static <T> CompletableFuture<T> async(Callable<T> c) {
		CompletableFuture<T> f = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				f.complete(c.call());
			} catch (Throwable t) {
				f.completeExceptionally(t);
			}
		});
		return f;
	}

	/** Clicks the node with the primary button, as a player does. */
	static void press(Node n) {
		Event.fireEvent(n, new MouseEvent(MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
				false, false, false, false, true, false, false, false, false, false, null));
	}

	/** Waits for an alert to show and answers it with the button of the given type. */
	static void answer(ButtonType type) {
		for (int i = 0; i < 200; i++) {
			Boolean done = get(() -> {
				for (Window w : Window.getWindows())
					if (w.isShowing() && w.getScene().getRoot() instanceof DialogPane) {
						((javafx.scene.control.Button) ((DialogPane) w.getScene().getRoot()).lookupButton(type)).fire();
						return true;
					}
				return false;
			});
			if (done) return;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		throw new AssertionError("no alert showed");
	}

	/** Puts white's and black's checkers, by number, on the given positions. */
	static void place(Game g, int[] white, int[] black) {
		for (int i = 0; i < 15; i++) {
			g.checkersW.get(i).setPos(white[i], true);
			g.checkersB.get(i).setPos(black[i], true);
		}
	}

	/** Sets the dice of a fresh roll for the player as rollDices does, then ends the dice animation. */
	static void roll(Game g, int player, int d1, int d2) {
		g.player = player;
		g.gameState = Game.PLAYING;
		g.dval[0] = g.sdval[0] = d1;
		g.dval[1] = g.sdval[1] = d2;
		g.movesleft = d1 == d2 ? 4 : 2;
		g.moves.clear();
		g.movenr = -1;
		g.dctr = 1;
		g.diceTiming.handle(null);
		stopTimers(g);
	}
}
