/*
 * Checks in the emulator that the game opens its DuelScreen on the main menu with frames
 * advancing. It also checks that pausing and restarting the MIDlet stops and resumes the frames on
 * the same screen and state.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest
{
	@Test
	public void hostStartsTheMainMenuAndFramesAdvance() throws Exception
	{
		Phone phone = new Phone( "GameMIDlet" );
		assertEquals( "DuelScreen", phone.screen().getClass().getName() );
		int first = phone.frameCounter();
		phone.frames( 3 );
		assertEquals( 2, phone.state() );
		assertTrue( phone.frameCounter() != first );
	}

	@Test
	public void pauseStopsTheFramesAndResumeKeepsTheScreen() throws Exception
	{
		Phone phone = new Phone( "GameMIDlet" );
		phone.press( Phone.DOWN );
		phone.press( Phone.SELECT );
		assertEquals( 10, phone.state() );
		Object screen = phone.screen();

		MIDletBridge.getMIDletAccess( phone.midlet ).pauseApp();
		// The 200 ms wait lets a frame already under way finish before the counter is sampled.
		Thread.sleep( 200 );
		int frameCounter = phone.frameCounter();
		Thread.sleep( 400 );
		assertEquals( frameCounter, phone.frameCounter() );

		MIDletBridge.getMIDletAccess( phone.midlet ).startApp();
		phone.frames( 3 );
		assertSame( screen, phone.screen() );
		assertEquals( 10, phone.state() );
	}
}
