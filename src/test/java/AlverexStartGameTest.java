/*
 * Starts HelloGame in the emulator and checks that the start hook ran and set a displayable. It
 * then checks that destroyApp runs the quit hook and that the emulator no longer holds the MIDlet
 * as current.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class AlverexStartGameTest
{
	@Test
	public void startRunsTheStartHookAndDestroyQuitsAndEnds() throws Exception
	{
		Phone phone = new Phone( "HelloGame" );
		assertEquals( true, Phone.get( phone.midlet, "started" ) );
		assertNotNull( Display.getDisplay( phone.midlet ).getCurrent() );

		MIDletBridge.getMIDletAccess( phone.midlet ).destroyApp( true );
		assertEquals( true, Phone.get( phone.midlet, "quit" ) );
		assertNotSame( phone.midlet, MIDletBridge.getCurrentMIDlet() );
	}
}
