package unnamed;

/**
 * A plain separator value of a style; no part of this program draws one.
 */
public final class PlainSeparator extends Separator
{
}
