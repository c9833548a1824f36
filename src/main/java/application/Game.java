/*
 * Runs a backgammon game in which the human plays white and the computer plays black. The board is
 * held as 24 point stacks plus bar and borne-off lists, and the code rolls dice, generates legal
 * moves, searches for the computer's best move sequence, handles the doubling cube and scoring,
 * and saves settings and an unfinished game to files. Control passes through JavaFX Timelines:
 * gTimer's handler dispatches on gameState and action to setBegin, rollDices or prepareForMove,
 * and the dice animation ends by replaying gTimer. The move and no-move animations end in
 * movesDone, which hands over the turn. The dice values in dval, their rolled copies in sdval,
 * movesleft, possmoves and the moves history are shared by move generation, real and trial moves
 * and undo, so they must change together.
 */
package application;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Random;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.util.Duration;

public class Game {                                                                                                 

  MainPane      mainPane;
  Board         board;
  Texts         texts;
  
  final static String  VERSION = "2.0", DATE ="Jan 2025";
 
  /**
   * Values of gameState; gameTiming acts on SETBEGIN, PLAYING and GAMEOVER, and STARTUP only marks
   * that initGame is resetting the board.
   */
  final static int     STARTUP = 0, SETBEGIN = 1, PLAYING = 2, GAMEOVER = 9;
  /**
   * Values of action within PLAYING: gameTiming rolls on ROLL and prepares moves on MOVE, while
   * NOMOVE, WON and LOST make it do nothing.
   */
  final static int     ROLL = 0, MOVE = 1, NOMOVE = 2, WON = 3, LOST = 4;
  /**
   * Also used as the checker colour, compared against Checker.type, and as the value of resigned
   * and lastDouble.
   */
  final static int     NOBODY = 0, WHITE = 1, BLACK = 2;
  
  /**
   * Both file names are resolved against mainPane.cDir.
   */
  static String        cfgFileName = "Gammon.cfg";
        	  	       	   
  static String	       gameFileName = "Gammon.gam";                                                        	  	       
  	  
  /**
   * Each player's 15 checkers; a move entry's first element is used as an index here, so list
   * index and checker nr must agree.
   */
  ArrayList<Checker>   checkersB = new ArrayList<>();
  ArrayList<Checker>   checkersW = new ArrayList<>();
  /**
   * Checkers on the bar; only their count is read here, and a non-empty list forces the owner to
   * enter before any other move.
   */
  ArrayList<Checker>   outB = new ArrayList<>();
  ArrayList<Checker>   outW = new ArrayList<>();
  /**
   * Borne-off checkers; a size of 15 ends the game in movesDone and an empty list marks a gammon
   * in calcScore.
   */
  ArrayList<Checker>   homeB = new ArrayList<>();
  ArrayList<Checker>   homeW = new ArrayList<>();
  /**
   * One stack per point 0-23: element 0 decides who owns the point and the last element is the top
   * checker, the only one that may move or be hit.
   */
  ArrayList<ArrayList<Checker>>  points = new ArrayList<>();
  /**
   * Scratch reference overwritten by closedOut, findAllMoves, the isTarget methods, makeMove,
   * fakeMove, both evaluate methods and calcScore, so its value is never valid across calls.
   */
  ArrayList<Checker>   point;
  
  /**
   * Each pxarr/pyarr row has 24 entries in point index order.
   */
  int[]                px = new int[24], py = new int[24];                                                       
  int[][]              pxarr = {{576,532,488,443,399,354,262,217,173,129, 85, 40,  //point coordinates,                 
 	                               40, 85,129,173,217,262,354,399,443,488,532,576}, //one row per board size
                               {656,607,558,509,459,410,307,258,209,159,110, 61,
                                61,110,159,209,258,307,410,459,509,558,607,656},
                               {744,690,636,582,528,473,360,305,251,197,143, 88,
                                88,143,197,251,305,360,473,528,582,636,690,744},
                               {830,771,712,653,594,535,411,352,293,234,175,115,
                               115,175,234,293,352,411,535,594,653,712,771,830}},
                         pyarr = {{507,507,507,507,507,507,507,507,507,507,507,507,
                                    92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92, 92},
                                  {563,563,563,563,563,563,563,563,563,563,563,563,
                                   100,100,100,100,100,100,100,100,100,100,100,100},
                                  {619,619,619,619,619,619,619,619,619,619,619,619,
                                   109,109,109,109,109,109,109,109,109,109,109,109},
                                  {675,675,675,675,675,675,675,675,675,675,675,675,
                                   118,118,118,118,118,118,118,118,118,118,118,118}};
  /**
   * Start point of the checker at each list index; white mirrors black as 23 minus the black
   * value, e.g. black 11 against white 12.
   */
  int[]                initB = {0,0,11,11,11,11,11,16,16,16,18,18,18,18,18}, //initial start positions
                       initW = {23,23,12,12,12,12,12,7,7,7,5,5,5,5,5};
  
  /**
   * Four entries each, one per board size.
   */
  int[]                outx = {308,358,416,472}, outwy = {97,107,118,132},
                       outby = {501,555,610,660}, outdy = {18,20,22,24};                                                     

  /**
   * Per-frame positions of the dice animation; diceTiming indexes them with dctr from 12 down to
   * 0, so frames play from the last entry back to index 0.
   */
  int[]                dw1x = new int[13], dw1y = new int[13], dw2x = new int[13], //animated dices                              
                       dw2y = new int[13], db1x = new int[13], db1y = new int[13], 
                       db2x = new int[13], db2y = new int[13];   

  /**
   * The 13 columns match the 13 frames of the dice animation.
   */
  int[][]              dw1xarr = {{391,393,390,378,360,353,357,369,387,415,434,460,493}, //one set of coordinates per board size                            
  	                              {446,455,452,438,418,409,414,428,453,479,501,529,566},
  	                              {516,523,518,502,480,471,477,491,513,548,571,603,643},
  	                              {584,587,584,567,543,533,539,555,579,617,642,677,721}},
                         dw1yarr = {{306,317,333,339,341,325,312,303,304,311,301,310,311},
                        	          {349,362,380,386,388,371,357,346,349,356,344,354,355},
                        	          {383,397,416,424,426,407,391,380,381,390,377,388,389},
                        	          {408,423,444,451,454,434,416,404,405,415,401,413,414}},
                         dw2xarr = {{429,422,404,392,371,354,365,380,400,415,439,461,495},
    	                              {494,487,467,453,430,411,424,440,463,479,506,530,568},
                        	          {568,557,534,519,494,473,487,504,530,548,577,603,645},
                        	          {634,626,601,584,557,534,549,568,596,616,648,676,722}},
                         dw2yarr = {{306,302,298,287,285,269,268,280,272,279,279,291,287},
  	                                {349,345,341,328,326,308,307,321,312,320,320,333,328},
                               	    {383,379,374,359,358,338,336,351,342,350,350,365,360},
                               	    {408,403,398,382,380,358,357,373,363,372,372,388,382}},
                         db1xarr = {{140,146,164,177,197,214,204,189,169,153,130,109, 74},
                         	          {173,180,200,215,237,256,244,228,206,189,163,139,100},
                         	          {211,219,240,256,281,302,290,272,247,228,199,174,131},
                         	          {249,257,281,298,325,348,334,315,288,267,236,208,161}},
                         db1yarr = {{306,296,299,288,286,272,269,281,273,280,280,291,286},
                         	          {350,339,342,330,327,309,308,322,313,321,320,332,328},
                        	          {383,371,375,361,359,340,338,352,343,351,351,364,359},
                        	          {408,395,399,384,381,359,358,374,364,373,373,388,382}},
                         db2xarr = {{178,176,179,190,207,215,210,198,181,153,134,108, 75},
                        	          {216,214,216,229,248,257,252,238,219,188,167,138,101},
                        	          {258,255,258,273,294,303,297,283,262,227,204,172,131},
                        	          {300,297,300,316,339,349,343,327,304,266,241,206,162}},
                         db2yarr = {{306,317,334,339,342,326,313,304,305,312,301,311,311},
                         	          {350,362,380,386,390,372,357,347,349,357,345,355,355},
                         	          {383,397,416,424,427,408,392,380,382,391,378,389,390},
                         	          {408,423,444,452,456,435,417,405,407,416,402,414,415}};
  /**
   * Indexed by board.six; diceTiming uses dw3y as the y coordinate for the third and fourth die of
   * both players.
   */
  int[]                dw3x = {467,542,620,684}, dw3y = {306,350,383,408}, //3rd and 4th die on doubles
                       dw4x = {505,590,672,734}, db3x = {216,259,305,350},
                       db4x = {254,302,352,400}, stard = {8,10,12,15};

  /**
   * A used die is set to 0 in dval, while sdval keeps the rolled value so undo can restore it;
   * indices 2 and 3 are filled only for doubles.
   */
  int[]                dval = new int[4], sdval = new int[4]; //dice values, saved dice values
  Random               rn = new Random();
      
  /**
   * Set by checkSaved and never cleared here.
   */
  boolean		       restart = false; //a saved game exists
  File          	   gameFile;
  int            	   loadSw;
  int                  gameState; //STARTUP, SETBEGIN, PLAYING, GAMEOVER
  /**
   * movesleft counts die uses still open, 2 after a normal roll and 4 after doubles; decideStep is
   * the stage, 1 or 2, of deciding who begins.
   */
  int                  action, player = WHITE, movesleft = 0, decideStep;
  Boolean              dragging = false;
  /**
   * resigned names the player who gave up the game; the config file's background slot is written
   * from bgnr but read back into newbgnr.
   */
  int                  resigned = NOBODY, pointsW, pointsB, scoreGW, scoreGB, bgnr = -1, newbgnr = 3;
  Boolean              matchPlay = false;
  int				   lang = 0;
  Boolean              showTargets = true, autoDices = false, computerDouble = true;
  /**
   * newWinSize is read from the config file while winSize is what gets written back.
   */
  int                  newWinSize = 3, winSize = 3, scoreMW, scoreMB, scoreMWin = 8;
  /**
   * Cube values indexed by dIx; proposeDoubling refuses to double at index 6, so 64 is the largest
   * value.
   */
  int[]                ddValue = {1,2,4,8,16,32,64};
  /**
   * lastDouble is the player who doubled last and may not double again until the other player has.
   */
  int                  dIx = 0, lastDouble;
  Boolean              doubleAccept, declined = false; //declined: the game ended on a declined double
  /**
   * init is black's evaluation minus white's, top the best score found so far in the search and
   * mvalue the score of the line being tried.
   */
  int                  init, top, mvalue;
  /**
   * Blot adjustment used by both evaluations; computerPlay derives it from init and rollDices and
   * proposeDoubling set it to 0 for a neutral evaluation.
   */
  int                  soloValue;
  /**
   * Trial moves at search depths one to four, each {checker nr, from, to}; bm is the move being
   * animated.
   */
  int[]                m1, m2, m3, m4, bm;
  /**
   * Per-depth copies of possmoves, needed because each findAllMoves call clears possmoves; entries
   * are freshly allocated arrays, so references kept in bestmoves stay intact.
   */
  ArrayList<int[]>     firstmoves = new ArrayList<>(), secondmoves = new ArrayList<>(), 
		               thirdmoves = new ArrayList<>(), bestmoves = new ArrayList<>();
  /**
   * Step 0-15 of the current checker animation.
   */
  int                  moveCtr;
  Checker              cM;
  /**
   * Total x and y travel of the animated checker.
   */
  double               dx, dy;
  
  /**
   * Each Timeline plays one step per cycle; their handlers stop and replay them to chain game
   * phases.
   */
  Timeline             gTimer, dTimer, mTimer, noTimer, thumbTimer, winloseTimer;
  int                  dctr, nomctr, thumbCtr, wlCtr;
    
  int                  testdice1,testdice2,lastScore,highScore,wins,losses,winStreak,lossStreak,
                       currStreak,elapsedTime;
  /**
   * One character per finished game, "1" for a white win and "0" for a loss, kept to at most 100
   * characters by gameOver.
   */
  String               wlTrend = "", elapsed_s;
  boolean              newHigh;
  
  SoundPlayer          sound;
  Thread               sthread;
  /**
   * Sound type codes, used as indexes in the same order as sTypes.
   */
  final static int     TEST = 0, DICE = 1, OUT = 2, WIN = 3, LOSS = 4, 
                       UP = 5, DOWN = 6, ATT = 7;
  final String[]	   sTypes = { "test", "dice", "out", "win", "lose", "thu", "thd", "att" };
  float                volume = -16.5f;
  boolean              soundsw = true;

  /**
   * allmoves collects the moves of earlier turns; moves is the undo/redo history of the current
   * turn, and movenr points at its last applied entry, -1 when none is applied.
   */
  ArrayList<Move>      allmoves = new ArrayList<>();
  ArrayList<Move>      moves = new ArrayList<>();
  /**
   * Entries are {checker nr, from, to}, where a bar entry is recorded with from 24 for white and
   * -1 for black.
   */
  ArrayList<int[]>     possmoves = new ArrayList<>();
  int                  movenr;

    /**
     * Sets up timers, the 24 empty point stacks, configuration, language and sound; the point
     * stacks must exist before any game method runs.
     */
    public Game(MainPane p) {
	  mainPane = p;
	  texts = mainPane.T;
	  
	  // The shutdown hook writes the configuration when the JVM exits, so settings persist without
	  // an explicit save.
	  Runtime.getRuntime().addShutdownHook(new Thread() {
	    public void run() {
	  	  endCleanup();
	    }
	  });
	
	  rn.setSeed(System.currentTimeMillis());

	  // The cycle count is INDEFINITE, but gameTiming stops the timer on each tick, so every
	  // play() gives one delayed step whose wait is set by setDelay just before.
	  gTimer = new Timeline(new KeyFrame(Duration.millis(60),gameTiming));
	  gTimer.setCycleCount(Timeline.INDEFINITE);
	  // 13 frames of 60 ms each make up one dice throw.
	  dTimer = new Timeline(new KeyFrame(Duration.millis(60),diceTiming));
	  dTimer.setCycleCount(Timeline.INDEFINITE);
	  dTimer.setDelay(Duration.millis(300));
	  // 15 steps of 40 ms move one checker.
	  mTimer = new Timeline(new KeyFrame(Duration.millis(40),moveTiming));
	  mTimer.setCycleCount(Timeline.INDEFINITE);
	  mTimer.setDelay(Duration.millis(300));
	  // Six ticks of 250 ms blink the no-move sign.
	  noTimer = new Timeline(new KeyFrame(Duration.millis(250),noMoveTiming));
	  noTimer.setCycleCount(Timeline.INDEFINITE);
	  noTimer.setDelay(Duration.millis(100));
	  thumbTimer = new Timeline(new KeyFrame(Duration.millis(90),thumbTiming));
	  thumbTimer.setCycleCount(Timeline.INDEFINITE);
	  thumbTimer.setDelay(Duration.millis(1000));	  
	  // Left at the default single cycle; winloseTiming replays it itself for each blink.
	  winloseTimer = new Timeline(new KeyFrame(Duration.millis(80), winloseTiming));
	  winloseTimer.setDelay(Duration.millis(300));
	  
	  for (int i = 0; i < 24; i++) {
		point = new ArrayList<Checker>();
		points.add(point);
	  }

	  readConfig();
	  texts.setLang(lang);  
	  
	  sound = new SoundPlayer(mainPane.slib,sTypes);
	}
    
    /**
     * Reads the settings in the exact line order writeConfig uses; a missing file keeps the field
     * defaults.
     */
    public void readConfig() {
	  BufferedReader in;
	  	  
	  try {
	    in = new BufferedReader( new FileReader(mainPane.cDir+cfgFileName));
      }
      catch (FileNotFoundException ex1) {
        return;
      }
      // A missing line gives null, which makes parseInt or split throw; the catch reports the
      // error, and fields parsed before the failure keep their new values.
      try {
	    String line = in.readLine();
	    soundsw = Boolean.parseBoolean(line);
	    line = in.readLine();
	    volume = Float.parseFloat(line);
	    line = in.readLine();
	    newbgnr = Integer.parseInt(line);
	    line = in.readLine();
	    showTargets = Boolean.parseBoolean(line);
	    line = in.readLine();
	    autoDices = Boolean.parseBoolean(line);
	    line = in.readLine();
	    computerDouble = Boolean.parseBoolean(line);
	    line = in.readLine();
	    matchPlay = Boolean.parseBoolean(line);
	    line = in.readLine();
	    scoreMWin = Integer.parseInt(line);
	    line = in.readLine();
	    String[] wpos = line.split(";");
	    // The window position is taken only when the line has exactly two parts, and the nine
	    // statistics only when all nine are present.
	    if (wpos.length == 2) {
	      mainPane.wPos.x = Integer.parseInt(wpos[0]);
	      mainPane.wPos.y = Integer.parseInt(wpos[1]);
	    }
	    line = in.readLine();
	    wpos = line.split(";");
	    if (wpos.length == 9) {
	      scoreMW = Integer.parseInt(wpos[0]);
	      scoreMB = Integer.parseInt(wpos[1]);
	      lastScore = Integer.parseInt(wpos[2]);
	      highScore = Integer.parseInt(wpos[3]);
	      wins = Integer.parseInt(wpos[4]);
	      losses = Integer.parseInt(wpos[5]);
	      winStreak = Integer.parseInt(wpos[6]);
	      lossStreak = Integer.parseInt(wpos[7]);
	      currStreak = Integer.parseInt(wpos[8]);
	    }    
 	    line = in.readLine();
	    newWinSize = Integer.parseInt(line);
	    wlTrend = in.readLine();
	    in.close();
      }
      catch (IOException | RuntimeException ex){
        mainPane.showMessage("Error reading init file "+cfgFileName);
        try { in.close(); } catch (IOException ex2) {}
      }
    }
    
    /**
     * Writes settings one per line in the order readConfig expects, after copying the current
     * stage position into mainPane.wPos; write errors are ignored.
     */
    public void writeConfig() {
	  File sf = new File(mainPane.cDir+cfgFileName);
	  mainPane.wPos.x = (int) mainPane.stage.getX();
	  mainPane.wPos.y = (int) mainPane.stage.getY();
	  try {
		PrintWriter out = new PrintWriter(new FileWriter(sf));
		out.println(Boolean.toString(soundsw));
	    out.println(Float.toString(volume));
	    out.println(Integer.toString(bgnr));
		out.println(Boolean.toString(showTargets));
		out.println(Boolean.toString(autoDices));
		out.println(Boolean.toString(computerDouble));
		out.println(Boolean.toString(matchPlay));
		out.println(Integer.toString(scoreMWin));
		out.println(mainPane.wPos.x+";"+mainPane.wPos.y);
		// Outside match play the match score is zeroed in memory as well as in the file.
		if (!matchPlay) scoreMW = scoreMB = 0;
		String line = String.format("%d;%d;%d;%d;%d;%d;%d;%d;%d",
		  scoreMW,scoreMB,lastScore,highScore,wins,losses,winStreak,lossStreak,currStreak);
		out.println(line);
		out.println(Integer.toString(winSize));
		out.println(wlTrend);
	    out.close();
	  } catch (IOException e) {
		// config file can't be written
	  } 	
    }
    
    /**
     * Only records that a saved game file exists; loadGame checks for the file again itself.
     */
    public void checkSaved() {
	  gameFile = new File(mainPane.cDir+gameFileName);
	  if (gameFile.exists()) restart = true;
    }

    /**
     * Main state step: each play() of gTimer leads here once and picks the next phase from
     * gameState and action.
     */
    EventHandler<ActionEvent> gameTiming = new EventHandler<ActionEvent>() {
	  @Override public void handle(ActionEvent e) {
	    // Stopped first so the indefinite timeline fires just once; any branch that needs a
	    // further step calls play again.
	    gTimer.stop();
	    switch (gameState) {
	      case SETBEGIN:
	  	    setBegin();
	  	    break;
	  	  case PLAYING:
	  	    switch (action) {
	  	      case ROLL :
	  	  	    rollDices();
                return;
              case MOVE :
	  	        prepareForMove();
	  	        return;
	  	      default:
	  	        return;
	  	    }
	  	  // Reached after winloseTiming replays gTimer at the end of the blink.
	  	  case GAMEOVER:
	  	    mainPane.showStat(true);
	  	    break;
	  	}
	  }
    };

    /**
     * Restores a game written by saveGame: two game scores, the white and black positions as comma
     * lists, two dice, cube index and last doubler.
     */
    public void loadGame() {
	  if (!gameFile.exists()) {
		mainPane.newGBtn.setVisible(true);
		mainPane.showMessage(texts.get(11));
	    return;
	  }
	  mainPane.showMessage(texts.get(22));
	  try {
	    BufferedReader in = new BufferedReader(new FileReader(gameFile));
	    scoreGW = Integer.parseInt(in.readLine());
	    scoreGB = Integer.parseInt(in.readLine());
	    String[] wPos = in.readLine().split(",");
	    String[] bPos = in.readLine().split(",");
        dval[0] = Integer.parseInt(in.readLine());
        dval[1] = Integer.parseInt(in.readLine());
        dIx = Integer.parseInt(in.readLine());
        lastDouble = Integer.parseInt(in.readLine());
        in.close();
        // The file is deleted once read, so a saved game can be resumed once only.
        gameFile.delete();
        Checker c;
	    for (int i = 0; i < 15; i++) {
		  c = checkersW.get(i);
          c.setPos(Integer.parseInt(wPos[i]),true);
		}	
	    for (int i = 0; i < 15; i++) {
		  c = checkersB.get(i);
          c.setPos(Integer.parseInt(bPos[i]),true);
		}	
		sdval[0] = dval[0];
	    sdval[1] = dval[1];
	    // movesleft comes from the saved dice, 4 when they are equal.
	    if (dval[0] == dval[1]) movesleft = 4;
	    else movesleft = 2;
	    // Index 0 is the undoubled cube image, so the image changes only after a double.
	    if (dIx > 0) board.doubleNr.setImage(board.ddNrs.get(dIx));
	    // If white doubled last, the cube shows a no-hand cursor because white may not redouble.
	    if (lastDouble == WHITE){
		  board.doubleNr.setCursor(mainPane.nohand);
	      board.doubleDice.setCursor(mainPane.nohand);
	    }
	    if (matchPlay) {
	      mainPane.quitMBtn.setVisible(false);
	      mainPane.newMBtn.setVisible(false);  
	    }
	    mainPane.quitGBtn.setVisible(true);
	    mainPane.scoreBoard.setGData();
	    // The loaded position is resumed as white's turn.
	    player = WHITE;
		// A die of 0 makes the game resume through the begin step: decideStep 2 skips the roll,
		// and with black's 2 below white's 4 setBegin hands the turn to white.
		if (dval[0] == 0) {
		  dval[0] = 2;
		  dval[1] = 4;
		  gameState = SETBEGIN;
		  decideStep = 2;
	      board.dice[0].setImage(board.diconb.get(1));
	      board.dice[0].relocate(board.dice0X[board.six],board.dice0Y[board.six]);
          board.dice[0].setVisible(true);
          board.dice[1].setImage(board.diconw.get(3));
          board.dice[1].relocate(board.dice1X[board.six],board.dice1Y[board.six]);
          board.dice[1].setVisible(true);
          gTimer.setDelay(Duration.millis(1000));
          gTimer.play();
		} else {
		  // A rolled turn replays the dice animation with the saved values, after which diceTiming
		  // sets action MOVE.
		  gameState = PLAYING;
		  mainPane.scoreBoard.countSteps();
	      dctr = 13;
	      dTimer.setDelay(Duration.millis(100));
          dTimer.play();
		  board.dice[0].setVisible(true);
		  board.dice[1].setVisible(true);
		  playSound(DICE,false);
		}
      }
      catch (IOException ex) {
        mainPane.showMessage("Error reading game file "+mainPane.cDir+gameFileName);
      }
    }

    /**
     * Saves the position at the start of the current turn, in the format loadGame reads; write
     * errors are ignored.
     */
    public void saveGame() {
 	  String line = "";
 	  System.out.println("saving game...");
      while (mainPane.undoBtn.isVisible()) backward(); 
      File sf = new File(mainPane.cDir+gameFileName);
	  try {
		PrintWriter out = new PrintWriter(new FileWriter(sf));
		out.println(Integer.toString(scoreGW));
		out.println(Integer.toString(scoreGB));
		Checker c;
		// The 15 positions are joined with commas in list index order.
		for (int i = 0; i < 15; i++) {
		  c = checkersW.get(i);
		  if (i == 0) line = Integer.toString(c.pos);
		  else line = line+","+Integer.toString(c.pos);
		}
		out.println(line);
		for (int i = 0; i < 15; i++) {
		  c = checkersB.get(i);
		  if (i == 0) line = Integer.toString(c.pos);
		  else line = line+","+Integer.toString(c.pos);
		}
		out.println(line);
		out.println(Integer.toString(dval[0]));
		out.println(Integer.toString(dval[1]));
		out.println(Integer.toString(dIx));
		out.println(Integer.toString(lastDouble));
	    out.close();
	  } catch (IOException e) {
		// can't save file
	  }	
    }

    /**
     * Starts a new match by zeroing the match score before the first game.
     */
    public void initMatch() {
	  scoreMW = 0; scoreMB = 0;
	  initGame();
    }
    
    /**
     * Resets the board, the cube and the game score, then starts deciding who begins; gTimer leads
     * to setBegin step 1 after one second.
     */
    public void initGame() {
	  gameState = STARTUP;
	  allmoves.clear(); moves.clear();
	  // With fewer than 15 borne off, every black checker is first set to 24 with the home image,
	  // before the start layout below is applied.
	  if (homeB.size()<15) { //restore hidden checkers
	    Checker c;
        for (int i = 0; i < 15; i++) {
    	  c = checkersB.get(i);
          c.setImage(board.iconBH[board.six]); 
          c.setPos(24,true);
        }
	  }
	  // The same reset for white, using -1, white's borne-off position.
	  if (homeW.size() < 15) {
	    Checker c;
        for (int i = 0; i < 15; i++) {
    	  c = checkersW.get(i);
          c.setImage(board.iconWH[board.six]); 
          c.setPos(-1,true);
        }
      }
      Checker c;
	  for (int i = 0; i < 15; i++) { //initial position normal checkers
		c = checkersB.get(i);
        c.setImage(board.iconB[board.six]); 
        c.setPos(initB[i],true);
        c = checkersW.get(i);
        c.setImage(board.iconW[board.six]); 
        c.setPos(initW[i],true);
	  }
      // Index 0 is the cube value 1, and NOBODY as lastDouble lets either player double first.
      dIx = 0; //start doubling cube 
      board.doubleNr.setImage(board.ddNrs.get(dIx));
      board.doubleNr.setCursor(mainPane.hand);
      board.doubleDice.setCursor(mainPane.hand);
      lastDouble = NOBODY;
      gameState = SETBEGIN; //decide who begins
      decideStep = 1; //first roll of the decide begin dices
      board.dice[0].setImage(board.diconb.get(4));
      board.dice[0].relocate(board.dice0X[board.six],board.dice0Y[board.six]);
      board.dice[0].setVisible(true);
      board.dice[1].setImage(board.diconw.get(4));
      board.dice[1].relocate(board.dice1X[board.six],board.dice1Y[board.six]);
      board.dice[1].setVisible(true);
      scoreGW = 0; scoreGB = 0;
      gTimer.setDelay(Duration.millis(1000));
      gTimer.play();
    }
        
    /**
     * Decides who begins in two timer steps: step 1 rolls two different dice and starts the
     * animation, and diceTiming then replays gTimer, which runs step 2.
     */
    public void setBegin() {
	  switch (decideStep) {
        case 1 : //roll the begin dices
          decideStep++;
          do {
    	    dval[0] = rn.nextInt(6)+1; dval[1] = rn.nextInt(6)+1;
          } while (dval[0] == dval[1]); //the two values must differ
          dctr = 13;
          dTimer.setDelay(Duration.millis(100));
          dTimer.play();
          playSound(DICE,false);
          break;
        // dval[0] is black's die and dval[1] white's, so 5 against 3 gives black the first turn.
        case 2 :
 	      if (dval[0] > dval[1]) player = BLACK;
 	      else player = WHITE;
 	      mainPane.newGBtn.setVisible(false);
 	      mainPane.newMBtn.setVisible(false);
 	      mainPane.quitMBtn.setVisible(false);
 	      mainPane.quitGBtn.setVisible(true);
 	      gameState = PLAYING;
 	      action = ROLL;
 	      resigned = NOBODY;
 	      declined = false;
 	      mainPane.scoreBoard.countSteps();
	      // Black, or white with autoDices, waits one second and then rolls fresh dice through
	      // rollDices.
	      if (player == BLACK) {
 	        mainPane.showMessage(texts.get(23));
 	        gTimer.setDelay(Duration.millis(1000));
          gTimer.play();
 	      } else if (autoDices) {
 		    mainPane.showMessage(texts.get(24));
 		    gTimer.setDelay(Duration.millis(1000));
            gTimer.play(); 
 	      } 
 	      else {
 		    // A manual white player gets the two opening dice shown as clickable white dice.
 		    mainPane.showMessage(texts.get(25));
 		    board.dice[0].setImage(board.diconw.get(dval[0]-1));
            board.dice[1].setImage(board.diconw.get(dval[1]-1));
            board.dice[0].relocate(board.dice0X[board.six],board.dice0Y[board.six]);
            board.dice[0].setVisible(true);
            board.dice[1].relocate(board.dice1X[board.six],board.dice1Y[board.six]);
            board.dice[1].setVisible(true);
            board.dice[0].setCursor(mainPane.hand);
            board.dice[1].setCursor(mainPane.hand);
	      }
	      break;
	  }
    }

    /**
     * Starts a turn: black may first offer a double, a player on the bar who cannot enter skips
     * the turn, and otherwise new dice are rolled and animated.
     */
    public void rollDices() {
      if (player == BLACK){ //try doubling
	    soloValue = 0;
        init = evaluateBlack();
        init -= evaluateWhite();
        // The chance to double is 2 percent once init exceeds -50, plus a tenth of any positive
        // init; init 130 gives 2+13, a 15 percent chance.
        int percDouble = 0;
        if (init > -50) percDouble += 2;
        if (init > 0) percDouble += init/10; 
        // proposeDoubling runs only when the computer may double and the random draw succeeds, and
        // a true result ends the turn until the player answers the double.
        if (computerDouble && (rn.nextInt(100) +1) <= percDouble && proposeDoubling(BLACK)) {
          return; //end turn and wait for possible white reaction
        }
      }
	  // With bar checkers and all six entry points blocked no dice are rolled; the no-move blink
	  // runs and ends in movesDone.
	  if ((player == WHITE ? outW : outB).size() > 0 && closedOut()) { //closed out
		nomctr = 6;
 	    noTimer.play();
 	    return;
      } 
      // sdval keeps the rolled values so undo can restore a die after dval has been zeroed.
      dval[0] = rn.nextInt(6)+1; dval[1] = rn.nextInt(6)+1; //calc dice values
      sdval[0] = dval[0]; sdval[1] = dval[1];
      if (dval[0] == dval[1]) movesleft = 4;
      else movesleft = 2;
      // dctr 13 gives diceTiming its 13 frames.
      dctr = 13;
      dTimer.setDelay(Duration.millis(100));
      dTimer.play();
      board.dice[0].setVisible(true);
      board.dice[1].setVisible(true);
      playSound(DICE,false);
    }
    
// ********** are we fully closed out ? ***********

    public Boolean closedOut(){ //true: all entry points are blocked for this player
	  if (player == WHITE) { 
		point = points.get(18); //entry points of white are 18-23
	    if (point.size() < 2) return false; //each point must hold two or more
	    Checker c = point.get(0); //opponent checkers
	    if (c.type == player) return false;
	    point = points.get(19);
	    if (point.size() < 2) return false;
	    c = point.get(0);
	    if (c.type == player) return false; 
	    point = points.get(20);
	    if (point.size() < 2) return false; 
	    c = point.get(0);
	    if (c.type == player) return false;
	    point = points.get(21);
	    if (point.size() < 2) return false; 
	    c = point.get(0);
	    if (c.type == player) return false;
	    point = points.get(22);
	    if (point.size() < 2) return false; 
	    c = point.get(0);
	    if (c.type == player) return false;
	    point = points.get(23);
	    if (point.size() < 2) return false; 
	    c = point.get(0);
	    if (c.type == player) return false;
	  } else {
		point = points.get(5); //entry points of black are 0-5
	    if (point.size() < 2) return false; //each point must hold two or more
	    Checker c = point.get(0); //opponent checkers
	    if (c.type == player) return false;
	    point = points.get(4);
	    if (point.size() < 2) return false;
	    c = point.get(0);
	    if (c.type == player) return false; 
	    point = points.get(3);
	    if (point.size() < 2) return false; 
	    c = point.get(0);
	    if (c.type == player) return false;
	    point = points.get(2);
	    if (point.size() < 2) return false; 
	    c = point.get(0);
	    if (c.type == player) return false;
	    point = points.get(1);
	    if (point.size() < 2) return false; 
	    c = point.get(0);
	    if (c.type == player) return false;
	    point = points.get(0);
	    if (point.size() < 2) return false; 
	    c = point.get(0);
	    if (c.type == player) return false;
	  }
	  return true;
    }
 
   /**
    * Rebuilds possmoves for the player to move and returns its size. Borne-off checkers are
    * skipped, bar checkers are always tried and others only when on top of their stack; this
    * relies on the point stacks matching each checker's pos.
    */
   public int findAllMoves() {
	  possmoves.clear();
      if (player == WHITE) {
		Checker c,ctop;
	    for (int i = 0; i < 15; i++) {
		  c = checkersW.get(i);
		  if (c.pos == -1) continue;
          if (c.pos != 99) {
            point = points.get(c.pos);
            ctop = point.get(point.size()-1);
            if (c.nr != ctop.nr) continue; //only the top checker can move
          }
		  findTargetsW(c);
	    }
	  } else {
		Checker c,ctop;
	    for (int i = 0; i < 15; i++) {
		  c = checkersB.get(i);
		  if (c.pos == 24) continue;
          if (c.pos != 99) {
            point = points.get(c.pos);
            ctop = point.get(point.size()-1);
            if (c.nr != ctop.nr) continue; //only the top checker can move
          }
  		  findTargetsB(c);
	    }
      }
      // A checker whose dice are both playable adds two entries; with doubles each checker adds at
      // most one, because the second die is skipped when it equals the first.
      return possmoves.size();
    }
    
    /**
     * Adds to possmoves the white moves of one checker for each still unused distinct die value
     * and returns how many were added.
     */
    public int findTargetsW(Checker c) {
	  int targets = 0; //target points counter
      int pto,pfrom;
      int[] m;
      pfrom = c.pos; //from point
      // With checkers on the bar only bar checkers may move, and they start from 24, so a 3 enters
      // on point 21.
      if (outW.size() > 0) {
    	if (pfrom != 99) return 0; //if there are checkers on the outs all other moves are forbidden
		pfrom = 24;
      }
      if (dval[0] != 0) { //this part calculates position of the target point
		pto = pfrom-dval[0];
		if (isTargetW(pfrom,pto)) { //checks for occupiance point
		  m = new int[] {c.nr,pfrom,pto};
		  possmoves.add(m);
  		  targets++;
		}
      }
      // The second die is skipped when it is used (0) or equals the first, since doubles need only
      // one entry per checker.
      if (dval[1] != dval[0] && dval[1] != 0) {
		pto = pfrom-dval[1];
		if (isTargetW(pfrom,pto)) {
		  m = new int[] {c.nr,pfrom,pto};
  		  possmoves.add(m);
		  targets++;
		}
      }
      return targets;
    }
    
    /**
     * For a target below 0 (bearing off) every white checker must be in 0-5; a bar checker at 99
     * raises phigh and so blocks it, while borne-off checkers at -1 do not.
     */
    public Boolean isTargetW(int pfrom, int pto) { //checks for single occupance points and if all checkers are in the
      if (pto < 0) {                               //home field for bearing off 
    	if (pfrom > 5) return false;
	    int phigh = 0;
	    for (int n = 0; n < 15; n++) {
		  Checker c = checkersW.get(n);
		  if (c.pos > phigh) phigh = c.pos;
	    }
	    if (phigh > 5) return false;
	    // An exact bear-off lands on -1 from any home point; overshooting is allowed only from the
	    // highest occupied point, so with phigh 3 a 5 bears off from point 3 (target -2) but not
	    // from point 2.
	    if (pto < -1 && pfrom < phigh) return false;
	    return true;
      }
	  point = points.get(pto);
	  // A point is open when it holds fewer than two checkers of either colour, so a single
	  // opponent checker can be hit, or when its bottom checker is white.
	  if (point.size() < 2) return true;
	  Checker c = point.get(0);
	  if (c.type == WHITE) return true;
      return false;
    }
    
    /**
     * Mirror of findTargetsW for black, which moves upward from -1 when entering and bears off
     * past 23.
     */
    public int findTargetsB(Checker c) {
	  int targets = 0; //target points counter
	  int pto,pfrom;
      int[] m;
	  pfrom = c.pos; //from point
      if (outB.size() > 0) {
    	if (pfrom != 99) return 0; //if there are checkers on the outs all other moves are forbidden
		pfrom = -1;
      }
      if (dval[0] != 0) { //this part calculates position of the target point
	    pto = pfrom+dval[0];
		if (isTargetB(pfrom,pto)) { //checks for occupiance point
		  m = new int[] {c.nr,pfrom,pto};
  		  possmoves.add(m);
		  targets++;
		}
      }
      if (dval[0] != dval[1] && dval[1] != 0) {
	    pto = pfrom+dval[1];
		if (isTargetB(pfrom,pto)) {
		  m = new int[] {c.nr,pfrom,pto};
		  possmoves.add(m);
		  targets++;
		}
	  }
      return targets;
    }
    
    public Boolean isTargetB(int pfrom,int pto) { //checks for single occupance points and if all checkers are in the
	  // Black bears off only when no checker is below 18; plow ignores bar checkers at 99, but a
	  // bar checker starts from -1 and fails the pfrom test, so bearing off still waits for it.
	  if (pto > 23) {                             //home field for bearing off 
	    if (pfrom < 18) return false;
	    int plow = 23;
	    for (int n = 0; n < 15; n++) {
	      Checker c = checkersB.get(n);
		  if (c.pos < plow) plow = c.pos;
		}
		// An exact bear-off lands on 24; overshooting is allowed only from plow, so with plow 20 a
		// 6 from 20 (target 26) is legal while from 21 it is not.
		if (plow < 18) return false;
		else if (pto > 24 && pfrom > plow) return false;
		return true;
      }
	  point = points.get(pto);
	  if (point.size() < 2) return true;
	  Checker c = point.get(0);
	  if (c.type == BLACK) return true;
	  return false;
    }
 
    /**
     * Starts a move phase after the dice animation: the turn's history is reset, legal moves are
     * collected, and the computer's chosen sequence is animated for black while white moves by
     * hand.
     */
    public void prepareForMove() { //collect the possible moves; the computer plays black
	  // The finished turn's moves go to allmoves and movenr -1 marks an empty history, so undo
	  // stops at the start of this turn.
	  allmoves.addAll(moves);
	  moves.clear();
	  movenr = -1;
	  String p;
	  if (player == BLACK) {
		p = texts.get(26);
		for (int i=0; i<15; i++) 
		  checkersW.get(i).setCursor(mainPane.nohand);
      } else {
	    p = texts.get(27);
		for (int i=0; i<15; i++) 
		  checkersW.get(i).setCursor(mainPane.hand);
      }
	  // With no legal move the no-move blink runs and then passes the turn.
	  if (findAllMoves() == 0) {
		nomctr = 6;
		noTimer.play();
      } else {
		mainPane.showMessage(p);
        if (player == BLACK) { //computer plays
	  	  computerPlay();
	  	  // top starts far below any evaluation, so computerPlay chooses a sequence whenever
	  	  // possmoves is not empty.
	  	  if (bestmoves.size() > 0) {
	  	     moveCtr = 0;
	  	     mTimer.play();
	  	  }
        }
      }
    }
 
    /**
     * Plays one checker to tpos: picks and dims the die used, sends a hit blot to the bar, records
     * both in the undo history and updates the scoreboard and the done button.
     */
    public void makeMove(Checker c, int tpos, Boolean visibly){ //checker, to point
      Boolean prev = false;
      Checker c2 = null;

      // Bar checkers at 99 count from 24 for white and -1 for black, so dv is the distance
      // travelled; white from 8 to 5 with dice 5 and 3 gives dv 3 and uses die index 1.
      int fpos = c.pos, d = 0, dv;
      if (player == WHITE) { //difference between begin point and end point 
        if (fpos == 99) fpos = 24;
        dv = fpos - tpos;
      } else {
        if (fpos == 99) fpos = -1;
		dv = tpos - fpos;
      }
      
  	  // For doubles the decremented movesleft is the die index, so the four moves use dice 3, 2, 1
  	  // and 0 in turn.
  	  movesleft--;                  //decrease moves and dice count

  	  if (dval[0] != dval[1]) { //normal roll
  		if (dv == dval[0]) d = 0;
  		else if (dv == dval[1]) d = 1;
  		else {
  		  // A bear-off to -1 or 24 with a distance matching neither die uses whichever die holds
  		  // the larger value, so an already used die (0) is never picked over an unused one.
  		  d = 0; //bearing off with a die bigger than the distance
  		  if ((tpos == -1 || tpos == 24) && dval[1] > dval[0]) d = 1;
  		}
  	  } else d = movesleft;   //double roll
   
  	  board.dimmer[d].relocate(board.dice[d].getLayoutX(),board.dice[d].getLayoutY());
  	  board.dimmer[d].setVisible(true);
      dval[d] = 0;                   
      
      // The hit is recorded first with no die (-1) and next set, and the mover after it with prev
      // set, so undo and redo always treat both as one step.
      if (tpos >= 0 && tpos <= 23) { //see if we have a hit
        point = points.get(tpos);
        if (point.size() > 0) {
          c2 = point.get(point.size()-1);
          if (c2.type != c.type) { //move hit checker to correct out square
            addMove(c2,-1,c2.pos,99,false,true);
            c2.setPos(99,true);  
            prev = true;          
            playSound(OUT,false);
          }   
        }
      }
      addMove(c,d,c.pos,tpos,prev,false);
      c.setPos(tpos,visibly); 
      mainPane.scoreBoard.countSteps();

      int pmoves = 0;
      // possmoves is refreshed for later drags; the done button appears once no die is left or
      // none can be played.
      if (movesleft > 0) pmoves = findAllMoves(); //check if there still possible moves
      if (pmoves == 0) { //show done button allowing to finish the turn
        mainPane.doneBtn.setVisible(true);
      }       
    }
    
    /**
     * Ends a turn: hides all dice and dimmers, switches player, ends the game when either side has
     * all 15 checkers off, and otherwise schedules the next roll.
     */
    public void movesDone() { //hide dice and pass the turn
      mainPane.doneBtn.setVisible(false);
      mainPane.undoBtn.setVisible(false);
  	  for (int i = 0; i < 4; i++) {
    	board.dice[i].relocate(0,0);
    	board.dice[i].setVisible(false); 
    	board.dimmer[i].relocate(0,0);
    	board.dimmer[i].setVisible(false); 
      }
      if (player == WHITE) player = BLACK; 
      else player = WHITE;
 	  if (homeW.size() == 15 || homeB.size() == 15) gameOver(false);
      else {
        action = ROLL;
        if (player == BLACK) {
	      mainPane.showMessage(texts.get(26));
 	      gTimer.setDelay(Duration.millis(1000));
          gTimer.play();
 	    } else {
 	      if (autoDices) {
 		    mainPane.showMessage(texts.get(27));
 		    gTimer.setDelay(Duration.millis(1000));
            gTimer.play(); 
 	      } 
 	      else {
 		    // A manual white player gets the last rolled faces back as clickable dice to start the
 		    // next roll.
 		    board.dicesOnBar = true;
 		    mainPane.showMessage(texts.get(25));
 		    board.dice[0].setImage(board.diconw.get(sdval[0]-1));
 		    board.dice[0].relocate(board.dice0X[board.six],board.dice0Y[board.six]);
 		    board.dice[0].setVisible(true);
 		    board.dice[0].setCursor(mainPane.hand);
 		    board.dice[1].setImage(board.diconw.get(sdval[1]-1));
            board.dice[1].relocate(board.dice1X[board.six],board.dice1Y[board.six]);
            board.dice[1].setVisible(true);
            board.dice[1].setCursor(mainPane.hand);
 	      }
        }
      }
    }

    /**
     * Searches every black move sequence for the current dice by applying trial moves with
     * fakeMove and undoing them with fakeBackward, keeping the best-scoring line in bestmoves; top
     * is shared with find3and4moves.
     */
    public void computerPlay() {
      top = -999999;
      mvalue = 0;
      // soloValue sets how blots count: with init 50 it is -35, so each black blot scores -55 in
      // evaluateBlack and each white blot +20 in evaluateWhite; with init -150 it is 35, giving
      // +15 and -50.
      if (init >= 0) {
	    if (init > 100) soloValue = -15;
	    else soloValue = -35; 
      } else {
        if (init > -100) soloValue = 15;
        else soloValue = 35;
      } 
      bestmoves.clear();
      firstmoves.clear();
      // possmoves is copied because findAllMoves refills it after every trial move.
      firstmoves.addAll(possmoves);
      for (int i1 = 0; i1 < firstmoves.size(); i1++) {
		m1 = firstmoves.get(i1);
		fakeMove(checkersB.get(m1[0]),m1[2]);
		findAllMoves();
		if (possmoves.size() > 0) {
        secondmoves.clear();
        secondmoves.addAll(possmoves);
        for (int i2 = 0; i2 < secondmoves.size(); i2++) {
		  m2 = secondmoves.get(i2);
		  fakeMove(checkersB.get(m2[0]),m2[2]);
		  int rc = 0;
		  // After two trial moves movesleft is above 0 only for doubles, so deeper moves are
		  // searched then; rc 0 means no third move exists and the two-move line is scored.
		  if (movesleft > 0) rc = find3and4moves();
		  if (movesleft == 0 || rc == 0) {
		    mvalue = evaluateBlack();
		    mvalue -= evaluateWhite();
		    if (mvalue > top) {
		      top = mvalue;
		      bestmoves.clear();
		      bestmoves.add(m1); bestmoves.add(m2);
            }
          }
	      // Undoes m2, and the call after the inner loop undoes m1, leaving the board as it was.
	      fakeBackward();
        }
	  } else {
        // When no second move is legal, the single move is scored on its own.
        mvalue = evaluateBlack();
        mvalue -= evaluateWhite();
        if (mvalue > top) {
          top = mvalue;
          bestmoves.clear();
          bestmoves.add(m1);
        }
      }
	  fakeBackward();
    }
   } 
    
    /**
     * Extends the current m1 and m2 with every legal third and fourth move, updating top and
     * bestmoves, and returns 0 only when no third move exists.
     */
    public int find3and4moves() {
	  findAllMoves();
      if (possmoves.size() == 0) return 0;
      thirdmoves.clear();
      thirdmoves.addAll(possmoves);
      for (int i3 = 0; i3 < thirdmoves.size(); i3++) {
	    m3 = thirdmoves.get(i3);
	    fakeMove(checkersB.get(m3[0]),m3[2]);
	    findAllMoves();
	    if (possmoves.size() > 0) {
	      // possmoves can be read directly here because fakeMove, the evaluations and fakeBackward
	      // do not refill it.
	      for (int i4 = 0; i4 < possmoves.size(); i4++) {
		    m4 = possmoves.get(i4);
		    fakeMove(checkersB.get(m4[0]),m4[2]);
		    mvalue = evaluateBlack();
		    mvalue -= evaluateWhite();
		    if (mvalue > top) {
		      top = mvalue;
		      bestmoves.clear();
		      bestmoves.add(m1); bestmoves.add(m2); 
		      bestmoves.add(m3); bestmoves.add(m4); 
		    }
		    fakeBackward();
	      }
		} else {
		  mvalue = evaluateBlack();
		  mvalue -= evaluateWhite();
		  if (mvalue > top) {
		    top = mvalue;
            bestmoves.clear();
            bestmoves.add(m1); bestmoves.add(m2); bestmoves.add(m3); 
		  }
		}
        // Undoes m3 before the next third move is tried.
        fakeBackward();
	  }
      return 1;
    }
    
    /**
     * Same die choice and hit handling as makeMove, but through fakePos and fakeAddMove, with no
     * dimmers, sound, scoreboard or buttons, so the search can undo it with fakeBackward.
     */
    public void fakeMove(Checker c, int tpos) {
      Boolean prev = false;
      Checker c2 = null;
      
      int fpos = c.pos,d = 0,dv;
      if (player == WHITE) { //difference between begin point and end point 
        if (fpos == 99) fpos = 24;
        dv = fpos - tpos;
      } else {
        if (fpos == 99) fpos = -1;
		dv = tpos - fpos;
      }
      
  	  movesleft--; //decrease moves and dice count

  	  if (dval[0] != dval[1]) { //normal roll
  		if (dv == dval[0]) d = 0;
  		else if (dv == dval[1]) d = 1;
  		else {
  		  d = 0; //bearing off with a die bigger than the distance
  		  if ((tpos == -1 || tpos == 24) && dval[1] > dval[0]) d = 1;
  		}
  	  } else d = movesleft;   //double roll
  	  
      dval[d] = 0;                   
      
      if (tpos >= 0 && tpos <= 23) { //see if we have a hit
        point = points.get(tpos);
        if (point.size() > 0) {
          c2 = point.get(point.size()-1);
          if (c2.type != c.type) { //move hit checker to correct out square
            fakeAddMove(c2,-1,c2.pos,99,false,true);
            c2.fakePos(99);  
            prev = true;          
          }   
        }
      }
      fakeAddMove(c,d,c.pos,tpos,prev,false);
      c.fakePos(tpos); 
    }
    
    /**
     * Drops every history entry after movenr, such as stale redo entries or earlier trial moves,
     * before appending, so the next real move also discards leftovers of the search.
     */
    public void fakeAddMove(Checker cm,int d,int fpos, int tpos,Boolean p,Boolean n) {
	  movenr++;
      if (movenr < moves.size()) while (moves.size() > movenr) 
    	moves.remove(moves.size()-1);
      moves.add(new Move(cm,d,fpos,tpos,p,n));
    }
    
    /**
     * Undoes entries from movenr backwards while the undone entry has prev set: a mover with a hit
     * also restores the hit blot, and the die index is taken from the mover, since the hit entry
     * has no die.
     */
    public void fakeBackward(){
      Move m;
      int d = -1;
      do {
        m = moves.get(movenr);
        if (m.dice != -1) d = m.dice;  
        m.cm.fakePos(m.from);
        movenr--;
      } while (m.prev);
 
      dval[d] = sdval[d];

      movesleft++;
    }   
   
    /**
     * Scores the position for black: +50 per borne-off checker, -50 per bar checker, plus per
     * black-owned point a progress value of its index capped at 18 times its checkers and a bonus
     * or penalty that depends on contact.
     */
    public int evaluateBlack() {
      Checker c;
      int value = 0;
      // slowOpp becomes the highest white point, or 24 with a white checker on the bar; slowSelf
      // the lowest black point, or -1 with a black checker on the bar.
      int slowOpp = -1;
      int slowSelf = 24;
      for (int i = 0; i < 15; i++) {
        c = checkersB.get(i);
        int p = c.pos;
        switch (p) {
          case 24:
        	value += 50; //checker borne off
            break;
          case 99:
            slowSelf = -1; //checker on the bar
            value -= 50;
            break;
          default:
            if (p < slowSelf) slowSelf = p; //slowest own checker
            point = points.get(p);
          }      
      }
      for (int i = 0; i < 15; i++) {
	    c = checkersW.get(i); //see how far the slowest checker of the other player is 
	    if (c.pos == 99) slowOpp = 24;
	    else if (c.pos > slowOpp) slowOpp = c.pos;
      }
      for (int i = 23; i>= 0; i--) {
	    point = points.get(i);
        int psize = point.size();
        if (psize != 0) {
  	      c = point.get(0);
  	      if (c.type == WHITE) continue;
  	      int pv = Math.min(18,i);
  	      value += pv*psize; //progress of the checkers
  	      // When white's rearmost checker is below black's rearmost one the sides have passed, so
  	      // three black checkers on point 12 score 36 minus 3*6 = 18, while in contact they score
  	      // 36 plus 25 = 61.
  	      if (slowOpp < slowSelf) { //no more contact: pure race
  		    if (i < 18) value -= psize*(18-i); //checkers outside the home board cost
  		  } else if (psize > 1) {
  			if (i < 18) value += 25; //made points have more value
  			else value += 30;
  		  } else value += soloValue-20; //single checkers
        }
      }
      return value;
    }
    
    /**
     * Mirror of evaluateBlack for white, which moves downward: progress is 23 minus the index,
     * with the home board 0-5 all valued as 18, race penalties count points above 5, and each blot
     * costs soloValue+15.
     */
    public int evaluateWhite() {
      Checker c;
      int value = 0;
      int slowopp = 24;
      int slowself = -1;
      for (int i = 0; i < 15; i++) {
        c = checkersW.get(i);
        int p = c.pos;
        switch (p) {
          case -1:
        	value += 50;
            break;
          case 99:
            slowself = 24;
            value -= 50;
            break;
          default:
            if (p > slowself) slowself = p;
            point = points.get(p);
          }      
      }
      for (int i = 0; i < 15; i++) {
	    c = checkersB.get(i);
	    if (c.pos == 99) slowopp = -1;
	    else if (c.pos < slowopp) slowopp = c.pos;
      }
      for (int i = 0; i < 24; i++) {
	    point = points.get(i);
        int psize = point.size();
        if (psize != 0) {
  	      c = point.get(0);
  	      if (c.type == BLACK) continue;
  	      int pv = Math.max(5,i);
  	      value += (23-pv)*psize;
  	      if (slowopp > slowself) {
  		    if (i > 5) value -= psize*(i-5);
  		  } else if (psize > 1) {
  			if (i > 5) value += 25;
  			else value += 30;
  		  } else value -= soloValue+15;
        }
      }
      return value;
    }

    /**
     * Handles a double by either side and returns true when the offer is made, so rollDices ends
     * black's turn without rolling. A player may double only during PLAYING, before rolling, when
     * they were not the last to double and the cube is below 64.
     */
    public Boolean proposeDoubling(int cp) {
      if (cp == lastDouble) return false;
      if (gameState != PLAYING) return false;
      if (action != ROLL) return false;
      if (dIx == 6) return false;
      if (cp == WHITE) { //white doubles, the computer decides
	    if (player != WHITE) return false;
	    mainPane.showMessage(texts.get(28));
	    board.doubleDice.relocate(564, 317);
	    board.doubleNr.relocate(564, 317);
	    board.doubleNr.setImage(board.ddNrs.get(dIx+1));
	    board.degrees = 0;
	    board.doubleThumb.setRotate(board.degrees);
	    board.doubleThumb.toFront();
	    board.doubleThumb.setVisible(true);
	    soloValue = 0;
        init = evaluateBlack();
        init -= evaluateWhite();
        // The computer accepts with probability 100 plus half of init: init -60 gives 70 percent,
        // any init of 0 or more always accepts, and -200 or less never does.
        int percAccept = 100+init/2;
        if (rn.nextInt(100) +1 <= percAccept) doubleAccept = true;
        else doubleAccept = false;
        // The thumb animation shows the decision and ends in doubleWhite.
        thumbCtr = 15;
        thumbTimer.play();
      } else { //black proposes a double
	    // Black's offer opens doublePane, and the human's answer arrives in doubleBlack.
	    if (player != BLACK) return false;
	    playSound(ATT,false);
	    mainPane.showMessage(texts.get(29));
        board.doubleNext.setImage(board.ddNrs.get(dIx+1));
        board.doublePane.setVisible(true);
        board.doublePane.toFront();
        mainPane.iconPanel.setVisible(false);
      }
      return true;
    }
   
    /**
     * Applies white's answer to black's double: accepting raises the cube and restarts black's
     * turn, declining ends the game as a white resignation.
     */
    public void doubleBlack(Boolean accept) {
      board.doublePane.setVisible(false);
      mainPane.iconPanel.setVisible(true);
      if (accept) { //continue game
	    dIx++;
	    board.doubleNr.setImage(board.ddNrs.get(dIx));
	    // With lastDouble BLACK the next rollDices call skips proposeDoubling's offer, so the
	    // restarted turn goes on to roll.
	    lastDouble = BLACK;
	    board.doubleNr.setCursor(mainPane.hand);
	    board.doubleDice.setCursor(mainPane.hand);
        action = ROLL;
        gTimer.setDelay(Duration.millis(1000));
        gTimer.play();
      } else {
	    // declined makes calcScore score the cube value alone, without gammons.
	    resigned = WHITE; //white resigns
	    declined = true;
	    gameOver(false);
      }
    }
  
    /**
     * Applies the computer's answer to white's double after the thumb animation: the cube returns
     * to its board position with a no-hand cursor, then either the cube rises or black resigns.
     */
    public void doubleWhite() {
	  board.doubleThumb.setVisible(false);
      board.doubleDice.relocate(board.dbldX[board.six], board.dbldY[board.six]);
      board.doubleNr.relocate(board.dbldX[board.six], board.dbldY[board.six]);
      board.doubleNr.setCursor(mainPane.nohand);
      board.doubleDice.setCursor(mainPane.nohand);
      if (doubleAccept) { //double accepted
	    dIx++;
 	    lastDouble = WHITE;
      } else {
	    // proposeDoubling showed the next cube value, so a decline restores the current one.
	    board.doubleNr.setImage(board.ddNrs.get(dIx));
	    resigned = BLACK; //black resigns
	    declined = true;
	    gameOver(false);
      }
    }

    /**
     * Ends the game: picks the winner, updates statistics and match score, shows the result and
     * blinks it, after which gTimer leads to the statistics.
     */
    public void gameOver(Boolean resignM) {
  	  gameState = GAMEOVER;
  	  // Black wins with all 15 off or when white resigned; any other end, including black's
  	  // resignation, is a white win.
  	  if (homeB.size() == 15 || resigned == WHITE) blackWin();     
  	  else whiteWin();
  	  // After the winner's digit is appended the trend can reach 101 characters, and dropping the
  	  // oldest keeps it at 100.
  	  if (wlTrend.length() > 100) wlTrend = wlTrend.substring(1);
  	  lastScore = scoreGW;
  	  board.dice[0].relocate(board.dice0X[board.six], board.dice0Y[board.six]);
  	  board.dice[0].setVisible(true);
  	  board.dice[1].relocate(board.dice1X[board.six], board.dice1Y[board.six]);
  	  board.dice[1].setVisible(true);
  	  for (int i=2; i < 4; i++) {
		board.dice[i].relocate(0,0);
	    board.dice[i].setVisible(false);
  	  }
  	  for (int i=0; i < 4; i++) {
  	    board.dimmer[i].relocate(0, 0);
  	    board.dimmer[i].setVisible(false);
  	  }
  	  mainPane.undoBtn.setVisible(false);
  	  mainPane.redoBtn.setVisible(false);
  	  mainPane.doneBtn.setVisible(false);
  	  if (resignM) mainPane.quitMBtn.setVisible(false);
  	  else mainPane.quitGBtn.setVisible(false);
  	  if (matchPlay) {
		scoreMW += scoreGW; scoreMB += scoreGB;	 
		// resignM gives black the whole match by setting its score to the target.
		if (resignM) scoreMB = scoreMWin;  
  		if (scoreMW >= scoreMWin || scoreMB >= scoreMWin) {
  	      mainPane.newMBtn.setVisible(true);
		  mainPane.newGBtn.setVisible(false);
  		} else {
  	  	  mainPane.newMBtn.setVisible(false);
  		  mainPane.newGBtn.setVisible(true);
  		  mainPane.quitMBtn.setVisible(true);
  		}
  	  } else mainPane.newGBtn.setVisible(true);
  	  if (action == WON) {
  		mainPane.showMessage(texts.get(30));
  		board.winMsg.toFront();
  		board.winMsg.setVisible(true);
  		playSound(WIN,false);
  	  } else {
  		mainPane.showMessage(texts.get(31));
  		board.loseMsg.toFront();
  		board.loseMsg.setVisible(true);
  		playSound(LOSS,false);
  	  }
  	  mainPane.scoreBoard.setGEnd();
  	  wlCtr = 0;
  	  // winloseTiming blinks the message and then replays gTimer, whose GAMEOVER step shows the
  	  // statistics.
  	  winloseTimer.setDelay(Duration.millis(1600));
  	  winloseTimer.play();
  	}
        
    /**
     * currStreak counts wins as positive and losses as negative, so a win after -3 restarts it at
     * 1; winStreak keeps the largest value.
     */
    public void whiteWin() {
  	  action = WON;
  	  wins++;
  	  wlTrend += "1";
  	  newHigh = false;
  	  calcScore();
  	  if (scoreGW > highScore) {
		newHigh = true;
        highScore = scoreGW;
	  }
  	  if (currStreak >= 0) currStreak++;
  	  else currStreak = 1;
  	  if (currStreak > winStreak) winStreak = currStreak;
    }
    
    /**
     * The loss streak record keeps the most negative currStreak, e.g. -4 after four losses.
     */
    public void blackWin() {
	  action = LOST;
  	  losses++;             
  	  newHigh = false;
  	  scoreGW = 0;
  	  calcScore();
  	  wlTrend += "0";
  	  if (currStreak <= 0) currStreak--;
  	  else currStreak = -1;
  	  if (currStreak < lossStreak) lossStreak = currStreak;
    }

    /**
     * Sets the game score from action, the gammon and backgammon state and the cube, giving the
     * winner the score and the loser 0.
     */
    public void calcScore() {
	  int score = 1;
	  if (action == WON) {
	    // An empty homeB means black bore off nothing, which is a gammon. A black checker still in
	    // white's home board (0-5) makes it a backgammon; the bar is not checked. A backgammon
	    // with cube index 2 scores 3*4 = 12. A declined double scores the cube value alone.
	    if (homeB.size() == 0 && !declined) { //gammon
	      score++; 
	      for (int i = 0; i < 6; i++) {
	        point = points.get(i);
	        if (point.size() > 0) {
	          Checker c = point.get(0);
	          if (c.type == BLACK) {
		        score++; //backgammon
		        break;
	          }
	        }
	      }
	    }
	    score *= ddValue[dIx]; //multiply with double value
	    scoreGW = score;
	    scoreGB = 0;
	  } else {
 	    // Black's gammon needs no white checker borne off, and a white checker whose point in
 	    // black's home 18-23 it owns adds the backgammon; cube index 2 makes a gammon 2*4 = 8.
 	    if (homeW.size() == 0 && !declined) { //gammon
		  score++; 
		  for (int i = 18; i < 24; i++) {
		    point = points.get(i);
		    if (point.size() > 0) {
			  Checker c = point.get(0);
			  if (c.type == WHITE) {
			    score++; //backgammon
			    break;
			  }
		    }
		  }
    	}
 	    score *= ddValue[dIx]; //multiply with double value
	    scoreGB = score; 
	    scoreGW = 0;  		
    } 	
  }
    
  /**
   * Sounds are skipped when switched off; sthread keeps the thread returned by the player.
   */
  public void playSound(int type, boolean wait) {
	if (soundsw) sthread = sound.play(type,wait,volume);
  }

  public void endCleanup() {                        
    writeConfig(); 
  }
 
    
  /**
   * Runs the win/lose blink on its own, which ends by replaying gTimer.
   */
  public void testFunc() {
	wlCtr = 0;
	winloseTimer.setDelay(Duration.millis(1600));
	winloseTimer.play();
  }
  
  

  /**
   * Runs one frame of a dice throw; dctr is decremented first, so the 13 frames use indexes 12
   * down to 0, showing randomly chosen tumbling images along fixed paths.
   */
  EventHandler<ActionEvent> diceTiming = new EventHandler<ActionEvent>() {
	@Override public void handle(ActionEvent e) {
      dctr--;
      if (gameState == SETBEGIN) { //throw begin dices
        board.dice[0].setImage(board.diconbr.get(rn.nextInt(3)));
        board.dice[0].relocate(db2x[dctr],db2y[dctr]);
        board.dice[1].setImage(board.diconwr.get(rn.nextInt(3)));
        board.dice[1].relocate(dw1x[dctr],dw1y[dctr]);
      } else if (player == WHITE) { //throw normal DICES FOR WHITE
        board.dice[0].setImage(board.diconwr.get(rn.nextInt(3)));
  	    board.dice[1].setImage(board.diconwr.get(rn.nextInt(3)));
  	    board.dice[0].relocate(dw1x[dctr],dw1y[dctr]);
  	    board.dice[1].relocate(dw2x[dctr],dw2y[dctr]);
  	  } else { //throw normal DICES FOR BLACK
  		board.dice[0].setImage(board.diconbr.get(rn.nextInt(3)));
  	    board.dice[1].setImage(board.diconbr.get(rn.nextInt(3)));
  	    board.dice[0].relocate(db1x[dctr],db1y[dctr]);
  	    board.dice[1].relocate(db2x[dctr],db2y[dctr]);
  	  }
      // On the last frame the real faces are shown, and gTimer after 250 ms continues with
      // prepareForMove or with setBegin step 2.
      if (dctr == 0) {
  		dTimer.stop();
  	    if (gameState == PLAYING) {
          action = MOVE;
          if (player == WHITE) {
 	  	    board.dice[0].setImage(board.diconw.get(dval[0]-1));
  	    	board.dice[1].setImage(board.diconw.get(dval[1]-1));
          } else {
            board.dice[0].setImage(board.diconb.get(dval[0]-1));
            board.dice[1].setImage(board.diconb.get(dval[1]-1));
          }  		
          // Doubles fill dice 2 and 3 and their saved values, which makeMove and undo need for
          // four moves.
          if (dval[0] == dval[1]) {
          	dval[2] = dval[0];
          	dval[3] = dval[0];
          	sdval[2] = sdval[0];
          	sdval[3] = sdval[1];
            board.dice[2].setImage(board.dice[0].getImage());
            board.dice[2].setVisible(true);
            board.dice[3].setImage(board.dice[0].getImage());
            board.dice[3].setVisible(true);
            if (player == WHITE) {
            	board.dice[2].relocate(dw3x[board.six],dw3y[board.six]);
            	board.dice[3].relocate(dw4x[board.six],dw3y[board.six]);
            } else {
            	board.dice[2].relocate(db3x[board.six],dw3y[board.six]);
            	board.dice[3].relocate(db4x[board.six],dw3y[board.six]);
            }
          }
  	    } else {
  	  	  // In the begin roll dice 0 shows black's value and dice 1 white's.
  	  	  board.dice[0].setImage(board.diconb.get(dval[0]-1));
  	  	  board.dice[1].setImage(board.diconw.get(dval[1]-1));
  	    }
  	    gTimer.setDelay(Duration.millis(250));
  	    gTimer.play();
  	  }
    }
  };
    
  /**
   * Animates bestmoves one at a time: step 0 applies the move with makeMove and reads the
   * checker's start and end coordinates, and steps 1-15 slide it linearly, so with dx 150 step 5
   * is 50 pixels along.
   */
  EventHandler<ActionEvent> moveTiming = new EventHandler<ActionEvent>() {
	@Override public void handle(ActionEvent e) {
      if (moveCtr == 0) {
        bm = bestmoves.get(0);
	    cM = checkersB.get(bm[0]);
		makeMove(cM,bm[2],false);
		dx = cM.toX - cM.fromX;
	    dy = cM.toY - cM.fromY;
	    cM.toFront();
      }
      moveCtr++;
      double x = cM.fromX+(dx*moveCtr/15), y = cM.fromY+(dy*moveCtr/15);
      cM.relocate(x,y);
      if (moveCtr == 15) {
        cM.fromX = cM.toX;
	    cM.fromY = cM.toY;
	    // The checker ends with the visibility its own visible flag holds.
	    cM.setVisible(cM.visible);
	    // The head of bestmoves is the move just finished; when none remain the timer stops and
	    // the turn passes.
	    bestmoves.remove(0);
	    if (bestmoves.size() > 0) moveCtr = 0;
	    else {
          mTimer.stop();
          movesDone();
        }
      }
    }
  };
      
  /**
   * Blinks the no-move sign for the player without a move: ticks 6, 4 and 2 show it and 5, 3 and 1
   * hide it, then the turn passes.
   */
  EventHandler<ActionEvent> noMoveTiming = new EventHandler<ActionEvent>() {
    @Override public void handle(ActionEvent e) {
      if (nomctr == 6) {
        // NOMOVE makes gameTiming ignore the phase while the sign blinks.
        action = NOMOVE;
        if (player == BLACK) mainPane.B.noMoves.relocate(211,291); 
        else mainPane.B.noMoves.relocate(548,291); 
      }
      if (nomctr % 2 == 0) mainPane.B.noMoves.setVisible(true);
      else  mainPane.B.noMoves.setVisible(false);
	  nomctr--;
      if (nomctr == 0) {
        noTimer.stop();
        movesDone();
      }
    }
  };
  
  /**
   * Turns the thumb 6 degrees per tick for 15 ticks, up when the double is accepted and down when
   * it is declined, a quarter turn in all.
   */
  EventHandler<ActionEvent> thumbTiming = new EventHandler<ActionEvent>() {
    @Override public void handle(ActionEvent e) {
      if (thumbCtr == 15) {
    	if (doubleAccept) playSound(UP,false);
		else playSound(DOWN,false);
      }
      if (thumbCtr > 0) {
		if (doubleAccept) board.degrees -= 6;
		else board.degrees += 6;
		board.doubleThumb.setRotate(board.degrees);
      } else if (thumbCtr == 0) {
    	// At 0 the timer is stopped and replayed so its one-second delay holds the message, and
    	// the next tick, with a negative count, calls doubleWhite.
    	thumbTimer.stop();
	    if (doubleAccept) mainPane.showMessage(texts.get(20));
		else mainPane.showMessage(texts.get(21));
		thumbTimer.play();
      } else if (thumbCtr < 0) {
		thumbTimer.stop();
		doubleWhite();
      }
      thumbCtr--;
    }
  };
  
  /**
   * Blinks the result message: wlCtr 1 to 7 hides it on odd and shows it on even counts, ending
   * hidden, and at 8 gTimer continues to the statistics.
   */
  EventHandler<ActionEvent> winloseTiming = new EventHandler<ActionEvent>() {
    @Override public void handle(ActionEvent e) {
      winloseTimer.stop();
      wlCtr++;
      if (wlCtr < 8) { //blink the message
        if (wlCtr % 2 == 0) {
          if (action == WON) board.winMsg.setVisible(true);   
          else board.loseMsg.setVisible(true);
		} else {
          if (action == WON) board.winMsg.setVisible(false);   
          else board.loseMsg.setVisible(false);
        }
	    winloseTimer.setDelay(Duration.millis(25));
	    winloseTimer.play();
      } else {
        gTimer.setDelay(Duration.millis(1000));
	    gTimer.play();
      }
    }
  };
    
  /**
   * Records a real move for undo: entries after movenr are dropped, then the undo button is shown
   * and redo hidden, since a new move ends any redo chain.
   */
  public void addMove(Checker cm, int d, int fpos, int tpos, Boolean p, Boolean n) {
    movenr++;
    if (movenr < moves.size())
    while (moves.size() > movenr) 
	  moves.remove(moves.size()-1);
    moves.add(new Move(cm,d,fpos,tpos,p,n));
	mainPane.undoBtn.setVisible(true);
	mainPane.redoBtn.setVisible(false);
  }

  /**
   * One history entry: the checker, the die index used or -1 for a hit, and the from and to
   * positions.
   */
  class Move {
	Checker cm;
    int     dice,from,to;
    /**
     * prev makes undo continue to the entry before, next makes redo continue to the entry after,
     * linking a hit with the move that caused it.
     */
    Boolean prev,next;
    
    public Move(Checker c,int d,int fpos, int tpos,Boolean p,Boolean n) {
      cm = c;
      dice = d;
      from = fpos;
      to = tpos; 
      prev = p;
      next = n;
    }   
  }

  /**
   * Undoes the last step, a mover together with its hit, and restores its die; it needs movenr of
   * 0 or more.
   */
  public void backward() {
    Move m;
    int d = -1;
    do {
      m = moves.get(movenr);
      if (m.dice != -1) d = m.dice;  
      m.cm.setPos(m.from,true);
      movenr--;
    } while (m.prev);
    // The die index comes from the mover, since the hit entry has no die.
    board.dimmer[d].setVisible(false);
	board.dimmer[d].relocate(0, 0);
    dval[d] = sdval[d];
	movesleft++;
	mainPane.redoBtn.setVisible(true);
    if (movenr == -1) {
      mainPane.undoBtn.setVisible(false);
    } 
    mainPane.doneBtn.setVisible(false);
    mainPane.scoreBoard.countSteps();
    // possmoves is refreshed so the player's options match the restored board.
    findAllMoves();
  }   
 
  /**
   * Redoes the next step, following next from a hit entry on to its mover, then dims and zeroes
   * the die again.
   */
  public void forward() {
    Move m;
    int d = -1;
    do {
      movenr++;
      m = moves.get(movenr);
      if (m.dice != -1) d = m.dice;  
      m.cm.setPos(m.to,true);
    } while (m.next);
  	movesleft--;
    board.dimmer[d].relocate(board.dice[d].getLayoutX(),board.dice[d].getLayoutY());
  	board.dimmer[d].setVisible(true);
    dval[d] = 0;
	mainPane.undoBtn.setVisible(true);
    // The redo button hides once the last history entry is applied again.
    if (movenr+1 == moves.size()) {
      mainPane.redoBtn.setVisible(false);
    } 
    // The done button returns when no dice remain.
    if (movesleft == 0) mainPane.doneBtn.setVisible(true);
    mainPane.scoreBoard.countSteps();
    findAllMoves();
  }   
 
        
}
