package ly.img.android.pesdk.ui.panels

/**
 * Smallest compiling form of the video trim tool panel of the video editor: the main menu only checks that this
 * class is present (ClassLoaderCheck) before it lists the tool; the panel itself is not part of this editor.
 */
class VideoTrimToolPanel
