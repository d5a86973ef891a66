/*
 * Holds the frame tool's UI settings: the list of available frames, which starts empty, and the
 * item lists for the option and quick option bars. setFrameLists fills the frame list by reusing
 * the stored list object, and the Parcel constructor with CREATOR restores the settings from a
 * Parcel.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.utils.DataSourceIdItemList
import frame.R
import items.BaseItem
import items.EnabledImageItem
import items.ImageSourceItem
import items.IdItem
import items.SpaceItem
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import items.FrameItem
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * It contains general UI information for the Frame Tool.
 */
open class UiConfigFrame : ImglySettings {
  /**
   * Starts empty; frames appear only after setFrameLists or direct edits to the list returned by
   * getFrameList.
   */
  private val frameListValue by SettingDefinition(
    DataSourceIdItemList<FrameItem>(),
    DataSourceIdItemList::class.java,
    RevertStrategy.PRIMITIVE,
    true,
    arrayOf(),
    null, null, null, null, null
  )

  fun getFrameList() = frameListValue

  /**
   * Since frameListValue is read-only, the stored list is cleared and refilled in place. Lists are
   * appended in argument order, so setFrameLists(a, b) holds the frames of a followed by those of
   * b; with no arguments the list ends up empty.
   */
  fun setFrameLists(vararg frameLists: ArrayList<FrameItem>) {
    getFrameList().clear()
    frameLists.forEach {
      getFrameList().addAll(it)
    }
  }

  /**
   * Defaults hold graph, solid and paper entries in that order; as a var, the whole list can be
   * replaced.
   */
  var optionList: DataSourceArrayList<BaseItem> by SettingDefinition(
    DataSourceArrayList<BaseItem>().also {
      it += ImageSourceItem(5, R.string.pesdk_frames_title_graph, ImageSource.create(R.drawable.imgly_icon_option_frame_graph))
      it += ImageSourceItem(3, R.string.pesdk_frames_title_solid, ImageSource.create(R.drawable.imgly_icon_option_frame_solid))
      it += ImageSourceItem(4, R.string.pesdk_frames_title_paper, ImageSource.create(R.drawable.imgly_icon_option_frame_paper))
    },
    DataSourceArrayList::class.java,
    RevertStrategy.PRIMITIVE,
    true,
    arrayOf(),
    null, null, null, null, null
  )

  /**
   * Defaults place a single EnabledImageItem between two SpaceItem(1) entries.
   */
  var quickOptionsList: DataSourceArrayList<BaseItem> by SettingDefinition(
    DataSourceArrayList<BaseItem>().also {
      it += SpaceItem(1)
      it += EnabledImageItem(0, R.string.pesdk_frames_title_none, ImageSource.create(R.drawable.imgly_icon_to_front))
      it += SpaceItem(1)
    },
    DataSourceArrayList::class.java,
    RevertStrategy.PRIMITIVE,
    true,
    arrayOf(),
    null, null, null, null, null
  )

  /**
   * Delegates to the Parcel constructor with null.
   */
  constructor() : this(null)

  constructor(parcel: Parcel?) : super(parcel)

  @Throws(CloneNotSupportedException::class)
  public override fun clone(): Any {
    return super.clone()
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<UiConfigFrame> = object : Parcelable.Creator<UiConfigFrame> {
      override fun createFromParcel(parcel: Parcel): UiConfigFrame =
        UiConfigFrame(parcel)

      override fun newArray(size: Int): Array<UiConfigFrame?> = arrayOfNulls(size)
    }
  }
}
