/*
 * Runs the game's MIDlet lifecycle: startApp builds a DuelScreen on first call, starts it and
 * shows it, or shows an error Alert if any step throws. pauseApp forwards to the screen, and
 * destroyApp ends through exitMIDlet's notifyDestroyed.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet
{
	public Display display = null;
	private GameScreen gameScreen = null;
	
	//启动游戏
	public void startApp()
	{
		display = Display.getDisplay(this);
		try 
		{
			// Creating the screen only once lets a later startApp after pauseApp reuse the same
			// screen.
			if(gameScreen == null)
			{
             	gameScreen = new DuelScreen(this);
			}
			gameScreen.start();

	     	display.setCurrent( gameScreen );										//显示游戏界面gameScreen
		} 
		catch (Exception e) 
		{
			display.setCurrent( new Alert( null, e.toString(), null, AlertType.ERROR ) );	//显示出错信息
		}	
	}
								
	//暂停
	public void pauseApp()
	{
		if( gameScreen != null )
		{
			gameScreen.pause();
		}
	}
	
	//结束
	public void destroyApp(boolean unconditional)
	{
		exitMIDlet();
	}
	
	//退出程序
	public void exitMIDlet()
	{	
		notifyDestroyed();
	}
}
