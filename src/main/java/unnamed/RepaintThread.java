package unnamed;

/**
 * Thread that periodically updates the current screen and the registered
 * listeners and repaints the region they marked as dirty.
 */
public final class RepaintThread extends Thread
{
	/**
	 * List of additional renderables to send update events to
	 */
	private static CommandList listeners;

	/**
	 * Method from the Runnable interface, is executed on a separate thread.
	 */
	public final void run()
	{
		// Current delay between two cycles
		long delta = 50;
		// Painter collecting the region that needs repainting
		Painter painter = new Painter();

		// Current screen object
		Screen current;
		// Local timer variables
		long now, elapsed;
		// Local item used when iterating through the listeners list
		Renderable listener;
		// Main loop for updating
		while ( true )
		{
			try
			{
				// Hidden screens only sleep at the idle rate.
				if ( ( current = Theme.currentScreen ) != null && current.visible )
				{
					// Only update while there was input within the last three minutes
					if ( ( ( now = System.currentTimeMillis() ) - current.lastInputTime ) < 180000 )
					{
						// Update the screen
						current.update( now, painter );

						// If we have listeners
						if ( listeners != null )
						{
							// Iterate 'em
							Object[] items = listeners.items;
							// The list array may have trailing null slots; the first null ends the
							// iteration.
							for ( int i = 0; i < items.length && ( listener = (Renderable) items[ i ] ) != null; i++ )
							{
								listener.update( now, painter );
							}
						}

						// If the painter is dirty
						if ( painter.dirty )
						{
							// Repaint only certain sections, saves cpu
							current.repaintRegion(
									painter.minX == Integer.MAX_VALUE ? 0 : painter.minX,
									painter.minY == Integer.MAX_VALUE ? 0 : painter.minY,
									( painter.maxX == Integer.MIN_VALUE ? 0 : painter.maxX - painter.minX ) + 1,
									( painter.maxY == Integer.MIN_VALUE ? 0 : painter.maxY - painter.minY ) + 1 );
							// Reset the painter for next cycle
							painter.minX = painter.minY = Integer.MAX_VALUE;
							// Extremes are reset to sentinels so the next cycle's min and max
							// tracking starts empty; an unset axis is repainted from 0 with size
							// 1.
							painter.maxX = painter.maxY = Integer.MIN_VALUE;
							painter.dirty = false;

							// Forces the queued repaint to finish before timing this cycle.
							GameCanvas.instance.serviceRepaints();
						}
						// get time spent generating screen update and issuing repaint
						elapsed = System.currentTimeMillis() - now;
						// if processing was slower than update interval
						if ( elapsed >= 50 )
							// only sleep briefly
							delta = Integer.MIN_VALUE;
						else
							// sleep for the rest of the update interval
							delta = 50 - elapsed;
					}
					else if ( delta != 300 )
					{
						// throttle back to idle cpu utilization
						delta = 300;
						// Skips sleeping once when switching to idle; the next idle cycle sleeps
						// 300 ms.
						continue;
					}
					// The sentinel marks an overrun cycle, which still yields 10 ms; otherwise
					// e.g. 20 ms of work leaves a 30 ms sleep.
					if ( delta == Integer.MIN_VALUE )
						Thread.sleep( 10 );
					else
						Thread.sleep( delta );
					System.currentTimeMillis();

				}
				else Thread.sleep( delta = 300 );

			}
			catch ( InterruptedException e )
			{
			}
			catch ( Throwable exception )
			{
			}
		}
	}
}
