/*
 * Shows a modal utility dialog for paging through the background images in M.bgList and picking
 * one of them. The constructor builds the scene only once, through init. Before each showing,
 * setup must place the dialog beside the settings dialog and resync the shown index with G.bgnr.
 * One mouse-press filter serves every clickable node and dispatches on its id: the arrows step the
 * index bix with wraparound, clicking the picture applies it as the background, and the close
 * button hides the stage.
 */
package application;

import java.awt.Dimension;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

//
// SixtyFourFX - BgChooser class
//
// Background selection dialog:
// Select from background image library.
//
public class BgChooser extends Stage {

	MainPane 	M;
	Game 		G;
	DialogSettings settdlg;
	Stage 		stage;
	Pane 		pane = new Pane();
	Dimension 	wSize = new Dimension(320, 265);
	Text 		header, tix = new Text();
	ImageView 	prev = new ImageView(), next = new ImageView(), bgImg = new ImageView();
	Button 		OKButton;
	Text		txt1;
	
	Image		bgIcon;
	/**
	 * bixMax is the last valid index into M.bgList; bix is the index of the picture on show, which
	 * the arrow cases keep within 0..bixMax.
	 */
	int 		bixMax, bix;
	Font 		comic12 = Font.font("Comic Sans MS", FontWeight.NORMAL, 12),
				comic16 = Font.font("Comic Sans MS", FontWeight.NORMAL, 16),
				comic26 = Font.font("Comic Sans MS", FontWeight.NORMAL, 26);
	String[]	filenames;
	String 		viewing;
	Cursor		hand = Cursor.HAND;
	
public BgChooser(DialogSettings dlg) {
	super(StageStyle.UTILITY);
	settdlg = dlg;
	M = dlg.M;
	G = dlg.G;
    stage = this;
    // Any exception from init, such as a missing stylesheet resource, is only printed, so the
    // constructor still returns a partly built dialog.
    try {
		init();
    } catch(Exception e) {
        e.printStackTrace();
	}
}

private void init() {
	// Fill dialog ONCE ...	
	setTitle(M.T.get(41));
	Scene scene = new Scene(pane, wSize.width, wSize.height);
	scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
	setScene(scene);
	setResizable(false);
	// Application modal
	initModality(Modality.APPLICATION_MODAL); 
	// Index range of the background images
	bixMax = M.bgList.size()-1;
	// G.bgnr is used directly as a list index below, so it has to lie within 0..bixMax.
	bix = G.bgnr;
	// Header
	header = new Text(M.T.get(63));
	header.setFont(comic26);
	header.relocate(40.0, 5.0);
	pane.getChildren().add(header);

	// Current background as image
	bgImg.setImage(M.bgList.get(bix));
	bgImg.setCursor(hand);
	bgImg.setId("BG");
	bgImg.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
	bgImg.relocate(93.0, 90.0);
	pane.getChildren().add(bgImg);
	
	// Click [<] and [>] to page thru bg images
	Image prevImage = new Image(M.glib + "arrow-left.png");
	prev.setImage(prevImage);
	prev.setCursor(hand);
	prev.setId("PREV");
	prev.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
	prev.relocate(12.0, 110.0);
	pane.getChildren().add(prev);

	Image nextImage = new Image(M.glib + "arrow-right.png");
	next.setImage(nextImage);
	next.setCursor(hand);
	next.setId("NEXT");
	next.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
	next.relocate(270.0, 110.0);
	pane.getChildren().add(next);

	// Corresponding image no.
	tix.relocate(141.0, 63.0);
	tix.setFont(comic12);
	// The counter is 1-based: with five images and bix 0 it reads "1/5".
	viewing = String.format("%d/%d", bix+1, bixMax+1); 
	tix.setText(viewing);
	pane.getChildren().add(tix);
		
	// Scroll through images by clicking (small) left or right arrows ...	
	txt1 = new Text(M.T.get(42));
	txt1.relocate(100.0,187.0);
	txt1.setFont(comic12);
	pane.getChildren().add(txt1);
	
	// Close button
	OKButton = new Button(M.T.get(64));

	OKButton.relocate(125.0,225.0);
	OKButton.setPrefWidth(55.0);
	OKButton.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
	OKButton.setCursor(hand);
	OKButton.setId("CLOSE");
	pane.getChildren().add(OKButton);
}

/**
 * Call before each show. The window is offset 57 right and 80 down from the settings dialog. The
 * dialog object is reused, so a background changed elsewhere since the last showing would
 * otherwise leave a stale counter and picture.
 */
public void setup() {
	setX(settdlg.stage.getX() + 57);
	setY(settdlg.stage.getY() + 80);
	// If nr has been changed elsewhere ...
	if(bix!=G.bgnr) {
		bix = G.bgnr;
		viewing = String.format("%d/%d", bix+1, bixMax+1);
		tix.setText(viewing);
		bgImg.setImage(M.bgList.get(bix));
	}
}

// Mouse clicks in the dialog
EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {
	public void handle(MouseEvent e) {
		Node source = (Node)e.getSource();
		String id = source.getId();
		// The ids assigned in init select the action; a node with any other id does nothing.
		switch(id) {
		// Click picture: select as background ...
		case "BG":
			// The browsed index is stored in G.newbgnr before M.setBgImage runs, and the settings
			// dialog's preview is set to the same image. The dialog stays open after this.
			G.newbgnr = bix;
			M.setBgImage();
			settdlg.bgImg.setImage(M.bgList.get(G.newbgnr));
			break;

		case "PREV":
			// Stepping back from the first image wraps to the last, e.g. with five images "1/5"
			// becomes "5/5".
			bix--; if(bix<0) bix = bixMax; 
			viewing = String.format("%d/%d", bix+1, bixMax+1);
			tix.setText(viewing);
			bgImg.setImage(M.bgList.get(bix));
			break;
		case "NEXT":
			// Stepping past the last image wraps to the first, e.g. "5/5" becomes "1/5".
			bix++; if(bix>bixMax) bix = 0;
			viewing = String.format("%d/%d", bix+1, bixMax+1);
			tix.setText(viewing);
			bgImg.setImage(M.bgList.get(bix));
			break;
		// Close
		case "CLOSE":
			// Hiding keeps the stage and bix intact for the next setup and show.
			stage.hide();
			break;
		}
	}
};
}
