/*
 * Builds the game's JavaFX scene as a Pane: board and side-panel images, player checker icons and
 * names, four dice with grey dimmers, two hint stars, 30 checkers, the doubling cube with its
 * reply dialog, and win/lose banners. Every position comes from four-entry tables indexed by the
 * size index six, and image sizes are base sizes times the scale factor sf, both taken from
 * MainPane. setCoords also copies the matching rows of Game's point and dice coordinate tables
 * into Game's current-size arrays. Init runs once; resizeBoard then reuses those nodes and
 * repositions the checkers held in Game's point, home and out lists. changeLang relabels tooltips,
 * button images and any open dialogs through Texts.
 */
package application;

import java.util.ArrayList;

import javafx.geometry.Dimension2D;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.util.Duration;

///////////////////////////////////  Board  //////////////////////////////////
///
///  Sets up the graphical components such as the game board, checkers,
///  dices, double cube, etc., for each of the four board sizes.
///
public class Board extends Pane {
  /**
   * Set once by the constructor from the MainPane passed in.
   */
  MainPane      M;
  Game          G;
  Texts         T;
  
  int           six = 3;                  //Size Index: 0=S, 1=M, 2=L, 3=XL
  /**
   * Multiplied into every base image size below; the coordinate tables are not multiplied by it.
   */
  double        sf = 1.0;                 //Scaling used
  /**
   * Each table below holds one unscaled pixel coordinate per board size, read only at index six.
   */
  double[]      boardX = {6, 23, 47, 70};
  double[]      boardY = {58, 63, 69, 74 };
  double[]      tungUtY = {75, 80, 90, 100};  //Upper long tong Y
  double[]      tungUbY = {255, 280, 300, 340}; //Upper long tong Y bottom
  double[]      tungLtY = {340, 360, 400, 440};  //Lower long tong Y
  double[]      tungLbY = {530, 590, 640, 710}; //Lower long tong Y bottom
  double[]      panelX = {650,744,839,933};
  double[]      dbldX = {690, 788, 888, 986};
  double[]      dbldY = {295, 327, 359, 390};
  double[]      nameBX = {680, 777, 875, 970};
  double[]      nameWX = {699, 800, 900, 998};
  double[]      nameBY = {81, 95, 99, 106};
  double[]      nameWY = {540, 587, 655, 712};
  double[]      chkbY = {105,120,130,136 };
  double[]      chkwY = {492,535,594,652 };
  double[]      homebY = {188,207,228,248};
  double[]      homewY = {445,493,543,591};
  double[]      dice0X = {307, 360, 415, 471};
  double[]      dice0Y = {289, 311, 345, 368};
  double[]      dice1X = {319, 365, 425, 483};
  double[]      dice1Y = {325, 353, 391, 417};
  /**
   * Filled by setCoords as base sizes times sf.
   */
  double        checkW, checkHW, checkHH, diceW;
  double        chH;
  /**
   * Vertical spacing between checkers stacked on one point, per size; used unscaled as chH.
   */
  double[]      chHarr = {41, 44, 49, 54};
  double[]      winX = {355, 415, 475, 545};
  double[]      winY = {235, 270, 300, 345};
  double        dblW;
  /**
   * 60x60 is the base size for both a checker and the doubling cube; boardS and panelS come from
   * the images' natural sizes in Init.
   */
  Dimension2D   boardS, panelS, checkS = new Dimension2D(60,60);
  Dimension2D   checkHS = new Dimension2D(53,9); //Home checker
  Dimension2D   diceS = new Dimension2D(48,48);
  ImageView     board, panel;
  ImageView     checkerB;     //Checkers at right (double home)
  Label         nameB;
  ImageView     checkerW;
  Label         nameW;
  ImageView     noMoves;      //Help: No moves is possible
  Image[]       iconB = new Image[4];
  Image[]       iconBH = new Image[4]; 
  Image[]       iconW = new Image[4];
  Image[]       iconWH = new Image[4];
  ArrayList<Image>  diconw = new ArrayList<>();  //Dice images
  ArrayList<Image>  diconb = new ArrayList<>();
  ArrayList<Image>  diconwr = new ArrayList<>();
  ArrayList<Image>  diconbr = new ArrayList<>();
  ImageView     dice[] = new ImageView[4];
  ImageView     dimmer[] = new ImageView[4];
  /**
   * Cleared only by rollDices; resizeBoard uses it to choose between the bar positions and the
   * first dw1/dw2 positions.
   */
  Boolean       dicesOnBar = true;  //Dices still shown on the bar
  ArrayList<ImageView>   stars = new ArrayList<>();
  /**
   * sshown counts stars placed since the last hideStars and is the next slot for both stars and
   * starpos.
   */
  int           iw, ih, sshown; //Stars: from and destin
  /**
   * -99 means an empty slot, -1 the white home, 24 the black home, 0 to 23 a point.
   */
  int[]         starpos = {-99,-99};
  Pane          doublePane = new Pane();  //Dialog for the doubling cube
  ImageView     doubleDice, doubleNr;     //Doubling cube handle
  ImageView     doubleMsg, doubleNext;    //Doubling cube message and next value
  ImageView     doubleThumb;              //Message: doubling refused
  Button        YesButton = new Button(); //Player reply to doubling cube
  Button        NoButton = new Button();
  /**
   * Seven cube images, entry i showing G.ddValue[i].
   */
  ArrayList<Image>  ddNrs = new ArrayList<>();
  int           degrees = 0;
  ImageView     winMsg, loseMsg;
  /**
   * Indexed by six, so the name labels grow with the board.
   */
  Font[]        fonts = {
    Font.font ("Comic Sans MS", FontWeight.BOLD, 14), //smallest
    Font.font ("Comic Sans MS", FontWeight.BOLD, 16),
    Font.font ("Comic Sans MS", FontWeight.BOLD, 18),
    Font.font ("Comic Sans MS", FontWeight.BOLD, 20) //largest
  };
    
	/**
	 * Registers itself as G.board before Init so Game code can reach the board while components
	 * are built. Any exception from Init is printed and swallowed, which can leave the board only
	 * partly built.
	 */
	public Board (MainPane m) {
    try { 
      M = m;
      G = M.G;
      T = M.T;
      G.board = this;
      Init();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
	}

  /**
   * The add order below is also the drawing order, so checkers, cube, dialog and banners draw over
   * the board and dice.
   */
  void Init() throws Exception {   
    six = M.six;
    sf = M.sf;
    // Runs first so the scaled widths and Game's coordinate arrays match the current size before
    // anything is placed.
    setCoords();
    Image boardImage = new Image(M.glib + "board.png");
    // The fit size is the image's natural size times sf; for example a 900-pixel-wide image at sf
    // 0.8 is shown 720 wide.
    boardS = new Dimension2D(boardImage.getWidth(), boardImage.getHeight());
    board = new ImageView(boardImage);
    board.setFitWidth(boardS.getWidth() * sf);
    board.setFitHeight(boardS.getHeight() * sf);
    board.relocate(boardX[six], boardY[six]);
    getChildren().add(board);
    Image panelImage = new Image(M.glib + "panel.png");
    panelS = new Dimension2D(panelImage.getWidth(), panelImage.getHeight());
    panel = new ImageView(panelImage);
    panel.setFitWidth(panelS.getWidth() * sf);
    panel.setFitHeight(panelS.getHeight() * sf);
    panel.relocate(panelX[six], boardY[six]);
    getChildren().add(panel);
    // Must run before the icon arrays and dice lists are used just below.
    getImages();
    checkerB = new ImageView(iconB[six]);
    // The ids TESTB, TESTW, DICE1, DICE2, DOUBLE, YES and NO let the shared pressedHandler tell
    // the pressed node apart.
    checkerB.addEventFilter(MouseEvent.MOUSE_PRESSED, M.pressedHandler);
    checkerB.setId("TESTB");
    checkerB.relocate(dbldX[six], chkbY[six]);
    getChildren().add(checkerB);
    nameB = new Label();
    nameB.setText(T.get(68));
    nameB.setFont(fonts[six]);
    nameB.setStyle("-fx-text-fill: #402520");
    nameB.relocate(nameBX[six], nameBY[six]);
    getChildren().add(nameB);
    checkerW = new ImageView(iconW[six]);
    checkerW.addEventFilter(MouseEvent.MOUSE_PRESSED, M.pressedHandler);
    checkerW.setId("TESTW");
    checkerW.relocate(dbldX[six], chkwY[six]);
    getChildren().add(checkerW);
    nameW = new Label();
    nameW.setText(T.get(69));
    nameW.setFont(fonts[six]);
    nameW.setStyle("-fx-text-fill: #e7c473");
    nameW.relocate(nameWX[six], nameWY[six]);
    getChildren().add(nameW);

    // diconw entry i shows face i+1, so get(1) shows a two and get(5) a six.
    dice[0] = new ImageView(diconw.get(1));
    dice[0].setFitWidth(diceS.getWidth() * sf);
    dice[0].setFitHeight(diceS.getHeight() * sf);
    dice[0].relocate(dice0X[six], dice0Y[six]);
    dice[0].setId("DICE1");
    dice[0].addEventFilter(MouseEvent.MOUSE_PRESSED, M.pressedHandler);
    getChildren().add(dice[0]);
    dice[1] = new ImageView(diconw.get(5));
    dice[1].setFitWidth(diceS.getWidth() * sf);
    dice[1].setFitHeight(diceS.getHeight() * sf);
    dice[1].relocate(dice1X[six], dice1Y[six]);
    dice[1].setId("DICE2");
    dice[1].addEventFilter(MouseEvent.MOUSE_PRESSED, M.pressedHandler);
    getChildren().add(dice[1]);
    //dice[2] and [3] used in doubles (double dice).
    dice[2] = new ImageView(diconw.get(1));   //Image no matter
    dice[2].setFitWidth(diceS.getWidth() * sf);
    dice[2].setFitHeight(diceS.getHeight() * sf);
    // These stay hidden at the origin with no press handler; resizeBoard moves them only for a
    // doubles roll.
    dice[2].relocate(0, 0);
    dice[2].setVisible(false);
    getChildren().add(dice[2]);
    dice[3] = new ImageView(diconw.get(1));   //Image no matter
    dice[3].setFitWidth(diceS.getWidth() * sf);
    dice[3].setFitHeight(diceS.getHeight() * sf);
    dice[3].relocate(0, 0);
    dice[3].setVisible(false);
    getChildren().add(dice[3]);
    
    //Create grey dices-dimmer
    Image dimmerImage = new Image(M.glib + "dimmer.png");
    // One dimmer image is shared by four views, each sized like a die and hidden until needed.
    dimmer[0] = new ImageView(dimmerImage);
    dimmer[0].setFitWidth(diceS.getWidth() * sf);
    dimmer[0].setFitHeight(diceS.getHeight() * sf);
    dimmer[0].relocate(0, 0);
    dimmer[0].setVisible(false);
    getChildren().add(dimmer[0]);
    dimmer[1] = new ImageView(dimmerImage);
    dimmer[1].setFitWidth(diceS.getWidth() * sf);
    dimmer[1].setFitHeight(diceS.getHeight() * sf);
    dimmer[1].relocate(0, 0);
    dimmer[1].setVisible(false);
    getChildren().add(dimmer[1]);
    dimmer[2] = new ImageView(dimmerImage);
    dimmer[2].setFitWidth(diceS.getWidth() * sf);
    dimmer[2].setFitHeight(diceS.getHeight() * sf);
    dimmer[2].relocate(0, 0);
    dimmer[2].setVisible(false);
    getChildren().add(dimmer[2]);
    dimmer[3] = new ImageView(dimmerImage);
    dimmer[3].setFitWidth(diceS.getWidth() * sf);
    dimmer[3].setFitHeight(diceS.getHeight() * sf);
    dimmer[3].relocate(0, 0);
    dimmer[3].setVisible(false);
    getChildren().add(dimmer[3]);

    //Max 2 stars (1 pt and 1 dest)
    Image starImage = new Image(M.glib + "star.png");
    for (int i = 0; i < 2; i++) {
      // Stars are not scaled by sf.
      ImageView star = new ImageView(starImage);
      star.relocate(0, 0);
      star.setVisible(false);
      stars.add(star);
      getChildren().add(star);
    }
    sshown = 0;
    
    // Now create 30 checker components: 15 per color
    for (int i = 0; i < 15; i++) {
      // Each checker is added both to Game's list for its color and to this pane, which places all
      // 30 above the dice and stars.
      Checker c = new Checker(this, i, Game.BLACK);
      G.checkersB.add(c);
      getChildren().add(c);
      c = new Checker(this, i, Game.WHITE);
      G.checkersW.add(c);
      getChildren().add(c); 
    }
    
    //The indicator saying "no available moves":
    noMoves = new ImageView(new Image(M.glib + "nomoves.png"));
    // Placed at a fixed x that does not change with the board size.
    noMoves.relocate(372, 0);
    noMoves.setVisible(false);
    getChildren().add(noMoves);
    
    //Double cube handle
    Image doubleImage = new Image(M.glib + "double_dice.png");
    doubleDice = new ImageView(doubleImage);
    // Sized like a checker, for example 60 times sf 0.9 gives 54 pixels.
    doubleDice.setFitWidth(checkS.getWidth() * sf);
    doubleDice.setFitHeight(checkS.getHeight() * sf);
    doubleDice.relocate(dbldX[six], dbldY[six]);
    doubleDice.setId("DOUBLE");
    doubleDice.addEventFilter(MouseEvent.MOUSE_PRESSED, M.pressedHandler);
    doubleDice.setCursor(M.hand);
    getChildren().add(doubleDice);
    
    //Doubling cube value images, one per G.ddValue
    for (int i = 0; i < 7; i++) {
      // The file name comes from G.ddValue[i], so that table needs at least seven entries, each
      // with a matching image.
      doubleImage = new Image(String.format("%sdouble_%d.png", M.glib, G.ddValue[i]));
      ddNrs.add(doubleImage);
    }
    // Shares position and id with doubleDice but is added later, so it draws on top and a press on
    // either reports DOUBLE.
    doubleNr = new ImageView(ddNrs.get(0));
    doubleNr.setFitWidth(checkS.getWidth() * sf);
    doubleNr.setFitHeight(checkS.getHeight() * sf);
    doubleNr.relocate(dbldX[six], dbldY[six]);
    doubleNr.setId("DOUBLE");
    doubleNr.addEventFilter(MouseEvent.MOUSE_PRESSED, M.pressedHandler);
    doubleNr.setCursor(M.hand);
    getChildren().add(doubleNr);
    
    //Thumbs picture - to show computer refuses doubling
    Image thumbsImage = new Image(M.glib + "thumbs.png");
    doubleThumb = new ImageView(thumbsImage);
    // Fixed coordinates, not taken from the size tables.
    doubleThumb.relocate(355, 237);
    doubleThumb.setVisible(false);
    getChildren().add(doubleThumb);

    //Doubling cube alert: player should reply to proposal
    doublePane.relocate(254, 230);
    doublePane.setVisible(false); //Not visible yet
    getChildren().add(doublePane);
    doubleMsg = new ImageView(new Image(M.glib + "doublemsg.png"));
    doubleMsg.relocate(0,0);
    doublePane.getChildren().add(doubleMsg);
    // Starts at ddNrs entry 1, the cube value after the starting one.
    doubleNext = new ImageView(ddNrs.get(1));
    doubleNext.relocate(78,84);
    doublePane.getChildren().add(doubleNext);
    YesButton.setDefaultButton(true); //Yes is default
    YesButton.setText("Yes");
    YesButton.setId("YES");
    YesButton.addEventFilter(MouseEvent.MOUSE_PRESSED, M.pressedHandler);
    YesButton.setCursor(M.hand);
    YesButton.relocate(118, 152);
    doublePane.getChildren().add(YesButton);
    NoButton.setText("No");
    NoButton.setId("NO");
    NoButton.addEventFilter(MouseEvent.MOUSE_PRESSED, M.pressedHandler);
    NoButton.setCursor(M.hand);
    NoButton.relocate(171, 152);
    doublePane.getChildren().add(NoButton);

    //Won/lost announcement
    Image winImage = new Image(M.glib + "bannerwin.png");
    winMsg = new ImageView(winImage);
    // Both banners share one position and start hidden.
    winMsg.relocate(winX[six], winY[six]);
    winMsg.setVisible(false);
    getChildren().add(winMsg);
    Image loseImage = new Image(M.glib + "bannerlose.png");
    loseMsg = new ImageView(loseImage);
    loseMsg.relocate(winX[six], winY[six]);
    loseMsg.setVisible(false);
    getChildren().add(loseMsg);
  }
  
  //Depending on board-size calculate checker-height
  public void setCoords() {
    // For example sf 0.8 gives checkW 48, checkHW 42.4 and checkHH 7.2.
    checkW = checkS.getWidth() * sf;
    checkHW = checkHS.getWidth() * sf;
    checkHH = checkHS.getHeight() * sf;
    chH = chHarr[six];
    diceW = diceS.getWidth() * sf;
    // Copies row six of Game's 24-point coordinate tables into the arrays used for placing
    // checkers.
    for (int i = 0; i < 24; i++) {
      G.px[i] = G.pxarr[six][i];
      G.py[i] = G.pyarr[six][i];
    }
    // Each dice-position table holds 13 entries per size.
    for (int i = 0; i < 13; i++) {
      G.dw1x[i] = G.dw1xarr[six][i];
      G.dw1y[i] = G.dw1yarr[six][i];
      G.dw2x[i] = G.dw2xarr[six][i];
      G.dw2y[i] = G.dw2yarr[six][i];
      G.db1x[i] = G.db1xarr[six][i];
      G.db1y[i] = G.db1yarr[six][i];
      G.db2x[i] = G.db2xarr[six][i];
      G.db2y[i] = G.db2yarr[six][i];
    }
  }
    
  //Set new size for the game board and its components
  public void resizeBoard(int size) {
    // size must be 0 to 3, since it indexes every four-entry table; six and sf are set before
    // setCoords reads them.
    six = size;
    sf = M.sfarr[six];
    setCoords();
    //Board and right panel are very easy:
    board.setFitWidth(boardS.getWidth() * sf);
    board.setFitHeight(boardS.getHeight() * sf);
    board.relocate(boardX[six], boardY[six]);
    panel.setFitWidth(panelS.getWidth() * sf);
    panel.setFitHeight(panelS.getHeight() * sf);
    panel.relocate(panelX[six], boardY[six]);
    checkerB.setImage(iconB[six]);
    checkerB.relocate(dbldX[six], chkbY[six]);
    checkerW.setImage(iconW[six]);
    checkerW.relocate(dbldX[six], chkwY[six]);
    nameB.setFont(fonts[six]);
    nameB.relocate(nameBX[six], nameBY[six]);
    nameW.setFont(fonts[six]);
    nameW.relocate(nameWX[six], nameWY[six]);
    doubleDice.relocate(dbldX[six], dbldY[six]);
    // checkW on both sides keeps the cube at the same 60 times sf as in Init.
    doubleDice.setFitWidth(checkW);
    doubleDice.setFitHeight(checkW);
    doubleNr.relocate(dbldX[six], dbldY[six]);
    doubleNr.setFitWidth(checkW);
    doubleNr.setFitHeight(checkW);
    //Home area: black and white home checkers
    double y = homebY[six];
    for (int i = 0; i < G.homeB.size(); i++) {
      Checker c = G.homeB.get(i);
      c.setImage(iconBH[six]);
      c.relocate(dbldX[six]+3, y);
      y += checkHH;
    }
    y = homewY[six] - checkHH;
    for (int i = 0; i < G.homeW.size(); i++) {
      Checker c = G.homeW.get(i);
      c.setImage(iconWH[six]);
      c.relocate(dbldX[six] + 2, y); 
      y -= checkHH;
    }

    //Checkers are distributed on playing portions
    for (int i = 0; i < 24; i++) {
      ArrayList<Checker> al = G.points.get(i);
      for (int j = 0; j < al.size(); j++) {
        Checker c = al.get(j);
        if (c.type == Game.WHITE)
          c.setImage(iconW[six]);
        else
          c.setImage(iconB[six]);
        // Points 0 to 11 stack upward and 12 to 23 downward; at six 3, the third checker (j 2) on
        // point 5 sits 108 pixels above G.py[5].
        if (i < 12)
          y = G.py[i] - j * chH;
        else
          y = G.py[i] + j * chH;
        c.relocate(G.px[i], y);
      }  
    }
    
    //OutW / OutB
    for (int i = 0; i < G.outW.size(); i++) {
      Checker c = G.outW.get(i);
      c.setImage(iconW[six]);
      // Borne-off checkers use Game's per-size out tables directly: white stacks downward from
      // outwy, black upward from outby, outdy apart.
      c.relocate(G.outx[six], G.outwy[six] + i * G.outdy[six]);
    } 
    for (int i = 0; i < G.outB.size(); i++) {
      Checker c = G.outB.get(i);
      c.setImage(iconB[six]);
      c.relocate(G.outx[six], G.outby[six] - i * G.outdy[six]);
    }
    
    //Dices: normal moving state vs. on-bar
    if (dicesOnBar) {
      dice[0].relocate(dice0X[six], dice0Y[six]);
      dice[1].relocate(dice1X[six], dice1Y[six]);
    } else {
      // Off the bar, the first two dice and their dimmers go to the first entry of the dw1 and dw2
      // positions.
      dice[0].relocate(G.dw1x[0], G.dw1y[0]);
      dice[1].relocate(G.dw2x[0], G.dw2y[0]);
      dimmer[0].relocate(G.dw1x[0], G.dw1y[0]);
      dimmer[1].relocate(G.dw2x[0], G.dw2y[0]);
      if (G.dval[0] == G.dval[1]) {
        // Only for equal values are the extra dice moved; both use dw3y, so they sit level.
        dice[2].relocate(G.dw3x[six], G.dw3y[six]);
        dice[3].relocate(G.dw4x[six], G.dw3y[six]);
        dimmer[2].relocate(G.dw3x[six], G.dw3y[six]);
        dimmer[3].relocate(G.dw4x[six], G.dw3y[six]);
      }
    }
    diceW = diceS.getWidth() * sf;
    // All four dice and dimmers are resized, hidden ones too, so a later doubles roll shows them
    // at the right size.
    for (int i = 0; i < 4; i++) {
      dice[i].setFitWidth(diceW);
      dice[i].setFitHeight(diceW);
      dimmer[i].setFitWidth(diceW);
      dimmer[i].setFitHeight(diceW);
    }

    //Won/lost announcement
    winMsg.relocate(winX[six], winY[six]);
    loseMsg.relocate(winX[six], winY[six]);
  }
  
  //Read all the images
  public void getImages() {
    // Four icons per color, one per board size, indexed like six; the H variants are used for home
    // checkers.
    for (int i = 0; i < 4; i++) {
      String fileName = "tileb" + i + ".png";
      iconB[i] = new Image(M.glib + fileName);
      fileName = "tilew" + i + ".png";
      iconW[i] = new Image(M.glib + fileName);
      fileName = "tilebh" + i + ".png";
      iconBH[i] = new Image(M.glib + fileName);
      fileName = "tilewh" + i + ".png";
      iconWH[i] = new Image(M.glib + fileName);
    }
    diconw.add(new Image(M.glib + "dicew1.png"));
    diconw.add(new Image(M.glib + "dicew2.png"));
    diconw.add(new Image(M.glib + "dicew3.png"));
    diconw.add(new Image(M.glib + "dicew4.png"));
    diconw.add(new Image(M.glib + "dicew5.png"));
    diconw.add(new Image(M.glib + "dicew6.png"));
    diconb.add(new Image(M.glib + "diceb1.png"));
    diconb.add(new Image(M.glib + "diceb2.png"));
    diconb.add(new Image(M.glib + "diceb3.png"));
    diconb.add(new Image(M.glib + "diceb4.png"));
    diconb.add(new Image(M.glib + "diceb5.png"));
    diconb.add(new Image(M.glib + "diceb6.png"));
    // The third entry of each r list reuses an existing face: diconw entry 3 (four) and diconb
    // entry 0 (one).
    diconwr.add(new Image(M.glib + "dicewr1.png"));
    diconwr.add(new Image(M.glib + "dicewr2.png"));
    diconwr.add(diconw.get(3));
    diconbr.add(new Image(M.glib + "dicebr1.png"));
    diconbr.add(new Image(M.glib + "dicebr2.png"));
    diconbr.add(diconb.get(0));
  }
  
  /**
   * Dice values are not changed here; it only marks the dice off the bar, drops the hand cursor
   * and starts G.gTimer after 200 ms.
   */
  public void rollDices() {
    dicesOnBar = false;
    dice[0].setCursor(M.nohand);
    dice[1].setCursor(M.nohand);
    G.gTimer.setDelay(Duration.millis(200));
    G.gTimer.play();
  }
  
  //Cheat: show star on dest or src position
  public void setStar(int pos) {
    double x, y;
    // Positions below 0 map to the white home and above 23 to the black home, each offset by
    // G.stard[six]; at six 3, pos -1 gives x 986 plus that offset.
    if (pos < 0) {
      starpos[sshown] = -1;
      x = dbldX[six] + G.stard[six];
      y = homewY[six] - G.stard[six];
    } else if (pos > 23) {
      starpos[sshown] = 24;
      x = dbldX[six] + G.stard[six];
      y = homebY[six] + G.stard[six];
    } else {
      starpos[sshown] = pos;
      x = G.px[pos] + G.stard[six];
      y = G.py[pos] + G.stard[six];
    } 
    ImageView star = stars.get(sshown);
    star.relocate(x, y);
    // Brought to front so it draws over checkers added after the stars.
    star.toFront();
    // The position is recorded even when G.showTargets hides the star.
    star.setVisible(G.showTargets);
    sshown += 1;
  }
  
  /**
   * Resets both slots to the empty -99 mark and restarts the counter.
   */
  public void hideStars() {
    for (int i = 0; i < 2; i++) {
      ImageView star = stars.get(i);
      star.relocate(0, 0);
      star.setVisible(false);
      starpos[i] = -99;
    }
    sshown = 0;
  }
  
  public void askDouble() {
    // Always proposes for WHITE; the result is only printed.
    Boolean rc = G.proposeDoubling(Game.WHITE);
    if (rc) System.out.println("Doubling proposed"); else System.out.println("Doubling failed");
  }
  
  //Change language of all texts and button images
  public void changeLang(int lang) {
    // Switches Texts first so every T.get below returns the new language.
    T.setLang(lang);      
    Tooltip.install(M.newGBtn,  new Tooltip(T.get(0))); 
    Tooltip.install(M.newMBtn,  new Tooltip(T.get(1))); 
    Tooltip.install(M.quitGBtn,  new Tooltip(T.get(2))); 
    Tooltip.install(M.quitMBtn,  new Tooltip(T.get(3))); 
    Tooltip.install(M.undoBtn,  new Tooltip(T.get(4))); 
    Tooltip.install(M.doneBtn,  new Tooltip(T.get(5))); 
    Tooltip.install(M.redoBtn,  new Tooltip(T.get(6))); 
    Tooltip.install(M.statBtn,  new Tooltip(T.get(7))); 
    Tooltip.install(M.settingsBtn,  new Tooltip(T.get(8))); 
    Tooltip.install(M.aboutBtn,  new Tooltip(T.get(9))); 
    Tooltip.install(M.exitBtn,  new Tooltip(T.get(10)));
    // Button images are indexed by lang; undo and redo get tooltips but keep their images.
    M.newGBtn.setImage(M.newGImg[lang]);
    M.newMBtn.setImage(M.newMImg[lang]);
    M.quitGBtn.setImage(M.quitGImg[lang]);
    M.quitMBtn.setImage(M.quitMImg[lang]);
    M.doneBtn.setImage(M.doneImg[lang]);
    M.statBtn.setImage(M.statImg[lang]);
    M.settingsBtn.setImage(M.settingsImg[lang]);
    M.aboutBtn.setImage(M.aboutImg[lang]);
    M.exitBtn.setImage(M.exitImg[lang]);

    //Scoreboard updates
    if (G.gameState == Game.PLAYING)
      M.scoreBoard.header.setText(M.T.get(44));
    else
      if (G.matchPlay)
        M.scoreBoard.header.setText(M.T.get(70));
      else
        M.scoreBoard.header.setText(M.T.get(45));
    M.scoreBoard.text1.setText(M.T.get(46));
    M.scoreBoard.text2.setText(M.T.get(47));
    
    //Player names displayed also
    nameB.setText(T.get(68));
    nameW.setText(T.get(69));
    
    // Dialogs not yet created are skipped by these null checks and pick up the language when
    // built.
    if ((M.settingsDlg != null) && (M.settingsDlg.bgDlg != null)) {
      M.settingsDlg.bgDlg.header.setText(T.get(63));
      M.settingsDlg.bgDlg.txt1.setText(T.get(42));
      M.settingsDlg.bgDlg.OKButton.setText(T.get(64));
    }
    
    if (M.statDlg != null) {
      M.statDlg.setTitle(T.get(7));
      M.statDlg.lblA.setText(T.get(48));
      M.statDlg.a1Label.setText(T.get(49));
      M.statDlg.a2Label.setText(T.get(50));
      M.statDlg.lblS.setText(T.get(51));
      M.statDlg.s1Label.setText(T.get(52));
      M.statDlg.s2Label.setText(T.get(53));
      M.statDlg.s3Label.setText(T.get(54));
      M.statDlg.lblH.setText(T.get(55));
      M.statDlg.h1Label.setText(T.get(56));
      M.statDlg.h2Label.setText(T.get(57));
      M.statDlg.h3Label.setText(T.get(58));
      M.statDlg.resetBtn.setText(T.get(71));
    }
    
    if (M.aboutDlg != null) {
      // The program name is appended untranslated.
      M.aboutDlg.setTitle(T.get(65) + " SixtyFourFX");
      M.aboutDlg.label2.setText(T.get(66));
      M.aboutDlg.helpBtn.setText(T.get(67));
    }

    // Game's language is updated last, after all visible texts.
    G.lang = lang;   //Text language
  } 
}
