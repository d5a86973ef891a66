/*
 * Stores assets grouped by their config class in a settings-backed map from class to AssetMap,
 * preloaded with crop ratios. Writes go through putConfigs, which fetches or creates the map for
 * each asset's type. Lookups by id read the map without creating entries, while getAssetMapOfClass
 * creates an empty map on demand. The setting uses RevertStrategy.NONE and isRevertible reports
 * false.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import app.asset.Asset
import app.asset.CropRatio
import assets.AssetMap
import kotlin.reflect.KClass
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * It contains an Map which maps from a class which implements [Asset] to a list of [Asset] AKA [AssetMap].
 */
open class AssetConfig constructor(parcel: Parcel? = null) : ImglySettings(
  parcel
) {

  @Suppress("unchecked_cast")
  private val assetMapsSetting = ImglySettings.SettingDefinition(
      HashMap<Class<out Asset>, AssetMap<in Asset>>().apply {
        // Default crop entries: the free crop plus seven fixed ratios, each given as two numbers
        // matching its id, such as 16 and 9 and the portrait 9 and 16.
        put(CropRatio::class.java, AssetMap(CropRatio::class.java).apply {
          add(CropRatio.FREE_CROP)
          add(CropRatio("imgly_crop_1_1", 1, 1, false))
          add(CropRatio("imgly_crop_16_9", 16, 9, false))
          add(CropRatio("imgly_crop_9_16", 9, 16, false))
          add(CropRatio("imgly_crop_4_3", 4, 3, false))
          add(CropRatio("imgly_crop_3_4", 3, 4, false))
          add(CropRatio("imgly_crop_3_2", 3, 2, false))
          add(CropRatio("imgly_crop_2_3", 2, 3, false))
        } as AssetMap<in Asset>)
      },
      HashMap::class.java, RevertStrategy.NONE, true, arrayOf<String>(), null, null, null, null, null
  )

  private val assetMaps: HashMap<Class<out Asset>, AssetMap<in Asset>> by assetMapsSetting

  @Suppress("unchecked_cast")
  private fun getOrCreateAssets(c: Class<out Asset>): AssetMap<in Asset> {

    // Reads the delegated setting once into a local, so the lookup and the insert act on the same
    // map.
    val assetMaps = assetMaps
    var assets: AssetMap<in Asset>? = assetMaps[c]

    if (assets == null) {
      assets = AssetMap(c) as AssetMap<in Asset>
      assetMaps[c] = assets
    }
    return assets
  }

  fun putConfigs(override: Boolean, vararg configs: Asset) {

    var assetMap: AssetMap<in Asset>? = null

    // The last map is reused while consecutive assets share a configType. For example, for crop,
    // crop, font the map is fetched twice, once per run of equal types.
    configs.forEach { asset ->
      val c = asset.configType
      if (assetMap == null || c != assetMap!!.type) {
        assetMap = getOrCreateAssets(c)
      }
      // With override set, each asset goes through addOrReplace and otherwise through add, so
      // AssetMap decides how an existing id is treated.
      if (override) {
        assetMap?.addOrReplace(asset)
      } else {
        assetMap?.add(asset)
      }
    }
  }

  fun addConfigs(vararg configs: Asset) {
    putConfigs(false, *configs)
  }

  fun <T : Asset> findAsset(type: KClass<T>, id: String?): T? = findAssetOfClass(type.java, id)

  /**
   * Returns null both when no map exists for the type and when the map has no asset with that id.
   * Unlike getAssetMapOfClass, it never inserts a map.
   */
  @Suppress("unchecked_cast")
  fun <T : Asset> findAssetOfClass(type: Class<T>, id: String?): T? =
    (assetMaps[type] as AssetMap<T>?)?.findById(id) as T?

  fun <T : Asset> getAssetMap(type: KClass<T>): AssetMap<T> = getAssetMapOfClass(type.java)

  @Suppress("unchecked_cast")
  fun <T : Asset> getAssetMapOfClass(type: Class<T>): AssetMap<T> =
    assetMaps.getOrPut(type) { AssetMap(type) as AssetMap<in Asset> } as AssetMap<T>


  /**
   * Throws RuntimeException naming the id and type when findAssetOfClass returns null.
   */
  fun <T : Asset> requireAsset(type: Class<T>, id: String): T {
    return findAssetOfClass(type, id) ?: throw RuntimeException(
        "No asset found with ID " + '"' + id + '"' + " and type " + '"' + type + '"')
  }

  public override fun clone(): Any {
    return super.clone()
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun isRevertible(): Boolean {
    return false
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<AssetConfig> = object : Parcelable.Creator<AssetConfig> {
      override fun createFromParcel(source: Parcel): AssetConfig {
        return AssetConfig(source)
      }

      override fun newArray(size: Int): Array<AssetConfig?> {
        return arrayOfNulls(size)
      }
    }
  }
}
