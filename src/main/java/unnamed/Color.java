package unnamed;

/**
 * A colour value of a style.
 */
public final class Color
{
	public final int rgb;

	public Color( int rgb, boolean dynamic )
	{
		this.rgb = rgb;
	}
}
