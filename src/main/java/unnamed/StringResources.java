package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;

/**
 * The program's texts, read from the resource /strings.txt: one "number=text" line each.
 */
public final class StringResources
{
	private static final Hashtable strings = new Hashtable();

	/**
	 * Without the resource the table stays empty, and getString returns null for every number.
	 */
	static
	{
		InputStream in = StringResources.class.getResourceAsStream( "/strings.txt" );
		if ( in != null )
		{
			try
			{
				Reader reader = new InputStreamReader( in, "UTF-8" );
				StringBuffer line = new StringBuffer();
				int c;
				do
				{
					c = reader.read();
					// End of input also ends a line, so a last line without a line feed is still
					// read.
					if ( c == '\n' || c == -1 )
					{
						// Trimming also drops the carriage return of a CRLF line.
						String text = line.toString().trim();
						int eq = text.indexOf( '=' );
						// Lines without '=' or with nothing before it are skipped; a repeated
						// number keeps its last text.
						if ( eq > 0 )
						{
							strings.put( Integer.valueOf( text.substring( 0, eq ).trim() ), text.substring( eq + 1 ) );
						}
						line.setLength( 0 );
					}
					else
					{
						line.append( (char) c );
					}
				}
				while ( c != -1 );
				reader.close();
			}
			catch ( IOException e )
			{
			}
		}
	}

	private StringResources()
	{
	}

	/** The text with the given number, or null when there is none. */
	public static String getString( int number )
	{
		return (String) strings.get( new Integer( number ) );
	}
}
