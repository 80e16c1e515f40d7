/*
 * Drives a 128×160 menu canvas. A thread repaints about every 80 ms and advances the shared frame
 * counter. Key presses between frames collect as bits in keyEvent. Each menu draw method reads
 * those bits, moves its own choice field, may switch state with changeState, and then paints
 * through the shared drawMenu layout. Main-menu choices lead to states 6, 10, 3 and 11. showPage
 * and drawPage share pageTitle, pageLines and pageReturn, so a text page goes back to whichever
 * screen opened it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class GameScreen extends Canvas implements Runnable
{
	public GameMIDlet midlet;
	public Font font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );
	public byte state = 2;//当前状态，2为主菜单
	public byte nextState;
	public byte prevState;
	/**
	 * Bit n is set when keyPressed maps a key to n, so several keys can register in the same
	 * frame.
	 */
	public int keyEvent;//本帧按下的键，每键一位
	public byte loadStep;
	public boolean loaded;
	public byte dialogChoice;
	public byte pauseChoice;

	private byte menuChoice;//主菜单选中的行
	private byte helpChoice;//帮助选中的主题
	private byte optionRow;//游戏选项选中的行
	private byte pageReturn;//说明页返回的状态
	private String pageTitle;
	private String[] pageLines;
	private Thread thread;

	public GameScreen( GameMIDlet dlet )
	{
		midlet = dlet;
		setFullScreenMode( true );
	}

	//开始或继续帧循环，不会有第二个
	public void start()
	{
		// The null check keeps a second start() from launching a parallel loop; after pause()
		// clears thread, start() makes a fresh one.
		if ( thread == null )
		{
			thread = new Thread( this );
			thread.start();
		}
	}

	//停止帧循环
	public void pause()
	{
		// The running loop sees this at its next while check, so the current frame and its sleep
		// may still complete.
		thread = null;
	}

	public void run()
	{
		// Each loop compares itself with the current thread field, so a loop orphaned by pause()
		// ends even if start() has already made a new thread.
		while ( thread == Thread.currentThread() )
		{
			// Keeps the counter within 0..127: at 127 the next value is (127+1)%128 = 0.
			GameUtils.frameCounter = (byte)( ( GameUtils.frameCounter + 1 ) % 128 );
			repaint();
			// serviceRepaints returns only once the pending paint has run, so each iteration
			// paints one frame before sleeping.
			serviceRepaints();
			try
			{
				Thread.sleep( 80 );
			}
			catch ( InterruptedException e )
			{}
		}
	}

	//数字键0-9为0-9，左10 上11 右12 下13 确定14，左软键17 右软键18
	protected void keyPressed( int keyCode )
	{
		int key = -1;
		if ( keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9 )
		{
			key = keyCode - KEY_NUM0;
		}
		else if ( keyCode == -6 )
		{
			key = 17;
		}
		else if ( keyCode == -7 )
		{
			key = 18;
		}
		else
		{
			// Other keys go through the device's game-action mapping; a key with no listed action
			// leaves key at -1 and is dropped.
			switch ( getGameAction( keyCode ) )
			{
				case LEFT: key = 10; break;
				case UP: key = 11; break;
				case RIGHT: key = 12; break;
				case DOWN: key = 13; break;
				case FIRE: key = 14; break;
			}
		}
		if ( key >= 0 )
		{
			keyEvent |= 1 << key;
		}
	}

	public boolean isPressed( byte key )
	{
		return ( keyEvent & ( 1 << key ) ) != 0;
	}

	//进入读取状态时重新读取全部图片
	public void changeState( byte newState )
	{
		state = newState;
		if ( newState == 1 )
		{
			loaded = false;
		}
	}

	private boolean isChosen()
	{
		// Fire and left soft both count as confirm.
		return isPressed( (byte)14 ) || isPressed( (byte)17 );
	}

	//上下键在count行中移动
	private byte moveChoice( byte choice, int count )
	{
		if ( isPressed( (byte)11 ) )
		{
			// Adding count-1 instead of subtracting 1 keeps the value non-negative: with count 5,
			// choice 0 becomes 4.
			return (byte)( ( choice + count - 1 ) % count );
		}
		if ( isPressed( (byte)13 ) )
		{
			return (byte)( ( choice + 1 ) % count );
		}
		return choice;
	}

	private static String[] labels( int first, int count )
	{
		String[] lines = new String[count];
		for ( int i = 0; i < count; i++ )
		{
			// Labels are taken from consecutive indexes, e.g. first 9 and count 4 give labels
			// 9..12.
			lines[i] = GameUtils.getMenuLabel( first + i );
		}
		return lines;
	}

	private void showPage( String title, String[] lines )
	{
		pageTitle = title;
		pageLines = lines;
		// Saves the opener so the back key in drawPage returns there: 3 from a help topic, 2 from
		// the main menu's about row.
		pageReturn = state;
		changeState( (byte)11 );
	}

	//与暂停菜单相同的样式，choice行高亮，choice小于0时没有选择
	private void drawMenu( Graphics g, String title, String[] lines, int choice )
	{
		g.setColor( 0xffffff );
		g.fillRect( 0, 0, 128, 160 );
		g.setColor( 0x6666 );
		g.fillRect( 0, 0, 128, 30 );
		g.fillRect( 0, 130, 128, 30 );
		GameUtils.drawOutlinedText( g, title, 64, 8, 17, 0xffffff, 0 );
		for ( int i = 0; i < lines.length; i++ )
		{
			// Rows start just under the 30 px title bar and are 12 px apart, and the chosen row
			// swaps the two colours. Anchor 17 is TOP|HCENTER around x 64.
			GameUtils.drawOutlinedText( g, lines[i], 64, 31 + i * 12, 17, i != choice ? 0 : 0xffffff, i != choice ? 0xffffff : 0x6666 );
		}
		if ( choice >= 0 )
		{
			// The left-soft hint shows only when a row is selectable; pages pass -1.
			GameUtils.drawOutlinedText( g, GameUtils.getMenuLabel( 22 ), 2, 157, Graphics.BOTTOM | Graphics.LEFT, 0xffffff, 0 );
		}
		// The right-soft hint is hidden on the main menu, which has nowhere to go back to.
		if ( state != 2 )
		{
			GameUtils.drawOutlinedText( g, GameUtils.getMenuLabel( 23 ), 126, 157, Graphics.BOTTOM | Graphics.RIGHT, 0xffffff, 0 );
		}
	}

	//主菜单
	public void drawMainMenu( Graphics g )
	{
		menuChoice = moveChoice( menuChoice, 5 );
		if ( isChosen() )
		{
			switch ( menuChoice )
			{
				case 0:
					changeState( (byte)6 );
					break;
				case 1:
					changeState( (byte)10 );
					break;
				case 2:
					changeState( (byte)3 );
					break;
				case 3:
					showPage( GameUtils.getMenuLabel( 6 ), labels( 8, 1 ) );
					break;
				default:
					// pause() ends the frame loop before the MIDlet exits, and return skips
					// painting this frame.
					pause();
					midlet.exitMIDlet();
					return;
			}
		}
		String[] lines = labels( 3, 5 );
		lines[0] = GameUtils.getMenuLabel( 0 );//开始游戏 游戏设置 帮助 关于 退出
		drawMenu( g, "", lines, menuChoice );
	}

	//游戏选项：场景和两个人物
	public void drawOptions( Graphics g )
	{
		optionRow = moveChoice( optionRow, 3 );
		// The three values are copied into one array so that optionRow can index whichever value
		// is selected; they are written back afterwards.
		byte[] values = { GameUtils.variant, GameUtils.portraitChoice[0], GameUtils.portraitChoice[1] };
		if ( isPressed( (byte)10 ) )
		{
			// Adding 2 mod 3 steps back by one, so 0 becomes 2; RIGHT's +1 takes 2 back to 0.
			values[optionRow] = (byte)( ( values[optionRow] + 2 ) % 3 );
		}
		else if ( isPressed( (byte)12 ) )
		{
			values[optionRow] = (byte)( ( values[optionRow] + 1 ) % 3 );
		}
		GameUtils.variant = values[0];
		GameUtils.portraitChoice[0] = values[1];
		GameUtils.portraitChoice[1] = values[2];
		// Confirm is checked after the write-back, so a value changed in the same frame is kept.
		if ( isChosen() )
		{
			nextState = 1;
			changeState( (byte)7 );
		}
		else if ( isPressed( (byte)18 ) )
		{
			changeState( (byte)2 );
		}
		String[] names = { "场景", "左方", "右方" };
		for ( int i = 0; i < 3; i++ )
		{
			// Values are shown 1-based: the stored values 0..2 display as 1..3.
			names[i] += " < " + ( values[i] + 1 ) + " >";
		}
		drawMenu( g, GameUtils.getMenuLabel( 0 ), names, optionRow );
	}

	//显示请稍候，下一帧进入next
	public void drawTransition( Graphics g, byte next )
	{
		g.setColor( 0xffffff );
		g.fillRect( 0, 0, 128, 160 );
		GameUtils.drawOutlinedText( g, GameUtils.getMenuLabel( 18 ), 64, 74, 17, 0xffffff, 0x6666 );
		changeState( next );
	}

	//游戏设置：声音开关
	public void drawSettings( Graphics g )
	{
		// Left, right, fire and left soft all flip the one setting; because of the else-if, right
		// soft is ignored in a frame where one of those is also pressed.
		if ( isPressed( (byte)10 ) || isPressed( (byte)12 ) || isChosen() )
		{
			GameUtils.soundEnabled = !GameUtils.soundEnabled;
		}
		else if ( isPressed( (byte)18 ) )
		{
			changeState( (byte)2 );
		}
		// The single row is always choice 0, so the left-soft hint always shows.
		drawMenu( g, GameUtils.getMenuLabel( 4 ), new String[]{ GameUtils.getMenuLabel( 17 ) + " " + GameUtils.getMenuLabel( GameUtils.soundEnabled ? 25 : 26 ) }, 0 );
	}

	//帮助主题
	public void drawHelp( Graphics g )
	{
		helpChoice = moveChoice( helpChoice, 4 );
		if ( isChosen() )
		{
			// Topic titles are labels 9..12 and pair by index with helpTexts[0..3].
			showPage( GameUtils.getMenuLabel( 9 + helpChoice ), GameUtils.helpTexts[helpChoice] );
		}
		else if ( isPressed( (byte)18 ) )
		{
			changeState( (byte)2 );
		}
		drawMenu( g, GameUtils.getMenuLabel( 5 ), labels( 9, 4 ), helpChoice );
	}

	//说明页：帮助内容或关于
	public void drawPage( Graphics g )
	{
		if ( isPressed( (byte)18 ) )
		{
			// The page is still drawn this frame with the old title and lines; the saved state
			// takes over from the next frame.
			changeState( pageReturn );
		}
		drawMenu( g, pageTitle, pageLines, -1 );
	}
}
