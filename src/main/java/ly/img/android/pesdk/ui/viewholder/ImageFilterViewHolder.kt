/*
 * Shows a filter item with its label and a preview rendered from its FilterAsset. It also has an
 * intensity text that is visible only while the row is selected and the asset is
 * FilterAsset.Adjustable. bindData computes the showValue flag and setSelectedState reads it, so a
 * row must be bound before its selected state is applied. The Void async type means no background
 * data is loaded. onValueChanged writes the intensity as a whole percentage.
 */
package ly.img.android.pesdk.ui.viewholder

import android.view.View
import android.widget.TextView

import androidx.annotation.Keep

import ly.img.android.AppContext
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.FilterSettings
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.panels.FilterPreviewView

import filters.FilterAsset

import filter.R

import items.FilterItem

/**
 * ViewHolder for filter items.
 */
@Keep
open class ImageFilterViewHolder
@Keep
constructor(v: View) : ItemAdapter.ItemViewHolder<FilterItem, Void>(v), View.OnClickListener {

    protected val contentHolder: View
    protected val labelTextView: TextView?
    protected val valueTextView: TextView?
    protected val filterPreviewView: FilterPreviewView?
    private val assetConfig: AssetConfig = stateHandler.getSettings(
        AssetConfig::class.java)
    // Stays false until bindData has seen an Adjustable asset.
    private var showValue: Boolean = false

    init {
        contentHolder = v.findViewById(R.id.contentHolder)!!
        labelTextView = v.findViewById(R.id.labelTextView)
        valueTextView = v.findViewById(R.id.valueTextView)
        filterPreviewView = v.findViewById(R.id.filterPreviewView)

        contentHolder.setOnClickListener(this)
    }

    override fun bindData(data: FilterItem) {
        labelTextView?.text = data.getLabel()

        // When no asset is found, the preview view is left untouched.
        val filterAsset = data.getAsset(assetConfig.getAssetMapOfClass(FilterAsset::class.java))
        if (filterAsset != null) {
            filterPreviewView?.run {
                setFilter(filterAsset)
                invalidatePreview()
            }
        }
        // A null asset fails the `is` check, so showValue becomes false.
        showValue = data.getAsset(
            assetConfig.getAssetMapOfClass(FilterAsset::class.java)) is FilterAsset.Adjustable

    }

    override fun onClick(v: View) {
        super.dispatchSelection()
        super.dispatchOnItemClick()
    }

    open fun onValueChanged(filterSettings: FilterSettings) {
        // Intensity is scaled to percent and rounded, for example 0.5 gives 50 and 0.756 gives 76.
        valueTextView?.text = AppContext.getAppResource().getString(
            R.string.filterIntensityFormat, Math.round(filterSettings.intensity * 100))
    }

    override fun setSelectedState(selected: Boolean) {
        // INVISIBLE keeps the value text's space, so selecting a row does not shift its layout.
        valueTextView?.visibility = if (selected && showValue) View.VISIBLE else View.INVISIBLE

        contentHolder.isSelected = selected
    }

}
