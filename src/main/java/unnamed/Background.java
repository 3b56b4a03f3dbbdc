package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A background of one colour. A colour with an alpha byte is blended over what is beneath it; one
 * without (alpha 0) is opaque.
 */
public final class Background extends FontSpec
{
	private final int argb;

	public Background( int argb )
	{
		this.argb = argb;
	}

	public Background( Color color )
	{
		this( color.rgb );
	}

	public void paint( int x, int y, int width, int height, Graphics g )
	{
		// Graphics.setColor ignores the top byte, so an alpha of 0 paints the colour opaque.
		if ( ( this.argb >>> 24 ) == 0 )
		{
			g.setColor( this.argb );
			g.fillRect( x, y, width, height );
			return;
		}
		if ( width <= 0 )
		{
			return;
		}
		// One row of width pixels is blended per line, so memory stays at width ints rather than
		// width times height.
		int[] row = new int[ width ];
		for ( int i = 0; i < width; i++ )
		{
			row[ i ] = this.argb;
		}
		for ( int j = 0; j < height; j++ )
		{
			g.drawRGB( row, 0, width, x, y + j, width, 1, true );
		}
	}
}
