/*
 * Binds a crop aspect option to a row, unwrapping a CyclingItem to its current variant. An item
 * with an image source shows that icon and hides the aspect preview. Otherwise the icon is hidden
 * and the preview draws the item's ratio, or nothing for a free ratio. A thumbnail is requested
 * only for items without an image source, and the returned bitmap goes into iconView. Tapping a
 * row that is already selected and holds a CyclingItem advances it and invalidates before the
 * usual selection and click dispatch.
 */
package ly.img.android.pesdk.ui.viewholder

import android.graphics.Bitmap
import android.view.View
import android.widget.TextView

import androidx.annotation.Keep

import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.view.CropAspectView
import ly.img.android.pesdk.ui.widgets.ImageSourceView

import app.asset.CropRatio

import crop.R

import items.AspectItem
import items.CyclingItem

import kotlin.math.roundToInt

/**
 * ViewHolder for crop aspect items.
 */
@Keep
open class CropViewHolder
@Keep
constructor(v: View) : ItemAdapter.ItemViewHolder<AspectItem, Bitmap>(v), View.OnClickListener {
    val contentHolder: View
    private val textView: TextView?
    private val iconView: ImageSourceView?
    private val aspectImage: CropAspectView?
    private val assetConfig: AssetConfig = stateHandler.getSettings(
        AssetConfig::class.java)
    private val cropAspectAssets = assetConfig.getAssetMapOfClass(CropRatio::class.java)

    // Keeps the outer item, not its current variant, so onClick can check for a CyclingItem and
    // advance it.
    private var currentItemData: AspectItem? = null

    init {
        contentHolder = v.findViewById<View>(R.id.contentHolder)!!.also { it.setOnClickListener(this) }
        textView = v.findViewById(R.id.textView)
        iconView = v.findViewById(R.id.iconView)
        aspectImage = v.findViewById(R.id.aspectImage)
    }

    override fun bindData(rawItem: AspectItem) {
        currentItemData = rawItem
        // Falls back to rawItem itself when it is not a CyclingItem or when its currentItem is
        // null.
        val item = (rawItem as? CyclingItem)?.currentItem ?: rawItem


        textView?.text = item.resolveLabel(cropAspectAssets)


        if (item.hasImageSource()) {
            iconView?.apply {
                visibility = View.VISIBLE
                imageSource = item.imageSource
            }

            // INVISIBLE rather than GONE keeps both views' space in the layout, so rows keep the
            // same size whichever view shows.
            aspectImage?.visibility = View.INVISIBLE
        } else {
            iconView?.visibility = View.INVISIBLE

            aspectImage?.apply {
                // A missing ratio is treated as CropRatio.NONE, so the branch below still gets a
                // value.
                val cropRatio = item.getAspectRatio(cropAspectAssets) ?: CropRatio.NONE
                if (cropRatio.isFree) {
                    visibility = View.INVISIBLE
                } else {
                    // The ratio's aspect is converted to Float for the view.
                    aspect = cropRatio.aspect.toFloat()
                    visibility = View.VISIBLE
                }
            }
        }
    }

    override fun bindData(item: AspectItem, bitmap: Bitmap) {
        iconView?.setImageBitmap(bitmap)
    }

    // Returns null for items with an image source, so those rows get no thumbnail and keep the
    // icon set in bindData.
    override fun createAsyncData(item: AspectItem) =
        if (item.hasImageSource()) null
        else item.getThumbnail((64 * uiDensity).roundToInt())


    override fun onClick(v: View) {
        // The first tap only selects the row; later taps on the selected cycling row move to its
        // next variant.
        if (contentHolder.isSelected && currentItemData is CyclingItem) {
            (currentItemData as CyclingItem).next()
            // Asks for the row to be refreshed, so the new current variant's label and image can
            // be bound.
            dispatchInvalidate()
        }
        super.dispatchSelection()
        super.dispatchOnItemClick()
    }

    override fun setSelectedState(selected: Boolean) {
        contentHolder.isSelected = selected
    }
}
