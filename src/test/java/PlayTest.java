/*
 * Plays whole games in the emulator through key presses, and at times holds the frame loop to
 * plant field values between two frames. It then checks the screen's per-player arrays and state
 * numbers. The tests cover option choice and loading, reloading for a second game, locking and
 * launching shots for one or two players, scoring by distance, the win at 100, and the pause and
 * quit menus.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Array;

import org.junit.Test;

public class PlayTest
{
	/**
	 * Reads one player's element from an array field; this works for byte or int arrays because
	 * both box to Number.
	 */
	static int at( Object screen, String array, int player ) throws Exception
	{
		return ( (Number)Array.get( Phone.get( screen, array ), player ) ).intValue();
	}

	static void setAt( Object screen, String array, int player, int value ) throws Exception
	{
		Object values = Phone.get( screen, array );
		// Array.set needs the exact boxed element type, so values for a byte[] are boxed as Byte.
		Array.set( values, player, values instanceof byte[] ? (Object)(byte)value : (Object)value );
	}

	@Test
	public void optionsChooseSceneAndPortraitsThenConfirmLoadsThem() throws Exception
	{
		Phone phone = new Phone( "GameMIDlet" );
		Class<?> utils = phone.gameClass( "GameUtils" );
		phone.press( Phone.SELECT );
		assertEquals( 6, phone.state() );
		// From 0, LEFT turns the scene value to (0+2)%3 = 2; then row 1 gets one RIGHT (1) and row
		// 2 gets two (2).
		phone.press( Phone.LEFT );
		phone.press( Phone.DOWN );
		phone.press( Phone.RIGHT );
		phone.press( Phone.DOWN );
		phone.press( Phone.RIGHT );
		phone.press( Phone.RIGHT );
		assertEquals( (byte)2, Phone.get( utils, "variant" ) );
		assertArrayEquals( new byte[]{ 1, 2 }, (byte[])Phone.get( utils, "portraitChoice" ) );

		// Left soft confirms, and within two frames the screen passes through state 7 to state 1
		// (loading).
		phone.press( Phone.LEFT_SOFT );
		assertEquals( 1, ( (Number)Phone.get( phone.screen(), "nextState" ) ).intValue() );
		phone.frames( 2 );
		assertEquals( 1, phone.state() );
		Phone.waitUntil( "loaded", () -> (Boolean)Phone.get( phone.screen(), "loaded" ) );
		assertEquals( (byte)29, Phone.get( Phone.get( phone.screen(), "targetSprite" ), "offsetY" ) );
		phone.press( Phone.SELECT );
		assertEquals( 4, phone.state() );
	}

	@Test
	public void loadingRunsStepByStepAndAgainForTheNextGame() throws Exception
	{
		Phone phone = new Phone( "GameMIDlet" );
		phone.press( Phone.SELECT );
		phone.press( Phone.SELECT );
		phone.frames( 2 );
		int step = ( (Number)Phone.get( phone.screen(), "loadStep" ) ).intValue();
		// Two frames after starting, loading is only partway: the step is between 1 and 11 and
		// loaded is still false.
		assertTrue( step > 0 && step < 12 );
		assertEquals( false, Phone.get( phone.screen(), "loaded" ) );
		Phone.waitUntil( "loaded", () -> (Boolean)Phone.get( phone.screen(), "loaded" ) );
		// Even once loaded, state stays at 1 for several frames until a key is pressed.
		phone.frames( 3 );
		assertEquals( 1, phone.state() );
		phone.press( Phone.SELECT );
		assertEquals( 4, phone.state() );

		// The first game is left with the bar at its top and the ball curving.
		phone.press( Phone.LEFT_SOFT );
		// Left soft has opened the quit dialog, and the swing and spin values are planted while it
		// is shown.
		setAt( phone.screen(), "swing", 0, 25 );
		Phone.set( phone.screen(), "swingDir", new boolean[]{ false, true } );
		setAt( phone.screen(), "spin", 0, 300 );
		// LEFT then SELECT quits from the dialog to state 3 and releases the background image.
		phone.press( Phone.LEFT );
		phone.press( Phone.SELECT );
		assertEquals( 3, phone.state() );
		assertNull( Phone.get( phone.screen(), "background" ) );

		// Right soft leaves state 3 for the main menu, and play starts a second game, which must
		// reload the background and reset swing and spin.
		phone.press( Phone.RIGHT_SOFT );
		phone.play( false );
		assertNotNull( Phone.get( phone.screen(), "background" ) );
		phone.frames( 5 );
		assertTrue( Math.abs( at( phone.screen(), "swing", 0 ) ) <= 25 );
		assertEquals( 0, at( phone.screen(), "spin", 0 ) );
	}

	@Test
	public void againstTheComputerFireLocksThenLaunchesAndTheComputerShoots() throws Exception
	{
		Phone phone = new Phone( "GameMIDlet" );
		phone.play( true );
		Object screen = phone.screen();
		// '3' is KEY_NUM3's code; here it leaves player 0's phase at 0.
		phone.press( '3' );
		assertEquals( 0, at( screen, "phase", 0 ) );
		// Fire steps player 0 from phase 0 to 1 (locked) and then to 2 (launched).
		phone.press( Phone.SELECT );
		assertEquals( 1, at( screen, "phase", 0 ) );
		phone.press( Phone.SELECT );
		assertEquals( 2, at( screen, "phase", 0 ) );
		// Player 1 is the computer and reaches phase 2 without any key.
		Phone.waitUntil( "the computer shoots", () -> at( screen, "phase", 1 ) == 2 );
	}

	@Test
	public void twoPlayersShootWithKeysOneAndThreeInTheSameFrame() throws Exception
	{
		Phone phone = new Phone( "GameMIDlet" );
		phone.play( false );
		Object screen = phone.screen();
		// In two-player mode fire does not move player 0, while keys 1 and 3, pressed in one
		// frame, move both players together.
		phone.press( Phone.SELECT );
		assertEquals( 0, at( screen, "phase", 0 ) );
		phone.press( '1', '3' );
		assertEquals( 1, at( screen, "phase", 0 ) );
		assertEquals( 1, at( screen, "phase", 1 ) );
		phone.press( '1', '3' );
		assertEquals( 2, at( screen, "phase", 0 ) );
		assertEquals( 2, at( screen, "phase", 1 ) );
	}

	@Test
	public void aHitScoresByItsDistanceFromTheTarget() throws Exception
	{
		Phone phone = new Phone( "GameMIDlet" );
		phone.play( false );
		Object screen = phone.screen();
		// Holding the loop makes every planted value take effect in the same frame.
		phone.hold();
		Phone.set( screen, "wind", 0 );
		Phone.set( screen, "windTimer", 0 );
		// The left ball flies at the dead centre of its target, the right one 6 px beside its own.
		int[] x = { 29, 105 };
		for ( int player = 0; player < 2; player++ )
		{
			setAt( screen, "swing", player, 0 );
			// Each ball starts level (swing 0) at speed 45 and already in flight (phase 2).
			setAt( screen, "velocity", player, 45 );
			setAt( screen, "ballXScaled", player, x[player] * 10 );
			setAt( screen, "phase", player, 2 );
		}
		phone.resume();
		Phone.waitUntil( "both balls land", () -> at( screen, "phase", 0 ) == 0 && at( screen, "phase", 1 ) == 0 );
		// The centred hit scores 10 and the one 6 px off scores 8; only the right player's
		// hitVisible is checked.
		assertEquals( 10, at( screen, "scores", 0 ) );
		assertEquals( 8, at( screen, "scores", 1 ) );
		assertEquals( true, Array.get( Phone.get( screen, "hitVisible" ), 1 ) );

		// A ball more than 15 px from both targets scores nothing and comes back.
		phone.hold();
		// 640 is 64 px on the ×10 scale.
		setAt( screen, "ballXScaled", 0, 640 );
		setAt( screen, "phase", 0, 2 );
		phone.resume();
		Phone.waitUntil( "the ball comes back", () -> at( screen, "phase", 0 ) == 0 );
		// Both totals stay as they were.
		assertEquals( 10, at( screen, "scores", 0 ) );
		assertEquals( 8, at( screen, "scores", 1 ) );
	}

	@Test
	public void at100TheWinnerShowsAndAfter40FramesAKeyEndsTheGame() throws Exception
	{
		Phone phone = new Phone( "GameMIDlet" );
		phone.play( false );
		Object screen = phone.screen();
		phone.hold();
		// Only player 1 reaches 100, so the round ends with winner 1 within a couple of frames.
		setAt( screen, "scores", 0, 90 );
		setAt( screen, "scores", 1, 100 );
		phone.resume();
		phone.frames( 2 );
		assertEquals( (byte)1, Phone.get( screen, "roundState" ) );
		assertEquals( (byte)1, Phone.get( screen, "winner" ) );
		// A key pressed before the 40-frame timer runs out leaves play in state 4.
		phone.press( Phone.SELECT );
		assertEquals( 4, phone.state() );
		Phone.waitUntil( "40 frames", () -> ( (Number)Phone.get( screen, "timer" ) ).intValue() == 0 );
		// Once timer reaches 0, any key (here '5') ends the game in state 3 and drops the
		// off-screen buffer.
		phone.press( '5' );
		assertEquals( 3, phone.state() );
		assertNull( Phone.get( screen, "bufferImage" ) );
	}

	@Test
	public void pauseMenuAndQuitDialogGoWhereTheySay() throws Exception
	{
		Phone phone = new Phone( "GameMIDlet" );
		phone.play( false );
		// Right soft in play opens the pause menu (12), and fire on its first row resumes play.
		phone.press( Phone.RIGHT_SOFT );
		assertEquals( 12, phone.state() );
		phone.press( Phone.SELECT );
		assertEquals( 4, phone.state() );

		phone.press( Phone.RIGHT_SOFT );
		// UP from the first row wraps to the last, and that row opens the quit dialog (13).
		phone.press( Phone.UP );
		phone.press( Phone.SELECT );
		assertEquals( 13, phone.state() );
		phone.press( Phone.SELECT );
		assertEquals( "否 goes back to the pause menu", 12, phone.state() );
		phone.press( Phone.DOWN );
		// DOWN moves the pause choice off the quit row, and left soft then resumes play.
		phone.press( Phone.LEFT_SOFT );
		assertEquals( 4, phone.state() );

		// Left soft in play opens the quit dialog directly; RIGHT then SELECT resumes play, while
		// LEFT then left soft quits to state 3.
		phone.press( Phone.LEFT_SOFT );
		assertEquals( 13, phone.state() );
		phone.press( Phone.RIGHT );
		phone.press( Phone.SELECT );
		assertEquals( 4, phone.state() );
		phone.press( Phone.LEFT_SOFT );
		phone.press( Phone.LEFT );
		phone.press( Phone.LEFT_SOFT );
		assertEquals( 3, phone.state() );
		assertNull( Phone.get( phone.screen(), "background" ) );
	}
}
