/*
 * Builds and drives the main game window. init finds resource folders beside the running code,
 * creates the Game and sizes the stage. It then stacks a background image, the Board, a logo, an
 * icon panel with a score board, a message label and a hidden video view, and last restores a
 * saved game when Game reports one. Every clickable node carries a string id and shares
 * pressedHandler, which dispatches on that id to Game, Board or this pane's dialogs. Layout
 * follows the size index six (0 to 3) into the per-size arrays, and setWinSize with sw true
 * replays that sizing through resizeWindow.
 */
package application;

import java.awt.Point;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Optional;

import javafx.event.EventHandler;
import javafx.geometry.Dimension2D;
import javafx.geometry.Insets;
import javafx.geometry.Rectangle2D;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.media.Media;
import javafx.scene.media.MediaException;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaView;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.stage.Stage;

/**
 * Scene root (init sets root to this) and the owner handed to Game, Board, ScoreBoard and the
 * dialogs, which read and call back into its fields.
 */
public class MainPane extends Pane {
    Stage stage;
    Scene scene;
    Pane root;
    Game G;                    // setup and game play functions
    Board B;                    // board paint
    /**
     * Every user-facing string here is fetched by index through T.get, so the index numbers must
     * match the Texts table.
     */
    Texts T = new Texts();
    DialogSettings settingsDlg;
    DialogStat statDlg;
    DialogAbout aboutDlg;
    /**
     * glib already carries the file: URL prefix for Image loading; the others are plain paths used
     * with File, prefixed with file: where an Image is built from them.
     */
    String cDir, glib, bglib, vlib, slib, hlib, chiplib;   // paths to resources

    Point wPos=new Point(100,100);     // Window position  
    /**
     * Index 0 to 3 into every per-size array below; setWinSize is the only method here that
     * changes it.
     */
    int  six = 3;                   // main window size index  
    /**
     * Multiplies each icon's natural image size, e.g. at index 0 a 100-pixel-wide icon is fit to
     * 75 pixels.
     */
    double sf = 1.0;
    double[] sfarr = {0.75, 0.8333, 0.9167, 1.0};
    double[] sceneW = {785, 932, 1078, 1225};  
    double[] sceneH = {630, 698, 766, 835};
    /**
     * In every index the stage is 16 wider and 39 taller than the scene in sceneW/sceneH.
     */
    double[] stageW = {801, 948, 1094, 1241};   // Stage size per window size index
    double[] stageH = {669, 737, 805,  874};
    /**
     * X positions per size index for each icon; their y offsets are fixed numbers repeated in init
     * and resizeWindow, so a change there must be made in both.
     */
    double[] exitX = {692, 826, 962, 1095};
    double[] helpX = {629, 760, 880, 984};
    double[] settX = {548,667, 775, 873};
    double[] statX = {482, 589, 687, 783};
    double[] redoX = {433, 539, 617, 693};          // X value for redoBtn
    double[] doneX = {380, 480,  551, 623};
    double[] undoX = {347, 443, 510, 581};          // X value for undoBtn
    /**
     * X position of quitMBtn, the only icon placed beside the shared new/quit-game slot.
     */
    double[] resmX = {83, 110, 133, 140};
    /**
     * Shared by newGBtn, newMBtn and quitGBtn, which overlap at this x.
     */
    double[] newX = {6,25, 35, 35};
    double[] logoX = {615, 766, 891, 1029};
    double[] logoY = {569, 634, 694, 756};
    double[] messW = {542, 710, 850 , 955};     // Message width   
    
    /**
     * Natural sizes read from the first image of each icon; resizeWindow multiplies them by sf, so
     * they must be set before any resize.
     */
    Dimension2D  newS, quitS, exitS, helpS, settS, statS, redoS, doneS, undoS, resiS, logoS;
    double diffW = 440, diffH = 205;

    int  iconsHeight = 74;
    double boardX = 70, boardY = iconsHeight; // board start x, start y
    
    
    // Icons panel
    Pane iconPanel;
    /**
     * Icons are ImageViews, not buttons; each gets an id that pressedHandler switches on.
     */
    ImageView newGBtn, newMBtn, quitGBtn, quitMBtn, doneBtn, undoBtn, redoBtn, statBtn, settingsBtn, 
            aboutBtn, exitBtn;
    ScoreBoard scoreBoard;

    ImageView logo;
    /**
     * Each pair holds two variants of an icon, index 0 from btnX.png and 1 from btnXs.png, picked
     * by G.lang.
     */
    Image[] newGImg = new Image[2];
    Image[] newMImg = new Image[2];
    Image[] quitGImg = new Image[2];
    Image[] quitMImg = new Image[2];
    Image[] doneImg = new Image[2];
    Image[] statImg = new Image[2];
    Image[] settingsImg = new Image[2];
    Image[] aboutImg = new Image[2];
    Image[] exitImg = new Image[2];
    
    Label message = new Label();    // made here, as getBackgrounds and readConfig may report before init
    Font textFont = Font.font("Helvetica", FontWeight.NORMAL, 14);
    Font nrFont = Font.font("Trebuchet MS", FontWeight.NORMAL, 12);
    
    Image bgi;
    ImageView bgImage= new ImageView();     // initial empty view, image set by setBgImage()
    /**
     * Names of tbg*.jpg thumbnail files in File.list order; setBgImage derives the full image name
     * by dropping the leading 't'.
     */
    String[] bgThumbs;
    /**
     * Loaded thumbnails, in bgThumbs order up to the first one that fails to load.
     */
    ArrayList<Image> bgList = new ArrayList<Image>();
    
    HelpWindow help;
    
    char lang = 'U';
    Cursor hand = Cursor.HAND;
    Cursor nohand = Cursor.DEFAULT;

    // video player
    Boolean videoSw = false;
    /**
     * Viewport shows only a 226 by 127 area from the top-left corner of the video frame.
     */
    Rectangle2D videoSize = new Rectangle2D(0,0,226,127);  
    MediaPlayer mediaPlayer;
    MediaView  mediaView;
    Media video;
    String[] videoClips;
    int maxV = 1;      // repeat video
    /**
     * vix is the index of the last clip chosen; showVideo advances it before playing, so the first
     * clip played is the one after the random start.
     */
    int vix=0, vt=1, verr;

    Boolean testSw = false;


    /**
     * arg must not be null, as equals is called on it; "TEST" sets testSw and echoes the argument.
     */
    public MainPane(String arg, Stage ps)  {
        if (arg.equals("TEST")) {
            this.testSw = true;
            System.out.println("arg[0]: " + arg);
        }
        this.stage = ps;
        try {
            // Any exception from init is printed and swallowed, so a failure partway leaves only
            // the nodes already added.
            this.init(); 
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }; 
    }  
    
    /**
     * Order matters: Game must exist before setWinSize reads G.winSize and before icons index
     * images by G.lang, the size index before the Scene takes its size, and the Board and icons
     * before a saved game is loaded.
     */
    void init() throws Exception {
        root = this;
        this.setStyle("-fx-background-color: #808080;");

        // Path of the jar or class folder that the Main class was loaded from.
        String s = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // Keeps everything up to and including the last backslash; with no backslash, as on
        // systems with / separators, lastIndexOf gives -1 and cDir becomes empty, leaving every
        // library path relative. The library paths use /, which Windows takes too.
        cDir = s.substring(0, s.lastIndexOf("\\")+1);
        glib = "file:" + cDir + "res/images/";   // Image/icon library
        bglib = cDir + "res/bg/";           // background library    
        vlib = cDir + "res/video/";  
        slib = cDir + "res/sounds/";
        hlib = cDir + "res/help/";
        chiplib = cDir + "res/chips/";
       
        // Game receives this pane; later steps read its lang, matchPlay, scores, rn and restart
        // fields.
        this.G = new Game(this);
        // false: no nodes exist yet for resizeWindow, so only the stage, six and sf are set here.
        setWinSize(G.newWinSize, false);

        scene = new Scene(root, sceneW[six], sceneH[six]);
        scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
            
        stage.setScene(scene);
        stage.setResizable(false);
        stage.setX(wPos.x);
        stage.setY(wPos.y);

        // Must run before setBgImage, which reads bgThumbs.
        getBackgrounds();   // fill backgrounds list

        bgImage = new ImageView();
        bgImage.setFitWidth(sceneW[six]);
        bgImage.setFitHeight(sceneH[six]);
        bgImage.relocate(0,0);
        bgImage.setId("BG");
        // Id "BG" makes a secondary press on the background send it behind everything, via
        // pressedHandler.
        bgImage.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        getChildren().add(bgImage);
        // Loads an image only when G.newbgnr differs from G.bgnr.
        setBgImage();       // Set a background for newGame

        // Initial board, then replace this board with saved game 
        B = new Board(this);
        B.relocate(0, 0);
        getChildren().add(B);

        // The logo's natural size is kept so resizeWindow can rescale it from the original.
        Image li = new Image(glib + "name.png");
        logoS = new Dimension2D(li.getWidth(), li.getHeight());
        logo = new ImageView(li);
        logo.setFitWidth(logoS.getWidth()*sf);
        logo.setFitHeight(logoS.getHeight()*sf);
        logo.relocate(logoX[six], logoY[six]);
        getChildren().add(logo);

        iconPanel = new Pane();
        iconPanel.relocate(0,0);
        getChildren().add(iconPanel);

        newGImg[0] = new Image( glib + "btnnewG.png");  
        newGImg[1] = new Image( glib + "btnnewGs.png");
        newS = new Dimension2D(newGImg[0].getWidth(), newGImg[0].getHeight());
        // G.lang must be 0 or 1 to index the two-image arrays.
        newGBtn = new ImageView(newGImg[G.lang]);
        newGBtn.setFitWidth(newS.getWidth()*sf);
        newGBtn.setFitHeight(newS.getHeight()*sf);
        // The new-game, new-match and quit-game icons share one position, so only one of them
        // should be visible at a time; the quit-match icon sits beside them at resmX.
        newGBtn.relocate(newX[six], 13);
        newGBtn.setId("NEWGAME");
        Tooltip.install(newGBtn, new Tooltip(T.get(0)));
        newGBtn.setCursor(hand);
        newGBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        iconPanel.getChildren().add(newGBtn);

        newMImg[0] = new Image( glib + "btnnewM.png");
        newMImg[1] = new Image( glib + "btnnewMs.png");
        newMBtn = new ImageView(newMImg[G.lang]);
        newMBtn.setFitWidth(newS.getWidth()*sf);
        newMBtn.setFitHeight(newS.getHeight()*sf);
        newMBtn.relocate(newX[six], 13);
        newMBtn.setId("NEWMATCH");
        Tooltip.install(newMBtn, new Tooltip(T.get(1)));
        newMBtn.setCursor(hand);
        newMBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        // Starts hidden; the match-state check after the message label decides which new/quit
        // icons show.
        newMBtn.setVisible(false);
        iconPanel.getChildren().add(newMBtn);

        quitGImg[0] = new Image( glib + "btnquitG.png");
        quitGImg[1] = new Image( glib + "btnquitGs.png");
        quitS = new Dimension2D(quitGImg[0].getWidth(), quitGImg[0].getHeight());
        quitGBtn = new ImageView(quitGImg[G.lang]);
        quitGBtn.setFitWidth(quitS.getWidth()*sf);
        quitGBtn.setFitHeight(quitS.getHeight()*sf);
        quitGBtn.relocate(newX[six], 13);
        quitGBtn.setId("QUITGAME");
        Tooltip.install(quitGBtn, new Tooltip(T.get(2)));
        quitGBtn.setCursor(hand);
        quitGBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        quitGBtn.setVisible(false);
        iconPanel.getChildren().add(quitGBtn);

        quitMImg[0] = new Image( glib + "btnquitM.png");
        quitMImg[1] = new Image( glib + "btnquitMs.png");
        quitMBtn = new ImageView(quitMImg[G.lang]);
        quitMBtn.setFitWidth(quitS.getWidth()*sf);
        quitMBtn.setFitHeight(quitS.getHeight()*sf);
        quitMBtn.relocate(resmX[six], 13);
        quitMBtn.setId("QUITMATCH");
        Tooltip.install(quitMBtn, new Tooltip(T.get(3)));
        quitMBtn.setCursor(hand);
        quitMBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        quitMBtn.setVisible(false);
        iconPanel.getChildren().add(quitMBtn);

        // Undo and redo have a single image, not a language pair.
        Image ui = new Image( glib + "btnundo.png");
        undoS = new Dimension2D(ui.getWidth(), ui.getHeight());
        undoBtn = new ImageView(ui);
        undoBtn.setFitWidth(undoS.getWidth()*sf);
        undoBtn.setFitHeight(undoS.getHeight()*sf);
        undoBtn.relocate(undoX[six], 10);
        undoBtn.setId("BACKWARD");  
        Tooltip.install(undoBtn, new Tooltip(T.get(4)));
        undoBtn.setCursor(hand);
        undoBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        // Undo, done and redo all start hidden; nothing in this pane makes them visible.
        undoBtn.setVisible(false);
        iconPanel.getChildren().add(undoBtn);

        doneImg[0] = new Image( glib + "btndone.png");
        doneImg[1] = new Image( glib + "btndones.png");
        doneS = new Dimension2D(doneImg[0].getWidth(), doneImg[0].getHeight());
        doneBtn = new ImageView(doneImg[G.lang]);
        doneBtn.setFitWidth(doneS.getWidth()*sf);
        doneBtn.setFitHeight(doneS.getHeight()*sf);
        doneBtn.relocate(doneX[six], 10);
        doneBtn.setId("DONE");  
        Tooltip.install(doneBtn, new Tooltip(T.get(5)));
        doneBtn.setCursor(hand);
        doneBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        doneBtn.setVisible(false);
        iconPanel.getChildren().add(doneBtn);

        Image ri = new Image( glib + "btnredo.png");
        redoS = new Dimension2D(ri.getWidth(), ri.getHeight());
        redoBtn = new ImageView(ri);
        redoBtn.setFitWidth(redoS.getWidth()*sf);
        redoBtn.setFitHeight(redoS.getHeight()*sf);
        redoBtn.relocate(redoX[six], 10);
        redoBtn.setId("FORWARD");  
        Tooltip.install(redoBtn, new Tooltip(T.get(6)));
        redoBtn.setCursor(hand);
        redoBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        redoBtn.setVisible(false);
        iconPanel.getChildren().add(redoBtn);

        statImg[0] = new Image( glib + "btnstat.png");
        statImg[1] = new Image( glib + "btnstats.png");
        statS = new Dimension2D(statImg[0].getWidth(), statImg[0].getHeight());
        statBtn = new ImageView(statImg[G.lang]);
        statBtn.setFitWidth(statS.getWidth()*sf);
        statBtn.setFitHeight(statS.getHeight()*sf);
        // Each icon keeps its own y offset (here 7), repeated unchanged in resizeWindow.
        statBtn.relocate(statX[six], 7);
        statBtn.setId("STAT");  
        Tooltip.install(statBtn, new Tooltip(T.get(7)));
        statBtn.setCursor(hand);
        statBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        iconPanel.getChildren().add(statBtn);

        settingsImg[0] = new Image( glib + "btnsettings.png");
        settingsImg[1] = new Image( glib + "btnsettingss.png");
        settS = new Dimension2D(settingsImg[0].getWidth(), settingsImg[0].getHeight());
        settingsBtn = new ImageView(settingsImg[G.lang]);
        settingsBtn.setFitWidth(settS.getWidth()*sf);
        settingsBtn.setFitHeight(settS.getHeight()*sf);
        settingsBtn.relocate(settX[six], 9);
        settingsBtn.setId("SETTINGS");  
        Tooltip.install(settingsBtn, new Tooltip(T.get(8)));
        settingsBtn.setCursor(hand);
        settingsBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        iconPanel.getChildren().add(settingsBtn);
  
        aboutImg[0] = new Image( glib + "btnhelp.png");
        aboutImg[1] = new Image( glib + "btnhelps.png");
        helpS = new Dimension2D(aboutImg[0].getWidth(), aboutImg[0].getHeight());
        aboutBtn = new ImageView(aboutImg[G.lang]);
        aboutBtn.setFitWidth(helpS.getWidth()*sf);
        aboutBtn.setFitHeight(helpS.getHeight()*sf);
        aboutBtn.relocate(helpX[six], 8);
        aboutBtn.setId("ABOUT");  
        Tooltip.install(aboutBtn, new Tooltip(T.get(9)));
        aboutBtn.setCursor(hand);
        aboutBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        iconPanel.getChildren().add(aboutBtn);
  
        exitImg[0] = new Image( glib + "btnexit.png");
        exitImg[1] = new Image( glib + "btnexits.png");
        exitS = new Dimension2D(exitImg[0].getWidth(), exitImg[0].getHeight());
        exitBtn = new ImageView(exitImg[G.lang]);
        exitBtn.setFitWidth(exitS.getWidth()*sf);
        exitBtn.setFitHeight(exitS.getHeight()*sf);
        exitBtn.relocate(exitX[six], 6);
        exitBtn.setId("EXIT");  
        Tooltip.install(exitBtn, new Tooltip(T.get(10)));
        exitBtn.setCursor(hand);
        exitBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        iconPanel.getChildren().add(exitBtn);
  
        // Added to the icon panel, so it is drawn above the board like the icons.
        scoreBoard = new ScoreBoard(this);
        iconPanel.getChildren().add(scoreBoard);
 
        // Message board, Label message 
        message.setPrefSize(messW[six], 25);
        // Placed 35 above the scene bottom, e.g. at index 3 y = 835 - 35 = 800.
        message.relocate(10, sceneH[six]-35);
        message.setStyle("-fx-border-color: black; -fx-background-color: white");
        message.setFont(textFont); 
        message.setPadding(new Insets(0,0,0, 10));
        getChildren().add(message);
        // First message shown; getBackgrounds may already have set one, which this replaces.
        showMessage(T.get(11));

        // A match with neither score above zero offers a new match; a match with a score offers
        // its next game and quitting it; outside match play only the new-game icon shows.
        if (G.matchPlay) {
            // Both match scores at or below zero count as a match not yet started.
            if ((G.scoreMB <=0) && (G.scoreMW <=0)) {
                newMBtn.setVisible(true);
            }
            else {
                newGBtn.setVisible(true);
                quitMBtn.setVisible(true);
            }
        }
        else {
            newGBtn.setVisible(true);
        }

        // Init video player
        mediaView = new MediaView();
        mediaView.setViewport(videoSize);   // Clip video
        // Fixed position, not taken from a per-size array, so it does not move on resize.
        mediaView.relocate(598,363);
        mediaView.setVisible(false);
        mediaView.setId("VIDEO");  
        mediaView.setCursor(hand);
        mediaView.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        getChildren().add(mediaView);
        
        // get available video clips                                    
        File f = new File(vlib);
        // list returns null when the folder is missing or unreadable; vix then stays 0 and
        // showVideo reports no videos.
        videoClips = f.list( new ClipFilter());
        // Random start in the range 0 to count - 1.
        if (videoClips != null && videoClips.length > 0)  vix = G.rn.nextInt(videoClips.length); // random start

        // checkSaved sets G.restart; loadGame runs last so the board and icons it updates already
        // exist.
        G.checkSaved();
        if (G.restart) {
            G.loadGame();       // restore saved game
        }
    }
    
     // Populate bgList Array with images in bgLib folder 
    public void getBackgrounds( ) {
        // get available files in background library     
        File f = new File(bglib);
        // Only names matching BgFilter; null means the folder could not be listed, reported with
        // message 12.
        bgThumbs = f.list(new BgFilter());
        if (bgThumbs == null) {
            showMessage(T.get(12));
            return;
        }
        // Loading stops at the first thumbnail with an error, so bgList can be shorter than
        // bgThumbs.
        for (int i = 0; i < bgThumbs.length; i++) {
            String tbName = "file:" + bglib + bgThumbs[i]; 
            Image ibgt = new Image(tbName);
            if (!ibgt.isError())
                bgList.add(ibgt);
            else break;
        }
    }
    
    // Set background image from the thumbnail name without its leading 't'
    public void setBgImage() {
        // Without thumbnails there is nothing to map a background number to.
        if (bgThumbs == null || bgThumbs.length == 0) return;
        // Returns when the requested background is already shown.
        if (G.newbgnr == G.bgnr) return;    // no change
        
        // An out-of-range number wraps to 0 and is written back to Game, e.g. with 5 thumbnails a
        // request for 7 loads number 0.
        if (G.newbgnr > bgThumbs.length-1) G.newbgnr = 0;
        // Thumbnail tbg3.jpg maps to full image bg3.jpg in the same folder.
        String sbg = bgThumbs[G.newbgnr].substring(1);
        bgi = new Image( "file:" + bglib + sbg);        
        bgImage.setImage(bgi);
        bgImage.setVisible(true);  
        // Recording the shown number makes a repeat call with the same request return early.
        G.bgnr = G.newbgnr;
    }
    
    /**
     * Replaces the whole text; the label keeps one message at a time.
     */
    public void showMessage(String s) {
        message.setText(s);  
    }
        
    public void showHelp( ) {
        // Created once and reused; setup runs on every call, so a changed G.lang takes effect on
        // the next show.
        if (help==null)  help=new HelpWindow(this);  
        help.setup(G.lang);
        help.show();   
    }
    
    /**
     * Acts as a toggle: a call while a clip plays stops it and returns, and the stop fires
     * videoHandler, which hides and disposes the player. max is the cycle count at which
     * videoHandler closes the view.
     */
    public void showVideo(int max) {
        String name = vlib;

        if (videoClips == null || videoClips.length == 0) {
            System.out.println("No videos");
            return;
        }
        if (mediaPlayer != null && (mediaPlayer.getStatus() == MediaPlayer.Status.PLAYING)) {
            mediaPlayer.stop();
            return;
        }
        
        maxV = max;
        vix++;
        // Wraps round, e.g. with 3 clips vix 2 advances to 0.
        if (vix >= videoClips.length)    vix = 0;
        name = name + videoClips[vix];

        try {
            File vfile = new File(name);
            // Media takes a URL string, so the file path is turned into a file URI first.
            String url = vfile.toURI().toURL().toString();
            video = new Media(url);
        } catch (Exception e) {
            System.err.println(e.toString());
            return;
        }
        
        // A new player is built each call; the old one has already been disposed by videoHandler
        // or stopped above.
        mediaPlayer = new MediaPlayer(video);   
        mediaPlayer.setAutoPlay(true);
        // Loops up to 5 times, but videoHandler closes the view once the current count equals
        // maxV.
        mediaPlayer.setCycleCount(5);   // Play 5 times
        mediaPlayer.setOnError(videoError);
        mediaPlayer.setOnStopped(videoHandler);
        // Both stopping and reaching the end of the media run the same check in videoHandler.
        mediaPlayer.setOnEndOfMedia(videoHandler);

        mediaView.setVisible(true);  
        mediaView.setMediaPlayer(mediaPlayer);
        
        mediaView.toFront();      // Show above board
    }
    
    /**
     * Prints the error type of the player current at callback time, prefixed by verr.
     */
    Runnable videoError = new Runnable() {
            @Override
            public void run() {
                MediaException mex = mediaPlayer.getError();
                System.out.println(String.format( 
                                  "%d Video error: %s ", 
                                  verr, mex.getType().toString()));                
            }
    };
    
    Runnable videoHandler = new Runnable() {
        @Override
        public void run() {
            // The player may already have been disposed and cleared by an earlier callback.
            if (mediaPlayer == null)    return;
            // Closes on a stop or once the played cycle count reaches maxV, e.g. showVideo(2)
            // closes after the second pass.
            if (mediaPlayer.getStatus() == MediaPlayer.Status.STOPPED ||
                    mediaPlayer.getCurrentCount() == maxV) {
                mediaView.setVisible(false);
                // Dispose frees the player's media; clearing the field lets the next showVideo
                // start fresh.
                mediaPlayer.dispose();
                mediaPlayer = null;
            }
        }
    };
        
    public class ClipFilter implements FilenameFilter {
         @Override
         public boolean accept(File dir, String name) {
             // Match is case-sensitive, so a name ending .MP4 is skipped.
             return name.endsWith(".mp4");
         }
     }
    // Filter for background thumbnail files tbg*.jpg
    public class BgFilter implements FilenameFilter {
         @Override
         public boolean accept(File dir, String name) {
             // matches must cover the whole name: tbg, then any run of digits (none included),
             // then jpg, e.g. tbg12.jpg.
             return name.matches("tbg[0-9]*.jpg");
         }
     } 


    /**
     * Confirm quitting the current game; on OK white is recorded as resigning and gameOver(false)
     * ends only the game. Cancel or closing the dialog changes nothing.
     */
    public void resignGame( ) {
                // game quit
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
        alert.setContentText(T.get(13));

        // The dialog is placed at a fixed offset from the stage's top-left corner, not scaled by
        // size index.
        alert.setX(this.stage.getX()+475);
        alert.setY(this.stage.getY()+335);
        Optional<ButtonType> result = alert.showAndWait();
        if (result.isPresent() && result.get() == ButtonType.OK) {
            // quit game
            G.resigned = Game.WHITE;
            G.gameOver(false);
        }        
    }
    
    /**
     * Same confirm as resignGame, but gameOver(true) ends the whole match.
     */
    public void resignMatch( ) {
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
        alert.setContentText(T.get(14));

        alert.setX(this.stage.getX()+475);
        alert.setY(this.stage.getY()+335);
        Optional<ButtonType> result = alert.showAndWait();
        if (result.isPresent() && result.get() == ButtonType.OK) {
            // quit game/match
            G.resigned = Game.WHITE;
            G.gameOver(true);
        }        
    }

    // Show the statistics dialog
    public void showStat(Boolean sw) {
        // Created once and reused; sw goes to setup, and the stat icon passes false.
        if (statDlg == null )   statDlg = new DialogStat(this);
        statDlg.setup(sw);           // display statistics
        statDlg.show();
    }
    
    public void showSettings() {
        // Created once; setup runs on every show so the dialog reflects current settings.
        if (settingsDlg == null)    settingsDlg = new DialogSettings(this);
        settingsDlg.setup();
        settingsDlg.show();
    }

    private void showAbout() {
        // Created once and reused, reached only through the ABOUT icon.
        if (aboutDlg == null)   aboutDlg = new DialogAbout(this);  
        aboutDlg.setup();
        aboutDlg.show();
    }


    // Exit program -----------------------------------
    // in game state PLAYING ask whether to save the game before exit
    public void gameExit() {

        // Outside game state PLAYING there is nothing to save, so the config is written and the
        // program exits without a dialog.
        if (G.gameState != Game.PLAYING) {
            G.writeConfig();
            System.exit(0);
        }

        // Yes saves the game then writes the config, No writes the config only, and Cancel or
        // closing the dialog returns with nothing written and the program running.
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
        alert.setHeaderText(T.get(15));
        alert.setContentText(T.get(16));

        alert.setX(this.stage.getX()+475);
        alert.setY(this.stage.getY()+335);
        ButtonType yesBtn = new ButtonType(T.get(17), ButtonBar.ButtonData.YES);
        ButtonType noBtn = new ButtonType(T.get(18), ButtonBar.ButtonData.NO);        
        ButtonType cancelBtn = new ButtonType(T.get(19), ButtonBar.ButtonData.CANCEL_CLOSE);  
        alert.getButtonTypes().setAll(yesBtn, noBtn, cancelBtn);
        
        Optional<ButtonType> result = alert.showAndWait();
        if (result.isPresent()) {
            if (result.get() == yesBtn){
                // Game is saved before the config is written and the program exits.
                G.saveGame();
                G.writeConfig();
                System.exit(0);
            } else if (result.get() == noBtn) {
                G.writeConfig();
                System.exit(0);
            } 
        }
    }
    
    
    // Set window size; sw = true also resizes the pane contents
    public void setWinSize(int ws, Boolean sw) {
        // A repeated size is a no-op, so with sw true nothing is resized either; ws must be 0 to 3
        // to index the arrays.
        if (ws == G.winSize)  return;
        G.winSize = ws;
        stage.setWidth(stageW[ws]);         
        stage.setHeight(stageH[ws]);
        six = ws;       
        sf = sfarr[six];               // icon scale factor
        if (sw)  resizeWindow();          
    }

    /**
     * Re-applies init's sizing for the current six and sf; any node given a size or position in
     * init must be updated here too.
     */
    private void resizeWindow() {
        bgImage.setFitWidth(sceneW[six]);
        bgImage.setFitHeight(sceneH[six]);
 
        statBtn.setFitWidth(statS.getWidth()*sf);       // Resize buttons 
        statBtn.setFitHeight(statS.getHeight()*sf);
        statBtn.relocate(statX[six], 7);
        settingsBtn.setFitWidth(settS.getWidth()*sf);
        settingsBtn.setFitHeight(settS.getHeight()*sf);
        settingsBtn.relocate(settX[six], 9);
        aboutBtn.setFitWidth(helpS.getWidth()*sf);
        aboutBtn.setFitHeight(helpS.getHeight()*sf);
        aboutBtn.relocate(helpX[six], 8);
        exitBtn.setFitWidth(exitS.getWidth()*sf);
        exitBtn.setFitHeight(exitS.getHeight()*sf);
        exitBtn.relocate(exitX[six], 6);
        redoBtn.setFitWidth(redoS.getWidth()*sf);
        redoBtn.setFitHeight(redoS.getHeight()*sf);
        redoBtn.relocate(redoX[six], 10);
        doneBtn.setFitWidth(doneS.getWidth()*sf);
        doneBtn.setFitHeight(doneS.getHeight()*sf);
        doneBtn.relocate(doneX[six], 10);
        undoBtn.setFitWidth(undoS.getWidth()*sf);
        undoBtn.setFitHeight(undoS.getHeight()*sf);
        undoBtn.relocate(undoX[six], 10);
        quitMBtn.setFitWidth(quitS.getWidth()*sf);
        quitMBtn.setFitHeight(quitS.getHeight()*sf);
        quitMBtn.relocate(resmX[six], 13);
        quitGBtn.setFitWidth(quitS.getWidth()*sf);
        quitGBtn.setFitHeight(quitS.getHeight()*sf);
        quitGBtn.relocate(newX[six], 13);
        newMBtn.setFitWidth(newS.getWidth()*sf);
        newMBtn.setFitHeight(newS.getHeight()*sf);
        newMBtn.relocate(newX[six], 13);
        newGBtn.setFitWidth(newS.getWidth()*sf);
        newGBtn.setFitHeight(newS.getHeight()*sf);
        newGBtn.relocate(newX[six], 13); 
        // The score board and board resize themselves from the size index.
        scoreBoard.setSize(six, sf);
        logo.relocate(logoX[six], logoY[six]);
        logo.setFitWidth(logoS.getWidth()*sf);
        logo.setFitHeight(logoS.getHeight()*sf);
        
        message.setPrefSize(messW[six], 25);
        message.relocate(10, sceneH[six]-35);

        // Board rescales from the index alone.
        B.resizeBoard(six);
    }
    
    
    EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() { 
        @Override
         public void handle(MouseEvent e) {
           // Every node registered here has an id set, which selects the action below.
           Node source = (Node)e.getSource();
            String id = source.getId();
            // A press with click count above 1 is consumed and ignored, so a double click acts
            // only once, on its first press.
            if (e.getClickCount() > 1 && !e.isConsumed()) {e.consume(); return;}

            if (e.getButton() == MouseButton.PRIMARY) {
                switch(id) {
                    case "NEWGAME":             G.initGame();
                                                break;
                    case "NEWMATCH":            G.initMatch();
                                                break;
                    case "QUITGAME":            resignGame();
                                                break;
                    case "QUITMATCH":           resignMatch();
                                                break;
                    case "STAT":                showStat(false);    
                                                break;    
                    case "SETTINGS":            showSettings();
                                                break;    
                    case "ABOUT":               showAbout();
                                                break;    
                    case "EXIT":                gameExit();                  
                                                break;
                    case "BACKWARD":            G.backward();
                                                break;
                    case "FORWARD":             G.forward();
                                                break;
                    case "DONE":                G.movesDone();
                                                break;    
                    // Both dice ids fall through to the same roll.
                    case "DICE1":              
                    case "DICE2":               B.rollDices();
                                                break;
                    case "DOUBLE":              B.askDouble();
                                                break;
                    // Answer to a doubling offer: a message is shown, then Game gets true for
                    // accept and false for decline.
                    case "YES":                 showMessage(T.get(20)); 
                                                G.doubleBlack(true);
                                                break;
                    case "NO":                  showMessage(T.get(21));    
                                                G.doubleBlack(false);
                                                break;
                } 
            }
            else if (e.getButton() == MouseButton.SECONDARY) {
                // Right-clicking the exit icon brings the background to the front over everything;
                // right-clicking the background then sends it back.
                switch(id) {
                    case "EXIT":                bgImage.toFront();
                        break;
                    case "ABOUT":               G.testFunc();
                        break;
                    // Send background to back
                    case "BG":                  bgImage.toBack();                                    
                                                break;
                }
            }
        }
    };

    EventHandler<MouseEvent> releasedHandler = new EventHandler<MouseEvent>() { 
        @Override
         public void handle(MouseEvent e) {
            Node source = (Node)e.getSource();
            String id = source.getId();
            
            // A secondary release on the background sends it back, as the press case does.
            if (e.getButton() == MouseButton.SECONDARY) {
                switch(id) {
                    // Send background to back
                    case "BG":                  bgImage.toBack();                                    
                                                break;
                }
            }
        }
    };


}
