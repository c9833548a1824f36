/*
 * Builds a modal statistics window that reads its figures from the shared Game object: last and
 * high score, longest and current streaks, wins, losses with a win percentage, and a trend graph
 * drawn by TrendCanvas. The constructor lays out every node once through init, and setup must be
 * called before each showing to centre the window, step to another background image, refresh the
 * texts and redraw the graph. One mouse-press filter serves the background and both buttons and
 * branches on node id. Reset clears the counters in Game after a confirmation and reruns setup,
 * while OK hides the window.
 */
package application;

import java.awt.Dimension;
import java.io.File;
import java.io.FilenameFilter;
import java.text.NumberFormat;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class DialogStat extends Stage {

	// Konstanter och variabler
	MainPane M;
	Game G;
	Texts T;
	Stage stage;
	Pane pane = new Pane();
	/**
	 * Fixed scene size; setup also uses it to centre the window over the main stage.
	 */
	Dimension wSize = new Dimension(494, 367);
	File f;
	String[] bgNames;
	ImageView statBg;
	Image imageBg;
	/**
	 * Index into bgNames. It starts at a random value in init, and each setup steps it back by one
	 * with wrap-around, so every opening shows a different image when there are several.
	 */
	int bgix;

	Pane scorePanel = new Pane();
	Label lblA = new Label();
	Text a1Label = new Text();
	Text a2Label = new Text();
	Text scoreHigh = new Text();
	Text scoreLast = new Text();

	Pane streakPanel = new Pane();
	Label lblS = new Label();
	Text s1Label = new Text();
	Text s2Label = new Text();
	Text s3Label = new Text();
	Text streakWin = new Text();
	Text streakLoss = new Text();
	Text streakCurr = new Text();

	Pane histPanel = new Pane();
	Label lblH = new Label();
	Text h1Label = new Text();
	Text h2Label = new Text();
	Text h3Label = new Text();
	Text wins = new Text();
	Text losses = new Text();
	Text percentage = new Text();

	Pane trendPanel = new Pane();
	Label lblT = new Label();
	/**
	 * Receives this dialog; setup calls its drawGraph after the texts are refreshed.
	 */
	TrendCanvas canvas = new TrendCanvas(this);

	Button OKBtn = new Button("OK");
	Button resetBtn = new Button();

	Font comic12 = Font.font("Comic Sans MS", FontWeight.NORMAL, 12);
	Font comic12b = Font.font("Comic Sans MS", FontWeight.BOLD, 12);
	Font comic13 = Font.font("Comic Sans MS", FontWeight.NORMAL, 13);
	Font comic13b = Font.font("Comic Sans MS", FontWeight.BOLD, 13);
	Font comic30b = Font.font("Comic Sans MS", FontWeight.BOLD, 30);
	Cursor hand = Cursor.HAND;
	
	/**
	 * Set by setup and read only by the OK branch, to decide whether the scoreboard switches to
	 * match totals.
	 */
	boolean gameOver = false;

	
	/**
	 * An exception in init is printed and swallowed, so the dialog can exist with only part of its
	 * layout built.
	 */
	public DialogStat(MainPane m) {
		super(StageStyle.UTILITY);
		M = m;
		G = M.G;
		T = M.T;
		stage = this;
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() throws Exception {
		setTitle(T.get(7));
		Scene scene = new Scene(pane, wSize.width, wSize.height);
		// The stylesheet is looked up next to this class; if it is not found, the call here throws
		// and stops init, and the constructor prints the error.
		scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
		setScene(scene);
		setResizable(false);
		// Modality must be set before the stage is first shown, so it is done here rather than in
		// setup; while open, the dialog blocks input to the other application windows.
		initModality(Modality.APPLICATION_MODAL);
		
		pane.getStyleClass().add("statScene");

    	// The file list is read once per dialog, and the names are later loaded through M.glib
    	// rather than through this path.
    	f = new File(M.cDir + "res/images");
    	bgNames = f.list(new ImgFilter());
    	if (bgNames.length > 0) {
    		// Reseeds the shared random generator from the clock before choosing the starting
    		// image; with no matching files bgix stays 0 and no image is ever set.
    		G.rn.setSeed(System.currentTimeMillis());
			bgix = G.rn.nextInt(bgNames.length);
	    }
    	statBg = new ImageView();
    	// A secondary press raises the image above the panels and the matching release lowers it
    	// again, so the whole picture is visible only while the right button is held.
    	statBg.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
    	statBg.addEventFilter(MouseEvent.MOUSE_RELEASED, releasedHandler);
    	statBg.setId("BG");
    	statBg.relocate(2, 0);
    	pane.getChildren().add(statBg);		

		// The four panels form a 2x2 grid, 225 pixels wide: the left column is at x=15, the right
		// at x=253, and the rows are at y=95 and y=214.
		scorePanel.setPrefSize(225, 89);
		scorePanel.relocate(15, 95);
		scorePanel.getStyleClass().add("statPane");
		pane.getChildren().add(scorePanel);

		lblA.setText(T.get(48));
		lblA.setPrefWidth(185);
		lblA.setAlignment(Pos.CENTER);
		lblA.relocate(20, 2);
		lblA.setFont(comic13b);
		scorePanel.getChildren().add(lblA);

		a1Label.setText(T.get(49));
		a1Label.relocate(10, 30);
		a1Label.setFont(comic12);
		scorePanel.getChildren().add(a1Label);

		a2Label.setText(T.get(50));
		a2Label.relocate(10, 53);
		a2Label.setFont(comic12);
		scorePanel.getChildren().add(a2Label);
		
		// Value column at x=100, on the same rows as the two labels (y=30 and y=53).
		scoreLast.relocate(100, 30);
		scoreLast.setFill(Color.BLUE);
		scoreLast.setFont(comic13b);
		scorePanel.getChildren().add(scoreLast);
		
		scoreHigh.relocate(100, 53);
		scoreHigh.setFill(Color.BLUE);
		scoreHigh.setFont(comic13b);
		scorePanel.getChildren().add(scoreHigh);

		trendPanel.setPrefSize(225, 89);
		trendPanel.relocate(253, 95);
		trendPanel.getStyleClass().add("statPane");
		pane.getChildren().add(trendPanel);
		
		lblT.setText("Trend");
		lblT.setPrefWidth(185);
		lblT.setAlignment(Pos.CENTER);
		lblT.relocate(20, 2);
		lblT.setFont(comic13b);
		trendPanel.getChildren().add(lblT);

		canvas.relocate(10, 28);
		trendPanel.getChildren().add(canvas);
		
		streakPanel.setPrefSize(225, 80);
		streakPanel.relocate(15, 214);
		streakPanel.getStyleClass().add("statPane");
		pane.getChildren().add(streakPanel);

		lblS.setText(T.get(51));
		lblS.setPrefWidth(185);
		lblS.setAlignment(Pos.CENTER);
		lblS.relocate(20, 2);
		lblS.setFont(comic13b);
		streakPanel.getChildren().add(lblS);

		s1Label.setText(T.get(52));
		s1Label.relocate(10, 22);
		s1Label.setFont(comic12);
		streakPanel.getChildren().add(s1Label);

		s2Label.setText(T.get(53));
		s2Label.relocate(10, 39);
		s2Label.setFont(comic12);
		streakPanel.getChildren().add(s2Label);

		s3Label.setText(T.get(54));
		s3Label.relocate(10, 56);
		s3Label.setFont(comic12);
		streakPanel.getChildren().add(s3Label);

		// Streak values sit at x=125, in line with the label rows at y=22, 39 and 56.
		streakWin.relocate(125, 22);
		streakWin.setFont(comic12);
		streakWin.setFill(Color.BLUE);
		streakPanel.getChildren().add(streakWin);
		
		streakLoss.relocate(125, 39);
		streakLoss.setFont(comic12);
		streakLoss.setFill(Color.RED);
		streakPanel.getChildren().add(streakLoss);
		
		streakCurr.relocate(125, 56);
		streakCurr.setFont(comic12);
		// No fill is set here because getStat colours this text by the sign of the current streak.
		streakPanel.getChildren().add(streakCurr);
		
		histPanel.setPrefSize(225, 80);
		histPanel.relocate(253, 214);
		histPanel.getStyleClass().add("statPane");
		pane.getChildren().add(histPanel);

		lblH.setText(T.get(55));
		lblH.setPrefWidth(185);
		lblH.setAlignment(Pos.CENTER);
		lblH.relocate(20, 2);
		lblH.setFont(comic13b);
		histPanel.getChildren().add(lblH);

		h1Label.setText(T.get(56));
		h1Label.relocate(10, 22);
		h1Label.setFont(comic12);
		histPanel.getChildren().add(h1Label);

		h2Label.setText(T.get(57));
		h2Label.relocate(10, 39);
		h2Label.setFont(comic12);
		histPanel.getChildren().add(h2Label);

		h3Label.setText(T.get(58));
		h3Label.relocate(10, 58);
		h3Label.setFont(comic12);
		histPanel.getChildren().add(h3Label);

		wins.relocate(125, 22);
		wins.setFont(comic12);
		wins.setFill(Color.BLUE);
		histPanel.getChildren().add(wins);
		
		losses.relocate(125, 39);
		losses.setFont(comic12);
		losses.setFill(Color.RED);
		histPanel.getChildren().add(losses);
		
		percentage.relocate(125, 56);
		percentage.setFont(comic12);
		// The colour is chosen in getStat from the computed percentage.
		histPanel.getChildren().add(percentage);
		
		OKBtn.setPrefWidth(55);
		OKBtn.relocate(178, 327);
		OKBtn.setCursor(hand);
		OKBtn.setId("OK");
		// The button is handled by the shared press filter under id "OK", not by an action
		// handler.
		OKBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		pane.getChildren().add(OKBtn);
		
		resetBtn.setText(T.get(71));
		resetBtn.setPrefWidth(62);
		resetBtn.relocate(258, 327);
		resetBtn.setCursor(hand);
		resetBtn.setId("RESET");
		resetBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		pane.getChildren().add(resetBtn);
	}

	/**
	 * Centres the dialog over the main stage for the current size index. For example,
	 * sceneW[six]=1000 gives (1000-494)/2 = 253 pixels right of the main stage's x.
	 */
	public void setup(boolean gO) {
		// Sätt startposition
		setX((M.sceneW[M.six] - wSize.width) / 2.0 + M.stage.getX());
    	setY((M.sceneH[M.six] - wSize.height) / 2.0 + M.stage.getY());
    	gameOver = gO;
    	if (bgNames.length > 0) {
	    	// Steps back with wrap-around: with 3 images and bgix 0 the next index is 2.
	    	bgix --;
    		if (bgix < 0) bgix = bgNames.length - 1;
	    	imageBg = new Image(M.glib + bgNames[bgix]);
	    	statBg.setImage(imageBg);
	    }
		getStat();
		canvas.drawGraph();
	}

	/**
	 * Copies the counters from G into the texts. It is called by setup on every opening and again
	 * after a reset.
	 */
	public void getStat() {
		NumberFormat nf = NumberFormat.getInstance();
    	// When the last game set a new high score, a translated marker is appended after the
    	// number.
    	if (G.newHigh)    scoreLast.setText(Integer.toString(G.lastScore) + T.get(59));
    	else              scoreLast.setText(Integer.toString(G.lastScore));
    	scoreHigh.setText(Integer.toString(G.highScore));
    	wins.setText(Integer.toString(G.wins));
    	losses.setText(Integer.toString(G.losses));
    	streakWin.setText(Integer.toString(G.winStreak));
    	streakLoss.setText(Integer.toString(G.lossStreak));
    	// Cleared first so a current streak of zero shows nothing.
    	streakCurr.setText("");
    	// The sign of currStreak gives the kind of streak: positive is a run of wins in blue,
    	// negative a run of losses in red, and the number shown is the absolute length.
    	if (G.currStreak > 0) {
    		streakCurr.setText(T.get(56) + "  " + Integer.toString(G.currStreak));
    		streakCurr.setFill(Color.BLUE);
    	}
    	if (G.currStreak < 0) {
    		streakCurr.setText(T.get(57) + "  " + Integer.toString(-G.currStreak));
    		streakCurr.setFill(Color.RED);
    	}
    	// Win percentage as wins*100/(wins+losses) in float. For example, 3 wins and 1 loss give
    	// 300/4 = 75 and show "75 %" in blue. With no games the guard leaves 0, shown in red.
    	float f = 0;
    	if (G.wins + G.losses != 0) {
    		f = G.wins * 100;
    		f /= G.wins + G.losses;
    	}
    	// Locale-aware format with at most two decimals, so 2 wins and 1 loss (66.666…) show as
    	// 66.67.
    	nf.setMaximumFractionDigits(2);
    	// Exactly 50 still counts as blue.
    	if (f >= 50) percentage.setFill(Color.BLUE);
    	else percentage.setFill(Color.RED);
    	percentage.setText(nf.format(f) + " %");
	}

	/**
	 * matches() must cover the whole name, so "statbg.jpg" and "statbg12.jpg" are accepted but
	 * "statbg12.png" or "mystatbg1.jpg" are not.
	 */
	public class ImgFilter implements FilenameFilter {
		   public boolean accept(File dir, String name) {
		      // Names statbg followed by digits and .jpg
		      return (name.matches("statbg[0-9]*.jpg")) ;
		   }
	 }

	/**
	 * Shared by the background image and the two buttons, and dispatched on the node id set in
	 * init.
	 */
	EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {
		public void handle(MouseEvent e) {
			Node source = (Node) e.getSource();
			String id = source.getId();
			if (e.getButton() == MouseButton.SECONDARY && id == "BG")
				statBg.toFront();
			switch (id) {
			case "OK":
				if (gameOver) {
					// Only a finished game in match play makes the scoreboard show match totals
					// before the window closes.
					if (G.matchPlay) M.scoreBoard.setMEnd();
				}
				stage.hide();
				break;
			case "RESET":
				// showAndWait blocks until the user answers, and only YES clears anything.
				Alert alert = new Alert(Alert.AlertType.CONFIRMATION, T.get(62), ButtonType.YES, ButtonType.CANCEL);
				alert.showAndWait();
				if (alert.getResult() == ButtonType.YES) {
					// Clears the high score, the win/loss counts, all three streaks and the trend
					// string; lastScore and newHigh are left untouched. The setup call that
					// follows redraws everything and also moves to the previous background image.
					G.highScore = 0;
			    	G.wins = 0;
			    	G.losses = 0;
			    	G.winStreak   = 0;
			    	G.lossStreak  = 0;
			    	G.currStreak  = 0;
			    	G.wlTrend = "";
					setup(gameOver);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Acts only for the background: a secondary-button release sends the image back behind the
	 * panels again.
	 */
	EventHandler<MouseEvent> releasedHandler = new EventHandler<MouseEvent>() {
		public void handle(MouseEvent e) {
			Node source = (Node) e.getSource();
			if (source.getId() != "BG") return;
			if (e.getButton() == MouseButton.SECONDARY)
				statBg.toBack();
		}
	};
}
