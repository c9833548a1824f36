/*
 * Opens a non-modal window that shows an HTML help page in a WebView, with a flag image that
 * switches the page between two languages. setup places the window at a fixed offset from the main
 * stage and reloads the page and flag only when the requested language differs from the one shown.
 * lang starts at -1, so the first setup always loads. Clicking the flag calls setup with the other
 * language.
 */
package application;

import java.awt.Dimension;
import java.io.File;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class HelpWindow extends Stage {

	// Constants och variables
	MainPane M;
	Stage stage;
	Pane pane = new Pane();
	Dimension hSize = new Dimension(700, 700);
	WebView browser = new WebView();
	WebEngine engine = browser.getEngine();
	ImageView hFlag = new ImageView();
	Cursor hand = Cursor.HAND;
	
	int lang = -1;

	public HelpWindow(MainPane m) {
		super(StageStyle.UTILITY);
		M = m;
		stage = this;
		try {
			init();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void init() throws Exception {
		setTitle("GammonFX");
		Scene scene = new Scene(pane, hSize.width, hSize.height);
		scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
		setScene(scene);
		initModality(Modality.NONE);
		setResizable(false);

		pane.getChildren().add(browser);
		browser.setPrefSize(hSize.width, hSize.height);

		hFlag.relocate(630, 13);
		hFlag.setId("LANG");
		hFlag.setCursor(hand);
		hFlag.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		pane.getChildren().add(hFlag);
	}

	public void setup(int l) {
		// Sätt startposition
		setX(M.stage.getX() + 260);
    	setY(M.stage.getY() + 65);
		String helpName;
		String flagName;
		if (lang != l) {
			// With l == 0 the page is help_us and the flag is flag_sv; any other value loads
			// help_sv with flag_us.
			if (l == 0) {
				helpName = M.hlib + "help_us.html";
				flagName = "file:" + M.hlib + "flag_sv.png";
			}
			else {
				helpName = M.hlib + "help_sv.html";
				flagName = "file:" + M.hlib + "flag_us.png";
			}
			try {
				hFlag.setImage(new Image(flagName));
				// WebEngine needs a URL string, so the file path is turned into a file: URL; the
				// flag Image instead gets a "file:" prefix added by hand.
				engine.load(new File(helpName).toURI().toURL().toString());
			} catch (Exception exp) {
				System.err.println(String.format("Couldn't find file: %s or %s", helpName, flagName));
				exp.printStackTrace();
			}
			// Recorded even when loading failed, so a repeat call with the same language does not
			// retry.
			lang = l;
		}
	}

	EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {
		public void handle(MouseEvent e) {
			// From language 1 it switches to 0; from 0 or the initial -1 it switches to 1, and the
			// window is repositioned as well.
			if (lang == 1)	setup(0);
			else setup(1);
		}
	};
}
