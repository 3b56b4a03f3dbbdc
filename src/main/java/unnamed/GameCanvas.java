/*
 * Hosts every page on one full-screen canvas singleton. setCurrent chooses one of three paths for
 * an incoming Page: it becomes the painted screen, it is shown behind a transition wrapper taken
 * from a style, or it is handed straight to the navigator. currentDisplayable is what callers see
 * as current. currentScreen is what painting, keys, size changes and hide/show notifications are
 * forwarded to, and during a transition both point at the wrapper. The size is cached lazily by
 * the static getters, which use a probe object until getInstance has created the instance and
 * published it to Theme.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas
extends Canvas
implements CommandListener {
	/**
	 * Created once by getInstance, and read by the static size getters.
	 */
	public static GameCanvas instance;
	private Page currentDisplayable;
	protected Component currentScreen;
	Navigator navigator;
	private int cachedWidth;
	private int cachedHeight;
	/**
	 * Set when a component page becomes current. It is cleared by the next press, so repeats and
	 * the first release of a key held across the switch never reach the new screen.
	 */
	private boolean suppressKeys;
	private boolean transitionsEnabled = true;
	private PageCommandListener commandHandler;
	/**
	 * Height read before full screen mode is switched on; showNotify fills it in if it was zero.
	 */
	protected int fullHeight;

	private GameCanvas(MIDlet midlet, Navigator navigator) {
		this.navigator = navigator;
		this.fullHeight = super.getHeight();
		super.setFullScreenMode(true);
	}

	/**
	 * The first call creates the navigator for the midlet. Later calls ignore their argument and
	 * return the same canvas.
	 */
	public static GameCanvas getInstance(MIDlet midlet) {
		if (instance == null) {
			MidletNavigator midletNavigator = MidletNavigator.create(midlet);
			instance = new GameCanvas(midlet, midletNavigator);
            Theme.canvas = instance;
		}
		return instance;
	}

	public final Page getCurrent() {
		return this.currentDisplayable;
	}

	public final void setCurrent(Page page) {
		// Setting the page that is already current only repaints it.
		if (page == this.currentDisplayable) {
			this.repaint();
			return;
		}
		// Component pages are drawn by this canvas; any other page is given to the navigator at
		// the end.
		if (page != null && page instanceof Component) {
			if (page instanceof AlertScreen && this.currentDisplayable != page) {
				AlertScreen alert = (AlertScreen)page;

                // Remember the page that was showing before the alert, unwrapping a running transition.
				if (alert.nextPage == null) {
					Page current = instance.currentDisplayable;
					if (current instanceof Wrapper) {
						current = ((Wrapper)current).wrapped;
					}
					alert.nextPage = current;
				}
			}
			Component component = (Component)page;
			// A wrapper left as the current screen is detached, and its navigator dismissed,
			// before a new page replaces it.
			if (this.currentScreen instanceof Wrapper) {
				Wrapper wrapper = (Wrapper)this.currentScreen;
				wrapper.detach();

				if (wrapper.navigator != null) {
					wrapper.navigator.dismiss();
				}
			}

			// The check uses the screen from before the detach above, so a page set while a
			// wrapper was current skips any new transition and is shown directly.
			if (this.transitionsEnabled && !(this.currentScreen instanceof Wrapper)) {
				Wrapper transitionWrapper;
                try {
                    int height;
                    Screen incomingScreen = null;
                    Style transitionTheme;
                    Page outgoingPage;
                    Screen outgoingScreen;
                    if (page instanceof Screen) {
                        incomingScreen = (Screen)page;
                    }

                    transitionWrapper = null;
                    transitionTheme = null;
                    outgoingPage = null;
                    outgoingScreen = null;
                    boolean useCurrentAsOutgoing = true;

                    // Look for a transition wrapper on the incoming screen's style, then on the outgoing one.
                    if (incomingScreen != null && incomingScreen.theme != null && incomingScreen.shown) {
                        transitionTheme = incomingScreen.theme;
                        // Only an incoming screen that is already shown and has a style can supply
                        // the wrapper, read as attribute 62.
                        transitionWrapper = (Wrapper)transitionTheme.getAttribute(62);
                    }

                    outgoingPage = this.currentDisplayable;
                    if (outgoingPage != null && outgoingPage instanceof Wrapper) {
                        outgoingPage = ((Wrapper)outgoingPage).wrapped;
                    }

                    if (outgoingPage != null && outgoingPage instanceof Screen) {
                        outgoingScreen = (Screen)outgoingPage;
                        // The outgoing style is consulted only when the incoming one gave no
                        // wrapper or the outgoing screen is an alert. If an incoming wrapper
                        // exists and the outgoing style has none, the incoming one is kept.
                        // Otherwise the outgoing wrapper wins, even if it is null. Both branches
                        // clear useCurrentAsOutgoing.
                        if (transitionWrapper == null || outgoingScreen instanceof AlertScreen) {
                            if (outgoingScreen.theme != null && outgoingScreen.shown) {
                                if (transitionWrapper != null && outgoingScreen.theme.getAttribute(62) == null) {
                                    useCurrentAsOutgoing = false;
                                } else {
                                    transitionTheme = outgoingScreen.theme;
                                    transitionWrapper = (Wrapper)transitionTheme.getAttribute(62);
                                    useCurrentAsOutgoing = false;
                                }
                            }
                        }
                    }

                    if (transitionWrapper != null) {

                        // Use the cached canvas size, or query it if it is not known yet.
                        int width = this.cachedWidth;
                        height = this.cachedHeight;
                        if (width == 0) {
                            width = GameCanvas.getCanvasWidth();
                            height = GameCanvas.getCanvasHeight();
                        }

                        // currentDisplayable holds the incoming page while activate runs, then the
                        // wrapper replaces it.
                        this.currentDisplayable = page;
                        transitionWrapper.activate(transitionTheme, this, width, height, outgoingPage, page, useCurrentAsOutgoing);
                        
                        // The wrapper stays the active screen while the transition runs.
                        this.currentScreen = transitionWrapper;
                        this.currentDisplayable = transitionWrapper;

                        if (incomingScreen != null) {
                            incomingScreen.show();
                        }
                        if (outgoingScreen != null) {
                            outgoingScreen.hide();
                        }

                        transitionWrapper.show();

                        // If the canvas is not on the display, the navigator brings it up, and
                        // showNotify then shows and sizes the wrapper.
                        if (!this.isShown()) {
                            this.navigator.navigate(this);

                            return;
                        }

                        this.repaint();

                        return;
                    }
                } catch (Exception e) {
                }
			}
			// Direct switch, reached when transitions are off, a wrapper was current, no wrapper
			// was found, or setup threw.
			if (this.isShown()) {
				// While a handler is set, commandAction sends every command to it. Dropping it
				// here routes commands back to the new screen.
				if (this.commandHandler != null) {
					this.commandHandler = null;

                    // Restore full screen mode after the command handler is removed.
					super.setFullScreenMode(true);
				}
				if (component != null) {
					component.show();
				}
				// The page is sized only once a size is cached; otherwise showNotify or
				// sizeChanged sizes it later.
				if (this.cachedWidth != 0) {
					page.setSize(this.cachedWidth, this.cachedHeight);
				}
			}
			Component oldScreen = this.currentScreen;
			this.currentScreen = component;
			this.currentDisplayable = page;
			// The old screen is hidden only after the new one is shown and installed.
			if (oldScreen != null) {
				oldScreen.hide();
			}
			// Theme.lastScreen is cleared for any non-Screen page other than itself.
			if (Theme.lastScreen != page && !(page instanceof Screen)) {
                Theme.lastScreen = null;
            }
			this.suppressKeys = true;
			if (!this.isShown()) {
				this.navigator.navigate(this);
				return;
			}
			this.repaint();
			return;
		}
		// A non-component page hides and drops the current screen, so paint and key events stop
		// reaching it. The navigator then displays the page itself, null included.
		if (page != null) {
			if (this.currentScreen != null) {
				this.currentScreen.hide();
				this.currentScreen = null;
			}
			this.currentDisplayable = page;
		}
		this.navigator.navigate(page);
	}

	public static boolean isLeftSoftKey(int keyCode, int gameAction) {

        // A key mapped to a direction game action is never treated as a soft key.
		switch (gameAction) {
			case Canvas.LEFT:
			case Canvas.RIGHT:
			case Canvas.UP:
			case Canvas.DOWN: {
				return false;
			}
		}
		return keyCode == -6;
	}

	public static boolean isRightSoftKey(int keyCode, int gameAction) {
		switch (gameAction) {
			case Canvas.LEFT:
			case Canvas.RIGHT:
			case Canvas.UP:
			case Canvas.DOWN: {
				return false;
			}
		}
		return keyCode == -7;
	}

    // Soft keys reported as FIRE get no game action.
	public final int getGameAction(int keyCode) {
		int act = super.getGameAction(keyCode);
		// Some devices give FIRE to a soft key as well.
		if (act == Canvas.FIRE && (GameCanvas.isLeftSoftKey(keyCode, act) || GameCanvas.isRightSoftKey(keyCode, act))) {
			act = 0;
		}
		return act;
	}

	protected final void paint(Graphics g) {
		if (this.currentScreen != null) {
			this.currentScreen.paintContent(g);
		}
	}

	/**
	 * Makes this canvas the listener, so commandAction forwards to the handler until setCurrent
	 * clears it.
	 */
	public final void setCommandHandler(PageCommandListener ch) {
		this.commandHandler = ch;
		super.setCommandListener(this);
	}

	protected final void hideNotify() {
		if (this.currentScreen != null) {
			this.currentScreen.pause();
		}
	}

	protected final void showNotify() {

        // Record the height on first show if it was not known at construction.
		if (this.fullHeight == 0) {
			this.fullHeight = this.getHeight();
		}
		// Full screen mode is requested again on every show.
		this.setFullScreenMode(true);
		boolean start = false;
		// The repaint thread is created once and shared through Theme. It starts only after the
		// current screen has been shown and sized.
		if (Theme.repaintThread == null) {
			Theme.repaintThread = new RepaintThread();
			start = true;
		}
		// These calls fill an empty size cache so the sizing check below can pass.
		GameCanvas.getCanvasWidth();
		GameCanvas.getCanvasHeight();
		if (this.currentScreen != null) {
			this.currentScreen.show();
			if (this.cachedWidth != 0) {
				this.currentScreen.setSize(this.cachedWidth, this.cachedHeight);
			}
		}
		if (start) {
			Theme.repaintThread.start();
		}
	}

	protected final void keyPressed(int keyCode) {
		this.suppressKeys = false;
		if (this.currentScreen != null) {
			this.currentScreen.keyPressed(keyCode);
		}
	}

	protected final void keyRepeated(int keyCode) {
		if (this.currentScreen != null) {

            // Ignore repeats of a key that was pressed before the current screen was set.
			if (this.suppressKeys) {
				return;
			}
			this.currentScreen.keyRepeated(keyCode);
		}
	}

	protected final void keyReleased(int keyCode) {
		if (this.suppressKeys) {
			this.suppressKeys = false;
			return;
		}

		if (this.currentScreen != null) {
			this.currentScreen.keyReleased(keyCode);
		}
	}

	/**
	 * The new size replaces the cache used by setCurrent, showNotify and the static getters.
	 */
	public final void sizeChanged(final int newWidth, final int newHeight) {
		this.cachedWidth = newWidth;
		this.cachedHeight = newHeight;
		if (this.currentScreen != null) {
			this.currentScreen.setSize(newWidth, newHeight);
		}
		this.repaint();
	}

	/**
	 * A zero cache triggers one read of the canvas height, which is then stored. A device
	 * reporting zero is asked again on the next call. Before any instance exists, a new
	 * HeightProbe is asked every time and nothing is cached.
	 */
	public static int getCanvasHeight() {
		int h;
		if (GameCanvas.instance != null) {
			h = GameCanvas.instance.cachedHeight;
			if (h == 0) {
				h = GameCanvas.instance.getHeight();
				GameCanvas.instance.cachedHeight = h;
			}
		} else {
            h = new HeightProbe().getHeight();
		}
		return h;
	}

	/**
	 * Same caching as getCanvasHeight, for the width.
	 */
	public static int getCanvasWidth() {
		int w;
		if (GameCanvas.instance != null) {
			w = GameCanvas.instance.cachedWidth;
			if (w == 0) {
				w = GameCanvas.instance.getWidth();
				GameCanvas.instance.cachedWidth = w;
			}
		} else {
			w = new HeightProbe().getWidth();
		}
		return w;
	}

    // Commands go to the command handler if one is set, otherwise to the current screen.
	public final void commandAction(final Command cmd, final Displayable displayable) {
		if (this.commandHandler != null) {
			// The handler receives the current page, not the displayable reported by the platform.
			this.commandHandler.commandAction(cmd, this.currentDisplayable);
		} else if (this.currentScreen instanceof Screen) {
			((Screen)this.currentScreen).handleCommand(cmd);
		}
	}

}
