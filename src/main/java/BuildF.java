import javax.microedition.midlet.MIDlet;

public class BuildF extends MIDlet {

	private static GameScreen controller;
	int startState = 1;
	static boolean initialized = false;
	


	public void startApp() {
	

		// startApp runs again on every resume, so the controller is rebuilt whenever startState is
		// 1.
		if (startState == 1) {
			controller = new GameScreen(this);
		

		}
		
	}

	public void pauseApp() {

		suspendWork();

	}

	final synchronized void suspendWork() {

	}

	public void destroyApp(boolean unconditional) {

		controller.saveScores();
		notifyDestroyed();
	}
	public void communicate()
	{
		platformRequest(controller.urlText);
	}
	

}
