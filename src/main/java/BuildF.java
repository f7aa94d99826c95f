import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

public class BuildF extends MIDlet {

	private static GameScreen controller;
	volatile int startState = 1;
	static boolean adClicked = false;
	


	public void startApp() {
	

		// startApp runs again on every resume, so the controller is rebuilt whenever startState is
		// 1.
		if (startState == 1) {
			controller = new GameScreen(this);
		
		} else {
			// A resume after pauseApp lets the run loop work again, as showNotify does.
			controller.showNotify();

		}
		
	}

	public void pauseApp() {

		suspendWork();

	}

	final synchronized void suspendWork() {
		// startState 2 idles GameScreen's run loop until showNotify sets it back to 3.
		this.startState = 2;
	}

	public void destroyApp(boolean unconditional) {

		controller.saveScores();
		notifyDestroyed();
	}
	public void openAdUrl() throws ConnectionNotFoundException
	{
		platformRequest(controller.urlText);
	}
	

}
