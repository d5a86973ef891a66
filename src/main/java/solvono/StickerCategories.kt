/*
 * Registers the smart stickers as a side effect of construction. Each StickerAsset pairs an id
 * with an ImageSource built from a sticker class rather than from an instance. All of them are
 * added in one call to the AssetConfig state model. Nothing is stored on the object, so building
 * it once is enough to register the stickers.
 */
package solvono

import app.asset.StickerAsset
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.AssetConfig
import services.ServiceContainer

/**
 * PESDKs smart stickers automatically show some specific values, like date, time, weather etc.
 */
class StickerCategories(stateHandler: ServiceContainer) {

	/**
	 * The ids follow the pattern imgly_smart_sticker_<kind>_<n>, where n matches the class suffix.
	 * For example, weekday_3 maps to WeekdaySticker3. A new variant needs an asset with a new id
	 * in the group that matches its kind.
	 */
	init {
		// The config is looked up from the ServiceContainer passed in. It is not kept after init.
		val assetConfig = stateHandler.getStateModel(AssetConfig::class.java)
		// Each group is its own array, and the spread operator expands every array into
		// addConfigs' varargs. The six groups therefore become one flat list of 7 weekday, 7 date,
		// 8 time, 4 clock, 3 cloud and 3 thermostat assets, 32 in all, in the order written.
		assetConfig.addConfigs(*arrayOf(
			StickerAsset(
				"imgly_smart_sticker_weekday_0",
				ImageSource.create(WeekdaySticker0::class.java)
			),
			StickerAsset(
				"imgly_smart_sticker_weekday_1",
				ImageSource.create(WeekdaySticker1::class.java)
			),
			StickerAsset(
				"imgly_smart_sticker_weekday_2",
				ImageSource.create(WeekdaySticker2::class.java)
			),
			StickerAsset(
				"imgly_smart_sticker_weekday_3",
				ImageSource.create(WeekdaySticker3::class.java)
			),
			StickerAsset(
				"imgly_smart_sticker_weekday_4",
				ImageSource.create(WeekdaySticker4::class.java)
			),
			StickerAsset(
				"imgly_smart_sticker_weekday_5",
				ImageSource.create(WeekdaySticker5::class.java)
			),
			StickerAsset(
				"imgly_smart_sticker_weekday_6",
				ImageSource.create(WeekdaySticker6::class.java)
			)
		),

				// A date sticker shows today's date
				*arrayOf(
						StickerAsset(
								"imgly_smart_sticker_date_0",
								ImageSource.create(DateSticker0::class.java)
						),
						StickerAsset(
								"imgly_smart_sticker_date_1",
								ImageSource.create(DateSticker1::class.java)
						),
						StickerAsset(
								"imgly_smart_sticker_date_2",
								ImageSource.create(DateSticker2::class.java)
						),
						StickerAsset(
								"imgly_smart_sticker_date_3",
								ImageSource.create(DateSticker3::class.java)
						),
						StickerAsset(
								"imgly_smart_sticker_date_4",
								ImageSource.create(DateSticker4::class.java)
						),
						StickerAsset(
								"imgly_smart_sticker_date_5",
								ImageSource.create(DateSticker5::class.java)
						),
						StickerAsset(
								"imgly_smart_sticker_date_6",
								ImageSource.create(DateSticker6::class.java)
						)
				),

				// A time sticker shows the current time
				*arrayOf(
						StickerAsset(
								"imgly_smart_sticker_time_0",
								ImageSource.create(TimeSticker0::class.java)
						),
						StickerAsset(
								"imgly_smart_sticker_time_1",
								ImageSource.create(TimeSticker1::class.java)
						),
						StickerAsset(
								"imgly_smart_sticker_time_2",
								ImageSource.create(TimeSticker2::class.java)
						),
						StickerAsset(
								"imgly_smart_sticker_time_3",
								ImageSource.create(TimeSticker3::class.java)
						),
						StickerAsset(
								"imgly_smart_sticker_time_4",
								ImageSource.create(TimeSticker4::class.java)
						),
						StickerAsset(
								"imgly_smart_sticker_time_5",
								ImageSource.create(TimeSticker5::class.java)
						),
						StickerAsset(
								"imgly_smart_sticker_time_6",
								ImageSource.create(TimeSticker6::class.java)
						),
						StickerAsset(
								"imgly_smart_sticker_time_7",
								ImageSource.create(TimeSticker7::class.java)
						)
				),

				*arrayOf(
						StickerAsset(
								"imgly_smart_sticker_time_clock_0",
								ImageSource.create(TimeClockSticker0::class.java)
						),
						StickerAsset(
								"imgly_smart_sticker_time_clock_1",
								ImageSource.create(TimeClockSticker1::class.java)
						),
						StickerAsset(
								"imgly_smart_sticker_time_clock_2",
								ImageSource.create(TimeClockSticker2::class.java)
						),
						StickerAsset(
								"imgly_smart_sticker_time_clock_3",
								ImageSource.create(TimeClockSticker3::class.java)
						)
				),

				*arrayOf(
						StickerAsset(
								"imgly_smart_sticker_weather_cloud_0",
								ImageSource.create(WeatherCloudSticker0::class.java)
						),
						StickerAsset(
								"imgly_smart_sticker_weather_cloud_1",
								ImageSource.create(WeatherCloudSticker1::class.java)
						),
						StickerAsset(
								"imgly_smart_sticker_weather_cloud_2",
								ImageSource.create(WeatherCloudSticker2::class.java)
						)
				),

				*arrayOf(
						StickerAsset(
								"imgly_smart_sticker_weather_thermostat_0",
								ImageSource.create(WeatherThermostatSticker0::class.java)
						),
						StickerAsset(
								"imgly_smart_sticker_weather_thermostat_1",
								ImageSource.create(WeatherThermostatSticker1::class.java)
						),
						StickerAsset(
								"imgly_smart_sticker_weather_thermostat_2",
								ImageSource.create(WeatherThermostatSticker2::class.java)
						)
				)
		)
	}
}
