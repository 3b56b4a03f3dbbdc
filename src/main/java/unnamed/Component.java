package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A page that GameCanvas paints itself and hands its keys to.
 */
public abstract class Component implements Page
{
	public boolean visible;

	/** Makes the component visible and lets it attach its children. */
	public final void show()
	{
		this.visible = true;
		this.onShow();
	}

	/** Makes the component invisible and lets it detach what onShow attached. */
	public final void hide()
	{
		this.visible = false;
		// reset lets the component detach what onShow attached.
		this.reset();
	}

	/** The canvas was hidden. */
	public void pause()
	{
		// Pausing hides, so the next show runs onShow again.
		this.hide();
	}

	/** Paints the whole component. */
	public void paintContent( Graphics g )
	{
		this.paint( g );
	}

	public final void setSize( int width, int height )
	{
		this.sizeChanged( width, height );
	}

	/**
	 * Asks the canvas to repaint at once, after a key was handled. It does not wait for the
	 * paint: the key and update handlers that call it hold the screen's lock, which paint needs.
	 */
	public static void flush()
	{
		// Before the canvas exists there is nothing to repaint, and the call does nothing.
		GameCanvas canvas = GameCanvas.instance;
		if ( canvas != null )
		{
			canvas.repaint();
		}
	}

	public abstract void onShow();

	public abstract void reset();

	public abstract void paint( Graphics g );

	public abstract void sizeChanged( int width, int height );

	public abstract void keyPressed( int keyCode );

	public abstract void keyRepeated( int keyCode );

	public abstract void keyReleased( int keyCode );
}
