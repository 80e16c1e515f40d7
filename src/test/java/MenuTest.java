/*
 * Drives the main menu in the emulator with key presses and checks the resulting state numbers,
 * the sound flag and the page contents. helpFile reads the help resources so that page lines can
 * be compared with them.
 */
import static org.junit.Assert.*;

import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest
{
	/** The lines of a help file as the phone stores it: UTF-16 with a BOM, each line ended by CRLF. */
	static String[] helpFile( int topic ) throws Exception
	{
		InputStream in = MenuTest.class.getResourceAsStream( "/help" + topic + ".txt" );
		byte[] bytes = new byte[4096];
		int length = 0;
		// Reads until the stream ends or the 4096-byte buffer is full; once no room is left, read
		// is asked for 0 bytes and returns 0.
		for ( int n; ( n = in.read( bytes, length, bytes.length - length ) ) > 0; )
		{
			length += n;
		}
		// The UTF-16 charset uses the BOM to pick the byte order; split drops trailing empty
		// strings, so a final CRLF adds no empty line.
		return new String( bytes, 0, length, "UTF-16" ).split( "\r\n" );
	}

	@Test
	public void eachChoiceOpensItsScreenAndBackReturnsAndExitEndsTheMIDlet() throws Exception
	{
		Phone phone = new Phone( "GameMIDlet" );
		// Main-menu rows 0..3 in order; after each check DOWN moves to the next row, which leaves
		// the choice on row 4 (exit) after the loop.
		int[] screens = { 6, 10, 3, 11 };
		for ( int choice = 0; choice < screens.length; choice++ )
		{
			phone.press( Phone.SELECT );
			assertEquals( screens[choice], phone.state() );
			phone.press( Phone.RIGHT_SOFT );
			assertEquals( 2, phone.state() );
			phone.press( Phone.DOWN );
		}
		// From row 4, DOWN gives (4+1)%5 = 0, and UP then brings the choice back to exit.
		phone.press( Phone.DOWN );
		assertEquals( "DOWN wraps to the top", 0, ( (Number)Phone.get( phone.screen(), "menuChoice" ) ).intValue() );
		phone.press( Phone.UP );

		// Left soft confirms like fire, so this chooses exit.
		MIDletBridge.getMIDletAccess( phone.midlet ).getDisplayAccess().keyPressed( Phone.LEFT_SOFT );
		Phone.waitUntil( "the MIDlet ends", () -> MIDletBridge.getCurrentMIDlet() != phone.midlet );
		// Sampled after the MIDlet has ended; the counter staying the same over 300 ms, several
		// frame periods, shows the loop has stopped.
		int frameCounter = phone.frameCounter();
		Thread.sleep( 300 );
		assertEquals( "the frame loop ends with the MIDlet", frameCounter, phone.frameCounter() );
	}

	@Test
	public void soundSwitchesBothWays() throws Exception
	{
		Phone phone = new Phone( "GameMIDlet" );
		Class<?> utils = phone.gameClass( "GameUtils" );
		// DOWN then SELECT opens settings (state 10).
		phone.press( Phone.DOWN );
		phone.press( Phone.SELECT );
		assertEquals( false, Phone.get( utils, "soundEnabled" ) );
		phone.press( Phone.LEFT );
		assertEquals( true, Phone.get( utils, "soundEnabled" ) );
		phone.press( Phone.SELECT );
		assertEquals( false, Phone.get( utils, "soundEnabled" ) );
	}

	@Test
	public void helpTopicShowsItsFileAndAboutShowsItsText() throws Exception
	{
		Phone phone = new Phone( "GameMIDlet" );
		// Two DOWNs pick help, and inside it two DOWNs pick topic 2, whose title is label 11.
		phone.press( Phone.DOWN );
		phone.press( Phone.DOWN );
		phone.press( Phone.SELECT );
		phone.press( Phone.DOWN );
		phone.press( Phone.DOWN );
		phone.press( Phone.SELECT );
		assertEquals( 11, phone.state() );
		assertEquals( Arrays.asList( helpFile( 2 ) ), Arrays.asList( (String[])Phone.get( phone.screen(), "pageLines" ) ) );
		assertEquals( "操作方法", Phone.get( phone.screen(), "pageTitle" ) );
		phone.press( Phone.RIGHT_SOFT );
		assertEquals( 3, phone.state() );

		// menuChoice survives leaving the menu, so one DOWN from the help row (2) reaches about
		// (3).
		phone.press( Phone.RIGHT_SOFT );
		phone.press( Phone.DOWN );
		phone.press( Phone.SELECT );
		assertEquals( 11, phone.state() );
		Object about = Phone.call( phone.gameClass( "GameUtils" ), "getMenuLabel", 8 );
		assertEquals( Arrays.asList( about ), Arrays.asList( (String[])Phone.get( phone.screen(), "pageLines" ) ) );
		phone.press( Phone.RIGHT_SOFT );
		assertEquals( 2, phone.state() );
	}
}
