/*
 * A minimal game that shows a form titled "Hello" when started and records start and quit in
 * public flags.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import com.alverex.util.game.AlverexStartGame;

public class HelloGame extends AlverexStartGame
{
	public boolean started, quit;

	public void alverexStartGame()
	{
		started = true;
		// Passing this game to getDisplay works only because AlverexStartGame is a MIDlet.
		Display.getDisplay( this ).setCurrent( new Form( "Hello" ) );
	}

	public void pauseApp()
	{
	}

	public void alverexQuitGame()
	{
		quit = true;
	}
}
