import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts a MIDlet in MicroEmulator, headless and in this process, and reaches the live objects by
 * reflection: the emulator loads the game's classes through its own class loader.
 */
public class Phone
{
	public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, SELECT = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

	public final MIDlet midlet;

	public Phone( String midletClass )
	{
		Headless.main( new String[]{ "--resizableDevice", "128", "160", "--rms", "memory", midletClass } );
		midlet = MIDletBridge.getCurrentMIDlet();
		long end = System.currentTimeMillis() + 3000;
		while ( screen() == null && System.currentTimeMillis() < end )
		{
			Thread.yield();
		}
	}

	public Object screen()
	{
		return Display.getDisplay( midlet ).getCurrent();
	}

	public Class<?> gameClass( String name ) throws Exception
	{
		return Class.forName( name, true, midlet.getClass().getClassLoader() );
	}

	public int frameCounter() throws Exception
	{
		return ( (Number)get( gameClass( "GameUtils" ), "frameCounter" ) ).intValue();
	}

	/** Waits until the frame loop has painted n more frames. */
	public void frames( int n ) throws Exception
	{
		for ( int i = 0; i < n; i++ )
		{
			int start = frameCounter();
			long end = System.currentTimeMillis() + 3000;
			while ( frameCounter() == start )
			{
				if ( System.currentTimeMillis() > end )
				{
					throw new AssertionError( "no frame for 3 s" );
				}
				Thread.sleep( 5 );
			}
		}
	}

	/** Presses the keys as a user would, all in one frame, and waits until a frame has read them. */
	public void press( int... keyCodes ) throws Exception
	{
		frames( 1 );
		for ( int code : keyCodes )
		{
			MIDletBridge.getMIDletAccess( midlet ).getDisplayAccess().keyPressed( code );
		}
		frames( 2 );
	}

	/** From the main menu through 开始游戏, the options and loading into play, with 声音 set to computerOpponent. */
	public void play( boolean computerOpponent ) throws Exception
	{
		set( gameClass( "GameUtils" ), "soundEnabled", computerOpponent );
		press( SELECT );
		press( SELECT );
		// One frame more, so the transition has entered loading and a last game's loaded is cleared.
		frames( 1 );
		waitUntil( "loaded", () -> (Boolean)get( screen(), "loaded" ) );
		press( SELECT );
		assertEquals( 4, state() );
	}

	/** Stops the frame loop, so that fields can be set between two frames. */
	public void hold() throws Exception
	{
		call( screen(), "pause" );
		Thread.sleep( 200 );
	}

	public void resume() throws Exception
	{
		call( screen(), "start" );
	}

	/** Waits up to 60 s until the check holds. */
	public static void waitUntil( String what, Callable<Boolean> check ) throws Exception
	{
		long end = System.currentTimeMillis() + 60000;
		while ( !check.call() )
		{
			assertTrue( "never: " + what, System.currentTimeMillis() < end );
			Thread.sleep( 10 );
		}
	}

	public static Object call( Object target, String method, Object... args ) throws Exception
	{
		for ( Method m : ( target instanceof Class ? (Class<?>)target : target.getClass() ).getMethods() )
		{
			if ( m.getName().equals( method ) && m.getParameterTypes().length == args.length )
			{
				return m.invoke( target instanceof Class ? null : target, args );
			}
		}
		throw new NoSuchMethodException( method );
	}

	public int state() throws Exception
	{
		return ( (Number)get( screen(), "state" ) ).intValue();
	}

	/** A field of the live object, or a static field when target is a Class. */
	public static Object get( Object target, String name ) throws Exception
	{
		return field( target, name ).get( target );
	}

	public static void set( Object target, String name, Object value ) throws Exception
	{
		field( target, name ).set( target, value );
	}

	private static Field field( Object target, String name ) throws Exception
	{
		for ( Class<?> c = target instanceof Class ? (Class<?>)target : target.getClass(); c != null; c = c.getSuperclass() )
		{
			try
			{
				Field f = c.getDeclaredField( name );
				f.setAccessible( true );
				return f;
			}
			catch ( NoSuchFieldException e )
			{}
		}
		throw new NoSuchFieldException( name );
	}
}
