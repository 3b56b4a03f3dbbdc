package unnamed;

/**
 * The layout policy of the keyboard's key rows; no item of this program uses those styles.
 */
public final class KeyRowLayout extends LayoutPolicy
{
}
