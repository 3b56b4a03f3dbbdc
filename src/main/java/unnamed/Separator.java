package unnamed;

/**
 * A separator value of a style; no part of this program draws one.
 */
public class Separator
{
}
