/*
 * Runs an editor panel where the user picks an overlay, picks or cycles its blend mode and sets
 * its opacity, writing each choice into OverlaySettings and committing it. onAttached binds two
 * item adapters and an opacity slider to views from the panel layout, preselects entries from the
 * current settings, then shows or hides the options bar and slider depending on whether the
 * default overlay is active. Clicks and slider moves change OverlaySettings. applyOverlay then
 * calls refreshSelection to copy the blend mode and intensity back into the UI. When the
 * companion's autoHide flag is set, a delayed event hides the options bar after a pause, and
 * touches on the blend mode list call the same delay again.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.annotation.Keep
import assets.OverlayAsset
import common.VisibilityAnimatorListener
import items.BlendModeItem
import items.OverlayItem
import ly.img.android.AppContext
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.OverlaySettings
import ly.img.android.pesdk.backend.model.state.manager.StateCategory
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.adapter.SelectableItem
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.SeekSlider
import ly.img.android.pesdk.utils.AnimatorEndListener
import ly.img.android.pesdk.utils.DelayedEvent
import resources.Layouts
import resources.ViewIds

/**
 * The panel is its own slider listener, so opacity changes arrive at onOpacityChanged.
 * applyOverlay and refreshSelection are open for subclasses to override.
 */
open class OverlayToolPanel
/**
 * CTOR
 *
 * @param stateHandler the state handler to use
 */
    @Keep constructor(stateHandler: StateHandler) :
    AbstractToolPanel(stateHandler), SeekSlider.OnSeekBarChangeListener {
    private var overlayList: HorizontalListView? = null
    private var blendModeList: HorizontalListView? = null
    private var overlayAdapter: ItemAdapter? = null
    private var blendModeAdapter: ItemAdapter? = null
    // These are looked up once at construction. Every read and write of the overlay choice goes
    // through overlaySettings.
    private val assetConfig: AssetConfig = stateHandler[AssetConfig::class]
    private val overlaySettings: OverlaySettings = stateHandler[OverlaySettings::class]
    private val uiConfigOverlay: UiConfigOverlay = stateHandler[UiConfigOverlay::class]
    private var optionsView: View? = null
    private var opacitySlider: SeekSlider? = null
    // The running animators are kept so that a new show or hide animation can cancel the one still
    // playing before it starts.
    private var optionsAnimator: Animator? = null
    private var sliderAnimator: Animator? = null
    // OverlaySettings is the only state category this panel reports for history.
    override fun getHistorySettings(): Array<Class<out StateCategory>>? {
        return arrayOf(OverlaySettings::class.java)
    }

    override fun getLayoutResource(): Int {
        return layoutId
    }

    // Views are looked up first because the adapter and slider setup below use them.
    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        optionsView = panelView.findViewById(ViewIds.optionsBar)
        opacitySlider = panelView.findViewById(ViewIds.opacitySlider)
        overlayList = panelView.findViewById(ViewIds.overlayList)
        blendModeList = panelView.findViewById(ViewIds.blendModeList)

        //ItemAdapter which provides overlay items
        overlayAdapter = ItemAdapter().apply {
            setDataSource(uiConfigOverlay.overlays)
            setItemClickListener(ItemAdapter.ItemClickListener<SelectableItem>(::onOverlayItemClick))
            // The current overlay is matched by asset identifier, and whatever findById returns is
            // passed on as the selection.
            setSelectedItem(
                uiConfigOverlay.overlays.findById(
                    overlaySettings.overlayAsset
                        .getIdentifier()
                )
            )
        }

        //ItemAdapter which provides blend mode items
        blendModeAdapter = ItemAdapter().apply {
            setDataSource(uiConfigOverlay.blendModes)
            setItemClickListener(ItemAdapter.ItemClickListener<SelectableItem>(::onBlendModeItemClick))
            // Blend modes are matched by reference identity. If none matches, null is passed as
            // the selection.
            setSelectedItem(uiConfigOverlay.blendModes.firstOrNull {
                it.mode === overlaySettings.blendMode
            })
        }


        //set ItemAdapter to HorizontalListViews
        val overlayList = overlayList
        val overlayAdapter: ItemAdapter? = overlayAdapter
        if (overlayList != null && overlayAdapter != null) {
            overlayList.setAdapter(overlayAdapter)
            overlayList.scrollItemIntoView(overlayAdapter.getSelectedIndex())
        }
        val blendModeList = blendModeList
        val blendModeAdapter: ItemAdapter? = blendModeAdapter
        if (blendModeList != null && blendModeAdapter != null) {
            blendModeList.setAdapter(blendModeAdapter)
            blendModeList.scrollItemIntoView(blendModeAdapter.getSelectedIndex())
            // onListTouch returns false, so the list still handles its own touches and scrolling.
            blendModeList.setOnTouchListener(::onListTouch)
        }

        //setup opacity slider
        opacitySlider?.apply {
            // A range of 0 to 1 in 255 steps gives increments of about 0.0039.
            setMinMax(0f, 1f)
            setSteps(255)
            value = overlaySettings.intensity
            setOnSeekBarChangeListener(this@OverlayToolPanel)
            // The slider starts pushed down by its own height. If the view is not laid out yet,
            // height is 0 and it is not shifted.
            translationY = height.toFloat()
        }

        // With the default overlay active, both the slider and the options bar start hidden, with
        // no delay.
        val shouldHideOptions =
            OverlayAsset.DEFAULT == overlaySettings.overlayAsset
        animateSlider(!shouldHideOptions)
        animateOptions(!shouldHideOptions, false)
    }

    override fun onDetached() {}
    override fun createShowAnimator(panelView: View): AnimatorSet {
        val animatorSet = AnimatorSet()

        //slide in by the height of the overlay list if it exists
        val animatedView: View = if (overlayList == null) panelView else overlayList!!
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(
                panelView,
                "translationY", animatedView.height.toFloat(), 0f
            )
        )
        animatorSet.addListener(AnimatorEndListener(panelView))
        animatorSet.duration = 300
        return animatorSet
    }

    override fun createExitAnimator(panelView: View): AnimatorSet {
        val animatorSet = AnimatorSet()

        // slide out by the height of the overlay list if it exists
        val animatedView: View = if (overlayList == null) panelView else overlayList!!
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
            ObjectAnimator.ofFloat(
                panelView,
                "translationY", 0f, animatedView.height.toFloat()
            )
        )
        animatorSet.addListener(AnimatorEndListener(panelView))
        animatorSet.duration = 300
        return animatorSet
    }

    // Items that are not OverlayItem are ignored.
    private fun onOverlayItemClick(entity: SelectableItem) {
        if (entity is OverlayItem) {
            applyOverlay(entity)
        }
    }

    open fun applyOverlay(entity: OverlayItem) {
        val overlayAsset =
            entity.getAsset(assetConfig.getAssetMapOfClass(OverlayAsset::class.java))

        // If the asset map has no asset for this item, only a toast with the item id is shown and
        // the settings stay untouched.
        if (overlayAsset == null) {
            Toast.makeText(
                AppContext.getAppContext(),
                "Missing asset data for " + entity.getId(), Toast.LENGTH_LONG
            ).show()
        } else {
            // The none item skips every blend mode change, so the previous blend mode stays in the
            // settings.
            if ("imgly_overlay_none" != entity.getId()) {
                //Same overlay selected again: switch to the next blend mode
                if (overlayAsset.getIdentifier() == overlaySettings.overlayAsset.getIdentifier()) {
                    val blendModeAdapter = blendModeAdapter
                    if (blendModeAdapter != null) {
                        //Next blend mode, wrapping around to the first one
                        val nextIndex = blendModeAdapter.getSelectedIndex() + 1
                        val blendModeItem = blendModeAdapter.getItem(
                            if (nextIndex >= blendModeAdapter.getItemCount()) 0 else nextIndex
                        ) as? BlendModeItem
                        if (blendModeItem != null) {
                            overlaySettings.blendMode = blendModeItem.mode
                        }
                    }
                } else {
                    // Choosing a different overlay resets the blend mode to that asset's default.
                    overlaySettings.blendMode = overlayAsset.getDefaultBlendMode()
                }
            }

            overlaySettings.overlayAsset = overlayAsset
            // Intensity is reset to the asset default on every apply, including when the same
            // overlay is reselected just to cycle its blend mode.
            overlaySettings.intensity = overlayAsset.getDefaultIntensity()
            // The commit happens once, after the asset, blend mode and intensity are all set.
            overlaySettings.commitChanges()

            //scroll current item into view
            overlayList?.scrollItemToVisibleArea(entity)
            // This is needed because the blend mode and intensity were changed here in code, not
            // through the list or slider.
            refreshSelection()


            if ("imgly_overlay_none" ==
                entity.getId()
            ) {
                animateSlider(false)
                animateOptions(false, false)
            } else {
                animateSlider(true)
                animateOptions(true, false)
                if (autoHide) {
                    // After 2000 ms the timeout hides only the options bar, with a further 300 ms
                    // start delay; the slider stays visible.
                    autoHideTimer.delay(2000)
                }
            }
        }
    }

    // The event carries a null payload, and onAutoHideTimeout ignores the value it receives.
    private val autoHideTimer = DelayedEvent<Enum<*>?>(null).addListener {
        onAutoHideTimeout(it)
    }

    private fun onAutoHideTimeout(it: Enum<*>?) {
        animateOptions(false, true)
    }

    private fun onListTouch(view: View, motionEvent: MotionEvent): Boolean {
        if (autoHide) {
            autoHideTimer.delay(2000)
        }
        return false
    }

    // Pushes the current blend mode and intensity from the settings back into the list selection
    // and the slider.
    protected open fun refreshSelection() {
        val blendModeList = blendModeList
        val blendModeAdapter: ItemAdapter? = blendModeAdapter

        if (blendModeList != null && blendModeAdapter != null) {
            blendModeAdapter.setSelectedItem(uiConfigOverlay.blendModes.firstOrNull {
                it.mode === overlaySettings.blendMode
            })
            blendModeList.scrollItemIntoViewWithMode(blendModeAdapter.getSelectedIndex(), true)
        }
        val opacitySlider = opacitySlider
        if (opacitySlider != null) {
            opacitySlider.value = overlaySettings.intensity
        }
    }

    // A direct blend mode pick commits right away. It does not reset intensity or touch the
    // auto-hide timer.
    private fun onBlendModeItemClick(entity: SelectableItem) {
        if (entity is BlendModeItem) {
            overlaySettings.blendMode = entity.mode
            blendModeList?.scrollItemToVisibleArea(entity)
            overlaySettings.commitChanges()
        }
    }

    // Every slider change is written and committed immediately.
    override fun onOpacityChanged(seekBar: SeekSlider, value: Float) {
        overlaySettings.intensity = value
        overlaySettings.commitChanges()
    }

    override fun onSeekStarted(seekBar: SeekSlider, value: Float) {
        //Nothing to do
    }

    private fun animateOptions(show: Boolean, withDelay: Boolean) {
        // Returns without animating when the panel has no options bar.
        val animateViews: View = optionsView ?: return
        optionsAnimator?.cancel()
        val animatorSet = AnimatorSet()
        // Both animations start from the view's current alpha and translation, so a cancelled
        // animation continues from where it stopped. Example: with height 120 and a show halted at
        // translationY 60, a hide animates from 60 to 120.
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(
                animateViews,
                "alpha",
                animateViews.alpha,
                if (show) 1f else 0f
            ),
            ObjectAnimator.ofFloat(
                animateViews,
                "translationY",
                animateViews.translationY,
                if (!show) animateViews.height.toFloat() else 0f
            )
        )
        animatorSet.addListener(VisibilityAnimatorListener(animateViews))
        if (withDelay) {
            animatorSet.startDelay = 300
        }
        animatorSet.start()
        optionsAnimator = animatorSet
    }


    private fun animateSlider(show: Boolean) {
        val animateViews: View = opacitySlider ?: return
        sliderAnimator?.cancel()
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(
                animateViews,
                "alpha",
                animateViews.alpha,
                if (show) 1f else 0f
            ),
            ObjectAnimator.ofFloat(
                animateViews,
                "translationY",
                animateViews.translationY,
                if (!show) animateViews.height.toFloat() else 0f
            )
        )
        val stageVisibility: Int
        // When showing, this is the slider's on-screen top minus its current translation, which is
        // where its top lands once translation returns to 0. Example: a screen y of 900 with
        // translationY 100 gives 800. When hiding, the value is -1. It is computed as the
        // animation starts, not when it ends.
        stageVisibility = if (show) {
            val location = intArrayOf(0, 0)
            animateViews.getLocationOnScreen(location)
            (location[1] - animateViews.translationY).toInt()
        } else {
            -1
        }
        updateStageOverlapping(stageVisibility)
        animatorSet.addListener(VisibilityAnimatorListener(animateViews))
        animatorSet.start()
        sliderAnimator = animatorSet
    }

    companion object {
        /**
         * Returned by getLayoutResource as the panel layout.
         */
        private val layoutId: Int = Layouts.overlayPanel

        /**
         * This is one static flag shared by all instances. It is read whenever an overlay is
         * applied and whenever the blend mode list is touched.
         */
        @JvmField
        var autoHide = true
    }
}
