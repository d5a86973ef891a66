package cd;

/**
 * Whether a sticker's mask was loaded: YES, NO, or UNKNOWN while it is not known yet.
 */
public enum a_2 {
    YES,
    NO,
    UNKNOWN
}
