/*
 * Fills the shared filter asset map when an instance is constructed. The constructor fetches the
 * AssetConfig state model from the given ServiceContainer and takes its map for FilterAsset. It
 * then adds the none asset, eight duotone filters and the LUT filters, one new instance of each.
 * Nothing is kept in fields, so the work is only a side effect on that AssetConfig. The LUT
 * classes shown in this package pass an id string, an ImageSource, a repeat value twice and a size
 * (5, 5, 128 or 8, 8, 512) to LutFilterAsset. Those strings match the first arguments of the
 * matching FilterItem entries in LutFilterPresets.
 */
package app.filter.lut;

import assets.AssetMap;
import filters.FilterAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import services.ServiceContainer;

/**
 * Register all asset so they are found by the app.
 */
public final class LutAssetRegistration {
    /**
     * Do the registration
     *
     * @param serviceRegistry to get the requested asset registry
     */
    public LutAssetRegistration(final ServiceContainer serviceRegistry) {
        // The config comes from the container rather than being created here, so the additions
        // below land in state that other code reads. Constructing this class twice adds every
        // asset again, and what AssetMap does with a repeated add is decided there.
        AssetConfig assetConfig = serviceRegistry.getStateModel(AssetConfig.class);
        AssetMap<FilterAsset> map = assetConfig
                .getAssetMapOfClass(FilterAsset.class);
        // The none asset is added ahead of the 8 duotones and 61 LUT filters, making 70 add calls
        // in all.
        map.add(FilterAsset.NONE);

        // Duotones
        map.add(new BreezyDuotoneFilter());
        map.add(new ClashDuotoneFilter());
        map.add(new DeepblueDuotoneFilter());
        map.add(new DesertDuotoneFilter());
        map.add(new FrogDuotoneFilter());
        map.add(new PeachDuotoneFilter());
        map.add(new PlumDuotoneFilter());
        map.add(new SunsetDuotoneFilter());

        // LUT filters
        map.add(new Ad1920LutFilter());
        map.add(new AncientLutFilter());
        map.add(new BleachedLutFilter());
        map.add(new BleachedblueLutFilter());
        map.add(new BluesLutFilter());
        map.add(new BlueshadowsLutFilter());
        map.add(new BreezeLutFilter());
        map.add(new BwLutFilter());
        map.add(new CelsiusLutFilter());
        map.add(new ChestLutFilter());
        map.add(new ClassicLutFilter());
        map.add(new ColorfulLutFilter());
        map.add(new CoolLutFilter());
        map.add(new CottoncandyLutFilter());
        map.add(new CreamyLutFilter());
        map.add(new EightiesLutFilter());
        map.add(new ElderLutFilter());
        map.add(new EveningLutFilter());
        map.add(new FallLutFilter());
        map.add(new FixieLutFilter());
        map.add(new FoodLutFilter());
        map.add(new FridgeLutFilter());
        map.add(new FrontLutFilter());
        // Clam is added out of alphabetical order, after Front. This map and the preset lists are
        // built separately, so the order here is not the order the preset lists follow.
        map.add(new ClamLutFilter());
        map.add(new GobblinLutFilter());
        map.add(new HighcarbLutFilter());
        map.add(new HighcontrastLutFilter());
        map.add(new K1LutFilter());
        map.add(new K2LutFilter());
        map.add(new K6LutFilter());
        map.add(new KdynamicLutFilter());
        map.add(new KeenLutFilter());
        map.add(new LeninLutFilter());
        map.add(new LithoLutFilter());
        map.add(new LomoLutFilter());
        map.add(new Lomo100LutFilter());
        map.add(new LucidLutFilter());
        map.add(new MellowLutFilter());
        map.add(new NeatLutFilter());
        map.add(new NogreenLutFilter());
        map.add(new OrchidLutFilter());
        map.add(new PaleLutFilter());
        map.add(new PitchedLutFilter());
        map.add(new PlateLutFilter());
        map.add(new Pola669LutFilter());
        map.add(new PolasxLutFilter());
        map.add(new Pro400LutFilter());
        map.add(new QuoziLutFilter());
        map.add(new SepiahighLutFilter());
        map.add(new SettledLutFilter());
        map.add(new SeventiesLutFilter());
        map.add(new SinLutFilter());
        map.add(new SoftLutFilter());
        map.add(new SteelLutFilter());
        map.add(new SummerLutFilter());
        map.add(new SunsetLutFilter());
        map.add(new TenderLutFilter());
        map.add(new TexasLutFilter());
        map.add(new TwilightLutFilter());
        map.add(new WinterLutFilter());
        map.add(new X400LutFilter());
    }
}
