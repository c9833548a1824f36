package application;

import java.awt.Point;
import java.util.ArrayList;

import javafx.event.EventHandler;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

//
// SixtyFourFX - Checker class
// 
// Draggable Checker
//
public class Checker extends ImageView {

	Board 		B;
	Game		G;
	Checker 	checker = this;
	int 		nr;
	/**
	 * pos is 0-23 for a point, -1 for white home, 24 for black home and 99 for out.
	 */
	int 		type, pos; // 1 (white) or 2 (black) and 0-23 if on board
	double 	fromX, fromY, toX, toY; // animation limits on board or to target
	Boolean		visible, movable = false;
	ArrayList<Checker> point;

	// Dragging a Checker is handled by ...
	// Current position, pointer start (pressed), point offset (for move)
	Point		pcurr = new Point(0, 0), psave = new Point(0, 0), poff = new Point(0, 0);

	public Checker(Board b, int i, int t) {
	// i is Checker nr, t=1=WHITE , t=2=BLACK
	// always added to home when created
		B = b;
		G = B.G;
		nr = i;
		if(t==Game.BLACK) setImage(B.iconBH[B.six]); else setImage(B.iconWH[B.six]);
		type = t; // Checker type (1 white, 2 black)
		addEventFilter(MouseEvent.MOUSE_ENTERED, enteredHandler);
		addEventFilter(MouseEvent.MOUSE_EXITED, exitHandler);
		addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		addEventFilter(MouseEvent.MOUSE_DRAGGED, draggedHandler);
		addEventFilter(MouseEvent.MOUSE_RELEASED, releasedHandler);
		addToHome();
		relocate(toX, toY);
	}

	public void setPos(int newpos, Boolean visible) {
	// Checker has been moved and shall remain on board
	// set toX and toY (used for animation)
	int n; double d;
	if(newpos==pos) return;
	this.visible = true;
	if(pos==99) removeFromOut();
	else if(pos==-1 || pos==24) removeFromHome();
	else {
		ArrayList<Checker> point = G.points.get(pos);
		point.remove(this);
	}
	pos = newpos;
	// All functions (addOut, addHome, addPoint) must set toX and toY
	if(pos==99) addToOut();
	else if(pos==-1 || pos>23) addToHome();
	else {
		ArrayList<Checker> point = G.points.get(pos);
		n = point.size();
		d = 0;
		// The first five checkers on a point sit checkW-6 apart. From the sixth on, a second layer
		// starts half a checker in. With checkW 40 the offsets are 0, 34, 68, 102, 136, then 20,
		// 54.
		if(n<5) d = (B.checkW-6.0)*n;
		else    {d = (B.checkW-6.0)*(n-5) + (B.checkW)/2.0;}
		// Checkers accumulate downwards below 0 to 11, upwards above to 12 to 23
		if(pos<12) d = 0.0 - d;
		toX = G.px[pos];
		toY = G.py[pos] + d;
		point.add(this);
	}
	// The parameter, not the field, decides whether the view moves now. Otherwise only toX and toY
	// are set, for an animation to use.
	if(visible) {
		relocate(toX,toY); toFront();
		this.setVisible(this.visible);
		fromX = (int)this.getLayoutX();
		fromY = (int)this.getLayoutY();
	}
}

/**
 * Black uses the index after adding, so the first checker sits at homebY and the stack grows down.
 * White uses the count, so the first sits checkHH above homewY and the stack grows up.
 */
public void addToHome() {
// To BH or WH at start and during game
	if(type==Game.BLACK) {
		pos = 24; // Black at home
		setImage(B.iconBH[B.six]);
		G.homeB.add(this);
		int n = G.homeB.size()-1;
		toX = B.dbldX[B.six]+3.0;
		toY = B.homebY[B.six] + n*B.checkHH;
	} 
	else
	{ // White
		pos = -1;
		setImage(B.iconWH[B.six]);
		G.homeW.add(this);			
		int n = G.homeW.size();
		toX = B.dbldX[B.six]+2;
		toY = B.homewY[B.six] - n*B.checkHH;
	}
}

public void removeFromHome() {
// Switch from the home image to the board image
	if(type==Game.BLACK) {
		setImage(B.iconB[B.six]);
		G.homeB.remove(this);
	}
	else {setImage(B.iconW[B.six]); G.homeW.remove(this);}
}

/**
 * The size is read before adding, so the first checker out sits exactly at outby or outwy. Black
 * stacks up and white stacks down.
 */
public void addToOut() {
// To OUT (removed)
	int n;
	pos = 99;
	toX = G.outx[B.six];
	if(type==Game.BLACK) {
		n = G.outB.size();
		toY = G.outby[B.six] - n*G.outdy[B.six];
		G.outB.add(this);
	}
	else
	{// White
		n = G.outW.size();
		toY = G.outwy[B.six] + n*G.outdy[B.six];
		G.outW.add(this);
	}
	visible = true; // make it visible
}

public void removeFromOut() {
	if(type==Game.BLACK) G.outB.remove(this);
	else G.outW.remove(this);
}

/**
 * Only pos and list membership change, while image and screen position stay as they are. Any
 * target other than 0-23 and 99 goes home, with pos normalised to 24 or -1 by colour.
 */
public void fakePos(int fakepos) {
// Add the checker to one of its new lists, probably points[]
// but also outX or homeX (any other position goes home)
	if(fakepos==pos) return; // No change, return
	if(pos==99) {
		if(type==Game.BLACK) G.outB.remove(this);
		else G.outW.remove(this);
	}
	else if(pos==24 || pos==-1) {
		if(type==Game.BLACK) G.homeB.remove(this);
		else G.homeW.remove(this);
	}
	else { // The checker has moved on game board ...
		ArrayList<Checker> point = G.points.get(pos);
		point.remove(this);
	}
// pos is now free, add to list with new fakepos
	pos = fakepos;
	if(pos==99) {
		if(type==Game.BLACK) G.outB.add(this);
		else G.outW.add(this);
	}
	else if(pos>23 || pos==-1) { // Black or white home
		if(type==Game.BLACK) {pos = 24; G.homeB.add(this);}
		else {pos = -1; G.homeW.add(this);}
	}
	else { // Target is on board ...
		ArrayList<Checker> point = G.points.get(pos);
		point.add(this);
	}
}

EventHandler<MouseEvent> enteredHandler = new EventHandler<MouseEvent>() {
	public void handle(MouseEvent e) {
		if(G.dragging) return;
		if(type!=G.player) return;
		if(G.movesleft==0) return;
		if(pos==24 || pos==-1) return;
		int t = 0;
		if(pos!=99) {
			point = G.points.get(pos);
			int n = point.size()-1;
			// Only the top checker of a point, the last in its list, can be picked up. Checkers
			// that are out skip this test.
			if(point.get(n)!=checker) return;
		}
		// move[0] is a checker nr and move[2] its target. Stars are set for at most two targets.
		for(int i=0;i<G.possmoves.size();i++) {
			int[]move = G.possmoves.get(i);
			if(move[0]==checker.nr) {
				if(++t>2) System.out.println("targets = " + t);
				else B.setStar(move[2]);
				}
			}
		if(t>0) movable = true; else movable = false;	
	}
};

EventHandler<MouseEvent> exitHandler = new EventHandler<MouseEvent>() {
	public void handle(MouseEvent e) {
		if(G.dragging) return;
		if(type!=G.player) return;
		if(pos==24 || pos==-1) return;
		if(movable) {
			B.hideStars();
			movable = false;
		}
	}
};	

// Grabbing a Checker on the Board (not from Home)
EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {
	public void handle(MouseEvent e) {
	if(pos==24 || pos==-1) return; // No dragging a Checker from home
	if(type!=G.player) return;
	if(e.getButton()==MouseButton.PRIMARY) {
		// Current position regarded as start position (for moving to new position)
		pcurr.x = (int)(checker.getLayoutX());
		pcurr.y = (int)(checker.getLayoutY());
		psave.x = pcurr.x; psave.y = pcurr.y;
		// Store mouse pointer offset ...
		poff.x = (int) e.getX(); poff.y = (int) e.getY();
		}
	}
};

// Drag Checker to new position (with offset)
EventHandler<MouseEvent> draggedHandler = new EventHandler<MouseEvent>() {
	public void handle(MouseEvent e) {
	if(type!=G.player) return;
	if(!movable) return;
	// G.dragging blocks enter and exit handling on all checkers while one is being dragged.
	if(!G.dragging) {
		G.dragging = true;
		checker.toFront();
	}
	// Event coordinates are local to the checker, so the offset from the grab point is the
	// distance moved since the last event.
	pcurr.x = (int)(pcurr.x + (e.getX() - poff.x));
	pcurr.y = (int)(pcurr.y + (e.getY() - poff.y));
	checker.relocate(pcurr.x, pcurr.y);
	}
};

// Released at new position
// - if checker is on starpos[0,1] allow moving only there
// - if not, relocate back to start position
EventHandler<MouseEvent> releasedHandler = new EventHandler<MouseEvent>() {
	public void handle(MouseEvent e) {
	int n; // off or on points[] both panels
	// This is cleared first so that every release ends the drag state, even one that returns
	// early.
	G.dragging = false;
	if(type!=G.player) return;
	if(!movable) return;
	int npos = pos; // if target pos is not found at end of analysis
	// Check current position against start position
	// If far enough off the board, the pointer shall be at HOME
	if(pcurr.x>B.panelX[B.six]) {
		// Past the panel, pointing at HOME
		// Where? Black or white?
		if(type==Game.WHITE) npos = -1;
		else npos = 24;
	}
	else {
		// Determine any target position index in points[]
		if(pcurr.y>B.tungLtY[B.six] && pcurr.y<B.tungLbY[B.six]) n = 0;
		else if(pcurr.y>B.tungUtY[B.six] && pcurr.y<B.tungUbY[B.six]) n = 12;
		else {checker.relocate(psave.x, psave.y); return;} // Too far off the board ...
		// The first point whose x lies within 30 px of the drop wins. If none matches, npos stays
		// at pos.
		for(int i=0;i<12;i++) {
			int dx = pcurr.x - G.px[i+n];
			if(dx>-30 && dx<30) {npos = i+n; break;}
		}
	}
	// The move is made only when the checker is dropped on one of the two starred targets.
	// Otherwise it snaps back to where it was grabbed.
	if(npos==B.starpos[0] || npos==B.starpos[1]) G.makeMove(checker, npos,true);
	else checker.relocate(psave.x, psave.y);
	B.hideStars();
	movable = false;
	}
};

}
