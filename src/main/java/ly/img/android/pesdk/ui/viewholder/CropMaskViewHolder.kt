/*
 * Binds an AspectItem to one row of a crop-mask list. The label is resolved against the CropRatio
 * asset map, but only when the item is a CropMaskItem. The mask image is always made visible, and
 * a thumbnail 64 density-scaled pixels wide is requested for asynchronous loading. A tap on
 * contentHolder dispatches selection and then the item click, and the selected state is mirrored
 * onto contentHolder.
 */
package ly.img.android.pesdk.ui.viewholder

import android.graphics.Bitmap
import android.view.View
import android.widget.TextView

import androidx.annotation.Keep

import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.view.CropMaskView

import app.asset.CropRatio

import crop.R

import items.AspectItem
import items.CropMaskItem

import kotlin.math.roundToInt

/**
 * ViewHolder for crop mask items.
 */
@Keep
open class CropMaskViewHolder
@Keep
constructor(v: View) : ItemAdapter.ItemViewHolder<AspectItem, Bitmap>(v), View.OnClickListener {
    val contentHolder: View
    private val textView: TextView?
    private val maskImage: CropMaskView?
    private val assetConfig: AssetConfig = stateHandler.getSettings(
        AssetConfig::class.java)
    private val cropAspectAssets = assetConfig.getAssetMapOfClass(CropRatio::class.java)

    private var currentItemData: AspectItem? = null

    init {
        // The `!!` makes construction fail if the layout has no contentHolder; the click listener
        // goes on this view, so the whole content area is the tap target.
        contentHolder = v.findViewById<View>(R.id.contentHolder)!!.also { it.setOnClickListener(this) }
        textView = v.findViewById(R.id.textView)
        maskImage = v.findViewById(R.id.aspectImage)
    }

    override fun bindData(rawItem: AspectItem) {
        currentItemData = rawItem
        // A safe cast: for any other AspectItem subtype, item is null and the label is set to
        // null.
        val item = rawItem as? CropMaskItem

        textView?.text = item?.resolveLabel(cropAspectAssets)

        maskImage?.visibility = View.VISIBLE
    }

    // The size is rounded to whole pixels, for example 64 * 2.0 density gives 128 and 64 * 2.625
    // gives 168.
    override fun createAsyncData(item: AspectItem?) =
        item?.getThumbnail((64 * uiDensity).roundToInt())


    override fun onClick(v: View) {
        super.dispatchSelection()
        super.dispatchOnItemClick()
    }

    override fun setSelectedState(selected: Boolean) {
        contentHolder.isSelected = selected
    }
}
