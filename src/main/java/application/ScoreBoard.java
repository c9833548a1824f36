/*
 * Shows the scoreboard at the top of the board: a background image scaled to the current size,
 * with an overlay pane holding a header, two captions and the point values for black and white.
 * The overlay stays hidden until setHeader first runs. setSize places everything for one of four
 * size indices. setGData, setGEnd and setMEnd show pip counts, game scores and match scores, and
 * each refreshes the header first when the game state has changed. countSteps works out the pip
 * counts from the checker positions and pushes them through setGData.
 */
package application;

import javafx.geometry.Dimension2D;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

public class ScoreBoard extends Pane {
	
	// Variables och konstanter
	MainPane M;
	Game G;
	Texts T;
	Dimension2D scoreS;
	/**
	 * Every position array has four entries, indexed by the size index six (0 to 3).
	 */
	double[] scoreX = {175, 213, 264, 345};  // Positioner x per storlek
	Pane pane = new Pane();
	ImageView iv;

	Label header = new Label();
	Label text1 = new Label();
	Label text2 = new Label();
	Label pointsB = new Label();
	Label pointsW = new Label();

	double[] hdrX = {49, 57, 62, 67};        // Headern positioner x,y
	double[] hdrY = {5, 7, 6, 8};

	double[] txt1X = {11, 17, 16, 20};       // Text1 Within Game positioner x,y
	double[] txt1Y = {22, 24, 27, 29};

	double[] txt2X = {84, 96, 101, 116};     // Text2 Btw Games positioner x

	double[] ptsBX = {49, 55, 60, 64};       // Points Black positioner x

	double[] ptsWX = {127, 139, 153, 168};   // Points White positioner x

	Font font0 = Font.font("Comic Sans MS", FontWeight.BOLD, 11);
	Font font1 = Font.font("Comic Sans MS", FontWeight.BOLD, 14);
	Checker c;
	/**
	 * Last game state the header was built for; -1 makes the first update call setHeader.
	 */
	int state = -1;

	// Constructor
	public ScoreBoard(MainPane m) {
		try {
			M = m;
			G = M.G;
			T = M.T;
			Init();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void Init() throws Exception {
		// ImageView
		Image sci = new Image(M.glib + "scoreboard1.png");
		scoreS = new Dimension2D(sci.getWidth(), sci.getHeight());
		iv = new ImageView(sci);
		this.getChildren().add(iv);

		pane.relocate(0, 0);
		pane.setVisible(false);
		this.getChildren().add(pane);
		
		header.setText(T.get(44));	
		pane.getChildren().add(header);
		
		text1.setText(T.get(46));
		pane.getChildren().add(text1);
		
		text2.setText(T.get(47));
		pane.getChildren().add(text2);
		
		pointsB.setStyle("-fx-text-fill: blue");
		pointsB.setText("0");
		pane.getChildren().add(pointsB);

		pointsW.setStyle("-fx-text-fill: blue");
		pointsW.setText("0");
		pane.getChildren().add(pointsW);
		
		// Tvinga fram positionering
		setSize(M.six, M.sf);
	}

	public void setSize(int six, double sf) {
		iv.setFitWidth(sf * scoreS.getWidth());
		iv.setFitHeight(sf * scoreS.getHeight());
		this.relocate(scoreX[six], 7);
		// Sizes 0 and 1 use the 11-point font, and sizes 2 and 3 use the 14-point one.
		if (six < 2) {
			header.setFont(font0);
			text1.setFont(font0);
			text2.setFont(font0);
			pointsB.setFont(font0);
			pointsW.setFont(font0);
		}
		else {
			header.setFont(font1);
			text1.setFont(font1);
			text2.setFont(font1);
			pointsB.setFont(font1);
			pointsW.setFont(font1);
		}
		header.relocate(hdrX[six], hdrY[six]);
		text1.relocate(txt1X[six], txt1Y[six]);
		// Caption two and both point values share text1's row y.
		text2.relocate(txt2X[six], txt1Y[six]);
		pointsB.relocate(ptsBX[six], txt1Y[six]);
		pointsW.relocate(ptsWX[six], txt1Y[six]);
	}

	public void setHeader() {
		state = G.gameState;
		// This is the only place that makes the overlay visible.
		pane.setVisible(true);
		if (G.gameState == Game.PLAYING) // Spel inte igång
			header.setText(T.get(44));
		else if (G.matchPlay) // Matchspel igång
			header.setText(T.get(70));
		else // Helspel igång
			header.setText(T.get(45));
	}

	public void setGData() {
		if (state != G.gameState) setHeader();
		// Poäng
		pointsB.setText(Integer.toString(G.pointsB));
		pointsW.setText(Integer.toString(G.pointsW));
	}

	public void setGEnd() {
		if (state != G.gameState) setHeader();
		// Poäng
		pointsB.setText(Integer.toString(G.scoreGB));
		pointsW.setText(Integer.toString(G.scoreGW));
	}

	public void setMEnd() {
		if (state != G.gameState) setHeader();
		// Poäng
		pointsB.setText(Integer.toString(G.scoreMB));
		pointsW.setText(Integer.toString(G.scoreMW));
	}

	/**
	 * Pip count per side: a checker at 99 adds 24, a black checker adds 24 - pos, and a white one
	 * adds pos + 1. For example, pos 5 adds 19 for black and 6 for white. Both lists are walked
	 * with one index, so white must have at least as many checkers as black.
	 */
	public void countSteps() {
		int sB = 0;
		int sW = 0;
		for (int i = 0; i < G.checkersB.size(); i++) {
			c = G.checkersB.get(i);
			// Checker off board?
			if (c.pos == 99) sB += 24;
			else sB += 24 - c.pos;

			c = G.checkersW.get(i);
			// Checker off board?
			if (c.pos == 99) sW += 24;
			else sW += c.pos + 1;
		}
		// Stored in G and then shown through setGData.
		G.pointsB = sB;
		G.pointsW = sW;
		setGData();
	}

}
