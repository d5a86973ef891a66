package ly.img.android.pesdk.backend.operator.preview;

/**
 * A preview operation that shows the filter of the FilterSettings; it is flagged dirty when the
 * filter or its intensity changes.
 */
public abstract class GlFilterOperation extends DirtyFlagOperation {
}
