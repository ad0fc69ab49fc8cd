package range.util;

/**
 * Base of the range helpers; it declares nothing of its own.
 */
class RangesKtBase {
}
