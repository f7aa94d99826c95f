import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.CommonInterface;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import com.sun.net.httpserver.HttpServer;

/**
 * Runs BuildF in MicroEmulator as the host does, headless at 360x640, with the ad stand-in
 * reached through the JVM's proxy settings, and plays GameScreen through its pointer handlers.
 */
final class Phone {

	static HttpServer adServer;
	/** What the game and the media stand-in print; the latest half megabyte or so. */
	static final StringBuffer output = new StringBuffer();
	/** What the host told the player, such as an address that platformRequest asked it to open. */
	static final List<String> requests = new Vector<String>();
	private static boolean booted;

	/** Starts the game on an empty record store. */
	static GameScreen start() throws Exception {
		freshStore();
		return launch();
	}

	/** Starts MicroEmulator once, leaving no game running, and empties its record stores. */
	static void freshStore() throws Exception {
		if (!booted) {
			boot();
		}
		MIDletBridge.getRecordStoreManager().deleteStores();
	}

	/** Starts the game, keeping what is saved, as the host's launcher does. */
	static GameScreen launch() throws Exception {
		Displayable before = shown();
		output.setLength(0);
		((CommonInterface) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		return awaitGame(before);
	}

	private static GameScreen awaitGame(Displayable before) throws Exception {
		waitUntil("a new game screen", 5000, () -> shown() instanceof GameScreen && shown() != before);
		return (GameScreen) shown();
	}

	private static void boot() throws Exception {
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				write(new byte[] { (byte) b }, 0, 1);
			}

			public void write(byte[] b, int off, int len) {
				output.append(new String(b, off, len));
				if (output.length() > 1 << 20) {
					output.delete(0, 1 << 19);
				}
			}
		}, true));
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable thrown) {
				requests.add(text);
			}
		});
		serveAds();
		Headless.main(new String[] { "--resizableDevice", "360", "640", "--appclassloader", "system",
				"BuildF" });
		booted = true;
		stop(awaitGame(null));
	}

	static void serveAds() throws Exception {
		adServer = AdServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(adServer.getAddress().getPort()));
	}

	/** Ends the game as the host does, once it has loaded, unless it has ended already. */
	static void stop(GameScreen game) throws Exception {
		BuildF midlet = (BuildF) field(game, "controller");
		if (MIDletBridge.getCurrentMIDlet() == midlet) {
			waitUntil("the game to load", 20000, () -> state(game) > 1);
			MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
		}
	}

	static Displayable shown() {
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		return midlet == null ? null : Display.getDisplay(midlet).getCurrent();
	}

	static void waitUntil(String what, long millis, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(10);
		}
	}

	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static int state(GameScreen game) throws Exception {
		return (Integer) field(game, "controlState");
	}

	static void tap(GameScreen game, int x, int y) {
		game.pointerPressed(x, y);
		game.pointerReleased(x, y);
	}

	/** The colour that paint puts at x, y. */
	static int pixel(GameScreen game, int x, int y) {
		Image screen = Image.createImage(360, 640);
		game.paint(screen.getGraphics());
		return rgb(screen, x, y);
	}

	/** Whether x, y shows the colour at the centre of a placeholder image from /res/. */
	static boolean shows(GameScreen game, String resource, int x, int y) throws Exception {
		Image art = Image.createImage("/res/" + resource);
		return pixel(game, x, y) == rgb(art, art.getWidth() / 2, art.getHeight() / 2);
	}

	static int rgb(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	/** Waits for the ad screen and takes its skip band to the main menu. */
	static void skipAd(GameScreen game) throws Exception {
		waitUntil("the ad screen", 20000, () -> state(game) == 401);
		tap(game, 180, 380);
		waitUntil("the menu", 1000, () -> state(game) == 2);
	}

	/** New game, Rookie, and waits for the round to be set up. */
	static void newRookieGame(GameScreen game) throws Exception {
		tap(game, 180, 240);
		tap(game, 180, 250);
		waitUntil("a round", 1000, () -> state(game) == 3 && !(Boolean) field(game, "initData"));
	}

	/** Waits for the launch prompt, then launches a pair with the down button. */
	static void launchClays(GameScreen game) throws Exception {
		waitUntil("the launch prompt", 10000, () -> !(Boolean) field(game, "trapFlag")
				&& !(Boolean) field(game, "isOpen") && !(Boolean) field(game, "initData"));
		tap(game, DOWN[0], DOWN[1]);
	}

	/** Holds a button until the condition holds, then a little longer, and lets go. */
	static void hold(GameScreen game, int[] button, Callable<Boolean> until) throws Exception {
		press(game, button);
		waitUntil("the pointer to get there", 3000, until);
		Thread.sleep(200);
		release(game);
	}

	static final int[] LEFT = { 43, 549 }, RIGHT = { 215, 549 }, UP = { 129, 501 }, DOWN = { 129, 597 },
			FIRE = { 317, 549 };

	static void press(GameScreen game, int[] button) {
		game.pointerPressed(button[0], button[1]);
	}

	static void release(GameScreen game) {
		game.pointerReleased(0, 0);
	}

	static Sprite sprite(GameScreen game, String name) throws Exception {
		return (Sprite) field(game, name);
	}

	static Sprite clay(GameScreen game, int k) throws Exception {
		return ((Sprite[]) field(game, "clay"))[k];
	}

	/**
	 * Steers the pointer onto clay k with the direction buttons, as a player would, and fires
	 * once it covers the clay. False when the clay left the screen first. The check holds the
	 * screen's lock, as a shot does, so the tick cannot move the sprites under it.
	 */
	static boolean shoot(GameScreen game, int k) throws Exception {
		Sprite pointer = sprite(game, "pointerText");
		Sprite clay = clay(game, k);
		int[] held = null;
		while (clay.isVisible()) {
			int dx = clay.getRefPixelX() - pointer.getRefPixelX();
			int dy = clay.getRefPixelY() - pointer.getRefPixelY();
			int[] wanted = dy < -12 ? UP : dy > 12 ? DOWN : dx < -12 ? LEFT : dx > 12 ? RIGHT : null;
			boolean covered;
			synchronized (game) {
				covered = pointer.collidesWith(clay, true);
			}
			if (covered && (Integer) field(game, "shootDelay") == 0) {
				release(game);
				tap(game, FIRE[0], FIRE[1]);
				return true;
			}
			if (wanted != held) {
				release(game);
				if (wanted != null) {
					press(game, wanted);
				}
				held = wanted;
			}
			Thread.sleep(5);
		}
		release(game);
		return false;
	}
}
