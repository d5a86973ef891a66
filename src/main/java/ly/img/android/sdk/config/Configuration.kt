/*
 * Reads an optional set of editor settings and, in applyOn, writes each section that is set into a
 * SettingsList or into static fields of renderer classes. applyOn goes through the sections in a
 * fixed order. The main-menu tool list comes first, then crop forcing, which must run before
 * transform's own applyOn. After that come each nested section's applyOn, canvas zoom,
 * quick-option buttons and snapping values. Null sections are skipped, except export, which falls
 * back to a default Export. Each step that touches an SDK class swallows NoClassDefFoundError, so
 * a class missing from the classpath skips only that step, and snapping values written to statics
 * stay set for the whole process until written again.
 */
package ly.img.android.sdk.config

import android.util.Log
import ly.img.android.EditorMode
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigAspect
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import sticker.SnapLayerRenderer
import app.sticker.StickerRenderer
import app.sticker.TextLayerRenderer
import items.DpSpaceItem
import items.EnabledImageItem
import items.ImageItem
import items.ToolItem

class Configuration {
  companion object {
    // Trim is only offered in the video editor.
    private fun isFeatureAvailable(settings: SettingsList, toolType: ToolType): Boolean {
      // A tool passes only when settings reports its feature, and TRIM must also run in the VESDK
      // product; for example, TRIM with hasFeature true in another product returns false.
      return settings.hasFeature(toolType)
        && (toolType != ToolType.TRIM || settings.getProduct() == EditorMode.VESDK)
    }
  }

    /**
     * The main editing tools. Set this if you don't want to provide all tools.
     */
    var tools: Array<Tool>? = null
    /**
     * Enables zoom. Set to false to lock zooming.
     */
    var enableZoom: Boolean? = null

    /**
     * Starts as a default instance, as do sticker, filter, frame and overlay, so its applyOn runs
     * unless the field is set to null; the other sections start as null and are skipped until
     * assigned.
     */
    var text: Text? = Text()

    var sticker: StickerClass? = StickerClass()
    /**
     * Filter settings.
     */
    var filter: FilterClass? = FilterClass()
    /**
     * Frames setting
     */
    var frame: FrameClass? = FrameClass()
    /**
     * Adjustment setup
     */
    var adjustment: Adjustment? = null

    var overlay: OverlayClass? = OverlayClass()

    var brush: Brush? = null
    /**
     * Always shows the aspect tool and disallows free cropping unless configured otherwise.
     */
    var forceCrop: Boolean? = null

    var focus: Focus? = null
    /**
     * Actions shown on the main canvas.
     */
    var mainCanvasActions: Array<MainCanvasAction>? = null

    var textdesign: Textdesign? = null

    var trim: TrimClass? = null

    var audio: AudioClass? = null

    var composition: CompositionClass? = null

    var transform: Transform? = null

    var watermark: WatermarkClass? = null

    /**
     * Configures the export settings.
     */
    var export: Export? = null

    /**
     * Only checked for presence: any non-null value just logs an info message and changes no
     * setting.
     */
    var theme: String? = null

    var custom: Custom? = null
    /**
     * Wrapper for multiple snapping configurations.
     */
    var snapping: Snapping? = null

  fun applyOn(settingsList: SettingsList) {
    // The try covers the whole loop, so if a class is missing partway through, the list stays
    // cleared and holds only the tools added before the error.
    try {
      // Clearing first means the menu holds exactly the listed tools in array order, minus
      // unavailable ones. An empty array gives an empty menu, a null tools field leaves the
      // existing list untouched, and a name listed twice is added twice.
      tools?.let { toolsNames ->
        val toolList = settingsList.getSettingsModel(UiConfigMainMenu::class.java).toolList
        toolList.clear()

        for (toolName in toolsNames) {
          // The three when blocks over Tool are expressions without an else, so a new Tool
          // constant fails to compile until it gets a name/icon pair, a category id and a ToolType
          // here.
          when (toolName) {
            Tool.COMPOSITION -> R.string.vesdk_video_composition_title_name to R.drawable.imgly_icon_tool_video_composition
            Tool.TRIM -> R.string.vesdk_video_trim_title_name to R.drawable.imgly_icon_tool_trim
            Tool.BRUSH -> R.string.pesdk_brush_title_name to R.drawable.imgly_icon_tool_brush
            Tool.FILTER -> R.string.pesdk_filter_title_name to R.drawable.imgly_icon_tool_filters
            Tool.STICKER -> R.string.pesdk_sticker_title_name to R.drawable.imgly_icon_tool_sticker
            Tool.ADJUSTMENT -> R.string.pesdk_adjustments_title_name to R.drawable.imgly_icon_tool_adjust
            Tool.TEXT -> R.string.pesdk_text_title_name to R.drawable.imgly_icon_tool_text
            Tool.FRAME -> R.string.pesdk_frame_title_name to R.drawable.imgly_icon_tool_frame
            Tool.OVERLAY -> R.string.pesdk_overlay_title_name to R.drawable.imgly_icon_tool_overlay
            Tool.FOCUS -> R.string.pesdk_focus_title_name to R.drawable.imgly_icon_tool_focus
            Tool.AUDIO -> R.string.vesdk_audio_composition_title_name to R.drawable.imgly_icon_tool_audio
            Tool.TEXTDESIGN -> R.string.pesdk_textDesign_title_name to R.drawable.imgly_icon_tool_text_design
            Tool.TRANSFORM -> R.string.pesdk_transform_title_name to R.drawable.imgly_icon_tool_transform
          }.let { (nameId, iconId) ->
            val categoryId = when (toolName) {
              Tool.COMPOSITION -> "imgly_tool_composition"
              Tool.TRIM -> "imgly_tool_trim"
              Tool.BRUSH -> "imgly_tool_brush"
              Tool.FILTER -> "imgly_tool_filter"
              Tool.STICKER -> "imgly_tool_sticker_selection"
              Tool.ADJUSTMENT -> "imgly_tool_adjustment"
              Tool.TEXT -> "imgly_tool_text"
              Tool.FRAME -> "imgly_tool_frame"
              Tool.OVERLAY -> "imgly_tool_overlay"
              Tool.FOCUS -> "imgly_tool_focus"
              Tool.AUDIO -> "imgly_tool_audio_overlay_options"
              Tool.TEXTDESIGN -> "imgly_tool_text_design"
              Tool.TRANSFORM -> "imgly_tool_transform"
            }
            val toolType = when (toolName) {
              Tool.COMPOSITION -> ToolType.COMPOSITION
              Tool.TRIM -> ToolType.TRIM
              Tool.BRUSH -> ToolType.BRUSH
              Tool.FILTER -> ToolType.FILTER
              Tool.STICKER -> ToolType.STICKER
              Tool.ADJUSTMENT -> ToolType.ADJUSTMENTS
              Tool.TEXT -> ToolType.TEXT
              Tool.FRAME -> ToolType.FRAME
              Tool.OVERLAY -> ToolType.OVERLAY
              Tool.FOCUS -> ToolType.FOCUS
              Tool.AUDIO -> ToolType.AUDIO
              Tool.TEXTDESIGN -> ToolType.TEXT_DESIGN
              Tool.TRANSFORM -> ToolType.TRANSFORM
            }
            // takeIf yields null when the feature check fails, and the ?.let after the block then
            // skips the add; a TRIM entry in a non-VESDK product is dropped without any message.
            ToolItem(categoryId, nameId, ImageSource.create(iconId)).takeIf {
              isFeatureAvailable(settingsList, toolType)
            }
          }?.let { toolItem -> toolList += toolItem }
        }
      }
    } catch (ignore: NoClassDefFoundError) {}

    // Only true acts. Setting allowFreeCrop must happen before transform?.applyOn below so that
    // call sees it. An explicit allowFreeCrop, true or false, is kept, and with no transform
    // section no free-crop value is set.
    if (forceCrop == true) {
      try {
        settingsList.getSettingsModel(UiConfigAspect::class.java).toolVisibility = UiConfigAspect.ToolVisibility.SHOW_TOOL_ALWAYS

        transform?.apply {
          if (allowFreeCrop == null) {
            allowFreeCrop = false
          }
        }
      } catch (ignore: NoClassDefFoundError) {}
    }

    transform?.applyOn(settingsList)
    adjustment?.applyOn(settingsList)
    brush?.applyOn(settingsList)
    // Only an explicit false acts; null or true leave the default canvas mode as it is.
    if (enableZoom == false) {
      try {
        val canvasMode = EditorShowState.DEFAULT_CANVAS_MODE
        // Clear the zoom flag of the default canvas mode
        if ((canvasMode and 2) == 2) {
          // For example, mode 3 becomes 1. The bit test above keeps xor from turning the bit on
          // when it is already clear, since 1 xor 2 would give 3.
          EditorShowState.DEFAULT_CANVAS_MODE = canvasMode xor 2
        }
      } catch (ignore: NoClassDefFoundError) {}
    }
    (export ?: Export()).applyOn(settingsList)
    filter?.applyOn(settingsList)
    focus?.applyOn(settingsList)
    frame?.applyOn(settingsList)
    audio?.applyOn(settingsList)
    composition?.applyOn(settingsList)
    mainCanvasActions?.apply {
      try {
        with(settingsList.getSettingsModel(UiConfigMainMenu::class.java)) {
          // The receiver of apply is the actions array, so contains checks the configured actions.
          // None of the three inner lists is null, so the outer listOfNotNull keeps all three.
          // Groups left empty are still passed to fillSpacedGroups. The first argument of each
          // item, 0 to 4, is the id it is created with.
          DpSpaceItem.fillSpacedGroups(list = quickOptionsList, groups = listOfNotNull(
            listOfNotNull(
              EnabledImageItem(4, R.string.pesdk_common_remove_bg, ImageSource.create(R.drawable.imgly_icon_bgremoval)).takeIf { contains(MainCanvasAction.REMOVE_BACKGROUND) },
              EnabledImageItem(3, R.string.pesdk_editor_title_name, ImageSource.create(R.drawable.imgly_icon_mute_unmute)).takeIf { contains(MainCanvasAction.SOUND_ON_OFF) }
            ),
            listOfNotNull(
              EnabledImageItem(2, R.string.pesdk_editor_title_name, ImageSource.create(R.drawable.imgly_icon_play_pause_option)).takeIf { contains(MainCanvasAction.PLAY_PAUSE) },
            ),
            listOfNotNull(
              ImageItem(0, R.drawable.imgly_icon_undo, false).takeIf { contains(MainCanvasAction.UNDO) },
              ImageItem(1, R.drawable.imgly_icon_redo, false).takeIf { contains(MainCanvasAction.REDO) },
            )
          ))
        }
      } catch (ignore: NoClassDefFoundError) {}
    }
    overlay?.applyOn(settingsList)
    snapping?.let {
      it.rotation?.let { rotationSnapping ->
        if (rotationSnapping.enabled == false) {
          // Only an explicit false takes this branch. A null enabled goes to the else branch, and
          // each renderer gets the same empty array.
          val noAngles = floatArrayOf()
          try {
            TextLayerRenderer.rotationSnapAngles = noAngles
          } catch (ignore: NoClassDefFoundError) {}
          try {
            StickerRenderer.rotationStepsCopy = noAngles
          } catch (ignore: NoClassDefFoundError) {}
          try {
            SnapLayerRenderer.setRotationSnapAngles(noAngles)
          } catch (ignore: NoClassDefFoundError) {}
        } else {
          rotationSnapping.snapToAngles?.let {
            // The angles are copied into a new FloatArray, and that single instance is handed to
            // all three renderers. With no snapToAngles, the angles set earlier stay as they were.
            val newSnapAngles = FloatArray(it.size) {
              i -> it[i]
            }
            try {
              TextLayerRenderer.rotationSnapAngles = newSnapAngles
            } catch (ignore: NoClassDefFoundError) {}
            try {
              StickerRenderer.rotationStepsCopy = newSnapAngles
            } catch (ignore: NoClassDefFoundError) {}
            try {
              SnapLayerRenderer.setRotationSnapAngles(newSnapAngles)
            } catch (ignore: NoClassDefFoundError) {}
          }
          rotationSnapping.threshold?.let {
            // The position threshold below writes the same three statics and runs afterward, so it
            // wins when both are set; rotation 10 and position 20 leave all three at 20f.
            val threshold = it.toFloat()
            try {
              TextLayerRenderer.defaultBorderWidth = threshold
            } catch (ignore: NoClassDefFoundError) {}
            try {
              StickerRenderer.handleSize = threshold
            } catch (ignore: NoClassDefFoundError) {}
            try {
              SnapLayerRenderer.snapThreshold = threshold
            } catch (ignore: NoClassDefFoundError) {}
          }
        }
      }
      it.position?.let {
        if (it.enabled == false) {
          // NaN goes into all four position-related statics of each renderer, whatever snapTo
          // values the section holds.
          val noSnapping = Float.NaN
          try {
            TextLayerRenderer.snapStepX = noSnapping
            TextLayerRenderer.snapStepY = noSnapping
            TextLayerRenderer.snapStepScale = noSnapping
            TextLayerRenderer.snapStepRotation = noSnapping
          } catch (ignore: NoClassDefFoundError) {}
          try {
            StickerRenderer.dragThreshold = noSnapping
            StickerRenderer.scaleThreshold = noSnapping
            StickerRenderer.rotateThreshold = noSnapping
            StickerRenderer.zoomThreshold = noSnapping
          } catch (ignore: NoClassDefFoundError) {}
          try {
            SnapLayerRenderer.setMaxSize(noSnapping)
            SnapLayerRenderer.setStrokeWidth(noSnapping)
            SnapLayerRenderer.setShadowDx(noSnapping)
            SnapLayerRenderer.setShadowDy(noSnapping)
          } catch (ignore: NoClassDefFoundError) {}
        } else {
          // A missing value disables snapping on that side, NaN leaves it unchanged
          if (it.snapToTop?.isNaN() != true) {
            (it.snapToTop ?: Float.NaN).let { topSnapping ->
              try {
                TextLayerRenderer.snapStepX = topSnapping
              } catch (ignore: NoClassDefFoundError) {}
              try {
                StickerRenderer.dragThreshold = topSnapping
              } catch (ignore: NoClassDefFoundError) {}
              try {
                SnapLayerRenderer.setMaxSize(topSnapping)
              } catch (ignore: NoClassDefFoundError) {}
            }
          }
          // Traced for snapToLeft: null makes the test null != true, which is true, so NaN is
          // written. A value of 12f is written as is. NaN gives true != true, so the three statics
          // keep their old values.
          if (it.snapToLeft?.isNaN() != true) {
            (it.snapToLeft ?: Float.NaN).let { leftSnapping ->
              try {
                TextLayerRenderer.snapStepY = leftSnapping
              } catch (ignore: NoClassDefFoundError) {}
              try {
                StickerRenderer.scaleThreshold = leftSnapping
              } catch (ignore: NoClassDefFoundError) {}
              try {
                SnapLayerRenderer.setStrokeWidth(leftSnapping)
              } catch (ignore: NoClassDefFoundError) {}
            }
          }
          if (it.snapToRight?.isNaN() != true) {
            (it.snapToRight ?: Float.NaN).let { rightSnapping ->
              try {
                TextLayerRenderer.snapStepScale = rightSnapping
              } catch (ignore: NoClassDefFoundError) {}
              try {
                StickerRenderer.rotateThreshold = rightSnapping
              } catch (ignore: NoClassDefFoundError) {}
              try {
                SnapLayerRenderer.setShadowDx(rightSnapping)
              } catch (ignore: NoClassDefFoundError) {}
            }
          }
          if (it.snapToBottom?.isNaN() != true) {
            (it.snapToBottom ?: Float.NaN).let { bottomSnapping ->
              try {
                TextLayerRenderer.snapStepRotation = bottomSnapping
              } catch (ignore: NoClassDefFoundError) {}
              try {
                StickerRenderer.zoomThreshold = bottomSnapping
              } catch (ignore: NoClassDefFoundError) {}
              try {
                SnapLayerRenderer.setShadowDy(bottomSnapping)
              } catch (ignore: NoClassDefFoundError) {}
            }
          }
          // Null leaves the three statics unchanged, while either true or false is copied to all
          // three.
          it.snapToHorizontalCenter?.let { horizontalCenterSnapping ->
            try {
              TextLayerRenderer.snapAspect = horizontalCenterSnapping
            } catch (ignore: NoClassDefFoundError) {}
            try {
              StickerRenderer.filterBitmaps = horizontalCenterSnapping
            } catch (ignore: NoClassDefFoundError) {}
            try {
              SnapLayerRenderer.setUseShadow(horizontalCenterSnapping)
            } catch (ignore: NoClassDefFoundError) {}
          }
          it.snapToVerticalCenter?.let { verticalSnappingSource ->
            try {
              TextLayerRenderer.snapEnabled = verticalSnappingSource
            } catch (ignore: NoClassDefFoundError) {}
            try {
              StickerRenderer.smoothEdges = verticalSnappingSource
            } catch (ignore: NoClassDefFoundError) {}
            try {
              SnapLayerRenderer.setUseFilter(verticalSnappingSource)
            } catch (ignore: NoClassDefFoundError) {}
          }
          // Here it is the position section, whose threshold is converted with toFloat before
          // being written.
          it.threshold?.let {
            val handleSize = it.toFloat()
            try {
              TextLayerRenderer.defaultBorderWidth = handleSize
            } catch (ignore: NoClassDefFoundError) {}
            try {
              StickerRenderer.handleSize = handleSize
            } catch (ignore: NoClassDefFoundError) {}
            try {
              SnapLayerRenderer.snapThreshold = handleSize
            } catch (ignore: NoClassDefFoundError) {}
          }
        }
      }
    }
    // These sections are applied after the snapping statics, in this order.
    sticker?.applyOn(settingsList)
    text?.applyOn(settingsList)
    trim?.applyOn(settingsList)
    textdesign?.applyOn(settingsList)
    watermark?.applyOn(settingsList)

    // The value itself is never read; its presence only triggers the log line.
    theme?.let {
      Log.i("ConfigLoader", "Runtime Themes not supported in the Android SDK")
    }
  }
}
