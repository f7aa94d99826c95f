/*
 * Drives the whole MIDlet through Phone as a player would. Each test launches BuildF in the shared
 * headless MicroEmulator and waits on controlState values. It then taps screen coordinates and
 * checks the result by comparing painted pixels with the centre colour of resource images and by
 * reading private fields reflectively. All tests share one emulator, the ad server and Phone's
 * output and requests buffers. So each test either empties the record store or builds on saved
 * data on purpose, and the @After hook ends any game left running. The waits name the states they
 * expect: 1 loading, 401 ad, 405 oops, 2 menu, 3 play, 4 results.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** One test a job, each starting BuildF in MicroEmulator and playing it as a player would. */
public class GameJobsTest {

	/**
	 * The lines the silent media player prints when the launch sound and the shot sound start;
	 * they differ only in byte count.
	 */
	private static final String TRAP = "media: audio/wav, 844 bytes, level 40";
	private static final String SHOT = "media: audio/wav, 444 bytes, level 40";

	/**
	 * Set by each test so that stopGame can end it; it stays null if a test fails before a launch.
	 */
	private GameScreen game;

	@After
	public void stopGame() throws Exception {
		if (this.game != null) {
			Phone.stop(this.game);
		}
	}

	@Test
	public void startPlaysTheIntroLoadsTheSavedSettingsAndShowsTheAd() throws Exception {
		Phone.freshStore();
		RecordSettings saved = new RecordSettings();
		saved.firstValue = "7";
		saved.secondValue = "33";
		saved.thirdValue = "2";
		// On an empty store the first save writes all six current fields, so this one call stores
		// 7, 33 and 2, with id 1 also getting "7".
		saved.saveValue("7", 1);

		this.game = Phone.launch();
		assertTrue(Phone.shows(this.game, "logo.jpg", 10, 10));
		Phone.waitUntil("the loading screen", 10000, () -> Phone.state(this.game) == 1);
		Phone.waitUntil("the ad screen", 10000, () -> Phone.state(this.game) == 401);

		// Each saved value shows up after loading: volume frame 7, best score 33, and a third
		// value of 2 gives expertLock frame 1 and proLock frame 0.
		assertEquals(7, Phone.sprite(this.game, "volume_bar").getFrame());
		assertEquals(33, Phone.field(this.game, "largestScore1"));
		assertEquals(1, Phone.sprite(this.game, "expertLock").getFrame());
		assertEquals(0, Phone.sprite(this.game, "proLock").getFrame());
		Image ad = (Image) Phone.field(this.game, "adImage");
		assertNotNull(ad);
		// The banner is a single colour, so its corner pixel matches the screen pixel at 180,230
		// wherever that point falls inside it.
		assertEquals(Phone.rgb(ad, 0, 0), Phone.pixel(this.game, 180, 230));
		assertTrue(Phone.shows(this.game, "go_skip.png", 180, 350));
	}

	@Test
	public void theAdBandOpensTheMenuAndHandsTheAdAddressToTheHost() throws Exception {
		this.game = Phone.start();
		Phone.waitUntil("the ad screen", 20000, () -> Phone.state(this.game) == 401);
		// Cleared so that only a request caused by the tap below is counted.
		Phone.requests.clear();

		Phone.tap(this.game, 180, 320);

		assertTrue(Phone.shows(this.game, "menu_text.png", 180, 260));
		Phone.waitUntil("the host to be asked", 2000, () -> !Phone.requests.isEmpty());
		// urlText is the click address from the ad answer: the ad count and the app id, with
		// "&amp;" turned back into "&".
		assertTrue(this.game.urlText.matches("http://m2m1\\.inner-active\\.com/click\\?ad=\\d+&aid=YOUR_APP_ID"));
		assertTrue(Phone.requests.get(0).endsWith(this.game.urlText));
		// The pause gives a second request time to appear; exactly one must be seen for one tap.
		Thread.sleep(200);
		assertEquals(1, Phone.requests.size());
	}

	@Test
	public void withoutTheAdServiceTheOopsScreenShowsAndTheGameCloses() throws Exception {
		Phone.freshStore();
		// Stopping with delay 0 closes the ad server at once, so the ad fetch fails.
		Phone.adServer.stop(0);
		try {
			this.game = Phone.launch();
			Phone.waitUntil("the oops screen", 20000, () -> Phone.state(this.game) == 405);
			assertTrue(Phone.shows(this.game, "oops.png", 180, 320));
			// The game has closed once the current MIDlet is no longer this screen's controller.
			Phone.waitUntil("the game to close", 10000,
					() -> MIDletBridge.getCurrentMIDlet() != Phone.field(this.game, "controller"));
		} finally {
			// Starts a new server and points the proxy properties at it, so later tests get ads
			// again.
			Phone.serveAds();
		}
	}

	@Test
	public void menuPagesOpenAndGoBackAndLockedLevelsDoNotStart() throws Exception {
		this.game = Phone.start();
		Phone.skipAd(this.game);

		Phone.tap(this.game, 180, 300);
		assertTrue(Phone.shows(this.game, "volumebar.png", 180, 330));
		Sprite volume = Phone.sprite(this.game, "volume_bar");
		// The fresh-store volume is 5, and each right drag moves it one step. Seven drags would
		// reach 12, so frame 10 shows the top clamp; twelve left drags then show the floor at 0.
		this.game.pointerPressed(100, 330);
		for (int i = 0; i < 7; i++) {
			this.game.pointerDragged(150, 330);
		}
		assertEquals(10, volume.getFrame());
		for (int i = 0; i < 12; i++) {
			this.game.pointerDragged(60, 330);
		}
		assertEquals(0, volume.getFrame());
		this.game.pointerReleased(60, 330);
		// 340,630 is the back button on each page here.
		Phone.tap(this.game, 340, 630);
		assertTrue(Phone.shows(this.game, "menu_text.png", 180, 260));

		Phone.tap(this.game, 180, 370);
		assertTrue(Phone.shows(this.game, "instructionoptions.png", 180, 320));
		Phone.tap(this.game, 180, 280);
		assertTrue(Phone.shows(this.game, "mission.png", 180, 300));
		Phone.tap(this.game, 340, 630);
		assertTrue(Phone.shows(this.game, "instructionoptions.png", 180, 320));
		Phone.tap(this.game, 180, 360);
		assertTrue(Phone.shows(this.game, "controls.png", 180, 300));
		Phone.tap(this.game, 340, 630);
		// Two backs are needed: one from controls to the instruction options, and one more to the
		// menu.
		Phone.tap(this.game, 340, 630);
		assertTrue(Phone.shows(this.game, "menu_text.png", 180, 260));

		Phone.tap(this.game, 180, 430);
		assertTrue(Phone.shows(this.game, "version01.png", 180, 320));
		Phone.tap(this.game, 340, 630);
		assertTrue(Phone.shows(this.game, "menu_text.png", 180, 260));

		Phone.tap(this.game, 180, 240);
		// On a fresh store the levels at 320 and 390 are locked, so state stays 2 and the level
		// page stays shown.
		Phone.tap(this.game, 180, 320);
		Phone.tap(this.game, 180, 390);
		assertEquals(2, Phone.state(this.game));
		assertTrue(Phone.shows(this.game, "level.png", 180, 320));
	}

	@Test
	public void playLaunchesAimsFiresAndCountsHitsAndMisses() throws Exception {
		this.game = Phone.start();
		Phone.skipAd(this.game);
		Phone.newRookieGame(this.game);
		Sprite pointer = Phone.sprite(this.game, "pointerText");

		Phone.launchClays(this.game);
		assertTrue(Phone.output.toString().contains(TRAP));
		assertTrue(Phone.shoot(this.game, 0));
		assertTrue(Phone.output.toString().contains(SHOT));
		assertEquals(1, Phone.field(this.game, "shotHit"));
		// The blast shows up on a later tick, so the test waits for it rather than checking at
		// once.
		Phone.waitUntil("the blast", 1000, () -> ((Sprite[]) Phone.field(this.game, "blast"))[0].isVisible());
		assertFalse(Phone.clay(this.game, 0).isVisible());

		// The second shot goes high above the clays; a third finds no ammo and makes no sound.
		Phone.hold(this.game, Phone.UP, () -> pointer.getY() == 0);
		assertEquals(0, pointer.getY());
		synchronized (this.game) {
			assertFalse(pointer.collidesWith(Phone.clay(this.game, 1), true));
		}
		Phone.tap(this.game, Phone.FIRE[0], Phone.FIRE[1]);
		// Waits out the shot delay so that the silent third tap is due to ammo and not to the
		// delay.
		Phone.waitUntil("the shot delay", 1000, () -> (Integer) Phone.field(this.game, "shootDelay") == 0);
		Phone.output.setLength(0);
		Phone.tap(this.game, Phone.FIRE[0], Phone.FIRE[1]);
		assertFalse(Phone.output.toString().contains("media:"));
		assertEquals(1, Phone.field(this.game, "shotHit"));

		// The other clay leaves the screen: a miss.
		Phone.waitUntil("the miss", 10000, () -> (Integer) Phone.field(this.game, "shotMissed") == 1);

		Phone.launchClays(this.game);
		Phone.hold(this.game, Phone.LEFT, () -> pointer.getX() == 0);
		assertEquals(0, pointer.getX());
		// Holding left and right shows the pointer's x range of 0 to 320. No shots are fired at
		// this pair, so both clays are missed.
		Phone.hold(this.game, Phone.RIGHT, () -> pointer.getX() == 320);
		assertEquals(320, pointer.getX());
		Phone.waitUntil("two more misses", 10000, () -> (Integer) Phone.field(this.game, "shotMissed") == 3);
		// Four is two for each launched pair, although only two shots were fired.
		assertEquals(4, Phone.field(this.game, "shotFired"));
	}

	@Test
	public void aShotsHitTestHoldsTheTickThatMovesTheClays() throws Exception {
		this.game = Phone.start();
		Phone.skipAd(this.game);
		Phone.newRookieGame(this.game);
		Phone.launchClays(this.game);
		Sprite clay = Phone.clay(this.game, 0);
		// Clays fly upward, so their reference y falls as they move.
		int launched = clay.getRefPixelY();
		Phone.waitUntil("the clay to fly", 1000, () -> clay.getRefPixelY() < launched);

		// While the lock is held, as a shot's hit test holds it, the tick waits.
		int held;
		// The tick needs this same monitor, so holding it freezes the clay; after release the clay
		// moves on.
		synchronized (this.game) {
			held = clay.getRefPixelY();
			Thread.sleep(400);
			assertEquals(held, clay.getRefPixelY());
		}
		Phone.waitUntil("the clay to fly on", 1000, () -> clay.getRefPixelY() < held);
	}

	@Test
	public void fiveRoundsEndInTheResultsKeepTheBestScoreAndUnlockExpert() throws Exception {
		this.game = Phone.start();
		Phone.skipAd(this.game);
		int total = playRookieToTheResults();
		assertTrue(Phone.shows(this.game, "stats.png", 180, 110));
		int[] hits = (int[]) Phone.field(this.game, "hit");
		// The five per-round hits in hit add up to totalHit; 40 is out of 50 clays (five rounds of
		// five pairs).
		assertEquals(hits[0] + hits[1] + hits[2] + hits[3] + hits[4], total);
		assertTrue("hits: " + total, total > 40);
		assertEquals(total, Phone.field(this.game, "largestScore1"));
		assertEquals(1, Phone.sprite(this.game, "expertLock").getFrame());

		// OK goes through the ad to the menu, where Expert now starts.
		Phone.tap(this.game, 30, 620);
		Phone.skipAd(this.game);
		Phone.tap(this.game, 180, 240);
		Phone.tap(this.game, 180, 320);
		assertEquals(3, Phone.state(this.game));
		// State 3 with difficulty 2 shows that Expert, locked on a fresh store, now starts.
		assertEquals(2, Phone.field(this.game, "difficulty"));
	}

	@Test
	public void pauseGoesThroughTheAdAndResumeContinuesTheSameGame() throws Exception {
		this.game = Phone.start();
		Phone.skipAd(this.game);
		Phone.newRookieGame(this.game);
		Phone.launchClays(this.game);
		assertTrue(Phone.shoot(this.game, 0));
		Sprite clay = Phone.clay(this.game, 1);

		// 350,630 pauses the game; the ad comes first, then the resume page.
		Phone.tap(this.game, 350, 630);
		Phone.skipAd(this.game);
		assertTrue(Phone.shows(this.game, "resume.png", 180, 185));
		int y = clay.getRefPixelY();
		Phone.tap(this.game, 180, 185);
		assertEquals(3, Phone.state(this.game));
		assertEquals(1, Phone.field(this.game, "shotHit"));
		// Hits and clays counted before the pause carry over into the resumed game.
		assertEquals(2, Phone.field(this.game, "shotFired"));
		Phone.waitUntil("the clay to fly on", 1000, () -> clay.isVisible() && clay.getRefPixelY() < y);

		// The host pauses the MIDlet: nothing moves until the host resumes it.
		MIDletAccess host = MIDletBridge.getMIDletAccess((BuildF) Phone.field(this.game, "controller"));
		// pauseApp from the host must stop the tick. The 100 ms wait lets a tick already under way
		// finish before y is sampled.
		host.pauseApp();
		Thread.sleep(100);
		int pausedAt = clay.getRefPixelY();
		Thread.sleep(400);
		assertEquals(pausedAt, clay.getRefPixelY());
		host.startApp();
		// startApp must put the same GameScreen back on the display, not a new one.
		assertSame(this.game, Phone.shown());
		Phone.waitUntil("the clay to fly on", 1000, () -> clay.getRefPixelY() < pausedAt);
	}

	@Test
	public void aWiderScreenIsNotSupportedAndBackTo360RestoresTheScreen() throws Exception {
		this.game = Phone.start();
		Phone.skipAd(this.game);

		this.game.sizeChanged(480, 640);
		// At width 480 the screen paints black at 10,10.
		assertEquals(0, Phone.pixel(this.game, 10, 10));

		this.game.sizeChanged(360, 640);
		// Going back to 360 repaints the menu, and its volume page still opens.
		assertTrue(Phone.shows(this.game, "menu_text.png", 180, 260));
		Phone.tap(this.game, 180, 300);
		assertTrue(Phone.shows(this.game, "volumebar.png", 180, 330));
	}

	/** Plays a Rookie game of five rounds, shooting at every clay, to the results; gives the hits. */
	private int playRookieToTheResults() throws Exception {
		Phone.newRookieGame(this.game);
		for (int round = 1; round <= 5; round++) {
			for (int launch = 0; launch < 5; launch++) {
				Phone.launchClays(this.game);
				Phone.shoot(this.game, 0);
				Phone.shoot(this.game, 1);
			}
			if (round < 5) {
				Phone.waitUntil("the score card", 10000, () -> Phone.shows(this.game, "score.jpg", 180, 50));
				Phone.tap(this.game, 30, 620);
				String next = "back" + (round + 1) + ".jpg";
				Phone.waitUntil(next, 2000, () -> Phone.shows(this.game, next, 180, 50));
			}
		}
		Phone.waitUntil("the results", 10000, () -> Phone.state(this.game) == 4);
		return (Integer) Phone.field(this.game, "totalHit");
	}

	@Test
	public void exitAndQuitSaveVolumeBestScoreAndUnlockForTheNextStart() throws Exception {
		this.game = Phone.start();
		Phone.skipAd(this.game);
		Phone.tap(this.game, 180, 300);
		this.game.pointerPressed(100, 330);
		// Two right drags raise the volume from 5 to 7.
		this.game.pointerDragged(150, 330);
		this.game.pointerDragged(150, 330);
		this.game.pointerReleased(150, 330);
		Phone.tap(this.game, 340, 630);

		// 180,490 is the menu's exit, which ends the MIDlet.
		Phone.tap(this.game, 180, 490);
		assertFalse(MIDletBridge.getCurrentMIDlet() == Phone.field(this.game, "controller"));

		this.game = Phone.launch();
		Phone.skipAd(this.game);
		assertEquals(7, Phone.sprite(this.game, "volume_bar").getFrame());
		// No game was finished before this exit, so Expert stays locked.
		assertEquals(0, Phone.sprite(this.game, "expertLock").getFrame());

		// Quit on the results screen saves that game's best score and the Expert unlock too.
		int total = playRookieToTheResults();
		// 340,630 on the results screen is quit.
		Phone.tap(this.game, 340, 630);
		assertFalse(MIDletBridge.getCurrentMIDlet() == Phone.field(this.game, "controller"));

		this.game = Phone.launch();
		Phone.skipAd(this.game);
		assertEquals(7, Phone.sprite(this.game, "volume_bar").getFrame());
		assertEquals(total, Phone.field(this.game, "largestScore1"));
		assertEquals(1, Phone.sprite(this.game, "expertLock").getFrame());
		assertEquals(0, Phone.sprite(this.game, "proLock").getFrame());
	}
}
