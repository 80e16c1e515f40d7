/*
 * Abstract MIDlet base that forwards the platform's start and destroy callbacks to empty game
 * hooks that subclasses override.
 */
package com.alverex.util.game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public abstract class AlverexStartGame extends MIDlet {

	public void startApp() throws MIDletStateChangeException {
		alverexStartGame();
	}

	/**
	 * Empty by default, and it runs on every startApp call, including resumes after a pause.
	 */
	public void alverexStartGame() throws MIDletStateChangeException {
	}

	/**
	 * The quit hook runs before the display is cleared and notifyDestroyed is called; the
	 * unconditional flag is ignored.
	 */
	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		alverexQuitGame();
		Display.getDisplay(this).setCurrent(null);
		notifyDestroyed();

	}

	public void alverexQuitGame() throws MIDletStateChangeException {

	}
}
