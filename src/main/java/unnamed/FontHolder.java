package unnamed;

/**
 * Type of an unused field of Theme.
 */
public final class FontHolder
{
}
