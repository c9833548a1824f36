/*
 * Builds and runs a modal settings dialog for the game, covering options, sound, window size and
 * background. The dialog is built once when constructed and reused; setup() reloads its controls
 * from the shared Game object G before each showing. OK copies the pending choices back into G,
 * and Cancel only has to undo a language switch. The sound switch and volume are written to G as
 * soon as they change. Every handler picks its action from the id of the node that sent the event,
 * so each control that feeds a handler is given an id first.
 */
package application;

import java.awt.Dimension;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Slider;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

//------------------------------------------------------------------------------  
//  Dialogbox DialogSettings  
//------------------------------------------------------------------------------
public class DialogSettings extends Stage {
	/**
	 * Refers to this dialog itself; the handlers call stage.hide() to close it.
	 */
	Stage stage;
	Pane pane = new Pane();
	MainPane M;
	Board B;
	Game G;
	Texts T;
	/**
	 * Fixed client size, used both for the scene and for centring the dialog in setup().
	 */
	Dimension wSize = new Dimension(450, 370);

	BgChooser bgDlg = null;
	Pane optionPane = new Pane(); // options pane
	Text bTxt1;
	Text txt1;
	RadioButton radioe = new RadioButton("english");
	RadioButton radios = new RadioButton("svenska");
	ToggleGroup tg = new ToggleGroup();
	CheckBox check1;
	CheckBox check2;
	CheckBox check3;
	CheckBox check5;
	Text txt2;

	final Spinner<Integer> spinner = new Spinner();
	SpinnerValueFactory<Integer> valueFactory;

	Pane soundPane = new Pane(); // sound pane
	Text bTxt2;
	CheckBox soundCheck;
	Slider slider = new Slider();
	Button testBtn = new Button("Test");

	Pane sizePane = new Pane(); // size pane
	Text bTxt3;
	RadioButton[] radioS = new RadioButton[4];
	ToggleGroup tgS = new ToggleGroup();

	Pane bgPane = new Pane(); // background pane
	Text bTxt4;
	ImageView bgImg;

	Button OKBtn = new Button("OK");
	Button cancelBtn = new Button();

	Font comic9 = Font.font("Comic Sans MS", FontWeight.NORMAL, 9);
	Font comic11 = Font.font("Comic Sans MS", FontWeight.NORMAL, 11);
	Font comic13b = Font.font("Comic Sans MS", FontWeight.BOLD, 13);
	Cursor hand = Cursor.HAND;

	/**
	 * volume is the slider's percent (0-100), gain is that percent as a fraction, and dB is what
	 * G.volume stores.
	 */
	double volume;
	double gain;
	float dB;
	/**
	 * Pending language, 0 for English and 1 for Swedish. It only becomes G's language when OK is
	 * pressed.
	 */
	int lang;

	// ------------------------------------------------------------------------------
	// constructor
	public DialogSettings(MainPane m) {
		super(StageStyle.UTILITY);
		M = m;
		G = M.G;
		B = M.B;
		T = M.T;

		stage = this;
		// Any failure while building the controls is only printed, so the dialog may still be
		// shown with part of its contents.
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ------------------------------------------------------------------------------
	// initialize dialogbox
	private void init() throws Exception {
		setTitle(T.get(8));
		Scene scene = new Scene(pane, wSize.width, wSize.height);
		scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
		pane.setStyle("-fx-background-color: #944d1f"); // dark brown

		setScene(scene);
		setResizable(false);
		initModality(Modality.APPLICATION_MODAL);

		// options
		optionPane.setPrefSize(235, 220);
		optionPane.relocate(14, 18);
		optionPane.getStyleClass().add("setupPane");
		pane.getChildren().add(optionPane);

		bTxt1 = new Text(T.get(32)); // Options
		bTxt1.relocate(8, 3);
		bTxt1.setFont(comic13b);
		optionPane.getChildren().add(bTxt1);

		txt1 = new Text(T.get(33)); // language
		txt1.relocate(12, 29);
		txt1.setFont(comic11);
		optionPane.getChildren().add(txt1);

		radioe.relocate(80, 29);
		radioe.setFont(comic11);
		radioe.setCursor(hand);
		radioe.setToggleGroup(tg);
		// Both language buttons share one id, and the handler flips lang rather than reading which
		// button was clicked.
		radioe.setId("LANG");
		radioe.addEventFilter(ActionEvent.ACTION, actionHandler);
		optionPane.getChildren().add(radioe);

		radios.relocate(145, 29);
		radios.setFont(comic11);
		radios.setCursor(hand);
		radios.setToggleGroup(tg);
		radios.setId("LANG");
		radios.addEventFilter(ActionEvent.ACTION, actionHandler);
		optionPane.getChildren().add(radios);

		check1 = new CheckBox(T.get(34)); // show targets
		check1.setFont(comic11);
		check1.setSelected(G.showTargets);
		check1.setCursor(hand);
		check1.relocate(12, 66);
		optionPane.getChildren().add(check1);

		check2 = new CheckBox(T.get(35)); // auto dices
		check2.setFont(comic11);
		check2.setSelected(G.autoDices);
		check2.setCursor(hand);
		check2.relocate(12, 90);
		optionPane.getChildren().add(check2);

		check3 = new CheckBox(T.get(36)); // computer double
		check3.setFont(comic11);
		check3.setSelected(G.computerDouble);
		check3.setCursor(hand);
		check3.relocate(12, 114);
		optionPane.getChildren().add(check3);

		check5 = new CheckBox(T.get(37)); // match play
		check5.setFont(comic11);
		check5.setSelected(G.matchPlay);
		check5.setCursor(hand);
		check5.relocate(12, 162);
		// The id "CHECK4" is the case the action handler uses for the match play box.
		check5.setId("CHECK4");
		check5.addEventFilter(ActionEvent.ACTION, actionHandler);
		optionPane.getChildren().add(check5);

		txt2 = new Text(T.get(38)); // betting score
		txt2.relocate(48, 185);
		txt2.setFont(comic11);
		optionPane.getChildren().add(txt2);

		// scorearead for scoreMWin must be 1-100 at start
		valueFactory = new SpinnerValueFactory.IntegerSpinnerValueFactory(1, 100, G.scoreMWin, 10);
		spinner.setValueFactory(valueFactory);
		spinner.relocate(145, 181);
		spinner.setPrefWidth(65);
		// The betting score can only be edited while match play is ticked.
		spinner.setDisable(!check5.isSelected());
		optionPane.getChildren().add(spinner);

		// sounds
		soundPane.setPrefSize(235, 105);
		soundPane.relocate(14, 250);
		soundPane.getStyleClass().add("setupPane");
		pane.getChildren().add(soundPane);

		bTxt2 = new Text(T.get(39)); // sounds
		bTxt2.relocate(8, 3);
		bTxt2.setFont(comic13b);
		soundPane.getChildren().add(bTxt2);

		soundCheck = new CheckBox(T.get(40)); // activate sound
		soundCheck.relocate(10, 34);
		soundCheck.setFont(comic11);
		soundCheck.setSelected(G.soundsw);
		soundCheck.setCursor(M.hand);
		soundCheck.setId("SOUND");
		soundCheck.addEventFilter(ActionEvent.ACTION, actionHandler);
		soundPane.getChildren().add(soundCheck);

		testBtn.setPrefWidth(50);
		testBtn.relocate(150, 31);
		testBtn.setCursor(hand);
		testBtn.setFont(comic11);
		testBtn.setId("TEST");
		// A MOUSE_PRESSED filter acts on the press itself, so the test sound plays before the
		// button is released.
		testBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		soundPane.getChildren().add(testBtn);

		// volume slider
		slider.relocate(10, 70); // sliderX, sliderY
		slider.setPrefWidth(210); // sliderWidth
		slider.setShowTickMarks(true);
		slider.setMajorTickUnit(25.0); // bigdelen
		slider.setMinorTickCount(5); // smådelen
		// G.volume is only updated when the mouse is released, so dragging the slider writes a
		// single value.
		slider.addEventFilter(MouseEvent.MOUSE_RELEASED, releasedHandler);
		slider.setId("VOL");
		slider.setCursor(M.hand);
		soundPane.getChildren().add(slider);

		// dB = 20 * log(gain)
		// 0dB -> gain = 1 -> 100%
		// -20dB -> gain = 0,1 -> 10%
		// -40dB -> gain = 0,01 -> 1%
		// -60dB -> gain = 0,001 -> 0,1%
		// -80dB -> gain = 0,0001 -> 0,01%

		dB = G.volume;
		dB = (float) (dB / 20.0);
		dB = (float) (dB * Math.log(10.0));
		gain = Math.exp(dB);
		volume = gain * 100.0; // volume
		slider.setValue(volume);
		slider.setDisable(!soundCheck.isSelected());
		testBtn.setDisable(!soundCheck.isSelected());

		// screensize
		sizePane.setMinSize(170, 140);
		sizePane.relocate(264, 18);
		sizePane.getStyleClass().add("setupPane");
		pane.getChildren().add(sizePane);

		bTxt3 = new Text(T.get(73)); // Window Size
		bTxt3.setFont(comic13b);
		bTxt3.relocate(8, 3);
		sizePane.getChildren().add(bTxt3);

		for (int i = 0; i < 4; i++) {
			radioS[i] = new RadioButton(T.get(74 + i));
			radioS[i].relocate(20, i * 25 + 30);
			radioS[i].setFont(comic11);
			radioS[i].setCursor(hand);
			radioS[i].setToggleGroup(tgS);
			sizePane.getChildren().add(radioS[i]);
		}
		// G.winSize is used directly as an index, so it has to lie between 0 and 3.
		radioS[G.winSize].setSelected(true);

		bgPane.setMinSize(170, 135);
		bgPane.relocate(264, 170);
		bgPane.getStyleClass().add("setupPane");
		pane.getChildren().add(bgPane);

		bTxt4 = new Text(T.get(41)); // background
		bTxt4.setFont(comic13b);
		bTxt4.relocate(8, 3);
		bgPane.getChildren().add(bTxt4);

		// With no background found, bgnr stays -1 and the picture is left empty.
		bgImg = new ImageView(G.bgnr < 0 ? null : M.bgList.get(G.bgnr));
		bgImg.relocate(20, 30);
		bgImg.setCursor(hand);
		bgImg.setId("BG");
		Tooltip.install(bgImg, new Tooltip(T.get(42)));
		bgImg.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		bgPane.getChildren().add(bgImg);

		// buttons
		OKBtn.setPrefWidth(55);
		OKBtn.relocate(285, 325);
		OKBtn.setCursor(hand);
		OKBtn.setFont(comic11);
		OKBtn.setId("OK");
		OKBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		pane.getChildren().add(OKBtn);

		cancelBtn.setText(T.get(19));
		cancelBtn.setPrefWidth(65);
		cancelBtn.relocate(355, 325);
		cancelBtn.setCursor(hand);
		cancelBtn.setFont(comic11);
		cancelBtn.setId("CANCEL");
		cancelBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		pane.getChildren().add(cancelBtn);
	}

	// ------------------------------------------------------------------------------
	// setup
	public void setup() {
		// Centres the dialog over the main window, using the scene size for the current index
		// M.six. A 1000-pixel-wide scene puts it 275 pixels right of the main window's x.
		setX((M.sceneW[M.six] - wSize.width) / 2.0 + M.stage.getX());
		setY((M.sceneH[M.six] - wSize.height) / 2.0 + M.stage.getY());

		// The dialog is reused, so lang and the options are reloaded from G on every showing and
		// the matching radio buttons are selected. Match play and sound take effect at once, so
		// they stay as they are.
		lang = G.lang;
		if (lang == 0)
			radioe.setSelected(true);
		else
			radios.setSelected(true);
		check1.setSelected(G.showTargets);
		check2.setSelected(G.autoDices);
		check3.setSelected(G.computerDouble);
		valueFactory.setValue(G.scoreMWin);
		radioS[G.winSize].setSelected(true);
	}

	// ------------------------------------------------------------------------------
	// choose background
	public void chooseBg() {
		// The chooser is created on first use and then reused. showAndWait blocks until it is
		// closed.
		if (bgDlg == null)
			bgDlg = new BgChooser(this);
		bgDlg.setup();
		bgDlg.showAndWait();
	}

	// ------------------------------------------------------------------------------------
	// set volume
	public void setVolume() {
		// Converts the slider's percent back to decibels. For example, 10 gives gain 0.1, log10
		// -1, and -20 dB. At 0, the log gives negative infinity, and that value is what G.volume
		// receives.
		volume = slider.getValue(); // 0-100%
		gain = (volume) / 100.0; // converting
									// dB = 20 * log(gain)
		dB = (float) (Math.log(gain) / Math.log(10.0) * 20.0);
		G.volume = dB;
	}

	// ------------------------------------------------------------------------------
	// langPressed
	public void langPressed() {
		// Flips between the two languages and switches T at once, so every following T.get returns
		// the new language. Calling it a second time restores the old language, which is how
		// Cancel undoes a switch.
		if (lang == 0)
			lang = 1;
		else
			lang = 0;
		T.setLang(lang);
		setTitle(T.get(8));
		bTxt1.setText(T.get(32));
		txt1.setText(T.get(33));
		check1.setText(T.get(34));
		check2.setText(T.get(35));
		check3.setText(T.get(36));
		check5.setText(T.get(37));
		txt2.setText(T.get(38));
		bTxt2.setText(T.get(39));
		soundCheck.setText(T.get(40));
		bTxt3.setText(T.get(73));
		for (int i = 0; i < 4; i++)
			radioS[i].setText(T.get(74+i));
		bTxt4.setText(T.get(41));
		Tooltip.install(bgImg, new Tooltip(T.get(42)));
		cancelBtn.setText(T.get(19));
	}

	// ------------------------------------------------------------------------------
	// pressedHandler
	EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {
		public void handle(MouseEvent e) {
			Node source = (Node) e.getSource();
			String id = source.getId();
			// Starts from the current size, so the size only changes when a different radio button
			// is found selected.
			int ws=G.winSize;
			switch (id) {
			case "TEST":
				G.playSound(Game.TEST, false);
				break;
			case "BG":
				chooseBg();
				break;
			case "CANCEL":
				if (lang != G.lang) // language changed, switch back
					langPressed();
				stage.hide();
				break;
			case "OK":
				// Commits every pending option to G. Sound was already written when its box was
				// toggled, so setting it again changes nothing.
				G.soundsw = soundCheck.isSelected();
				G.showTargets = check1.isSelected();
				G.autoDices = check2.isSelected();
				G.computerDouble = check3.isSelected();
				G.matchPlay = check5.isSelected();
				G.scoreMWin = spinner.getValue();
				// T already holds the new language from langPressed, so only the board is told
				// about the change here.
				if (lang != G.lang)
					B.changeLang(lang);
				for (int i=0; i<4; i++){
					if (radioS[i].isSelected()) {
						ws = i;
						break;
					}
				}
				// The main window is only resized when the chosen size differs from the stored
				// one.
				if (ws != G.winSize){
					M.setWinSize(ws, true);
				}
				stage.hide();
				break;
			}
		}
	};

	// -------------------------------------------------------------
	// releasedHandler
	EventHandler<MouseEvent> releasedHandler = new EventHandler<MouseEvent>() {
		public void handle(MouseEvent e) {
			Node source = (Node) e.getSource();
			String id = source.getId();
			// The slider is the only node registered with this handler.
			switch (id) {
			case "VOL":
				setVolume();
				break;
			}
		}
	};

	// -------------------------------------------------------------
	// actionHandler
	EventHandler<ActionEvent> actionHandler = new EventHandler<ActionEvent>() {
		public void handle(ActionEvent e) {
			Node source = (Node) e.getSource();
			String id = source.getId();
			switch (id) {
			case "SOUND":
				slider.setDisable(!soundCheck.isSelected());
				testBtn.setDisable(!soundCheck.isSelected());
				// Sound takes effect immediately rather than on OK, so Cancel does not revert it.
				G.soundsw = soundCheck.isSelected();
				break;
			case "LANG":
				langPressed();
				break;
			case "CHECK4":
				// While gameState is PLAYING, match play cannot be toggled. The checkbox is reset to
				// the stored value, and the break leaves the switch before the spinner and buttons
				// change.
				if (G.gameState == Game.PLAYING) {
					Alert alert = new Alert(Alert.AlertType.INFORMATION);
					alert.setContentText(T.get(43));
					alert.setX(stage.getX() + 250);
					alert.setY(stage.getY() + 200);
					alert.showAndWait();
					check5.setSelected(G.matchPlay);
					break;
				}
				spinner.setDisable(!check5.isSelected());
				// The main pane shows a new-game button or a new-match button, depending on match
				// play. This switch happens at once, before OK is pressed.
				M.newGBtn.setVisible(!check5.isSelected());
				M.newMBtn.setVisible(check5.isSelected());
				break;
			}
		}
	};
}
