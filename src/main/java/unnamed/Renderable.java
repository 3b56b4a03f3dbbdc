package unnamed;

/**
 * Anything that the repaint thread updates once a frame.
 */
public interface Renderable
{
	/**
	 * @param now
	 *           The current time in milliseconds.
	 * @param painter
	 *           Collects the region that must be repainted.
	 */
	void update( long now, Painter painter );
}
