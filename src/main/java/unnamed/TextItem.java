package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text laid out in lines that fit the width, in the font (attributes -14 style, -15 size, -16
 * face) and colour (-17) of its style.
 */
public class TextItem extends Item
{
	private String text;
	private String[] lines = new String[ 0 ];
	private Font font;

	public TextItem( String label, String text, Style style )
	{
		super( label, 0, 0, style );
		this.text = text;
	}

	public String getText()
	{
		return this.text;
	}

	public void setText( String text )
	{
		this.text = text;
		this.invalidate();
	}

	protected void layoutContent( int availableWidth, int maxWidth, int availableHeight )
	{
		this.font = fontOf( this.style );
		// Lines wrap at maxWidth. The inner width is then the widest line, which can exceed
		// maxWidth for a word that cannot be broken.
		this.lines = wrap( this.text, this.font, maxWidth );
		int widest = 0;
		for ( int i = 0; i < this.lines.length; i++ )
		{
			widest = Math.max( widest, this.font.stringWidth( this.lines[ i ] ) );
		}
		this.innerWidth = widest;
		this.innerHeight = this.lines.length * this.font.getHeight();
	}

	protected void drawContent( int x, int y, int minX, int maxX, Graphics g )
	{
		g.setFont( this.font );
		g.setColor( colorOf( this.style ) );
		for ( int i = 0; i < this.lines.length; i++ )
		{
			int lineX = x;
			int lineWidth = this.font.stringWidth( this.lines[ i ] );
			if ( this.centered )
			{
				// Centred and right-aligned lines use the span from minX to maxX, not x.
				lineX = minX + ( maxX - minX - lineWidth ) / 2;
			}
			else if ( this.rightAligned )
			{
				lineX = maxX - lineWidth;
			}
			g.drawString( this.lines[ i ], lineX, y + i * this.font.getHeight(), Graphics.TOP | Graphics.LEFT );
		}
	}

	protected String getStyleName()
	{
		return "text";
	}

	/** Breaks the text at spaces and line feeds into lines no wider than width where it can. */
	static String[] wrap( String text, Font font, int width )
	{
		Vector lines = new Vector();
		// A null text gives no lines, the same as an empty one.
		int length = text == null ? 0 : text.length();
		int start = 0;
		int lastSpace = -1;
		for ( int i = 0; i < length; i++ )
		{
			char c = text.charAt( i );
			if ( c == '\n' )
			{
				lines.addElement( text.substring( start, i ) );
				start = i + 1;
				// A line feed always ends the line, whatever its width.
				lastSpace = -1;
				continue;
			}
			if ( c == ' ' )
			{
				lastSpace = i;
			}
			// A line breaks only at a space after its start, so a word too wide for any line stays
			// whole. Example: with 5-pixel characters, width 20 and "aa bb", the width at the
			// second b is 25, so "aa" ends and "bb" begins.
			if ( lastSpace > start && font.substringWidth( text, start, i + 1 - start ) > width )
			{
				lines.addElement( text.substring( start, lastSpace ) );
				start = lastSpace + 1;
				lastSpace = -1;
			}
		}
		// A trailing line feed adds no empty last line.
		if ( start < length )
		{
			lines.addElement( text.substring( start ) );
		}
		String[] result = new String[ lines.size() ];
		lines.copyInto( result );
		return result;
	}

	/** The font of a style: attributes -16 face, -14 style and -15 size, 0 where missing. */
	static Font fontOf( Style style )
	{
		// A missing attribute gives 0, which MIDP defines as system face, plain style and medium
		// size.
		return Font.getFont( intOf( style, -16 ), intOf( style, -14 ), intOf( style, -15 ) );
	}

	/** The text colour of a style, attribute -17; black where missing. */
	static int colorOf( Style style )
	{
		Color color = style == null ? null : (Color) style.getAttribute( -17 );
		return color == null ? 0 : color.rgb;
	}

	private static int intOf( Style style, int key )
	{
		Integer value = style == null ? null : (Integer) style.getAttribute( key );
		return value == null ? 0 : value.intValue();
	}
}
