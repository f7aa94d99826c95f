/*
 * Runs a touch-screen clay-shooting game on one full-screen canvas, along with its intro, loading,
 * menu, results and advert screens, all driven by one background thread. run loops until destroy
 * is set and, on each pass where controller.startState is 1 or 3, acts on controlState. In state 0
 * it animates the intro, in 1 it loads resources step by step, in 2 it polls the menu, and in 3 it
 * ticks gameLoop every 80 ms; states 402, 403, 401, 405 and 406 fetch and show an advert and then
 * close the app. paint draws whatever controlState and menu_id select, and the pointer callbacks
 * change those fields and the aiming flags that gameLoop reads. gameLoop, pointerPressed,
 * pointerDragged and saveScores are synchronized on this object, so a tap cannot interleave with a
 * game tick. Volume, best scores and lock status are read from RecordSettings during loading and
 * written back by saveScores.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * controlState values used here: 0 intro, 1 loading, 2 menu (subpage in menu_id), 3 playing, 4 and
 * 5 final results (more than 40 hits or not), 6 unsupported screen size, 402 loading picture, 403
 * advert fetch, 401 advert shown, 405 message pause, 406 app exit.
 */
public final class GameScreen extends GameCanvas implements Runnable {

	/**
	 * The owning midlet. Its startState gates run, and destroyApp, openAdUrl, resumeRequest,
	 * suspendWork and the notify calls are made on it.
	 */
	private BuildF controller;

	// Main while loop
	private Thread mainThread;

	private Sprite go_skip;
	private Sprite dLoadingScreen;
	private Sprite loadingSprite;

	// Miss Message
	private Sprite missText;

	/**
	 * Text between the <tns:URL> tags of the advert response. An empty value skips the image
	 * download.
	 */
	String urlText = "";
	/**
	 * Text between the <tns:Image> tags, opened directly with Connector to download the advert
	 * picture.
	 */
	private String imageAddressText = "";
	/**
	 * Decoded advert picture. While it is null, painting state 401 switches to 405.
	 */
	private Image adImage;

	// Sprites
	private Sprite playbuttonSprite, start_ball, versionText, controlsSprite,
			missionSprite, instructionSprite, quitText, okText, backText,
			difficultyText, levelText, instructionsText, volume_bar, settingsText, volume,
			score_bg, scoreboard, logo, resumeText, loadScreenSprite, menu,
			arrow;

	/**
	 * Volume bar frame at save time, written to record slot 1 as text.
	 */
	private int volumeDefault;
	/**
	 * Which chunk loadResources loads next. It does not count by one: 0, 10, 20, ..., 80, 81, 82,
	 * 92, 95, 96, 97, 99, and anything past 99 runs the final layout step, which makes 17 passes
	 * in all.
	 */
	private int loadStep;

	// Dimension of the device screen
	private int width, height, frameNo = 0;
	/**
	 * Menu page shown in state 2: 0 main menu, 1 difficulty, 2 settings, 3 instructions, 4
	 * mission, 5 controls, 7 version.
	 */
	private int menu_id = 0;

	// Current screen state
	private int controlState;

	// X position where the current touch started
	private int pressX;

	/**
	 * Set when the screen was wider than 360 at start-up. If sizeChanged later sees width 360
	 * while this is set, the app is destroyed.
	 */
	private boolean largeScreen = false;
	private boolean showPlay = false;
	/**
	 * restart_flag is set by OK on a results screen and pause_data_flag by hideNotify during play.
	 * Either one makes the menu's play row reset all game state, and pause_data_flag also shows
	 * the resume row.
	 */
	private boolean restart_flag = false, pause_data_flag = false;
	/**
	 * Written by saveScores and read by the run thread. volatile makes the write visible to that
	 * thread so its loop ends.
	 */
	private volatile boolean destroy = false;

	/**
	 * On-screen buttons with frame 0 for released and 1 for pressed. The drag flags record which
	 * button the finger is on, and gameLoop reads them to steer.
	 */
	private Sprite cannonUp, cannonDown, cannonLeft, cannonRight, fireSprite;
	private boolean dragUpFlag = false, dragDownFlag = false,
			dragLeftButtonFlag = false, dragRightButtonFlag = false;
	/**
	 * True from a press until release in play. gameLoop only steers while this is true, so the
	 * pointer stops moving as soon as the finger lifts.
	 */
	private boolean isDragged;
	/**
	 * Last touch position. gameLoop tests it against the button zones on every tick, so holding a
	 * button keeps moving the pointer.
	 */
	private int pointerX, pointerY;
	private Font textFont;
	private RecordSettings record;
	private String volumeText;

	private Sprite pressDownSprite;
	private Sprite scoreCardBg;
	private Sprite[] shotsFired;
	private Sprite[] shotsHit;
	private Sprite gun;
	private Sprite pointerText;
	/**
	 * Pointer movement for the current tick, rebuilt from zero each tick. pointerSpeed is the
	 * pixels moved per tick while a button is held and is set by difficulty.
	 */
	private int pointerStepX, pointerStepY, pointerSpeed;
	private Sprite bg;
	private Sprite bottomTimerSprite;
	/**
	 * Exists only during round 5. It is created when that round is loaded and dropped when the
	 * score card opens after it.
	 */
	private Sprite timerSprite;
	private Sprite banner;
	/**
	 * shotFired counts clays launched this round, 2 per launch. shotHit and shotMissed are this
	 * round's counts. roundNumber counts from 1, and is 6 after the last round.
	 */
	private int shotFired, shotMissed, shotHit, roundNumber;
	private boolean[] clayActive;
	/**
	 * Per-round results with one slot per round. Slot roundNumber - 2 is filled when the card
	 * opens, and slot 4 is filled after the last round.
	 */
	private int[] hit;
	private int[] miss;
	private int totalHit, totalMiss;
	/**
	 * Best totals per difficulty are stored in record slots 2, 5 and 6, and lock statuses in slots
	 * 3 and 4. A lock status of 1 means locked and 2 means unlocked.
	 */
	private int largestScore1, largestScore2, largestScore3, expertlockStatus,
			prolockStatus;
	private Sprite expertLock, proLock;
	/**
	 * 1, 2 or 3, chosen on the difficulty page. Any other value leaves gameLoop's speed table
	 * unchanged and makes setUpClays use pairing 0.
	 */
	private int difficulty;

	/**
	 * Set when a level is unlocked during this game. The results screen then shows the unlock
	 * message instead of the best score.
	 */
	private boolean expertLevelStatus, proLevelStatus;

	private Random rand;

	/**
	 * A clay counts as destroyed once it leaves the screen or its blast animation ends. The launch
	 * ends only when both are set.
	 */
	private boolean[] isClayDestroyed;

	/**
	 * Shots left in the current launch, reset to 2 by setUpClays. The bullet sprite shows frame 2
	 * - ammoStatus.
	 */
	private int ammoStatus;
	/**
	 * Ticks that must pass before another shot. Firing sets it to 3 and gameLoop lowers it by one
	 * per tick.
	 */
	private int shootDelay;
	private Sprite currentBullet;
	/**
	 * Recoil runs in two phases: moveDownFlag false moves the gun down one pixel per tick for two
	 * ticks, then true moves it back up for two ticks.
	 */
	private boolean recoiling;
	private boolean moveDownFlag;

	private Sprite[] clay;
	private Sprite[] blast;

	/**
	 * Clay launch speeds, set from difficulty at the start of each round and scaled by the launch
	 * angles in setUpClays.
	 */
	private int clay0Speed;
	private int clay1Speed;

	/**
	 * Both are set when the down button launches a pair. trapFlag is cleared when the launch ends,
	 * so another press can launch again.
	 */
	private boolean trap, trapFlag;

	/**
	 * Set by a shot that overlaps a clay. It makes gameLoop replace the clay with a blast
	 * animation.
	 */
	private boolean[] isClayHit;

	/**
	 * Tick counters for the down and up phases of recoil. Each phase ends when its counter reaches
	 * 2.
	 */
	private int recoilSteps1;
	private int recoilSteps2;

	/**
	 * True while the score card between rounds is showing. gameLoop switches between playing and
	 * card handling on this flag.
	 */
	private boolean isOpen;
	/**
	 * When true, the next tick applies the difficulty speeds and calls setUpClays. It is true at
	 * start, after a reset, and when the card closes.
	 */
	private boolean initData;
	/**
	 * 0 while a card is pending or play is running, and 25 once the card should close and the next
	 * round should load.
	 */
	private int scoreCardStep;

	/**
	 * Each sound closes both players and builds a new one, so only one sound plays at a time.
	 */
	private Player gunPlayer;
	private Player trapPlayer;

	private VolumeControl gunVolume, trapVolume;

	/**
	 * Three launch angles in TrigTables' form. setUpClays pairs two of them for each launch.
	 */
	private int launchAngle1;

	private int launchAngle2;

	private int launchAngle3;

	/**
	 * Per-tick upward (starty) and sideways (startx) steps for each clay, computed in setUpClays
	 * from its speed and angle.
	 */
	private int starty0;

	private int startx0;

	private int starty1;

	private int startx1;

	/**
	 * Signed sideways step per tick. setUpClays picks the sign so that the clay starting further
	 * right flies right.
	 */
	private int clay0StepX;

	private int clay1StepX;

	// Vertical size of one row of gun aiming frames
	private int rowHeight;

	/**
	 * controlState saved by sizeChanged before it switches to state 6, and restored when the width
	 * returns to 360.
	 */
	private int old_state;

	// Sound level used for the trap and gun sounds
	private static int shotVolume;

	// Constructor
	public GameScreen(BuildF midlet) {
		// The constructor resets the counters, loads saved settings, reads the full-screen size,
		// loads the intro images, makes this canvas current and starts the run thread. On a screen
		// 640 wide the state becomes 6, so only the unsupported-mode message is drawn.
		// super(false) keeps key events delivered to the canvas.
		super(false);

		pressDownSprite = null;

		shotsFired = new Sprite[3];
		shotsHit = new Sprite[3];

		pointerStepX = 0;
		pointerStepY = 0;
		pointerSpeed = 16;

		shotFired = 0;
		shotMissed = 0;
		shotHit = 0;
		roundNumber = 1;
		clayActive = new boolean[2];

		hit = new int[5];
		miss = new int[5];

		totalHit = 0;
		totalMiss = 0;

		expertLevelStatus = false;
		proLevelStatus = false;

		rand = new Random();

		isClayDestroyed = new boolean[2];

		ammoStatus = 2;
		shootDelay = 0;
		recoiling = false;
		moveDownFlag = false;

		clay = new Sprite[2];
		blast = new Sprite[2];

		trap = false;
		trapFlag = false;

		isClayHit = new boolean[2];

		recoilSteps1 = 0;
		recoilSteps2 = 0;

		isOpen = false;
		initData = true;
		scoreCardStep = 0;
		// gameLoop waits this many ticks before polling key states: 5 at the start and again after
		// each round.
		delay = 5;

		launchAngle1 = TrigTables.parseFixed("0.349206");
		launchAngle2 = TrigTables.parseFixed("0.26190476");
		launchAngle3 = TrigTables.parseFixed("0.4365079");

		// Height of one band of gun frames. For example, a pointer centre at y 120 lies in (81,
		// 162], which selects the second band, frames 18-26.
		rowHeight = 81;

		// Errors from creating or loading the settings store are swallowed. loadResources later
		// parses record's value strings in steps 10, 95 and 96.
		try {
			record = new RecordSettings();
		} catch (Exception e) {
		}

		try {
			record.loadValues();
		} catch (Exception e) {
		}

		// Full-screen mode is set before the size is read, so width and height are taken from the
		// full-screen canvas.
		this.setFullScreenMode(true);
		this.width = this.getWidth();
		this.height = this.getHeight();

		this.controller = midlet;
		this.controlState = 0;

		try {
			this.start_ball = new Sprite(
					Image.createImage("/res/ball.png"));
			// Starts the ball just off the left edge at y 192 so that the intro in run slides it
			// into view.
			this.start_ball.setPosition(-this.start_ball.getWidth() - 2, 192);
			this.logo = new Sprite(Image.createImage("/res/logo.jpg"));
			this.logo.setPosition(0, 0);
			this.playbuttonSprite = new Sprite(
					Image.createImage("/res/playbuff.png"), 142, 25);
			this.playbuttonSprite.setPosition(180, 325);
			this.loadScreenSprite = new Sprite(Image.createImage("/res/Splash.jpg"));

		} catch (Exception e) {
			System.out.println(e);
		}
		Display.getDisplay(midlet).setCurrent(this);
		// Wider than 360 selects state 6. run then does nothing for that state, and paint shows
		// the unsupported-mode text.
		if (this.width > 360) {
			this.controlState = 6;
			largeScreen = true;
		}

		this.loadStep = 0;
		this.textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

		// Start the main while loop
		if (this.mainThread == null) {
			// The thread runs run() until saveScores sets destroy.
			this.mainThread = new Thread(this);
		}

		this.mainThread.start();
	}

	/**
	 * One game tick. On the first tick of a round it applies the difficulty speeds and calls
	 * setUpClays. During a launch it moves the clays, counts misses, steers and clamps the
	 * pointer, picks the gun frame, animates recoil and ends the launch when both clays are gone.
	 * It then plays the blast animations, and while the score card is open it records the round
	 * and loads the next one. Every tick ends by updating the best score and level locks.
	 */
	private synchronized void gameLoop() {
		if (this.isOpen != true) {
			if (initData) {

				// For example, difficulty 2 gives pointerSpeed 17 and clay speeds 8 and 7. The
				// default case keeps whatever values were set before.
				switch (difficulty) {

				case 1:

					pointerSpeed = 13;
					clay0Speed = 6;
					clay1Speed = 6;
					break;

				case 2:

					pointerSpeed = 17;
					clay0Speed = 8;
					clay1Speed = 7;
					break;

				case 3:

					pointerSpeed = 19;
					clay0Speed = 8;
					clay1Speed = 8;
					break;
				default:

					break;
				}

				setUpClays();
				initData = false;

			}

			if (this.shootDelay != 0) {
				this.shootDelay--;
			}
			if (this.isOpen != true) {
				// Key polling waits until delay has counted down to zero. The count is 5 ticks,
				// about 400 ms at 80 ms per tick.
				if (this.delay == 0) {
					this.getKeyStates();
				} else {
					this.delay--;
				}
			}

			// Clays only move while a launch is in flight, which the down button starts.
			if (this.trap && this.trapFlag) {

				if (clay[0].isVisible()) {
					// Each tick moves the clay up by starty0 and sideways by clay0StepX. Frame 1
					// is used while the centre is in (150, 250], and frame 2 at 150 and above. For
					// example, y 200 gives frame 1.
					clay[0].move(clay0StepX, -starty0);

					if (clay[0].getRefPixelY() <= 250
							&& clay[0].getRefPixelY() > 150) {
						clay[0].setFrame(1);
					} else if (clay[0].getRefPixelY() <= 150) {
						clay[0].setFrame(2);
					}
				}
				if (clay[1].isVisible()) {
					clay[1].move(clay1StepX, -starty1);

					if (clay[1].getRefPixelY() <= 250
							&& clay[1].getRefPixelY() > 150) {
						clay[1].setFrame(1);
					} else if (clay[1].getRefPixelY() <= 150) {
						clay[1].setFrame(2);
					}
				}

				// A clay is gone when it is wholly past the left, right or top edge. A miss is
				// counted only if it is still visible, so a clay already hidden by a hit is not
				// counted again. The destroyed flag is set either way.
				if ((clay[0].getRefPixelX() + clay[0].getWidth() / 2) < 0
						|| (clay[0].getRefPixelX() - clay[0].getWidth() / 2) > width
						|| (clay[0].getRefPixelY() + clay[0].getHeight() / 2) < 0) {

					if (clay[0].isVisible()) {
						clay[0].setVisible(false);
						shotMissed++;

					}
					isClayDestroyed[0] = true;
				}
				if ((clay[1].getRefPixelX() + clay[1].getWidth() / 2) < 0
						|| (clay[1].getRefPixelX() - clay[1].getWidth() / 2) > width
						|| (clay[1].getRefPixelY() + clay[0].getHeight() / 2) < 0) {

					if (clay[1].isVisible()) {
						clay[1].setVisible(false);
						shotMissed++;

					}
					isClayDestroyed[1] = true;
				}

				// The step is rebuilt from zero on every tick, so the pointer moves only while a
				// button is held.
				pointerStepX = 0;
				pointerStepY = 0;

				// The left zone spans x from 0 to 10 px past the button's width, with 20 px of
				// slack above and below. The drag flag for that button and isDragged must also be
				// set.
				if ((pointerX > 0 && pointerX < (5 + (cannonLeft
						.getWidth()) + 5)
						&& pointerY > (cannonLeft.getY() - 20) && pointerY < (cannonLeft
						.getY()
						+ cannonLeft.getHeight() + 20))
						&& dragLeftButtonFlag == true
						&& isDragged == true) {

					pointerStepX -= pointerSpeed;
					pointerStepY = 0;

				} else if ((pointerX > ((cannonRight.getX()) - 5) && pointerX < ((cannonRight
						.getX()) + cannonRight.getWidth()) + 5)
						&& (pointerY > ((cannonRight.getY()) - 20) && pointerY < ((cannonRight
								.getY()
								+ cannonRight.getHeight() + 20)))
						&& dragRightButtonFlag == true
						&& isDragged == true) {
					pointerStepX += pointerSpeed;
					pointerStepY = 0;
				}

				// Up and down are tested after left and right, and they zero the X step. If both a
				// horizontal and a vertical zone match, only the vertical move happens.
				if ((pointerX > ((cannonUp.getX()) - 5) && pointerX < ((cannonUp
						.getX()) + cannonUp.getWidth()) + 5)
						&& (pointerY > ((cannonUp.getY()) - 20) && pointerY < ((cannonUp
								.getY()) + cannonUp.getHeight() + 5))
						&& dragUpFlag == true && isDragged == true) {
					pointerStepY -= pointerSpeed;
					pointerStepX = 0;
				} else if ((pointerX > ((cannonDown.getX()) - 5) && pointerX < ((cannonDown
						.getX()) + cannonDown.getWidth()) + 5)
						&& (pointerY > ((cannonDown.getY()) - 5) && pointerY < ((cannonDown
								.getY() + cannonDown.getHeight()) + 5))
						&& dragDownFlag == true && isDragged == true) {
					pointerStepY += pointerSpeed;
					pointerStepX = 0;
				}

				// For example, at pointerSpeed 17 with the right button held, the pointer moves 17
				// px per tick, about 212 px per second at 80 ms ticks.
				pointerText.move(pointerStepX, pointerStepY);

				// Clamps the pointer horizontally to [0, width - pointer width].
				if (pointerText.getX() < 0) {
					pointerText.setPosition(0, pointerText.getY());
				} else if (pointerText.getX() > this.getWidth()
						- pointerText.getWidth()) {
					pointerText.setPosition(this.getWidth()
							- pointerText.getWidth(), pointerText.getY());
				}

				if (pointerText.getY() < 0) {
					pointerText.setPosition(pointerText.getX(), 0);
				} else if (pointerText.getY() > (pointerText.getHeight() / 2)
						+ this.getHeight() - pointerText.getHeight() - 4
						* this.textFont.getHeight()
						- (cannonDown.getHeight() << 1) - 2 - 20) {
					pointerText
							.setPosition(
									pointerText.getX(),
									(pointerText.getHeight() / 2)
											+ this.getHeight()
											- pointerText.getHeight() - 4
											* this.textFont.getHeight()
											- (cannonDown.getHeight() << 1)
											- 2 - 20);
				}

				// The gun frame comes from the pointer centre. Bands of rowHeight px choose the
				// row: 27-35 at the top, then 18-26, 9-17, and 0-8 below 243. 40 px columns choose
				// the offset, with the middle column widened by half the pointer width. For
				// example, (100, 120) gives the second band and column 80-120, so frame 20. A
				// centre at x 0, x 360 or more, or y 0 or less leaves the frame unchanged.
				if (pointerText.getRefPixelY() > 0
						&& pointerText.getRefPixelY() <= rowHeight) {

					if (pointerText.getRefPixelX() > 0
							&& pointerText.getRefPixelX() <= 40) {
						gun.setFrame(27);
					} else if (pointerText.getRefPixelX() > 40
							&& pointerText.getRefPixelX() <= 80) {
						gun.setFrame(28);
					} else if (pointerText.getRefPixelX() > 80
							&& pointerText.getRefPixelX() < 120) {
						gun.setFrame(29);
					} else if (pointerText.getRefPixelX() >= 120
							&& pointerText.getRefPixelX() <= (160 - (pointerText
									.getWidth() / 2))) {
						gun.setFrame(30);
					} else if (pointerText.getRefPixelX() > (160 - pointerText
							.getWidth() / 2)
							&& pointerText.getRefPixelX() < (200 + pointerText
									.getWidth() / 2)) {
						gun.setFrame(31);
					} else if (pointerText.getRefPixelX() >= (200 + pointerText
							.getWidth() / 2)
							&& pointerText.getRefPixelX() < 240) {
						gun.setFrame(32);
					} else if (pointerText.getRefPixelX() >= 240
							&& pointerText.getRefPixelX() < 280) {
						gun.setFrame(33);
					} else if (pointerText.getRefPixelX() >= 280
							&& pointerText.getRefPixelX() < 320) {
						gun.setFrame(34);
					} else if (pointerText.getRefPixelX() >= 320
							&& pointerText.getRefPixelX() < 360) {
						gun.setFrame(35);
					}

				} else if (pointerText.getRefPixelY() > rowHeight
						&& pointerText.getRefPixelY() <= (2 * rowHeight)) {

					if (pointerText.getRefPixelX() > 0
							&& pointerText.getRefPixelX() <= 40) {
						gun.setFrame(18);
					} else if (pointerText.getRefPixelX() > 40
							&& pointerText.getRefPixelX() <= 80) {
						gun.setFrame(19);
					} else if (pointerText.getRefPixelX() > 80
							&& pointerText.getRefPixelX() < 120) {
						gun.setFrame(20);
					} else if (pointerText.getRefPixelX() >= 120
							&& pointerText.getRefPixelX() <= (160 - (pointerText
									.getWidth() / 2))) {
						gun.setFrame(21);
					} else if (pointerText.getRefPixelX() > (160 - pointerText
							.getWidth() / 2)
							&& pointerText.getRefPixelX() < (200 + pointerText
									.getWidth() / 2)) {
						gun.setFrame(22);
					} else if (pointerText.getRefPixelX() >= (200 + pointerText
							.getWidth() / 2)
							&& pointerText.getRefPixelX() < 240) {
						gun.setFrame(23);
					} else if (pointerText.getRefPixelX() >= 240
							&& pointerText.getRefPixelX() < 280) {
						gun.setFrame(24);
					} else if (pointerText.getRefPixelX() >= 280
							&& pointerText.getRefPixelX() < 320) {
						gun.setFrame(25);
					} else if (pointerText.getRefPixelX() >= 320
							&& pointerText.getRefPixelX() < 360) {
						gun.setFrame(26);
					}

				} else if (pointerText.getRefPixelY() > 2 * rowHeight
						&& pointerText.getRefPixelY() <= (3 * rowHeight)) {

					if (pointerText.getRefPixelX() > 0
							&& pointerText.getRefPixelX() <= 40) {
						gun.setFrame(9);
					} else if (pointerText.getRefPixelX() > 40
							&& pointerText.getRefPixelX() <= 80) {
						gun.setFrame(10);
					} else if (pointerText.getRefPixelX() > 80
							&& pointerText.getRefPixelX() < 120) {
						gun.setFrame(11);
					} else if (pointerText.getRefPixelX() >= 120
							&& pointerText.getRefPixelX() <= (160 - (pointerText
									.getWidth() / 2))) {
						gun.setFrame(12);
					} else if (pointerText.getRefPixelX() > (160 - pointerText
							.getWidth() / 2)
							&& pointerText.getRefPixelX() < (200 + pointerText
									.getWidth() / 2)) {
						gun.setFrame(13);
					} else if (pointerText.getRefPixelX() >= (200 + pointerText
							.getWidth() / 2)
							&& pointerText.getRefPixelX() < 240) {
						gun.setFrame(14);
					} else if (pointerText.getRefPixelX() >= 240
							&& pointerText.getRefPixelX() < 280) {
						gun.setFrame(15);
					} else if (pointerText.getRefPixelX() >= 280
							&& pointerText.getRefPixelX() < 320) {
						gun.setFrame(16);
					} else if (pointerText.getRefPixelX() >= 320
							&& pointerText.getRefPixelX() < 360) {
						gun.setFrame(17);
					}

				} else if (pointerText.getRefPixelY() > 3 * rowHeight) {

					if (pointerText.getRefPixelX() > 0
							&& pointerText.getRefPixelX() <= 40) {
						gun.setFrame(0);
					} else if (pointerText.getRefPixelX() > 40
							&& pointerText.getRefPixelX() <= 80) {
						gun.setFrame(1);
					} else if (pointerText.getRefPixelX() > 80
							&& pointerText.getRefPixelX() < 120) {
						gun.setFrame(2);
					} else if (pointerText.getRefPixelX() >= 120
							&& pointerText.getRefPixelX() <= (160 - (pointerText
									.getWidth() / 2))) {
						gun.setFrame(3);
					} else if (pointerText.getRefPixelX() > (160 - pointerText
							.getWidth() / 2)
							&& pointerText.getRefPixelX() < (200 + pointerText
									.getWidth() / 2)) {
						gun.setFrame(4);
					} else if (pointerText.getRefPixelX() >= (200 + pointerText
							.getWidth() / 2)
							&& pointerText.getRefPixelX() < 240) {
						gun.setFrame(5);
					} else if (pointerText.getRefPixelX() >= 240
							&& pointerText.getRefPixelX() < 280) {
						gun.setFrame(6);
					} else if (pointerText.getRefPixelX() >= 280
							&& pointerText.getRefPixelX() < 320) {
						gun.setFrame(7);
					} else if (pointerText.getRefPixelX() >= 320
							&& pointerText.getRefPixelX() < 360) {
						gun.setFrame(8);
					}

				}

				if (recoiling) {
					if (!moveDownFlag) {
						recoilSteps1++;
						gun.move(0, 1);
						if (recoilSteps1 == 2) {
							moveDownFlag = true;
							recoilSteps1 = 0;
						}
					} else if (moveDownFlag) {
						recoilSteps2++;
						gun.move(0, -1);
						if (recoilSteps2 == 2) {
							recoiling = false;
							moveDownFlag = false;
							recoilSteps2 = 0;
							// After the two up-moves the gun is set back to the anchor that
							// loadResources and setUpClays also use.
							gun.setRefPixelPosition(
									this.getWidth() / 2,
									this.getHeight() - gun.getHeight() / 2
											- (cannonDown.getHeight() << 1)
											- 2 - 20);
						}
					}

				}

				// Both clays gone ends the launch. Every launch adds 2 to shotFired, so 10 means
				// five launches and the round is over. The score card then opens and roundNumber
				// moves on to the next round.
				if (isClayDestroyed[0] && isClayDestroyed[1]) {

					isClayDestroyed[0] = false;
					isClayDestroyed[1] = false;
					// shotFired reaches 10 only after the fifth launch of the round, so this opens
					// the score card and waits 5 ticks before polling keys.
					if (shotFired == 10) {
						roundNumber++;
						isOpen = true;
						delay = 5;

					}
					// Clears what is left of this launch. Clearing trapFlag lets the down button
					// launch again, and setUpClays places the next pair, even when the card is
					// about to open.
					for (int k = 0; k < 2; k++) {

						if (this.blast[k].isVisible()) {
							this.blast[k].setVisible(false);
						}
						if (this.clay[k].isVisible()) {
							this.clay[k].setVisible(false);
						}
					}
					trapFlag = false;
					setUpClays();

				}
			}

			// A hit plays out over several ticks. The first tick hides the clay and shows the
			// blast. The next three advance the blast to frame 3. The fifth sees frame 3, marks
			// the clay destroyed and resets the blast, which takes about 400 ms. The blast stays
			// on the clay's last position because a hidden clay does not move.
			if (isClayHit[0]) {
				blast[0].setRefPixelPosition(clay[0].getRefPixelX(),
						clay[0].getRefPixelY());
				if (blast[0].getFrame() == 3) {

					isClayDestroyed[0] = true;
					blast[0].setVisible(false);
					blast[0].setFrame(0);
					isClayHit[0] = false;
				}

				if (this.blast[0].isVisible()) {
					this.blast[0].nextFrame();
				}

				if (this.clay[0].isVisible()) {
					this.clay[0].setVisible(false);
					this.blast[0].setVisible(true);
				}
			}
			if (isClayHit[1]) {
				blast[1].setRefPixelPosition(clay[1].getRefPixelX(),
						clay[1].getRefPixelY());
				if (blast[1].getFrame() == 3) {

					isClayDestroyed[1] = true;
					blast[1].setVisible(false);
					blast[1].setFrame(0);
					isClayHit[1] = false;
				}

				if (this.blast[1].isVisible()) {
					this.blast[1].nextFrame();
				}

				if (this.clay[1].isVisible()) {
					this.clay[1].setVisible(false);
					this.blast[1].setVisible(true);
				}
			}

		} else if (this.isOpen == true) {

			// First tick of the score card. It stores this round's hits and misses in slot
			// roundNumber - 2, so round 1 goes in slot 0. After round 5 (roundNumber 6) no card
			// waits for a tap, and scoreCardStep jumps to 25 at once.
			if (this.scoreCardStep == 0) {

				if (roundNumber == 2) {
					hit[0] = shotHit;
					miss[0] = shotMissed;

				} else if (roundNumber == 3) {
					hit[1] = shotHit;
					miss[1] = shotMissed;

				} else if (roundNumber == 4) {

					hit[2] = shotHit;
					miss[2] = shotMissed;

				} else if (roundNumber == 5) {
					hit[3] = shotHit;
					miss[3] = shotMissed;

				} else if (roundNumber == 6) {

					scoreCardStep = 25;
				}

				// bg is non-null only on the first card tick, so the card image is loaded once per
				// card. After round 5 the timer sprites are also dropped.
				if (this.bg != null) {
					this.bg = null;

					if (roundNumber == 6) {

						bottomTimerSprite = null;
						timerSprite = null;
					}

					try {
						this.scoreCardBg = new Sprite(
								Image.createImage("/res/score.jpg"));

					} catch (IOException e) {
					}

				}

			}

			// scoreCardStep 25 is set by the OK tap on the card, or directly after the last round. This
			// branch loads the next round's background and clears the per-round counts.
			if (this.scoreCardStep == 25) {

				// Closing the card sets initData, so the next tick re-applies the speeds and calls
				// setUpClays for the new round.
				if (this.scoreCardBg != null) {
					this.scoreCardBg = null;

					initData = true;

				}
				try {
					// roundNumber has already moved on, so 2 means round 1 just ended. Its hits
					// are added to totalHit, the counters are cleared, and the round 2 background
					// loads.
					if (roundNumber == 2) {

						shotHit = 0;
						shotMissed = 0;
						shotFired = 0;

						totalHit += hit[0];

						this.bg = new Sprite(
								Image.createImage("/res/back2.jpg"));

					} else if (roundNumber == 3) {

						shotHit = 0;
						shotMissed = 0;
						shotFired = 0;

						totalHit += hit[1];

						this.bg = new Sprite(
								Image.createImage("/res/back3.jpg"));

					} else if (roundNumber == 4) {

						shotHit = 0;
						shotMissed = 0;
						shotFired = 0;

						totalHit += hit[2];

						this.bg = new Sprite(
								Image.createImage("/res/back4.jpg"));

					} else if (roundNumber == 5) {

						shotHit = 0;
						shotMissed = 0;
						shotFired = 0;

						totalHit += hit[3];

						// Round 5 alone adds the timer graphics. paint draws them only while
						// scoreCardStep is 0.
						this.bg = new Sprite(
								Image.createImage("/res/back5.jpg"));
						this.bg.setPosition(0, 0);
						this.timerSprite = new Sprite(
								Image.createImage("/res/1.jpg"), 360, 187);

						timerSprite.setPosition(0, 107);
						timerSprite.setFrame(0);

						this.bottomTimerSprite = new Sprite(
								Image.createImage("/res/2.jpg"));

						bottomTimerSprite.setPosition(0, 294);

					} else if (roundNumber == 6) {

						// After the last round no card waits. Round 5's counts go straight into
						// slot 4, totalMiss sums all five slots, and the best score and lock are
						// updated.
						if (this.bg != null) {
							this.bg = null;
						}
						if (this.bottomTimerSprite != null) {
							this.bottomTimerSprite = null;
						}
						if (this.timerSprite != null) {
							this.timerSprite = null;

						}

						hit[4] = shotHit;
						miss[4] = shotMissed;
						shotHit = 0;
						shotMissed = 0;
						totalHit += hit[4];

						for (int i = 0; i < 5; i++) {

							totalMiss += miss[i];
						}

						if (difficulty == 1) {

							if (totalHit > this.largestScore1) {
								this.largestScore1 = totalHit;
							}

							// Unlocking expert needs difficulty 1, more than 40 hits, and both
							// levels still locked. The lock sprite then shows frame 1, and
							// saveScores writes status 2.
							if (totalHit > 40 && this.expertlockStatus == 1
									&& this.prolockStatus == 1) {

								try {
									this.expertLock.setFrame(1);
									this.expertlockStatus = 2;

								} catch (Exception e) {

									e.printStackTrace();
								}
								this.expertLevelStatus = true;

							}

						}

						if (difficulty == 2) {

							if (totalHit > this.largestScore2) {
								this.largestScore2 = totalHit;
							}

							if (totalHit > 40 && this.expertlockStatus == 2
									&& this.prolockStatus == 1) {

								try {
									this.proLock.setFrame(1);
									this.prolockStatus = 2;

								} catch (Exception e) {

									e.printStackTrace();
								}
								this.proLevelStatus = true;

							}

						}

						if (difficulty == 3) {

							if (totalHit > this.largestScore3) {
								this.largestScore3 = totalHit;
							}
						}

						// The final screen depends only on the total. For example, 41 hits go to
						// state 4 and 40 go to state 5.
						if (difficulty == 1) {

							if (totalHit > 40) {

								this.controlState = 4;

							} else if (totalHit <= 40) {

								this.controlState = 5;

							}

						} else if (difficulty == 2) {
							if (totalHit > 40) {

								this.controlState = 4;

							} else if (totalHit <= 40) {

								this.controlState = 5;

							}

						} else if (difficulty == 3) {

							if (totalHit > 40) {

								this.controlState = 4;

							} else if (totalHit <= 40) {

								this.controlState = 5;

							}

						}

					}

				} catch (IOException e) {
					e.printStackTrace();
					// Even when an image fails to load, the card still closes and the step is
					// reset below.
					System.err.println("The next round could not load its images");
				}
				this.isOpen = false;

				scoreCardStep = 0;
			}

		}

		// Runs at the end of every tick. It raises the best score as totalHit grows and unlocks
		// the next level when there are more than 41 hits and the same lock conditions as above
		// hold.
		if (difficulty == 1) {

			if (totalHit > this.largestScore1) {
				this.largestScore1 = totalHit;
			}

			if (totalHit > 41 && this.expertlockStatus == 1
					&& this.prolockStatus == 1) {

				try {
					this.expertLock.setFrame(1);
					this.expertlockStatus = 2;

				} catch (Exception e) {

					e.printStackTrace();
				}

				this.expertLevelStatus = true;

			}

		}

		if (difficulty == 2) {

			if (totalHit > this.largestScore2) {
				this.largestScore2 = totalHit;
			}

			if (totalHit > 41 && this.expertlockStatus == 2
					&& this.prolockStatus == 1) {

				try {
					this.proLock.setFrame(1);
					this.prolockStatus = 2;

				} catch (Exception e) {
					e.printStackTrace();
				}

				this.proLevelStatus = true;

			}

		}

		if (difficulty == 3) {
			if (totalHit > this.largestScore3) {
				this.largestScore3 = totalHit;
			}
		}

	}

	/**
	 * Reacts to size changes only at the 360 boundary. Wider than 360 pauses play, remembers the
	 * state, stops run's dispatch with startState 2, and shows state 6. Exactly 360 either ends
	 * the app, if it began wide, or restores the saved state and resumes. For example, widening
	 * during play makes hideNotify turn state 3 into 402, so old_state becomes 402.
	 */
	protected final void sizeChanged(int w, int h) {

		if (w > 360) {

			hideNotify();

			if (this.controlState == 0 || this.controlState == 1
					|| this.controlState == 2 || this.controlState == 3
					|| this.controlState == 4 || this.controlState == 5
					|| this.controlState == 401 || this.controlState == 402
					|| this.controlState == 406) {
				old_state = this.controlState;

				controller.startState = 2;
				this.controlState = 6;

			}
		}

		else if (w == 360) {

			if (largeScreen) {
				controller.notifyDestroyed();
				largeScreen = false;
			}

			controlState = old_state;
			showNotify();

		}

	}

	/**
	 * Acts only during play. It stops run's dispatch with startState 2, tells the midlet it is
	 * paused, and moves to the 402 loading screen. pause_data_flag makes the menu show resume
	 * afterwards.
	 */
	public final void hideNotify() {

		if (this.controlState == 3) {
			controller.startState = 2;
			controller.suspendWork();
			controller.notifyPaused();

			this.controlState = 402;
			pause_data_flag = true;
			arrow.setPosition(arrow.getX(), 86);

		}
	}

	/**
	 * startState 3 lets run act on controlState again.
	 */
	public final void showNotify() {

		controller.startState = 3;

	}

	/**
	 * Stores the volume frame and the three best scores as text in slots 1, 2, 5 and 6. Lock
	 * statuses go to slots 3 and 4 only once unlocked. A failure in the first group skips the rest
	 * of that group. Setting destroy then ends run's loop.
	 */
	final synchronized void saveScores() {

		volumeDefault = volume_bar.getFrame();
		volumeText = String.valueOf(volumeDefault);
		try {
			this.record.saveValue(volumeText, 1);
			this.record.saveValue(String.valueOf(this.largestScore1), 2);
			this.record.saveValue(String.valueOf(this.largestScore2), 5);
			this.record.saveValue(String.valueOf(this.largestScore3), 6);
		} catch (Exception e) {
		}

		if (expertlockStatus == 2) {

			try {

				this.record.saveValue(String.valueOf(this.expertlockStatus),
						3);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (prolockStatus == 2) {

			try {

				this.record.saveValue(String.valueOf(this.prolockStatus), 4);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		destroy = true;
		mainThread = null;
	}

	/**
	 * Each pass acts on controlState only when controller.startState is 1 or 3, then repaints. Any
	 * exception from a state is printed, and the loop carries on.
	 */
	public final void run() {
		System.out.println(" . . . . . run . . .. ");
		repaint();
		while (!destroy) {

			if (controller.startState == 1 || controller.startState == 3) {

				try {
					switch (this.controlState) {
					case 0:
						try {

							// Each pass while x is below 72 moves the ball 90 px right and 90 px
							// down in 45 steps. Once x is at least 72 but below 127, the arc runs:
							// net +61 px in x and +11 px in y over 69 steps. The play button is
							// then revealed.
							if (this.start_ball.getX() < 72) {
								int i;
								for (i = 0; i < 45; ++i) {
									this.start_ball.move(2, 2);
									this.repaint();

									try {
										Thread.sleep(1L);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							} else if (this.start_ball.getX() < 127) {
								int i;
								for (i = 0; i < 27; ++i) {
									this.start_ball.move(1, -1);
									System.out
											.println(this.start_ball.getX()
													+ "............."
													+ this.start_ball.getY());
									this.repaint();

									try {
										Thread.sleep(5L);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								for (i = 0; i < 7; ++i) {
									this.start_ball.move(1, 0);
									this.repaint();

									try {
										Thread.sleep(5L);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								for (i = 0; i < 31; ++i) {
									this.start_ball.move(1, 1);
									System.out
											.println(this.start_ball.getX()
													+ "............."
													+ this.start_ball.getY());
									this.repaint();

									try {
										Thread.sleep(5L);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								for (i = 0; i < 3; ++i) {
									this.start_ball.move(-1, 2);
									this.repaint();

									try {
										Thread.sleep(5L);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								this.start_ball.move(-1, 1);

								this.showPlay = true;
								this.repaint();

								// The play button steps one frame every 200 ms until it reaches
								// frame 4, which takes 800 ms from frame 0. After a 3.5 s hold the
								// state moves to loading.
								do {
									try {

										Thread.sleep(200L);
									} catch (Exception e) {
									}

									this.playbuttonSprite.nextFrame();
									this.repaint();
								} while (this.playbuttonSprite.getFrame() != 4);

								try {
									Thread.sleep(3500L);
									this.controlState = 1;
								} catch (Exception e) {
								}
							}

						} catch (Exception e) {
							System.out.println("Exception1 : " + e);
						}
						break;
					case 1:
						// Frees the intro sprites, then loads one chunk per pass. A chunk that
						// throws leaves loadStep unchanged, so the same chunk is retried on the
						// next pass.
						this.releaseImages();

						try {
							this.loadResources();
						} catch (Exception e) {

							System.out
									.println("Exception in Loading Data...: "
											+ this.loadStep);
						}

						try {
							Thread.sleep(40L);
						} catch (Exception e) {
							System.out
									.println("Loading pause interrupted: " + e);
						}
						break;
					case 2:
						try {

							// The upper band on the ad screen sets adClicked. openAdUrl runs
							// once for it, and then the flag is cleared.
							if (BuildF.adClicked) {

								try {
									this.controller.openAdUrl();

								} catch (ConnectionNotFoundException e) {

									e.printStackTrace();
								}

								BuildF.adClicked = false;
							}
						} catch (Exception e) {

						}
						try {
							Thread.sleep(35L);
						} catch (Exception e) {
							System.out.println("SLEEPING THREAD INTERRUPTED  "
									+ e);
						}
						break;
					case 3:
						// frameNo drives the blinking on-screen prompt (every fourth frame) and
						// the round 5 timer (every second frame). With the 80 ms sleep, a tick
						// runs roughly 12 times a second.
						this.gameLoop();

						if (this.frameNo % 2 == 0) {
							this.releaseImages();
						}

						++this.frameNo;
						try {
							Thread.sleep(80L);

						} catch (Exception e) {

							System.out.println("Game tick pause interrupted: " + e);
						}
						break;

					case 401:

						System.out.println("Ad shown");

						break;
					// 402 lasts one pass so the loading picture is painted before 403 blocks this
					// thread on the network fetch.
					case 402:
						this.controlState = 403;
						break;
					case 403:
						// Fetch the advertisement and its image
						String response = "Display................";
						// If the fetch throws, the placeholder text stays in response, and the tag
						// extraction below works on that text.
						AdFetcher adFetcher = new AdFetcher();

						try {

							response = adFetcher.fetchAd(this.width, this.height);
						} catch (Exception e) {
							e.printStackTrace();
						}
						System.out.println(response);
						this.urlText = AdFetcher.extractBetween(response,
								"<tns:URL>", "</tns:URL>");
						System.out.println("URL is >>>" + this.urlText);
						HttpConnection connection = null;
						DataInputStream stream = null;
						this.imageAddressText = AdFetcher.extractBetween(response,
								"<tns:Image>", "</tns:Image>");
						System.out.println("Image  is >>>"
								+ this.imageAddressText);
						int length;

						// An empty URL skips the download. The state still becomes 401 below, and
						// paint switches to 405 while adImage is null.
						if (this.urlText.equals("")) {
							this.controlState = 405;

						} else {
							try {

								// Opens the image address from the response and reads its declared
								// length, which sizes the buffer below.
								length = (int) (connection = (HttpConnection) Connector
										.open(this.imageAddressText))
										.getLength();

								// Only a known positive content length is read. HttpConnection
								// reports -1 for an unknown length, which leaves adImage unchanged.
								if (length > 0) {
									stream = connection
											.openDataInputStream();
									byte[] data = new byte[length];
									stream.readFully(data);
									this.adImage = Image.createImage(data, 0,
											length);

								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// The stream and the connection are closed on success and on
								// error alike.
								try {
									if (stream != null)
										stream.close();
									if (connection != null)
										connection.close();
								} catch (Exception e) {
								}
							}
						}
						// Reaches 401 whether or not the download worked. paint then moves to 405
						// if adImage is still null.
						this.controlState = 401;
						break;

					// Shows the message screen for 6 s, then 406 hands over to destroyApp.
					case 405:

						try {
							Thread.sleep(6000L);
						} catch (Exception e) {
						}
						controlState = 406;
						break;
					case 406:
						controller.destroyApp(true);
						break;

					}

					repaint();

				} catch (Exception exc) {

					exc.printStackTrace();

				}
			}
		}

	}

	/**
	 * Draws the screen for controlState. State 3 draws the background, score card, timers, gun,
	 * clays, blasts, pointer, counters and buttons in that order, so later items cover earlier
	 * ones.
	 */
	public final void paint(Graphics g) {

		g.setFont(this.textFont);
		g.setColor(0, 0, 0);

		if (this.controlState == 0) {
			this.logo.paint(g);
			this.start_ball.paint(g);
			if (this.showPlay) {
				this.playbuttonSprite.paint(g);
			}

		} else if (this.controlState == 1) {
			if (this.loadScreenSprite != null) {
				this.loadScreenSprite.paint(g);

			}

			g.setColor(200, 255, 190);
		} else if (this.controlState == 2) {
			// Menu subpages share score_bg as their backdrop. Any menu_id not listed draws the
			// main menu, with the resume row only after a pause.
			if (this.menu_id == 1) {
				this.score_bg.paint(g);
				this.backText.paint(g);
				this.difficultyText.paint(g);
				this.levelText.paint(g);
				if (this.expertLock != null) {
					this.expertLock.paint(g);
				}
				if (this.proLock != null) {
					this.proLock.paint(g);
				}
			} else if (this.menu_id == 2) {
				this.score_bg.paint(g);
				this.backText.paint(g);
				this.settingsText.paint(g);
				this.volume.paint(g);
				this.volume_bar.paint(g);

			} else if (this.menu_id == 3) {
				this.score_bg.paint(g);
				this.backText.paint(g);
				this.instructionSprite.paint(g);
				this.instructionsText.paint(g);
			} else if (this.menu_id == 4) {
				this.score_bg.paint(g);
				this.missionSprite.paint(g);
				this.backText.paint(g);
			} else if (this.menu_id == 5) {
				this.score_bg.paint(g);
				this.controlsSprite.paint(g);
				this.backText.paint(g);
			} else if (menu_id == 7) {
				this.score_bg.paint(g);
				versionText.paint(g);
				this.backText.paint(g);
			}

			else {
				this.score_bg.paint(g);
				this.menu.paint(g);
				if (pause_data_flag) {
					this.resumeText.paint(g);
				}

			}
		} else if (this.controlState == 4) {
			this.score_bg.paint(g);
			this.okText.paint(g);

			this.quitText.paint(g);

			this.scoreboard.paint(g);

			g.setColor(0, 0, 0);
			g.drawString("GAME", 60, 130, Graphics.HCENTER | Graphics.TOP);
			g.drawString("HIT", this.getWidth() / 2, 130, Graphics.HCENTER | Graphics.TOP);
			g.drawString("MISS", this.getWidth() - 60, 130, Graphics.HCENTER | Graphics.TOP);
			g.drawString("TOTAL", 60, 440, Graphics.HCENTER | Graphics.BOTTOM);

			for (int i = 0; i < 5; i++) {
				g.drawString("" + (i + 1), 60, 200 + (50 * i), Graphics.HCENTER | Graphics.BOTTOM);
				g.drawString("" + hit[i], this.getWidth() / 2, 200 + (50 * i), Graphics.HCENTER | Graphics.BOTTOM);
				g.drawString("" + miss[i], this.getWidth() - 60, 200 + (50 * i), Graphics.HCENTER | Graphics.BOTTOM);
			}

			g.drawLine(30, 410, this.getWidth() - 30, 410);

			g.drawString("" + totalHit, this.getWidth() / 2, 440, Graphics.HCENTER | Graphics.BOTTOM);
			g.drawString("" + totalMiss, this.getWidth() - 60, 440, Graphics.HCENTER | Graphics.BOTTOM);

			if (this.difficulty == 1 || this.difficulty == 2) {

				g.drawString("Your Score=" + totalHit, this.getWidth() / 2, 480, Graphics.HCENTER | Graphics.BOTTOM);

			}

			if (this.difficulty == 1) {

				if (expertLevelStatus) {

					g.drawString("You Have Unlocked", this.width / 2, 520, Graphics.HCENTER | Graphics.BOTTOM);
					g.drawString("Expert Level", this.width / 2, 560, Graphics.HCENTER | Graphics.BOTTOM);

				} else {

					g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

					g.drawString("Rookie Level's", this.width / 2, 520, Graphics.HCENTER | Graphics.BOTTOM);
					g.drawString("Highest Score =" + this.largestScore1,
							this.width / 2, 560, Graphics.HCENTER | Graphics.BOTTOM);
					g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
				}

			}

			if (this.difficulty == 2) {

				if (proLevelStatus) {

					g.drawString("You Have Unlocked", this.width / 2, 520, Graphics.HCENTER | Graphics.BOTTOM);
					g.drawString("Professional Level", this.width / 2, 560, Graphics.HCENTER | Graphics.BOTTOM);

				} else {

					g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
					g.drawString("Expert Level's", this.width / 2, 520, Graphics.HCENTER | Graphics.BOTTOM);
					g.drawString("Highest Score =" + this.largestScore2,
							this.width / 2, 560, Graphics.HCENTER | Graphics.BOTTOM);
					g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
				}

			}

			if (this.difficulty == 3) {

				g.drawString("Your Score=" + totalHit, this.width / 2, 480, Graphics.HCENTER | Graphics.BOTTOM);
				g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
				g.drawString("Professional Level's", this.width / 2, 520, Graphics.HCENTER | Graphics.BOTTOM);
				g.drawString("Highest Score =" + this.largestScore3,
						this.width / 2, 560, Graphics.HCENTER | Graphics.BOTTOM);
				g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
			}

		}

		else if (this.controlState == 5) {
			this.score_bg.paint(g);
			this.okText.paint(g);

			this.quitText.paint(g);

			this.scoreboard.paint(g);

			g.setColor(0, 0, 0);
			g.drawString("GAME", 60, 130, Graphics.HCENTER | Graphics.TOP);
			g.drawString("HIT", this.getWidth() / 2, 130, Graphics.HCENTER | Graphics.TOP);
			g.drawString("MISS", this.getWidth() - 60, 130, Graphics.HCENTER | Graphics.TOP);
			g.drawString("TOTAL", 60, 440, Graphics.HCENTER | Graphics.BOTTOM);
			for (int i = 0; i < 5; i++) {

				g.drawString("" + (i + 1), 60, 200 + (50 * i), Graphics.HCENTER | Graphics.BOTTOM);
				g.drawString("" + hit[i], this.getWidth() / 2, 200 + (50 * i), Graphics.HCENTER | Graphics.BOTTOM);
				g.drawString("" + miss[i], this.getWidth() - 60, 200 + (50 * i), Graphics.HCENTER | Graphics.BOTTOM);
			}

			g.drawLine(30, 410, this.getWidth() - 30, 410);

			g.drawString("" + totalHit, this.getWidth() / 2, 440, Graphics.HCENTER | Graphics.BOTTOM);
			g.drawString("" + totalMiss, this.getWidth() - 60, 440, Graphics.HCENTER | Graphics.BOTTOM);

			if (this.difficulty == 1 || this.difficulty == 2) {

				g.drawString("Your Score=" + totalHit, this.getWidth() / 2, 480, Graphics.HCENTER | Graphics.BOTTOM);

			}

			// While the next level is still locked (status 1), the screen shows how many hits are
			// needed. Otherwise it shows the best score for this difficulty.
			if (this.difficulty == 1) {

				if (expertlockStatus == 1) {

					g.drawString("Score At Least 41 To", this.width / 2, 520,
							Graphics.HCENTER | Graphics.BOTTOM);
					g.drawString("Unlock Expert Level", this.width / 2, 560, Graphics.HCENTER | Graphics.BOTTOM);

				} else {

					g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

					g.drawString("Rookie Level's", this.width / 2, 520, Graphics.HCENTER | Graphics.BOTTOM);
					g.drawString("Highest Score =" + this.largestScore1,
							this.width / 2, 560, Graphics.HCENTER | Graphics.BOTTOM);
					g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
				}

			}

			if (this.difficulty == 2) {

				if (prolockStatus == 1) {

					g.drawString("Score At Least 41 To", this.width / 2, 520,
							Graphics.HCENTER | Graphics.BOTTOM);
					g.drawString("Unlock Professional Level", this.width / 2,
							560, Graphics.HCENTER | Graphics.BOTTOM);

				} else {

					g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
					g.drawString("Expert Level's", this.width / 2, 520, Graphics.HCENTER | Graphics.BOTTOM);
					g.drawString("Highest Score =" + this.largestScore2,
							this.width / 2, 560, Graphics.HCENTER | Graphics.BOTTOM);
					g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
				}

			}

			if (this.difficulty == 3) {

				g.drawString("Your Score=" + totalHit, this.width / 2, 480, Graphics.HCENTER | Graphics.BOTTOM);
				g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
				g.drawString("Professional Level's", this.width / 2, 520, Graphics.HCENTER | Graphics.BOTTOM);
				g.drawString("Highest Score =" + this.largestScore3,
						this.width / 2, 560, Graphics.HCENTER | Graphics.BOTTOM);
				g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
			}

		} else if (this.controlState == 6) {
			g.setColor(0, 0, 0);
			// Draws a fixed 640x360 black block, with the message centred on the real canvas size.
			g.fillRect(0, 0, 640, 360);

			g.setColor(255, 255, 255);
			g.drawString("This screen mode is not supported by Game.",
					getWidth() / 2, getHeight() / 2, Graphics.HCENTER
							| Graphics.BOTTOM);

		}

		else if (this.controlState == 401) {

			if (this.dLoadingScreen != null) {
				this.dLoadingScreen.paint(g);

			}
			if (this.go_skip != null) {
				this.go_skip.paint(g);

			}

			// The advert is centred at y 230 and drawn only once go_skip exists. A null image
			// switches to 405 from inside paint.
			if (this.adImage != null) {
				if (this.go_skip != null) {
					g.drawImage(this.adImage, (this.getWidth() / 2), 230,
							Graphics.HCENTER | Graphics.VCENTER);
				}
			} else {
				this.controlState = 405;
			}

		}

		else if (this.controlState == 402) {

			if (this.dLoadingScreen != null) {
				this.dLoadingScreen.paint(g);

			}
			if (this.loadingSprite != null) {
				this.loadingSprite.paint(g);

			}

		} else if (this.controlState == 403) {
			if (this.dLoadingScreen != null) {
				this.dLoadingScreen.paint(g);

			}
			if (this.loadingSprite != null) {
				this.loadingSprite.paint(g);

			}

		}

		else if (this.controlState == 3) {

			g.setColor(255, 255, 255);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			g.setColor(0, 0, 0);

			if (this.bg != null) {
				this.bg.paint(g);

			}

			if (this.isOpen == true && this.scoreCardBg != null) {
				this.scoreCardBg.paint(g);

			}

			// Round 5 only: the timer is painted while scoreCardStep is 0 and advances every other
			// frame.
			if (this.timerSprite != null && this.scoreCardStep == 0) {
				this.timerSprite.paint(g);

				if (frameNo % 2 == 0) {
					this.timerSprite.nextFrame();
				}
			}

			if (this.bottomTimerSprite != null && this.scoreCardStep == 0) {
				this.bottomTimerSprite.paint(g);

			}

			if (this.isOpen == false) {

				this.gun.paint(g);
				// Bullet frame follows the shots left: 2 shows frame 0, 1 shows frame 1, and 0
				// shows frame 2.
				this.currentBullet.setFrame(2 - this.ammoStatus);
				this.currentBullet.paint(g);

				if (this.clay[0].isVisible()) {
					this.clay[0].paint(g);
				}

				if (this.clay[1].isVisible()) {
					this.clay[1].paint(g);
				}

				for (int k = 0; k < 3; k++) {

					this.shotsHit[k].paint(g);
				}

				for (int k = 0; k < 2; k++) {

					if (this.blast[k].isVisible()) {
						this.blast[k].paint(g);
					}

				}

				this.pointerText.paint(g);
				for (int j = 0; j < 3; j++) {
					this.shotsFired[j].paint(g);
				}
				g.setColor(60, 0, 7);

				g.drawString("SHOT", 3, this.getHeight() - 2
						* this.textFont.getHeight() - 8
						- (cannonDown.getHeight() << 1) - 2 - 20 - 5, Graphics.LEFT | Graphics.BOTTOM);
				// SHOT shows hits plus misses so far this round, not shotFired.
				g.drawString(
						"  : " + (shotMissed + shotHit),
						80,
						this.getHeight() - 2 * this.textFont.getHeight() - 12
								- (cannonDown.getHeight() << 1) - 2 - 20, Graphics.RIGHT | Graphics.BOTTOM);

				g.drawString("MISS", 3, this.getHeight()
						- this.textFont.getHeight() - 10
						- (cannonDown.getHeight() << 1) - 2 - 20, Graphics.LEFT | Graphics.BOTTOM);
				g.drawString("  : " + shotMissed, 80, this.getHeight()
						- this.textFont.getHeight() - 9
						- (cannonDown.getHeight() << 1) - 2 - 20, Graphics.RIGHT | Graphics.BOTTOM);

				g.drawString(
						"HIT",
						3,
						this.getHeight() - 7
								- (cannonDown.getHeight() << 1) - 2 - 20, Graphics.LEFT | Graphics.BOTTOM);
				g.drawString("  : " + shotHit, 80, this.getHeight() - 7
						- (cannonDown.getHeight() << 1) - 2 - 20, Graphics.RIGHT | Graphics.BOTTOM);

				this.cannonUp.paint(g);
				this.cannonDown.paint(g);
				this.cannonLeft.paint(g);
				this.cannonRight.paint(g);
				this.fireSprite.paint(g);

			}

			// The prompt blinks: it is drawn only on frames where frameNo % 4 is 0, while no
			// launch is in flight and the card is closed.
			if (!trapFlag && this.scoreCardStep == 0) {

				if (!isOpen && frameNo % 4 == 0) {

					this.pressDownSprite.paint(g);
				}
			}

			if (this.isOpen == true && scoreCardBg != null) {

				g.drawString("GAME", 60, 100, Graphics.HCENTER | Graphics.TOP);
				g.drawString("HIT", this.getWidth() / 2, 100, Graphics.HCENTER | Graphics.TOP);
				g.drawString("MISS", this.getWidth() - 60, 100, Graphics.HCENTER | Graphics.TOP);
				g.drawString("TOTAL", 60, 420, Graphics.HCENTER | Graphics.BOTTOM);

				g.drawLine(30, 390, this.getWidth() - 30, 390);

				for (int i = 0; i < 5; i++) {
					g.drawString("" + (i + 1), 60, 180 + (50 * i), Graphics.HCENTER | Graphics.BOTTOM);
				}
				int tHits = 0;
				int tMiss = 0;
				// Completed rounds number roundNumber - 1, and the rest get dashes. Example:
				// roundNumber 3 fills rows 1-2 at y 180 and 230, and dashes go at 430 - 50i for i
				// = 3, 2, 1, i.e. y 280, 330 and 380 (rows 3-5).
				for (int i = 0; i < roundNumber - 1; i++) {

					tHits += hit[i];
					tMiss += miss[i];

					g.drawString("" + hit[i], this.getWidth() / 2, 180 + (50 * i), Graphics.HCENTER | Graphics.BOTTOM);
					g.drawString("" + miss[i], this.getWidth() - 60, 180 + (50 * i), Graphics.HCENTER | Graphics.BOTTOM);
				}

				for (int i = 6 - roundNumber; i > 0; i--) {

					g.drawString("-", this.getWidth() / 2, 430 - (50 * i), Graphics.HCENTER | Graphics.BOTTOM);
					g.drawString("-", this.getWidth() - 60, 430 - (50 * i), Graphics.HCENTER | Graphics.BOTTOM);

				}

				g.drawString("" + tHits, this.getWidth() / 2, 420, Graphics.HCENTER | Graphics.BOTTOM);
				g.drawString("" + tMiss, this.getWidth() - 60, 420, Graphics.HCENTER | Graphics.BOTTOM);

				this.okText.paint(g);

			}

			// The banner's reference pixel is its bottom-right corner, so it sits in the canvas's
			// bottom-right corner.
			this.banner.paint(g);

		}

		// This check stands outside the else chain, so a 405 set by the 401 branch above is
		// painted in the same call. The message's reference pixel is re-centred on every paint.
		if (this.controlState == 405) {
			if (this.dLoadingScreen != null) {
				this.dLoadingScreen.paint(g);

			}

			if (this.missText != null) {
				this.missText.defineReferencePixel(
						this.missText.getWidth() / 2,
						this.missText.getHeight() / 2);

			}
			this.missText.setRefPixelPosition(this.getWidth() / 2,
					this.getHeight() / 2);
			this.missText.paint(g);

		}

	}

	/**
	 * Handles taps for every state. The ad screen, the main menu rows, the difficulty page and the
	 * instruction links are tested first. Then come the bottom-right corner (back, quit or pause)
	 * and the bottom-left corner (OK). Last are the play buttons, which can launch clays or fire.
	 */
	protected final synchronized void pointerPressed(int x, int y) {

		this.isDragged = true;
		if ((this.controlState == 2 && this.menu_id == 2)
				|| this.controlState == 3) {

			// The press position is the reference for pointerDragged, which compares each drag
			// point with it to move the volume bar.
			this.pressX = x;
		}

		if (this.controlState == 401) {

			// The upper band (280-355) over go_skip at y 300 also triggers openAdUrl on the next
			// menu pass. The lower band only goes to the menu.
			if (y > 280 && y < 355) {
				BuildF.adClicked = true;
				controlState = 2;
			}
			if (y > 356 && y < 415) {
				controlState = 2;
			}

		}

		else if (this.menu_id != 1 && this.menu_id != 2 && this.menu_id != 3
				&& this.menu_id != 4 && menu_id != 5 && menu_id != 7) {
			if (this.controlState == 2) {

				if (y > 155 && y < 165 + resumeText.getHeight() + 10
						&& pause_data_flag) {

					controller.resumeRequest();
					// Volume bar frames 0-10 scaled to the player level
					shotVolume = this.volume_bar.getFrame() << 3;
					this.controlState = 3;
					pause_data_flag = false;

				} else if (y > 217 && y < 227 + resumeText.getHeight() + 10) {

					// Coming back from results or a pause, play clears every per-round and
					// per-game counter and reloads the round 1 background before the difficulty
					// page opens. A fresh start only opens that page.
					if (restart_flag || pause_data_flag) {
						this.mainThread = null;
						System.gc();

						// Reset the game to its initial state
						this.frameNo = 0;
						for (int i = 0; i < 2; i++) {
							this.clay[i].setVisible(false);
							this.blast[i].setVisible(false);
							this.blast[i].setFrame(0);
							this.clayActive[i] = false;
							this.isClayDestroyed[i] = false;
							this.isClayHit[i] = false;
						}
						if (this.bottomTimerSprite != null) {
							this.bottomTimerSprite = null;
						}
						if (this.timerSprite != null) {
							this.timerSprite = null;
						}
						this.shotFired = 0;
						this.shotMissed = 0;
						this.shotHit = 0;
						this.roundNumber = 1;
						this.ammoStatus = 2;
						this.shootDelay = 0;
						this.moveDownFlag = false;
						this.recoiling = false;
						this.trap = false;
						this.trapFlag = false;
						this.recoilSteps2 = 0;
						this.recoilSteps1 = 0;
						this.isOpen = false;
						this.initData = true;
						this.scoreCardStep = 0;
						if (this.scoreCardBg != null) {
							this.scoreCardBg = null;
						}
						this.totalHit = 0;
						this.totalMiss = 0;
						this.expertLevelStatus = false;
						this.proLevelStatus = false;
						this.pause_data_flag = false;
						this.restart_flag = false;
						for (int i = 0; i < 5; i++) {
							this.hit[i] = 0;
							this.miss[i] = 0;
						}
						try {
							if (this.bg != null) {
								this.bg = null;
							}
							this.bg = new Sprite(
									Image.createImage("/res/back1.jpg"));
							this.bg.setPosition(0, 0);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					this.menu_id = 1;
					// Setting the volume here too applies a level chosen in settings to the new
					// game.
					shotVolume = this.volume_bar.getFrame() << 3;

				} else if (y > 279 && y < 289 + resumeText.getHeight() + 10) {
					this.menu_id = 2;
				} else if (y > 341 && y < 351 + resumeText.getHeight() + 10) {
					this.menu_id = 3;
				} else if (y > 403 && y < 413 + resumeText.getHeight() + 10) {
					this.menu_id = 7;
				} else if (y > 465 && y < 475 + resumeText.getHeight() + 10) {
					controller.destroyApp(true);
				}
			}
		}

		else if (this.menu_id == 1 && this.controlState == 2) {

			// Three bands: the top of levelText chooses rookie, the screen centre chooses expert,
			// and the bottom of levelText chooses professional. The last two work only when their
			// lock sprite shows frame 1. Any choice starts play with initData still set.
			if (y > (levelText.getY() - 10)
					&& y < (levelText.getY() + resumeText.getHeight() + 10)) {

				difficulty = 1;
				this.menu_id = 0;
				this.controlState = 3;

			} else if (y > ((this.getHeight() / 2)
					- (resumeText.getHeight() / 2) - 10)
					&& y < ((this.getHeight() / 2) + (resumeText.getHeight() / 2) + 10)) {

				if (this.expertLock.getFrame() == 1) {
					difficulty = 2;
					this.menu_id = 0;
					this.controlState = 3;
				}

			}

			else if (y > levelText.getY() + levelText.getHeight()
					- resumeText.getHeight() - 10
					&& y < levelText.getY() + levelText.getHeight() + 10
					&& this.proLock.getFrame() == 1) {

				difficulty = 3;
				this.menu_id = 0;
				this.controlState = 3;
			}
		}

		else if (this.controlState == 2 && this.menu_id == 3
				&& y > instructionSprite.getY() - 10
				&& y < (instructionSprite.getY() + resumeText.getHeight() + 10)) {

			// The mission and controls pictures load only when their page opens, and the back
			// corner drops them again.
			this.menu_id = 4;
			try {
				this.missionSprite = new Sprite(Image
						.createImage("/res/mission.png"));
			} catch (Exception e) {

				System.out.println(e);
			}

			this.missionSprite
					.setPosition((this.getWidth() - this.missionSprite
							.getWidth()) / 2, 100);

		}

		else if (this.controlState == 2 && this.menu_id == 3
				&& y > instructionSprite.getY() + instructionSprite.getHeight()
						- resumeText.getHeight() - 10
				&& y < instructionSprite.getY() + instructionSprite.getHeight() + 10) {

			this.menu_id = 5;
			try {
				this.controlsSprite = new Sprite(Image
						.createImage("/res/controls.png"));
			} catch (Exception e) {

				System.out.println(e);
			}

			this.controlsSprite
					.setPosition((this.getWidth() - this.controlsSprite
							.getWidth()) / 2, 100);
		}

		// The back corner is the bottom-right area reaching 20 px beyond the back image. It leads
		// from subpages to the main menu, or from mission and controls back to instructions.
		if (x < this.getWidth()
				&& x > this.getWidth() - this.backText.getWidth() - 20
				&& y < this.getHeight()
				&& y > this.getHeight() - this.backText.getHeight() - 20
				&& menu_id == 1 && this.controlState == 2) {
			this.menu_id = 0;
		}

		else if (x < this.getWidth()
				&& x > this.getWidth() - this.backText.getWidth() - 20
				&& y < this.getHeight()
				&& y > this.getHeight() - this.backText.getHeight() - 20
				&& this.menu_id == 4) {
			this.missionSprite = null;
			this.menu_id = 3;

		}

		else if (x < this.getWidth()
				&& x > this.getWidth() - this.backText.getWidth() - 20
				&& y < this.getHeight()
				&& y > this.getHeight() - this.backText.getHeight() - 20
				&& this.menu_id == 5) {
			this.controlsSprite = null;
			this.menu_id = 3;

		}

		else if (x < this.getWidth()
				&& x > this.getWidth() - this.backText.getWidth() - 20
				&& y < this.getHeight()
				&& y > this.getHeight() - this.backText.getHeight() - 20
				&& this.menu_id == 7) {
			this.menu_id = 0;
		}

		else if (x < this.getWidth()
				&& x > this.getWidth() - this.backText.getWidth() - 20
				&& y < this.getHeight()
				&& y > this.getHeight() - this.backText.getHeight() - 20
				&& this.menu_id == 3 && this.controlState == 2) {
			this.menu_id = 0;

		} else if (x < this.getWidth()
				&& x > this.getWidth() - this.backText.getWidth() - 20
				&& y < this.getHeight()
				&& y > this.getHeight() - this.backText.getHeight() - 20
				&& this.menu_id == 2 && this.controlState == 2) {
			this.menu_id = 0;

		}

		else if (x < this.getWidth()
				&& x > this.getWidth() - this.backText.getWidth() - 20
				&& y < this.getHeight()
				&& y > this.getHeight() - this.backText.getHeight() - 20
				&& (this.controlState == 4 || this.controlState == 5)) {

			// On the results screens this corner is quit: it saves and exits the app.
			controller.destroyApp(true);

		}

		else if (x < this.getWidth()
				&& x > this.getWidth() - this.backText.getWidth() - 10
				&& y < this.getHeight()
				&& y > this.getHeight() - this.backText.getHeight() - 10
				&& this.controlState == 3) {
			// In play this corner pauses. hideNotify moves to 402, and showNotify lets run
			// continue, so the advert flow runs and ends at the menu with resume shown.
			this.hideNotify();
			this.showNotify();
		}

		// The OK corner is the bottom-left area reaching 30 px beyond the OK image. On a results
		// screen it marks a restart and starts the advert flow. On an open score card it closes
		// the card.
		if ((x < okText.getWidth() + 30 && x > 0 && (y < this.getHeight() && y > this.getHeight()
				- (okText.getHeight() + 30)))) {

			if (this.controlState == 4 || this.controlState == 5) {

				restart_flag = true;
				this.controlState = 402;

			} else if (this.controlState == 3) {

				if (this.isOpen == true) {

					if (roundNumber == 5) {

						if (this.scoreCardBg != null) {
							this.scoreCardBg = null;

						}

					}

					// Advances the score card; gameLoop then loads the next round.
					this.scoreCardStep = 25;
				}
			}
		}
		// In play, a tap on the down button launches a pair if none is in flight and the card is
		// closed. Each launch adds 2 to shotFired and plays the trap sound at shotVolume.
		if (this.controlState == 3) {
			this.pointerX = x;
			this.pointerY = y;

			if (x > ((cannonUp.getX()) - 5) && x < ((cannonUp.getX())
					+ cannonUp.getWidth()) + 5
					&& y > (cannonUp.getY() - 20) && y < ((cannonUp.getY())
					+ cannonUp.getHeight() + 5)) {

				cannonUp.setFrame(1);
				dragUpFlag = true;

			} else if (x > ((cannonDown.getX()) - 5) && x < (cannonDown.getX()
					+ cannonDown.getWidth() + 5)
					&& y > (cannonDown.getY() - 5) && y < ((cannonDown.getY())
					+ cannonDown.getHeight() + 5)) {

				cannonDown.setFrame(1);
				dragDownFlag = true;
				if (this.controlState == 3 && !this.trapFlag && !isOpen) {

					trap = true;

					for (int m = 0; m < 2; m++) {
						this.clay[m].setVisible(true);

					}

					trapFlag = true;
					shotFired += 2;

					try {

						if (trapPlayer != null) {
							trapPlayer.close();
						}
						if (gunPlayer != null) {
							gunPlayer.close();
						}
						trapPlayer = Manager.createPlayer(this.getClass()
								.getResourceAsStream("/res/Trap-4.wav"),
								"audio/wav");

						trapPlayer.prefetch();
						trapVolume = (VolumeControl) trapPlayer
								.getControl("VolumeControl");
						trapVolume.setLevel(shotVolume);
						trapPlayer.start();
					} catch (IOException e1) {

						e1.printStackTrace();
					} catch (MediaException e) {

						e.printStackTrace();
					}

				}
			} else if (x > cannonLeft.getX() && x < cannonLeft.getX()
					+ cannonLeft.getWidth()
					&& y > cannonLeft.getY() && y < cannonLeft.getY()
					+ cannonLeft.getHeight()) {

				cannonLeft.setFrame(1);
				dragLeftButtonFlag = true;

			} else if (x > ((cannonRight.getX()) - 5) && x < ((cannonRight
					.getX()) + cannonRight.getWidth()) + 5
					&& y > ((cannonRight.getY()) - 20) && y < ((cannonRight
					.getY()) + cannonRight.getHeight() + 20)) {

				cannonRight.setFrame(1);

				dragRightButtonFlag = true;
			}

			else if (x > fireSprite.getX() && (x < this.getWidth() && (y > (fireSprite
					.getY() - 20) && y < (fireSprite.getY()
					+ fireSprite.getHeight() + 20)))) {

				fireSprite.setFrame(1);
				if (!isOpen) {
					if (trap && this.trapFlag && this.ammoStatus > 0
							&& shootDelay == 0) {

						try {

							if (trapPlayer != null) {
								trapPlayer.close();
							}

							if (gunPlayer != null) {
								gunPlayer.close();
							}
							gunPlayer = Manager.createPlayer(
									this.getClass().getResourceAsStream(
											"/res/gunsound.wav"), "audio/wav");
							gunPlayer.prefetch();
							gunVolume = (VolumeControl) gunPlayer
									.getControl("VolumeControl");
							gunVolume.setLevel(shotVolume);

							gunPlayer.start();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (MediaException e) {
							e.printStackTrace();
						}

						this.shootDelay = 3;
						// Collision is tested at pixel level, so one shot can hit both clays.
						// Sprite.collidesWith reports no collision with a hidden sprite, so a clay
						// already hit cannot be hit again. With shootDelay 3, the second shot can
						// come about 240 ms after the first.
						if (this.pointerText.collidesWith(this.clay[0], true)
								&& this.trapFlag == true
								&& this.ammoStatus != 0) {
							this.isClayHit[0] = true;
							++this.shotHit;
						}

						if (this.pointerText.collidesWith(this.clay[1], true)
								&& this.trapFlag == true
								&& this.ammoStatus != 0) {
							this.isClayHit[1] = true;
							++this.shotHit;
						}

						--this.ammoStatus;
						this.recoiling = true;
						System.out
								.println("recoil check " + this.recoiling);
					}

				}

			}

		}

	}

	/**
	 * Releasing a touch during play drops all button states at once, which stops steering on the
	 * next tick.
	 */
	protected final void pointerReleased(int x, int y) {

		if (this.controlState == 3) {
			this.isDragged = false;
			this.dragUpFlag = false;
			this.dragDownFlag = false;
			this.dragLeftButtonFlag = false;
			this.dragRightButtonFlag = false;
			this.cannonDown.setFrame(0);
			this.cannonUp.setFrame(0);
			this.cannonLeft.setFrame(0);
			this.cannonRight.setFrame(0);
			this.fireSprite.setFrame(0);
		}

	}

	/**
	 * On the settings page each drag event steps the volume bar one frame: up while x is right of
	 * the press point (at most 10), down otherwise (at least 0). pressX is not updated, so
	 * pressing at 100 and sending three drag events at 120 raises the bar by 3.
	 */
	protected final synchronized void pointerDragged(int x, int y) {

		if (this.controlState == 2 && this.menu_id == 2) {

			if (x > this.pressX) {

				if (y > volume.getY() - 5
						&& y < (this.volume.getY() + this.volume.getHeight() + 100)
						&& this.volume_bar.getFrame() != 10) {
					this.volume_bar.nextFrame();
				}

			} else {
				if (y > volume.getY() - 5
						&& y < (this.volume.getY() + this.volume.getHeight() + 100)
						&& this.volume_bar.getFrame() != 0) {
					this.volume_bar.prevFrame();
				}

			}

		}

		else if (this.controlState == 3) {
			this.pointerX = x;
			this.pointerY = y;

			if (x > ((cannonUp.getX()) - 5) && x < ((cannonUp.getX())
					+ cannonUp.getWidth()) + 5
					&& y > (cannonUp.getY() - 20) && y < ((cannonUp.getY())
					+ cannonUp.getHeight() + 5)) {

				cannonUp.setFrame(1);
				cannonDown.setFrame(0);
				cannonLeft.setFrame(0);
				cannonRight.setFrame(0);
				fireSprite.setFrame(0);
				dragUpFlag = true;
				dragDownFlag = false;
				dragLeftButtonFlag = false;
				dragRightButtonFlag = false;

			} else if (x > ((cannonDown.getX()) - 5) && x < (cannonDown.getX()
					+ cannonDown.getWidth() + 5)
					&& y > (cannonDown.getY() - 5) && y < ((cannonDown.getY())
					+ cannonDown.getHeight() + 5)) {

				cannonDown.setFrame(1);

				cannonUp.setFrame(0);
				cannonLeft.setFrame(0);
				cannonRight.setFrame(0);
				fireSprite.setFrame(0);

				dragUpFlag = false;
				dragDownFlag = true;
				dragLeftButtonFlag = false;
				dragRightButtonFlag = false;
				if (this.controlState == 3 && !this.trapFlag && !isOpen) {

					trap = true;

					for (int m = 0; m < 2; m++) {
						this.clay[m].setVisible(true);

					}

					trapFlag = true;
					shotFired += 2;

					try {

						if (trapPlayer != null) {
							trapPlayer.close();
						}

						if (gunPlayer != null) {
							gunPlayer.close();
						}
						trapPlayer = Manager.createPlayer(this.getClass()
								.getResourceAsStream("/res/Trap-4.wav"),
								"audio/wav");
						trapPlayer.prefetch();
						trapVolume = (VolumeControl) trapPlayer
								.getControl("VolumeControl");
						trapVolume.setLevel(shotVolume);
						trapPlayer.start();
					} catch (IOException e1) {

						e1.printStackTrace();
					} catch (MediaException e) {

						e.printStackTrace();
					}

				}

			} else if (x > cannonLeft.getX() && x < cannonLeft.getX()
					+ cannonLeft.getWidth()
					&& y > cannonLeft.getY() && y < cannonLeft.getY()
					+ cannonLeft.getHeight()) {

				cannonLeft.setFrame(1);

				cannonUp.setFrame(0);
				cannonDown.setFrame(0);
				cannonRight.setFrame(0);
				fireSprite.setFrame(0);

				dragUpFlag = false;
				dragDownFlag = false;
				dragLeftButtonFlag = true;
				dragRightButtonFlag = false;

			} else if (x > ((cannonRight.getX()) - 5) && x < ((cannonRight
					.getX()) + cannonRight.getWidth()) + 5
					&& y > ((cannonRight.getY()) - 20) && y < ((cannonRight
					.getY()) + cannonRight.getHeight() + 20)) {

				cannonRight.setFrame(1);

				cannonUp.setFrame(0);
				cannonDown.setFrame(0);
				cannonLeft.setFrame(0);
				fireSprite.setFrame(0);

				dragUpFlag = false;
				dragDownFlag = false;
				dragLeftButtonFlag = false;
				dragRightButtonFlag = true;
			}

			else if (x > fireSprite.getX() && (x < this.getWidth() && (y > (fireSprite
					.getY() - 20) && y < (fireSprite.getY()
					+ fireSprite.getHeight() + 20)))) {

				fireSprite.setFrame(1);

				cannonUp.setFrame(0);
				cannonDown.setFrame(0);
				cannonLeft.setFrame(0);
				cannonRight.setFrame(0);

				dragUpFlag = false;
				dragDownFlag = false;
				dragLeftButtonFlag = false;
				dragRightButtonFlag = false;

				if (!isOpen) {
					if (trap && this.trapFlag && this.ammoStatus > 0
							&& shootDelay == 0) {

						try {

							if (trapPlayer != null) {
								trapPlayer.close();
							}

							if (gunPlayer != null) {
								gunPlayer.close();
							}
							gunPlayer = Manager.createPlayer(
									this.getClass().getResourceAsStream(
											"/res/gunsound.wav"), "audio/wav");
							gunPlayer.prefetch();
							gunVolume = (VolumeControl) gunPlayer
									.getControl("VolumeControl");

							gunVolume.setLevel(shotVolume);

							gunPlayer.start();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (MediaException e) {
							e.printStackTrace();
						}

						this.shootDelay = 3;
						if (this.pointerText.collidesWith(this.clay[0], true)
								&& this.trapFlag == true
								&& this.ammoStatus != 0) {
							this.isClayHit[0] = true;
							++this.shotHit;
						}

						if (this.pointerText.collidesWith(this.clay[1], true)
								&& this.trapFlag == true
								&& this.ammoStatus != 0) {
							this.isClayHit[1] = true;
							++this.shotHit;
						}

						--this.ammoStatus;
						this.recoiling = true;
						System.out
								.println("recoil check " + this.recoiling);
					}

				}

			}
		}

	}

	// Loads one chunk of resources per call, advancing loadStep
	private void loadResources() throws IOException {

		// Every chunk ends by moving loadStep on. The default chunk lays everything out, builds
		// the loading and advert sprites, and moves to 402, so the advert flow runs before the
		// menu first appears.
		switch (this.loadStep) {
		case 0:
			this.loadScreenSprite = new Sprite(
					Image.createImage("/res/Splash.jpg"));
			this.menu = new Sprite(Image.createImage("/res/menu_text.png"));

			this.arrow = new Sprite(Image.createImage("/res/arrow.png"));

			this.instructionsText = new Sprite(
					Image.createImage("/res/instructions.png"));
			this.instructionSprite = new Sprite(
					Image.createImage("/res/instructionoptions.png"));

			this.resumeText = new Sprite(
					Image.createImage("/res/resume.png"));

			this.difficultyText = new Sprite(
					Image.createImage("/res/difficulty.png"));
			this.levelText = new Sprite(
					Image.createImage("/res/level.png"));
			this.okText = new Sprite(Image.createImage("/res/ok.png"));
			this.backText = new Sprite(Image.createImage("/res/back.png"));

			this.quitText = new Sprite(Image.createImage("/res/quit.png"));
			this.versionText = new Sprite(
					Image.createImage("/res/version01.png"));

			this.loadStep += 10;
			break;

		case 10:
			// Lock statuses are parsed from the saved strings. A parse failure throws, run logs
			// the current loadStep, and this chunk runs again on the next pass.
			this.expertlockStatus = Integer.parseInt(record.thirdValue);
			this.prolockStatus = Integer.parseInt(record.fourthValue);
			this.loadStep += 10;
			break;
		case 20:
			this.score_bg = new Sprite(Image.createImage("/res/score.jpg"));

			this.scoreboard = new Sprite(
					Image.createImage("/res/stats.png"));

			this.loadStep += 10;
			break;

		case 30:
			// The lock sprites use 20x28 frames, with frame 0 for status 1 and frame 1 for status
			// 2. The difficulty page reads these frames to decide whether expert or professional
			// can be chosen.
			this.expertLock = new Sprite(
					Image.createImage("/res/lock.png"), 20, 28);
			this.proLock = new Sprite(Image.createImage("/res/lock.png"),
					20, 28);

			this.expertLock.setPosition(300, 300);
			this.proLock.setPosition(300, 362);

			if (this.expertlockStatus == 1) {

				this.expertLock.setFrame(0);

			} else if (this.expertlockStatus == 2) {

				this.expertLock.setFrame(1);
			}

			if (this.prolockStatus == 1) {

				this.proLock.setFrame(0);

			} else if (this.prolockStatus == 2) {

				this.proLock.setFrame(1);
			}

			this.loadStep += 10;
			break;

		case 40:
			// Clays use 27x25 frames with the reference pixel at the centre, so positions, frame
			// bands and the off-screen test all work on the clay's centre.
			this.clay[0] = new Sprite(
					Image.createImage("/res/clay.png"), 27, 25);
			this.clay[1] = new Sprite(
					Image.createImage("/res/clay.png"), 27, 25);
			for (int k = 0; k < 2; k++) {

				this.clay[k].defineReferencePixel(
						this.clay[k].getWidth() / 2,
						this.clay[k].getHeight() / 2);
				this.clay[k].setVisible(false);
			}

			this.loadStep += 10;
			break;
		case 50:
			this.pointerText = new Sprite(
					Image.createImage("/res/Pointer.png"));
			this.pointerText.defineReferencePixel(
					this.pointerText.getWidth() / 2,
					this.pointerText.getHeight() / 2);
			this.loadStep += 10;

			break;

		case 60:

			this.missText = new Sprite(Image.createImage("/res/oops.png"));
			this.currentBullet = new Sprite(
					Image.createImage("/res/bullet.png"), 35, 40);

			this.loadStep += 10;
			break;

		case 70:
			this.bg = new Sprite(Image.createImage("/res/back1.jpg"));

			this.banner = new Sprite(
					Image.createImage("/res/back2.png"));

			this.banner.defineReferencePixel(this.banner.getWidth(),
					this.banner.getHeight());

			this.banner.setRefPixelPosition(this.getWidth(), this.getHeight());

			this.loadStep += 10;

			break;

		case 80:

			for (int k = 0; k < 3; k++) {

				this.shotsFired[k] = new Sprite(
						Image.createImage("/res/score.png"));

			}
			this.loadStep++;
			break;

		case 81:

			for (int k = 0; k < 3; k++) {

				this.shotsHit[k] = new Sprite(
						Image.createImage("/res/machine.png"));

				this.shotsHit[k].defineReferencePixel(
						this.shotsHit[k].getWidth() / 2,
						this.shotsHit[k].getHeight() / 2);

			}
			this.loadStep++;
			break;

		case 82:

			for (int k = 0; k < 2; k++) {

				this.blast[k] = new Sprite(
						Image.createImage("/res/smoke.png"), 50, 50);

				this.blast[k].defineReferencePixel(
						this.blast[k].getWidth() / 2,
						this.blast[k].getHeight() / 2);
				this.blast[k].setVisible(false);

			}

			this.loadStep += 10;

			break;

		// Step 92 moves on by 3 to 95, and step 97 moves on by 2 to 99.
		case 92:

			this.pressDownSprite = new Sprite(
					Image.createImage("/res/pressdown.png"));
			this.pressDownSprite.defineReferencePixel(this.pressDownSprite
					.getWidth() / 2, this.pressDownSprite.getHeight() / 2);

			this.pressDownSprite.setRefPixelPosition(this.width / 2, this.height / 2);

			this.cannonUp = new Sprite(
					Image.createImage("/res/button_up.png"), 76, 76);

			this.cannonDown = new Sprite(Image.createImage("/res/button_down.png"),
					76, 76);

			this.cannonLeft = new Sprite(Image.createImage("/res/button_left.png"), 76,
					76);

			this.cannonRight = new Sprite(Image.createImage("/res/button_right.png"),
					76, 76);

			this.fireSprite = new Sprite(Image.createImage("/res/button_fire.png"), 76,
					69);

			this.loadStep += 3;

			break;

		case 95:

			this.settingsText = new Sprite(
					Image.createImage("/res/settings.png"));

			this.volume = new Sprite(
					Image.createImage("/res/volume.png"));

			this.volume_bar = new Sprite(
					Image.createImage("/res/volumebar.png"), 100, 20);

			// The saved volume frame is restored from record's first value.
			this.volume_bar.setFrame(Integer.parseInt(record.firstValue));

			this.loadStep++;
			break;

		case 96:
			this.largestScore1 = Integer.parseInt(record.secondValue);
			this.largestScore2 = Integer.parseInt(record.fifthValue);
			this.largestScore3 = Integer.parseInt(record.sixthValue);

			this.loadStep++;

			break;

		case 97:

			this.loadStep += 2;
			break;

		case 99:

			this.gun = new Sprite(
					Image.createImage("/res/Gun.png"), 40, 125);
			// Frame 4 is the bottom-row, centre-column frame in gameLoop's table, which matches
			// the gun's straight-ahead rest position.
			this.gun.setFrame(4);
			this.gun.defineReferencePixel(this.gun.getWidth() / 2,
					this.gun.getHeight() / 2);

			this.loadStep++;

			break;
		default:

			this.menu.setPosition((this.width - this.menu.getWidth()) / 2, 227);

			this.versionText.setPosition((this.getWidth() - this.versionText
					.getWidth()) / 2,
					(this.getHeight() - this.versionText.getHeight()) / 2);

			this.difficultyText.setPosition(
					(this.getWidth() - this.difficultyText.getWidth()) / 2, 100);

			this.levelText.setPosition((this.getWidth() - this.levelText
					.getWidth()) / 2,
					(this.getHeight() - this.levelText.getHeight()) / 2);

			this.instructionSprite.setPosition((this.getWidth() - this.instructionSprite
					.getWidth()) / 2,
					(this.getHeight() - this.instructionSprite.getHeight()) / 2);

			this.instructionsText.setPosition(
					(this.getWidth() - this.instructionsText.getWidth()) / 2, 100);

			this.okText.setPosition(0, this.getHeight()
					- this.okText.getHeight());

			this.backText.setPosition(this.getWidth()
					- this.backText.getWidth(), this.getHeight()
					- this.backText.getHeight());

			this.quitText.setPosition(this.getWidth()
					- this.quitText.getWidth(), this.getHeight()
					- this.quitText.getHeight());

			this.scoreboard.setPosition((this.getWidth() - this.scoreboard
					.getWidth()) / 2, 100);

			this.settingsText.setPosition((this.getWidth() - this.settingsText.getWidth()) / 2,
					100);

			this.volume_bar.setPosition(
					(this.getWidth() - volume_bar.getWidth()) / 2,
					this.getHeight() / 2);

			this.volume.setPosition(
					(this.getWidth() - this.volume.getWidth()) / 2,
					(this.volume_bar.getY() - 62));

			this.resumeText.setPosition(
					(this.getWidth() - this.resumeText.getWidth()) / 2, 165);

			// With 76 px buttons on a canvas of height H, left sits at (5, H-129), up at (91,
			// H-177), down at (91, H-81) and right at (177, H-129), a cross with up and down in
			// the middle column.
			this.cannonLeft.setPosition(5, this.getHeight() - 5
					- cannonDown.getHeight() - 10 - cannonLeft.getHeight() / 2);

			this.cannonRight.setPosition(5 + (cannonLeft.getWidth() << 1)
					+ 20, this.getHeight() - 5 - cannonDown.getHeight() - 10
					- cannonLeft.getHeight() / 2);

			this.cannonUp.setPosition(5 + cannonLeft.getWidth() + 10,
					this.getHeight() - 5 - (cannonUp.getHeight() << 1) - 20);

			this.cannonDown.setPosition(5 + cannonLeft.getWidth() + 10,
					this.getHeight() - 5 - cannonUp.getHeight());

			this.fireSprite.defineReferencePixel(
					this.fireSprite.getWidth() / 2,
					this.fireSprite.getHeight() / 2);

			this.fireSprite
					.setRefPixelPosition(this.getWidth()
							- this.fireSprite.getWidth() / 2 - 5, this
							.getHeight()
							- 5 - cannonDown.getHeight() - 10);

			// The three shot markers stack upwards from just above the two button rows, each one
			// marker-height higher than the last.
			this.shotsFired[1].setPosition(0, this.getHeight()
					- 3
					* this.shotsFired[0].getHeight()
					- 5
					- (cannonDown.getHeight() << 1)
					- 2 - 20);

			this.shotsFired[2].setPosition(0, this.getHeight()
					- 2
					* this.shotsFired[0].getHeight()
					- 5
					- (cannonDown.getHeight() << 1)
					- 2 - 20);

			this.shotsFired[0].setPosition(0, this.getHeight()
					- this.shotsFired[0].getHeight() - 5
					- (cannonDown.getHeight() << 1) - 2 - 20);

			this.gun.setRefPixelPosition(this.getWidth() / 2, this.getHeight()
					- this.gun.getHeight() / 2 - (cannonDown.getHeight() << 1)
					- 2 - 20);

			this.gun.setFrame(4);

			this.shotsHit[0].setRefPixelPosition(135, this.getHeight() - 30
					- 5 - (cannonDown.getHeight() << 1) - 2 - 20 - 100 - 20);
			this.shotsHit[1].setRefPixelPosition(170, this.getHeight() - 30
					- 5 - (cannonDown.getHeight() << 1) - 2 - 20 - 100 - 20);
			this.shotsHit[2].setRefPixelPosition(205, this.getHeight() - 30
					- 5 - (cannonDown.getHeight() << 1) - 2 - 20 - 100 - 20);

			this.currentBullet.setPosition(this.getWidth()
					- 2 * this.banner.getWidth() - this.currentBullet.getWidth(), this
					.getHeight()
					- this.currentBullet.getHeight()
					- 5 - (cannonDown.getHeight() << 1) - 2 - 20);

			for (int k = 0; k < 2; k++) {

				isClayDestroyed[k] = false;
			}

			for (int k = 0; k < 2; k++) {

				this.clay[k].setVisible(false);
				this.clay[k].setFrame(0);
				this.clayActive[k] = false;
			}

			isClayHit[1] = false;
			isClayHit[0] = false;

			this.bg.setPosition(0, 0);
			// Puts the pointer at the start position that setUpClays also uses, centred
			// horizontally and above the text and button rows.
			this.pointerText.setRefPixelPosition(width / 2, (this.getHeight() - this.pointerText
					.getHeight())
					+ (this.pointerText.getHeight() / 2)
					- 4
					* this.textFont.getHeight()
					- (cannonDown.getHeight() << 1) - 2 - 20);

			if (this.dLoadingScreen != null) {
				this.dLoadingScreen = null;
			}
			if (loadingSprite != null) {
				loadingSprite = null;
			}

			try {
				this.dLoadingScreen = new Sprite(
						Image.createImage("/res/score.jpg"));
				this.loadingSprite = new Sprite(
						Image.createImage("/res/Loading.png"));
			} catch (IOException e) {
				e.printStackTrace();
			}
			this.dLoadingScreen.setPosition(
					(this.getWidth() - this.dLoadingScreen.getWidth()) / 2, 0);
			this.loadingSprite.setPosition(60,
					(this.getHeight() - this.loadingSprite.getHeight()) / 2);

			if (this.go_skip != null) {

				this.go_skip = null;
			}

			try {
				this.go_skip = new Sprite(
						Image.createImage("/res/go_skip.png"));
			} catch (IOException e) {
				e.printStackTrace();
			}

			this.go_skip.setPosition(
					(this.getWidth() - this.go_skip.getWidth()) / 2, 300);

			// Loading ends in 402, so the loading picture shows while the advert is fetched.
			this.controlState = 402;
			this.repaint();

			break;
		}

	}

	/**
	 * Ticks remaining before gameLoop polls key states. It is set to 5 at construction and when a
	 * round ends.
	 */
	private int delay;

	// Resets the pointer and gun, and sets up a new pair of clays with random positions and speeds
	private void setUpClays() {

		// Refills ammo, hides both clays at frame 0, and puts the pointer and gun back in their
		// rest positions before picking the new launch.
		ammoStatus = 2;
		for (int i = 0; i < 2; i++) {

			this.clay[i].setVisible(false);
			this.clay[i].setFrame(0);
			this.clayActive[i] = false;
		}

		this.pointerText.setRefPixelPosition(width / 2, (this.getHeight() - this.pointerText
				.getHeight())
				+ (this.pointerText.getHeight() / 2)
				- 4
				* this.textFont.getHeight()
				- (cannonDown.getHeight() << 1) - 2 - 20);

		this.gun.setFrame(4);

		this.gun.setRefPixelPosition(this.getWidth() / 2, this.getHeight()
				- this.gun.getHeight() / 2 - (cannonDown.getHeight() << 1) - 2
				- 20);

		int i = rand.nextInt(4);
		int j = rand.nextInt(3);
		rand.nextInt(2);

		// The pairing is 0 unless difficulty is 3. There it is drawn from 0-5 half the time and
		// from 0-1 otherwise, so pairing 0 comes up with probability 1/12 + 1/4 = 1/3.
		int l = 0;

		if (difficulty == 3) {
			int roll = rand.nextInt(10);

			if (roll < 5) {

				l = rand.nextInt(6);
			} else {

				l = rand.nextInt(2);
			}
		}

		switch (l) {
		case 0:

			// starty is the upward step per tick, because gameLoop moves by -starty. startx is the
			// sideways step; its sign for each clay is set in the switch below.
			starty0 = TrigTables.fixedMultiply(clay0Speed, TrigTables
					.cos(this.launchAngle1));
			startx0 = TrigTables.fixedMultiply(clay0Speed, TrigTables
					.sin(this.launchAngle1));

			starty1 = TrigTables.fixedMultiply(clay1Speed, TrigTables
					.cos(this.launchAngle3));
			startx1 = TrigTables.fixedMultiply(clay1Speed, TrigTables
					.sin(this.launchAngle3));
			break;

		case 1:

			starty0 = TrigTables.fixedMultiply(clay0Speed, TrigTables
					.cos(this.launchAngle3));
			startx0 = TrigTables.fixedMultiply(clay0Speed, TrigTables
					.sin(this.launchAngle3));

			starty1 = TrigTables.fixedMultiply(clay1Speed, TrigTables
					.cos(this.launchAngle1));
			startx1 = TrigTables.fixedMultiply(clay1Speed, TrigTables
					.sin(this.launchAngle1));
			break;

		case 2:

			starty0 = TrigTables.fixedMultiply(clay0Speed, TrigTables
					.cos(this.launchAngle2));
			startx0 = TrigTables.fixedMultiply(clay0Speed, TrigTables
					.sin(this.launchAngle2));

			starty1 = TrigTables.fixedMultiply(clay1Speed, TrigTables
					.cos(this.launchAngle1));
			startx1 = TrigTables.fixedMultiply(clay1Speed, TrigTables
					.sin(this.launchAngle1));
			break;

		case 3:

			starty0 = TrigTables.fixedMultiply(clay0Speed, TrigTables
					.cos(this.launchAngle1));
			startx0 = TrigTables.fixedMultiply(clay0Speed, TrigTables
					.sin(this.launchAngle1));

			starty1 = TrigTables.fixedMultiply(clay1Speed, TrigTables
					.cos(this.launchAngle2));
			startx1 = TrigTables.fixedMultiply(clay1Speed, TrigTables
					.sin(this.launchAngle2));
			break;

		case 4:

			starty0 = TrigTables.fixedMultiply(clay0Speed, TrigTables
					.cos(this.launchAngle2));
			startx0 = TrigTables.fixedMultiply(clay0Speed, TrigTables
					.sin(this.launchAngle2));

			starty1 = TrigTables.fixedMultiply(clay1Speed, TrigTables
					.cos(this.launchAngle3));
			startx1 = TrigTables.fixedMultiply(clay1Speed, TrigTables
					.sin(this.launchAngle3));
			break;

		case 5:

			starty0 = TrigTables.fixedMultiply(clay0Speed, TrigTables
					.cos(this.launchAngle3));
			startx0 = TrigTables.fixedMultiply(clay0Speed, TrigTables
					.sin(this.launchAngle3));

			starty1 = TrigTables.fixedMultiply(clay1Speed, TrigTables
					.cos(this.launchAngle2));
			startx1 = TrigTables.fixedMultiply(clay1Speed, TrigTables
					.sin(this.launchAngle2));
			break;

		default:

			break;
		}

		// i puts clay 0 at x 130, 160, 200 or 230, and j puts clay 1 at one of the other three in
		// ascending order. Both use y = H - 339 with 76 px buttons. A return leaves clay 0 flying
		// left. A break reaches the lines at the end and reverses both signs. For example, i 2 and
		// j 1 put clay 0 at 200 and clay 1 at 160, so clay 0 flies right.
		switch (i) {
		case 0:

			this.clay[0].setRefPixelPosition(130, this.getHeight() - 40 - 5
					- (cannonDown.getHeight() << 1) - 2 - 20 - 100 - 20);

			if (j == 0) {
				this.clay[1].setRefPixelPosition(160, this.getHeight() - 40 - 5
						- (cannonDown.getHeight() << 1) - 2 - 20 - 100 - 20);

			} else if (j == 1) {

				this.clay[1].setRefPixelPosition(200, this.getHeight() - 40 - 5
						- (cannonDown.getHeight() << 1) - 2 - 20 - 100 - 20);

			} else {
				this.clay[1].setRefPixelPosition(230, this.getHeight() - 40 - 5
						- (cannonDown.getHeight() << 1) - 2 - 20 - 100 - 20);

			}
			clay0StepX = -startx0;
			clay1StepX = startx1;

			return;

		case 1:

			this.clay[0].setRefPixelPosition(160, this.getHeight() - 40 - 5
					- (cannonDown.getHeight() << 1) - 2 - 20 - 100 - 20);

			if (j == 0) {
				this.clay[1].setRefPixelPosition(130, this.getHeight() - 40 - 5
						- (cannonDown.getHeight() << 1) - 2 - 20 - 100 - 20);
				break;

			} else if (j == 1) {

				this.clay[1].setRefPixelPosition(200, this.getHeight() - 40 - 5
						- (cannonDown.getHeight() << 1) - 2 - 20 - 100 - 20);

			} else {
				this.clay[1].setRefPixelPosition(230, this.getHeight() - 40 - 5
						- (cannonDown.getHeight() << 1) - 2 - 20 - 100 - 20);

			}
			clay0StepX = -startx0;
			clay1StepX = startx1;

			return;

		case 2:

			this.clay[0].setRefPixelPosition(200, this.getHeight() - 40 - 5
					- (cannonDown.getHeight() << 1) - 2 - 20 - 100 - 20);

			if (j == 0) {
				this.clay[1].setRefPixelPosition(130, this.getHeight() - 40 - 5
						- (cannonDown.getHeight() << 1) - 2 - 20 - 100 - 20);
				break;

			} else if (j == 1) {

				this.clay[1].setRefPixelPosition(160, this.getHeight() - 40 - 5
						- (cannonDown.getHeight() << 1) - 2 - 20 - 100 - 20);
				break;

			} else {
				this.clay[1].setRefPixelPosition(230, this.getHeight() - 40 - 5
						- (cannonDown.getHeight() << 1) - 2 - 20 - 100 - 20);

			}
			clay0StepX = -startx0;
			clay1StepX = startx1;

			return;
		case 3:

			this.clay[0].setRefPixelPosition(230, this.getHeight() - 40 - 5
					- (cannonDown.getHeight() << 1) - 2 - 20 - 100 - 20);

			if (j == 0) {
				this.clay[1].setRefPixelPosition(130, this.getHeight() - 40 - 5
						- (cannonDown.getHeight() << 1) - 2 - 20 - 100 - 20);

			} else if (j == 1) {

				this.clay[1].setRefPixelPosition(160, this.getHeight() - 40 - 5
						- (cannonDown.getHeight() << 1) - 2 - 20 - 100 - 20);

			} else {
				this.clay[1].setRefPixelPosition(200, this.getHeight() - 40 - 5
						- (cannonDown.getHeight() << 1) - 2 - 20 - 100 - 20);

			}
			break;

		default:

			return;
		}

		// The clay that starts to the right of the other one flies right
		clay0StepX = startx0;
		clay1StepX = -startx1;

	}

	/**
	 * Called with state 1, it drops the intro sprites once loading begins. With state 2 it drops
	 * the splash picture. In any other state it does nothing.
	 */
	private void releaseImages() {
		if (this.controlState == 1) {
			this.logo = null;
			this.playbuttonSprite = null;
			this.start_ball = null;
		} else if (this.controlState == 2) {
			this.loadScreenSprite = null;
		}
	}

}
