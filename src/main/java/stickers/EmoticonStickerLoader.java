/*
 * Fills the shared sticker asset map with a fixed set of emoticon stickers, as a side effect of
 * construction. The constructor looks up the AssetConfig state model through the given service
 * container and takes its map of StickerAsset entries. It then adds one StickerAsset per emoticon,
 * pairing a string id with a drawable reference from EmoticonDrawables, and all entries share one
 * options value. The class keeps no fields, so creating an instance is its whole job, and each new
 * instance repeats the same 58 add calls on the map the container returns.
 */
package stickers;

import ly.img.android.pesdk.backend.model.state.AssetConfig;

import app.asset.StickerAsset;

import services.ServiceContainer;

import assets.AssetMap;

/**
 * Registers the built-in emoticon stickers in the sticker asset map.
 */
public final class EmoticonStickerLoader {

    /**
     * Takes the container that owns the editor state. If services is null, the first call below
     * throws NullPointerException before any sticker is added. If a later add throws, nothing here
     * undoes the adds that already ran.
     */
    public EmoticonStickerLoader(ServiceContainer services) {
        // NO_OPTIONS is read once, and the same reference is handed to all 58 assets, so every
        // emoticon is built with identical options.
        final StickerAsset.Options options = StickerAsset.Options.NO_OPTIONS;
        // The map is fetched once and reused for every add. It belongs to the AssetConfig state
        // held by the container, so the stickers outlive this constructor and are seen by any code
        // that reads that same map.
        final AssetMap assets = services.getStateModel(AssetConfig.class).getAssetMapOfClass(StickerAsset.class);

        // Each line pairs an id literal with the EmoticonDrawables field of the same name, for
        // example the id imgly_sticker_emoticons_grin with the field imgly_sticker_emoticons_grin.
        // Keep the two in step when adding or renaming an entry.
        assets.add(new StickerAsset("imgly_sticker_emoticons_grin", EmoticonDrawables.imgly_sticker_emoticons_grin, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_laugh", EmoticonDrawables.imgly_sticker_emoticons_laugh, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_smile", EmoticonDrawables.imgly_sticker_emoticons_smile, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_wink", EmoticonDrawables.imgly_sticker_emoticons_wink, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_tongue_out_wink", EmoticonDrawables.imgly_sticker_emoticons_tongue_out_wink, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_angel", EmoticonDrawables.imgly_sticker_emoticons_angel, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_kisses", EmoticonDrawables.imgly_sticker_emoticons_kisses, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_loving", EmoticonDrawables.imgly_sticker_emoticons_loving, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_kiss", EmoticonDrawables.imgly_sticker_emoticons_kiss, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_wave", EmoticonDrawables.imgly_sticker_emoticons_wave, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_nerd", EmoticonDrawables.imgly_sticker_emoticons_nerd, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_cool", EmoticonDrawables.imgly_sticker_emoticons_cool, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_blush", EmoticonDrawables.imgly_sticker_emoticons_blush, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_duckface", EmoticonDrawables.imgly_sticker_emoticons_duckface, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_furious", EmoticonDrawables.imgly_sticker_emoticons_furious, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_angry", EmoticonDrawables.imgly_sticker_emoticons_angry, options));
        // Every entry passes the same options reference, so a change at the top affects all 58
        // stickers alike. A sticker that needs different options must get its own value on its own
        // line.
        assets.add(new StickerAsset("imgly_sticker_emoticons_steaming_furious", EmoticonDrawables.imgly_sticker_emoticons_steaming_furious, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_sad", EmoticonDrawables.imgly_sticker_emoticons_sad, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_anxious", EmoticonDrawables.imgly_sticker_emoticons_anxious, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_cry", EmoticonDrawables.imgly_sticker_emoticons_cry, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_sobbing", EmoticonDrawables.imgly_sticker_emoticons_sobbing, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_loud_cry", EmoticonDrawables.imgly_sticker_emoticons_loud_cry, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_wide_grin", EmoticonDrawables.imgly_sticker_emoticons_wide_grin, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_impatient", EmoticonDrawables.imgly_sticker_emoticons_impatient, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_tired", EmoticonDrawables.imgly_sticker_emoticons_tired, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_asleep", EmoticonDrawables.imgly_sticker_emoticons_asleep, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_sleepy", EmoticonDrawables.imgly_sticker_emoticons_sleepy, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_deceased", EmoticonDrawables.imgly_sticker_emoticons_deceased, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_attention", EmoticonDrawables.imgly_sticker_emoticons_attention, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_question", EmoticonDrawables.imgly_sticker_emoticons_question, options));
        // The ids are plain string literals, so the compiler does not check them, while the
        // drawable field references are checked. A misspelled id still builds, so the two halves
        // of a line can drift apart without a build error.
        assets.add(new StickerAsset("imgly_sticker_emoticons_not_speaking_to_you", EmoticonDrawables.imgly_sticker_emoticons_not_speaking_to_you, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_sick", EmoticonDrawables.imgly_sticker_emoticons_sick, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_pumpkin", EmoticonDrawables.imgly_sticker_emoticons_pumpkin, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_boxer", EmoticonDrawables.imgly_sticker_emoticons_boxer, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_idea", EmoticonDrawables.imgly_sticker_emoticons_idea, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_smoking", EmoticonDrawables.imgly_sticker_emoticons_smoking, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_beer", EmoticonDrawables.imgly_sticker_emoticons_beer, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_skateboard", EmoticonDrawables.imgly_sticker_emoticons_skateboard, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_guitar", EmoticonDrawables.imgly_sticker_emoticons_guitar, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_music", EmoticonDrawables.imgly_sticker_emoticons_music, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_sunbathing", EmoticonDrawables.imgly_sticker_emoticons_sunbathing, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_hippie", EmoticonDrawables.imgly_sticker_emoticons_hippie, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_humourous", EmoticonDrawables.imgly_sticker_emoticons_humourous, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_hitman", EmoticonDrawables.imgly_sticker_emoticons_hitman, options));
        // To add a sticker, write one more line in this same form. To remove one, delete its line,
        // since the ids are listed nowhere else in this class.
        assets.add(new StickerAsset("imgly_sticker_emoticons_harry_potter", EmoticonDrawables.imgly_sticker_emoticons_harry_potter, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_business", EmoticonDrawables.imgly_sticker_emoticons_business, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_batman", EmoticonDrawables.imgly_sticker_emoticons_batman, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_skull", EmoticonDrawables.imgly_sticker_emoticons_skull, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_ninja", EmoticonDrawables.imgly_sticker_emoticons_ninja, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_masked", EmoticonDrawables.imgly_sticker_emoticons_masked, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_alien", EmoticonDrawables.imgly_sticker_emoticons_alien, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_wrestler", EmoticonDrawables.imgly_sticker_emoticons_wrestler, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_devil", EmoticonDrawables.imgly_sticker_emoticons_devil, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_star", EmoticonDrawables.imgly_sticker_emoticons_star, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_baby_chicken", EmoticonDrawables.imgly_sticker_emoticons_baby_chicken, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_rabbit", EmoticonDrawables.imgly_sticker_emoticons_rabbit, options));
        assets.add(new StickerAsset("imgly_sticker_emoticons_pig", EmoticonDrawables.imgly_sticker_emoticons_pig, options));
        // This is the last of the 58 registrations. The constructor keeps no reference to assets
        // or options, so once it returns, its only lasting effect is what these add calls left in
        // the shared map.
        assets.add(new StickerAsset("imgly_sticker_emoticons_chicken", EmoticonDrawables.imgly_sticker_emoticons_chicken, options));
    }

}
