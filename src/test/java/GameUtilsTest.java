/*
 * Calls GameUtils statics by reflection inside the emulator's class loader. It checks record-store
 * round trips, the inclusive bounds of randomRange, and that the help texts match the bundled
 * files.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class GameUtilsTest
{
	@Test
	public void recordStoreWritesReplacesAndReadsBack() throws Exception
	{
		Class<?> utils = new Phone( "GameMIDlet" ).gameClass( "GameUtils" );
		assertArrayEquals( new byte[]{ 1, 2, 3 }, (byte[])Phone.call( utils, "accessRecordStore", false, new byte[]{ 1, 2, 3 }, "save" ) );
		assertArrayEquals( new byte[]{ 1, 2, 3 }, (byte[])Phone.call( utils, "accessRecordStore", true, null, "save" ) );
		// A second write to the same store name replaces the first, so reading "save" afterwards
		// yields {9}.
		Phone.call( utils, "accessRecordStore", false, new byte[]{ 9 }, "save" );
		assertArrayEquals( new byte[]{ 9 }, (byte[])Phone.call( utils, "accessRecordStore", true, null, "save" ) );

		// A store that was never written reads as null, and writing null leaves nothing to read
		// back.
		assertNull( Phone.call( utils, "accessRecordStore", true, null, "never" ) );
		assertNull( Phone.call( utils, "accessRecordStore", false, null, "empty" ) );
		assertNull( Phone.call( utils, "accessRecordStore", true, null, "empty" ) );
	}

	@Test
	public void randomRangeStaysWithinAndReachesBothEnds() throws Exception
	{
		Class<?> utils = new Phone( "GameMIDlet" ).gameClass( "GameUtils" );
		boolean[] seen = new boolean[15];
		// 3000 draws over 15 values make missing either end very unlikely; seen[value + 7] maps
		// -7..7 onto 0..14.
		for ( int i = 0; i < 3000; i++ )
		{
			int value = (Integer)Phone.call( utils, "randomRange", -7, 7 );
			assertTrue( value >= -7 && value <= 7 );
			seen[value + 7] = true;
		}
		assertTrue( seen[0] && seen[14] );
	}

	@Test
	public void helpTextsHoldTheLinesOfTheirFiles() throws Exception
	{
		String[][] texts = (String[][])Phone.get( new Phone( "GameMIDlet" ).gameClass( "GameUtils" ), "helpTexts" );
		assertEquals( 4, texts.length );
		for ( int topic = 0; topic < 4; topic++ )
		{
			assertEquals( Arrays.asList( MenuTest.helpFile( topic ) ), Arrays.asList( texts[topic] ) );
		}
	}
}
