/*
 * Holds the editor's main-menu configuration as persistent settings: an initial tool id, the list
 * of tool entries and the footer quick options, each declared through a SettingDefinition delegate
 * on an ImglySettings base. The quick-option defaults are built when the property is declared.
 * onCreate then adapts them for products other than VESDK and, only when the tool list is still
 * empty, fills it with one ToolItem for each enabled feature whose panel class can be loaded. The
 * order of the add calls in onCreate is the order of the tools in the menu. Instances are
 * parcelable through CREATOR and the parcel constructor, and they report themselves as not
 * revertible.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import runtime.ClassLoaderCheck
import menu.R
import ly.img.android.pesdk.utils.DataSourceIdItemList
import ly.img.android.EditorMode
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel
import ly.img.android.pesdk.ui.panels.BrushToolPanel
import ly.img.android.pesdk.ui.panels.FilterToolPanel
import ly.img.android.pesdk.ui.panels.FocusToolPanel
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel
import ly.img.android.pesdk.ui.panels.OverlayToolPanel
import ly.img.android.pesdk.ui.panels.StickerToolPanel
import ly.img.android.pesdk.ui.panels.TextDesignToolPanel
import ly.img.android.pesdk.ui.panels.TextToolPanel
import ly.img.android.pesdk.ui.panels.TransformToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel
import ly.img.android.pesdk.utils.DataSourceArrayList
import items.BaseItem
import items.DpSpaceItem
import items.EnabledImageItem
import items.ImageItem
import items.ToolItem

/**
 * Configuration that holds all available [items.ToolItem] and [items.BaseItem] for the main menu in the editor.
 */
open class UiConfigMainMenu : ImglySettings {

    /**
     * Class constructor.
     *
     * @param parcel parcel to restore the settings from, or null
     */
    constructor(parcel: Parcel?) : super(parcel)

    /**
     * Class constructor.
     */
    constructor() : this(null)

    /**
     * Backing value for initialTool, a nullable String with a null default; it is private, so
     * other code reads it only through the getter.
     */
    private val initialToolValue: String? by SettingDefinition<String?>(
        null,
        String::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf(),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * Property with all available image tool item's for the main menu.
     */
    val toolList: DataSourceIdItemList<ToolItem> by SettingDefinition(
        DataSourceIdItemList<ToolItem>(),
        DataSourceIdItemList::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf(),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * Property with all available quick access buttons in the main menu footer.
     */
    val quickOptionsList: DataSourceArrayList<BaseItem> by SettingDefinition(
        DataSourceArrayList<BaseItem>().also {
            // Groups of quick options, separated by spaces
            DpSpaceItem.fillSpacedGroups(
                list = it,
                groups = listOf(
                    listOf(
                        EnabledImageItem(4, R.string.imgly_option_bgremoval, ImageSource.create(R.drawable.imgly_icon_bgremoval)),
                        EnabledImageItem(3, R.string.imgly_option_toggle, ImageSource.create(R.drawable.imgly_icon_mute_unmute))
                    ),
                    listOf(EnabledImageItem(2, R.string.imgly_option_toggle, ImageSource.create(R.drawable.imgly_icon_play_pause_option))),
                    listOf(
                        ImageItem(0, R.drawable.imgly_icon_undo, false),
                        ImageItem(1, R.drawable.imgly_icon_redo, false)
                    )
                )
            )
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * Initial tool id.
     */
    val initialTool: String?
        get() = initialToolValue

    /**
     * Calls super.onCreate first and then edits the two lists; product and hasFeature are
     * inherited from ImglySettings.
     */
    override fun onCreate() {
        super.onCreate()

        // Video-only quick options are replaced by spaces outside of VESDK
        if (product != EditorMode.VESDK) {
            // Entries are replaced in place rather than removed, so the list size and the
            // positions of the other items, such as undo and redo, stay the same; with the default
            // groups, the mute and play/pause buttons become gaps while background removal, undo
            // and redo remain.
            var i = 0
            while (i < quickOptionsList.size) {
                val item = quickOptionsList[i]
                // Only entries of item ids 3 (mute) and 2 (play/pause) are swapped for a space. Every other entry,
                // including existing spaces, keeps its place.
                if (item.itemId == 3 || item.itemId == 2) {
                    quickOptionsList[i] = DpSpaceItem()
                }
                i++
            }
        }

        // Add optional tools; tools whose panel classes are missing are skipped
        if (toolList.isEmpty()) {
            // Defaults are generated only when toolList is empty, so a list filled before onCreate
            // keeps exactly its entries; video tools are added first so they lead the menu in
            // VESDK, while other products start directly with transform.
            if (product == EditorMode.VESDK) {
                // Set only when the composition tool was actually added, meaning the feature is
                // enabled and its panel class loaded.
                var hasComposition = false
                if (hasFeature(ToolType.COMPOSITION)) {
                    try {
                        // When the check throws NoClassDefFoundError, both the add and
                        // hasComposition = true are skipped, because both follow the check inside
                        // the same try.
                        ClassLoaderCheck.assert(VideoCompositionToolPanel::class)
                        toolList.add(ToolItem("imgly_tool_composition", R.string.imgly_main_tool_composition, ImageSource.create(R.drawable.imgly_icon_tool_composition)))
                        hasComposition = true
                    } catch (e: NoClassDefFoundError) {
                    }
                }
                // Trim acts as a fallback for composition: with COMPOSITION enabled and loadable
                // the list gets composition only; if COMPOSITION is disabled or its panel class is
                // missing, trim is added instead, provided TRIM is enabled and its panel loads.
                if (hasFeature(ToolType.TRIM) && !hasComposition) {
                    try {
                        ClassLoaderCheck.assert(VideoTrimToolPanel::class)
                        toolList.add(ToolItem("imgly_tool_trim", R.string.imgly_main_tool_trim, ImageSource.create(R.drawable.imgly_icon_tool_trim)))
                    } catch (e: NoClassDefFoundError) {
                    }
                }
                if (hasFeature(ToolType.AUDIO)) {
                    try {
                        ClassLoaderCheck.assert(AudioOverlayOptionsToolPanel::class)
                        toolList.add(ToolItem("imgly_tool_audio_overlay_options", R.string.imgly_main_tool_audio_overlay_options, ImageSource.create(R.drawable.imgly_icon_tool_audio)))
                    } catch (e: NoClassDefFoundError) {
                    }
                }
            }
            // Tools shared by all products follow in a fixed order; for example, with only FILTER
            // and TEXT enabled and both panels present, a non-VESDK list becomes filter, text.
            if (hasFeature(ToolType.TRANSFORM)) {
                try {
                    ClassLoaderCheck.assert(TransformToolPanel::class)
                    toolList.add(ToolItem("imgly_tool_transform", R.string.imgly_main_tool_transform, ImageSource.create(R.drawable.imgly_icon_tool_transform)))
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (hasFeature(ToolType.FILTER)) {
                try {
                    ClassLoaderCheck.assert(FilterToolPanel::class)
                    toolList.add(ToolItem("imgly_tool_filter", R.string.imgly_main_tool_filter, ImageSource.create(R.drawable.imgly_icon_tool_filter)))
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (hasFeature(ToolType.ADJUSTMENTS)) {
                try {
                    ClassLoaderCheck.assert(AdjustmentToolPanel::class)
                    toolList.add(ToolItem("imgly_tool_adjustment", R.string.imgly_main_tool_adjustment, ImageSource.create(R.drawable.imgly_icon_tool_adjust)))
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (hasFeature(ToolType.FOCUS)) {
                try {
                    ClassLoaderCheck.assert(FocusToolPanel::class)
                    toolList.add(ToolItem("imgly_tool_focus", R.string.imgly_main_tool_focus, ImageSource.create(R.drawable.imgly_icon_tool_focus)))
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (hasFeature(ToolType.STICKER)) {
                try {
                    ClassLoaderCheck.assert(StickerToolPanel::class)
                    toolList.add(ToolItem("imgly_tool_sticker_selection", R.string.imgly_main_tool_stickers, ImageSource.create(R.drawable.imgly_icon_tool_sticker)))
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (hasFeature(ToolType.TEXT)) {
                try {
                    ClassLoaderCheck.assert(TextToolPanel::class)
                    toolList.add(ToolItem("imgly_tool_text", R.string.imgly_main_tool_text, ImageSource.create(R.drawable.imgly_icon_tool_text)))
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (hasFeature(ToolType.TEXT_DESIGN)) {
                try {
                    ClassLoaderCheck.assert(TextDesignToolPanel::class)
                    toolList.add(ToolItem("imgly_tool_text_design", R.string.imgly_main_tool_text_design, ImageSource.create(R.drawable.imgly_icon_tool_text_design)))
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (hasFeature(ToolType.OVERLAY)) {
                try {
                    ClassLoaderCheck.assert(OverlayToolPanel::class)
                    toolList.add(ToolItem("imgly_tool_overlay", R.string.imgly_main_tool_overlay, ImageSource.create(R.drawable.imgly_icon_tool_overlay)))
                } catch (e: NoClassDefFoundError) {
                }
            }
            if (hasFeature(ToolType.FRAME)) {
                try {
                    ClassLoaderCheck.assert(FrameOptionToolPanel::class)
                    toolList.add(ToolItem("imgly_tool_frame", R.string.imgly_main_tool_frame, ImageSource.create(R.drawable.imgly_icon_tool_frame)))
                } catch (e: NoClassDefFoundError) {
                }
            }
            // Brush is the last tool checked, so when it is enabled it always ends the generated
            // list.
            if (hasFeature(ToolType.BRUSH)) {
                try {
                    ClassLoaderCheck.assert(BrushToolPanel::class)
                    toolList.add(ToolItem("imgly_tool_brush", R.string.imgly_main_tool_brush, ImageSource.create(R.drawable.imgly_icon_tool_brush)))
                } catch (e: NoClassDefFoundError) {
                }
            }
        }
    }

    /**
     * Returns false regardless of the RevertStrategy values passed to the individual setting
     * definitions above.
     */
    override fun isRevertible(): Boolean {
        return false
    }

    /**
     * Makes clone public and delegates to the ImglySettings implementation, whose
     * CloneNotSupportedException is declared for Java callers.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * DEFAULT_TOOL_ID equals the id used for the transform ToolItem that onCreate adds.
     */
    companion object {
        /**
         * Id of the default tool.
         */
        val DEFAULT_TOOL_ID: String = "imgly_tool_transform"

        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigMainMenu> = object : Parcelable.Creator<UiConfigMainMenu> {
            // Rebuilds the configuration through the parcel constructor, which passes the parcel
            // on to ImglySettings.
            override fun createFromParcel(source: Parcel): UiConfigMainMenu {
                return UiConfigMainMenu(source)
            }

            // Returns an array of the requested size filled with nulls, as Parcelable.Creator
            // expects.
            override fun newArray(size: Int): Array<UiConfigMainMenu?> {
                return arrayOfNulls(size)
            }
        }
    }
}
