package unnamed;

/**
 * A transition that GameCanvas shows in place of a page while it runs. Styles name one under
 * attribute 62; no style of this program does, so none is implemented.
 */
public abstract class Wrapper extends Component
{
	/** The page the transition leads to. */
	public Page wrapped;
	/** Shows what the transition needs outside the canvas. */
	public Navigator navigator;

	public abstract void activate( Style style, GameCanvas canvas, int width, int height, Page outgoing,
			Page incoming, boolean useCurrentAsOutgoing );

	/** Ends the transition before its time. */
	public abstract void detach();
}
