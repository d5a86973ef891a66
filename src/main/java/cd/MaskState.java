package cd;

/**
 * Whether a sticker's mask was loaded: YES, NO, or UNKNOWN while it is not known yet.
 */
public enum MaskState {
    YES,
    NO,
    UNKNOWN
}
