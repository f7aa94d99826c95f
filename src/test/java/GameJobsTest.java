import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

public class GameJobsTest {

	private GameScreen game;

	@After
	public void stopGame() throws Exception {
		if (this.game != null) {
			Phone.stop(this.game);
		}
	}

	@Test
	public void startPlaysIntroLoadsAndShowsTheAd() throws Exception {
		this.game = Phone.start();
		long t = System.currentTimeMillis();
		Phone.waitUntil("loading", 10000, () -> Phone.state(this.game) == 1);
		System.err.println("intro took " + (System.currentTimeMillis() - t));
		Phone.waitUntil("the ad", 10000, () -> Phone.state(this.game) == 401);
		System.err.println("ad after " + (System.currentTimeMillis() - t));
		Image ad = (Image) Phone.field(this.game, "imageA");
		assertNotNull(ad);
		assertEquals(Phone.rgb(ad, 10, 10), Phone.pixel(this.game, 180, 230));
		assertTrue(Phone.shows(this.game, "go_skip.png", 180, 350));
		System.err.println("size " + this.game.getWidth() + "x" + this.game.getHeight());
	}
}
