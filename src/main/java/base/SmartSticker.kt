package base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat
import geometry.Size
import ly.img.android.pesdk.R

/**
 * A sticker drawn in code from live values (date, time, weather). It is made from its class with a
 * Context, tells the size it is drawn at and draws itself on a canvas of that size.
 */
abstract class SmartSticker(protected val context: Context) {

	abstract fun calculateSize(): Size

	abstract fun draw(canvas: Canvas)

	/**
	 * True if the sticker shows the data of the provider with this id.
	 */
	open fun hasProvider(providerId: String) = false

	/**
	 * The fonts smart stickers are written in, shipped under res/font.
	 */
	enum class Font(@FontRes private val resourceId: Int) {
		OpenSans(R.font.open_sans),
		NunitoBold(R.font.nunito_bold);

		fun typeface(context: Context): Typeface = ResourcesCompat.getFont(context, resourceId) ?: Typeface.DEFAULT
	}
}
