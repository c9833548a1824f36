/*
 * Shows an undecorated, modal About dialog with program info, a help button and an OK button,
 * above a small board picture on which four chips bounce around endlessly. init builds the layout
 * once and gives each chip a random start position and nonzero step sizes. setup centres the
 * dialog over the main window and starts a Timeline that calls moveChips every 25 ms. Both buttons
 * stop that Timeline before hiding the stage, so each setup call starts a fresh animation; Help
 * then asks M to show the help.
 */
package application;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Random;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Duration;

//
// SixtyFourFX - DialogAbout
//
// Dialog:
// Program info and chips endlessly moving around on a small board.
//
public class DialogAbout extends Stage {

	MainPane 	M;
	Texts 		T;
	Stage 		stage;
	Pane 		pane = new Pane();
	Dimension 	wSize = new Dimension(280, 425);
	Pane		cardPanel = new Pane();
	ImageView	logo; // posted program title
	Label		label2, label3 = new Label("Program: J. Doe"), 
				label4 = new Label("Version: " + Game.VERSION), 
				label5 = new Label(Game.DATE);
	Button      helpBtn, OKBtn;
	Font 		comic12 = Font.font("Comic Sans MS", FontWeight.NORMAL, 12),
				comic15b = Font.font("Comic Sans MS", FontWeight.BOLD, 15),
				comic11	= Font.font("Comic Sans MS", FontWeight.NORMAL, 11);
	Cursor 		hand = Cursor.HAND;
	Timeline 	cardLine;

	Image 		icon;
	ImageView 	chips[] = new ImageView[4];
	/**
	 * Seeded with the current time, so chip paths differ from one run to the next.
	 */
	Random		generator = new Random(System.currentTimeMillis());
	/**
	 * chipPos holds each chip's top-left corner in cardPanel coordinates. dx and dy are its
	 * per-tick step in pixels.
	 */
	Point 		chipPos[] = new Point[4];
	ImageView 	board;
	/**
	 * Black and white chip images alternate; each file is loaded as M.glib + name + ".png".
	 */
	String[] 	chipnames = new String[] {"tilebss","tilewss","tilebss","tilewss"};
	int[]		dx = new int[4], dy = new int[4];
	int			maxx,maxy;

public DialogAbout(MainPane m) {
	super(StageStyle.UNDECORATED);

	M = m;
	T = M.T;
	stage = this;
	try {
		init();
	} catch(Exception ex) {
		ex.printStackTrace();
	}
}

private void init() throws Exception {
	setTitle(T.get(65) + " SixtyFourFX");
	pane.setStyle("-fx-border-color: black");
	Scene scene = new Scene(pane, wSize.width, wSize.height);
	scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
	setScene(scene);
	setResizable(false);
	initModality(Modality.APPLICATION_MODAL);
	
	// Posted program title as image
	Image namesImage = new Image(M.glib + "names.png");
	logo = new ImageView();
	logo.setImage(namesImage);
	logo.relocate(14.0, 17.0);
	pane.getChildren().add(logo);

	// Program info ...
	label2 = new Label(M.T.get(66));
	label2.relocate(82.0,96.0);
	label2.setFont(comic12);
	pane.getChildren().add(label2);

	label3.relocate(65.0,340.0);
	label3.setFont(comic12);
	pane.getChildren().add(label3);

	label4.relocate(65.0,358.0);
	label4.setFont(comic12);
	pane.getChildren().add(label4);
	
	label5.relocate(160.0,358.0);
	label5.setFont(comic12);
	pane.getChildren().add(label5);

	//----------------------------------------------------------------
	// Board and moving chips ...
	//----------------------------------------------------------------
	cardPanel.setPrefSize(250,200);
	cardPanel.relocate(13.0,125.0);
	
	board = new ImageView(new Image(M.glib + "board_s.jpg"));
	cardPanel.getChildren().add(board);
	
	pane.getChildren().add(cardPanel);
	
	for(int i=0;i<4;i++) {
		icon = new Image(M.glib + chipnames[i] + ".png");
		chips[i] = new ImageView(icon);
		cardPanel.getChildren().add(chips[i]);
		// Random start position ...
		chipPos[i] = new Point(generator.nextInt(150),generator.nextInt(150));
		chips[i].relocate(chipPos[i].x,chipPos[i].y);
		// chips moving in different directions ...
		dx[i] = generator.nextInt(5)-2; if(dx[i]==0) dx[i] = 1;
		dy[i] = generator.nextInt(5)-2; if(dy[i]==0) dy[i] = -1;
	}
	// These are the upper limits for a chip's top-left corner: 250-18 = 232 across and 207-25 =
	// 182 down.
	maxx = 250 - 18;
	maxy = 207 - 25;
	//---------------------------------------------------------------
	// Buttons
	//---------------------------------------------------------------
	helpBtn = new Button(M.T.get(67));
	helpBtn.setPrefWidth(61.0);
	helpBtn.relocate(72.0,390.0);
	helpBtn.setCursor(hand);
	helpBtn.setFont(comic11);
	helpBtn.setId("HELP");
	helpBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
	pane.getChildren().add(helpBtn);

	OKBtn = new Button("OK");
	OKBtn.setPrefWidth(50.0);
	OKBtn.relocate(152.0,390.0);
	OKBtn.setCursor(hand);
	OKBtn.setFont(comic11);
	OKBtn.setId("OK");
	OKBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
	pane.getChildren().add(OKBtn);
}

public void setup() {
	// Centres the dialog over the main window: a scene width of 800 puts it (800-280)/2 = 260 px
	// right of the main stage's x.
	setX((M.sceneW[M.six]-wSize.width)/2 + M.stage.getX());
	setY((M.sceneH[M.six]-wSize.height)/2 + M.stage.getY());
	// A new Timeline is made on each setup, because the button that closed the dialog last time
	// stopped the previous one.
	cardLine = new Timeline(new KeyFrame(
			Duration.millis(25),cardHandler));
	cardLine.setCycleCount(Timeline.INDEFINITE);
	cardLine.play();
}

public void moveChips() {
// Move each chip one step, bouncing off the panel edges
    for(int i=0;i<4;i++) {
		chipPos[i].x += dx[i];
		// At the left edge the chip is clamped to 1 and given a rightward step of 1 or 2. With a 1
		// in 4 chance its y direction is also flipped, so the paths keep varying.
		if(chipPos[i].x < 0) {
			chipPos[i].x = 1;
			dx[i] = generator.nextInt(2)+1; // Move opposite x direction
			if(generator.nextInt(4)<1) dy[i] *= -1; // Flip y direction every now and then
		}
		else if(chipPos[i].x > maxx) {
			chipPos[i].x = maxx-1;
			// nextInt(2)-2 yields -2 or -1, a leftward step. The y direction is not flipped at
			// this edge.
			dx[i] = generator.nextInt(2)-2;	
		}
		chipPos[i].y += dy[i];
		// The top edge mirrors the left edge: clamp to 1, a downward step of 1 or 2, and a 1 in 4
		// chance of flipping x.
		if(chipPos[i].y < 0) {
			chipPos[i].y = 1;
			dy[i] = generator.nextInt(2)+1;
			if(generator.nextInt(4)<1) dx[i] *= -1; // Flip x direction every now and then
		}
		else if(chipPos[i].y > maxy) {
			chipPos[i].y = maxy-1;
			// dx and dy are never set to zero, by the start values, these edge rules or the flips,
			// so no chip ever comes to rest.
			dy[i] = generator.nextInt(2)-2;	
		}
		chips[i].relocate(chipPos[i].x, chipPos[i].y);
	}
}

// Help and OK buttons
EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {
	public void handle(MouseEvent e) {
		Node source = (Node)e.getSource();
		String id = source.getId();
		switch(id) {
		// The animation is stopped and the dialog hidden before M shows the help.
		case "HELP":
			cardLine.stop();
			stage.hide();
			M.showHelp();
			break;
		case "OK":
			cardLine.stop();
			stage.hide();
			break;
		}
	}	
};

/**
 * Timeline key frame handlers run on the JavaFX application thread, so moveChips may relocate
 * scene nodes directly.
 */
EventHandler<ActionEvent> cardHandler = new EventHandler<ActionEvent>() {
	public void handle(ActionEvent e) {
		moveChips();
	}
};

}
