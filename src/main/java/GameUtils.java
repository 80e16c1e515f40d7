/*
 * Static helpers and shared game state for the other classes. It provides menu labels by index,
 * help text read from resources, image loading, bounded random numbers, a one-record RecordStore
 * read or write, outlined text, and numbers drawn from a digit image strip. The static fields hold
 * state shared across the program, and helpTexts is filled during class initialization.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameUtils
{
	public static byte frameCounter;//动画帧计数
	public static byte phase;
	public static boolean soundEnabled;//开关
	public static byte[] portraitChoice = new byte[2];//双方人物
	public static byte variant;//场景

	public static final short[] levelOffsets = new short[]{0,5,7};
	
	private static String[] menuLabels = new String[]
	{
		"开始游戏",//0
		"继续游戏",//1
		"调出记录",//2			
		"排行榜",//3
		"游戏设置",//4	
		"帮助",//5
		"关于",//6
		"退出",//7
		
		".......关于中的内容",//8	
		"游戏简介",//9
		"使用规则",//10
		"操作方法",//11
		"客服信息",//12
		
		"......1游戏简介具体内容",//13
		"......2使用规则具体内容",//14
		"......3操作方法具体内容",//15
		"......4客服信息具体内容",//16
		
		"声音",//17
		"请稍候...",//18
		"确定",//19
		"返回",//20
		
		"请输入姓名：",//21
		"选择",//22
		"后退",//23	
		"",//24
		"开",//25
		"关",//26	
		"",//27	
		""//28
	};

	/**
	 * Filled when GameUtils is first initialized, so all four resources are read at that point.
	 */
	public static String[][] helpTexts = new String[][] 
	{
		loadTextLines( "/help0.txt" ),
		loadTextLines( "/help1.txt" ),
		loadTextLines( "/help2.txt" ),
		loadTextLines( "/help3.txt" )
	}; 

	public static final String getMenuLabel( int index )
	{
		return menuLabels[index];
	}
	
	//读取文本资源，按"\r\n"分行，读到文件末尾时返回所有行
	private static String[] loadTextLines( String resName )
	{
		// Fixed buffers allow at most 30 lines of 40 chars. An overflow throws, and the catch
		// below then returns only the lines finished before it.
		char lines[][] = new char[30][40];
		int lineCount = 0, charIndex = 0;
		int[] lineLengths = new int[30];
		
		char ch;
		DataInputStream dis = new DataInputStream(new Object().getClass().getResourceAsStream(resName));
		try 
		{
			// Discards the first two-byte char of the stream before any line is collected.
			dis.readChar();
		}
		catch( IOException e ){};

		try 
		{				
			// The loop only ends by an exception, normally end of stream. A final line with no
			// trailing "\r" is never counted, so it is not returned.
			while( true ) 
			{
				ch = dis.readChar();
				if ( ch != '\r' )
				{
					lines[lineCount][charIndex++] = ch;
				} 
				else 
				{
					lineLengths[lineCount] = charIndex;
					++lineCount;
					charIndex = 0;
					// Skips the char after '\r', expected to be the '\n' of the "\r\n" pair.
					dis.readChar();
				}
			}
		} catch ( Exception e ) 
		{
			try
			{
				dis.close();
			}
			catch( Exception ex ){}
			String[] returnLines = new String[lineCount];
			for ( int i = 0; i < lineCount; i++ ) 
			{
				returnLines[i] = String.valueOf( lines[i], 0, lineLengths[i] );
			}
			return returnLines;
		}
	}

	//加载图片，失败时返回null
	public static final Image loadImage( String imgfilename )
	{
		Image img = null;
		
		try 
		{
			img = Image.createImage( imgfilename );
		} 
		catch ( Exception ex )
		{
			System.out.println( "Image :\"" + imgfilename + "\" load fail." );	//若无则提示
	 		ex.printStackTrace();
		}
		return img;
	}

	private static Random random = new Random();

	private static int nextRandomBits()
	{
		// Shifting left then unsigned right clears the sign bit, giving 0 to 2^31-1.
		return random.nextInt() << 1 >>> 1;
	}

	public static int randomRange( int min, int max )
	{
		// For randomRange(3, 5), bits % 3 gives 0 to 2, and adding 3 gives 3 to 5.
		return nextRandomBits() % ( max - min + 1 ) + min;
	}

	public static final byte[] accessRecordStore( boolean readMode, byte[] data, String recordName )
	{
		byte[] result = null;
		RecordStore rsRecordStore = null;
		
		if ( data == null && readMode == false )
		{
			return null;
		}
		
		if ( readMode == false )
		{
			try 
			{
				// Deleting first means a write normally finds an empty store and takes the
				// addRecord branch.
				RecordStore.deleteRecordStore( recordName );
			}
			catch(Exception e)
			{}
		}
	
		try
		{
			rsRecordStore = RecordStore.openRecordStore( recordName, true );
																		//recordstore open with name and mode
																
			if ( rsRecordStore.getNumRecords() == 0 )
			{
				if ( readMode == false )
				{
					rsRecordStore.addRecord( data, 0, data.length);
					result = data;
				}
			}		
			else
			{
				if ( readMode == false )
				{
					// Record id 1 is the only record this method reads or writes.
					rsRecordStore.setRecord( 1, data, 0, data.length);	//数据存储
					result = data;
				}
				else
				{
					result = rsRecordStore.getRecord(1);
				}
			}
			rsRecordStore.closeRecordStore();							//关闭数据存储
		}
		catch( Exception ex )
		{
			try
			{
				if ( rsRecordStore != null )
				{
					rsRecordStore.closeRecordStore();					//出错时也关闭数据存储
				}
			}
			catch( Exception e )
			{}
		}	
		// Null on failure or when nothing is stored; a write gives back the data it stored.
		return result;
	}
	
	public static void drawOutlinedText( Graphics g, String text, int x, int y, int anchor, int fcolor, int bcolor )
	{
		// The background color is drawn at all eight one-pixel offsets and the foreground on top,
		// leaving a one-pixel outline.
		g.setColor( bcolor );
		g.drawString( text, x + 1, y, anchor );
		g.drawString( text, x - 1, y, anchor );
		g.drawString( text, x, y + 1, anchor );
		g.drawString( text, x, y - 1, anchor );
		g.drawString( text, x + 1, y + 1, anchor );
		g.drawString( text, x - 1, y - 1, anchor );
		g.drawString( text, x - 1, y + 1, anchor );
		g.drawString( text, x + 1, y - 1, anchor );
		
		g.setColor( fcolor );
		g.drawString( text, x, y, anchor );
	}

	//用数字图片从右向左绘制数字，digit为0时自动计算位数
	public static void drawDigits( Graphics g, Image img, int sx, int sy, int w, int h, int number, int digit )
	{
		// Counts digits when none is given, up to seven: 4521 gives 4.
		if ( digit == 0 )
		{
			if ( number >= 1000000 )
			{
				digit = 7;
			}
			else if ( number >= 100000 )
			{
				digit = 6;
			}
			else if ( number >= 10000 )
			{
				digit = 5;
			}
			else if ( number >= 1000 )
			{
				digit = 4;
			}
			else if ( number >= 100 )
			{
				digit = 3;
			}
			else if ( number >= 10 )
			{
				digit = 2;
			}
			else
			{
				digit = 1;
			}
		}

		for ( int i = 0; i < digit; i++ )
		{
			// Cell i lies i widths left of sx. The strip is right-anchored (24 is TOP|RIGHT) and
			// shifted d cells, so with i=0 and d=3 the clip [sx-w, sx] shows the glyph 3 cells
			// from the strip's right end.
			g.setClip( sx - w -w*i , sy , w , h );
			// number / 10^i % 10 picks digit i: for 4521 with i=1, 452 % 10 gives 2.
			g.drawImage( img, sx - w*i + number / power( 10, i ) % 10 * w, sy, 24 );
		}
		
	}
	
	/**
	 * An exp of 0 gives 1 and an exp of 1 gives base. Otherwise base is multiplied exp-1 more
	 * times, so power(10,3) is 1000, and a negative exp returns base.
	 */
	private static int power( int base, int exp )
	{
		int number = base;
		switch (exp)
		{						
			case 1:				
				number = base;		
				break;			
			case 0:				
				number = 1;		
				break;			
			default:			
				for( byte i = 0; i < exp - 1; i++ )
				{
					number *= base;
				}
		}						
		return number;			
	}
	
}
