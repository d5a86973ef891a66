/*
 * Builds two ready-made filter lists as ConfigLists. createAllFilters returns a flat list of
 * FilterItems. createFilterCategories returns the none item followed by seven FilterCategory
 * groups that together hold the same filters. Both static methods create new lists on each call
 * and share no state with each other. Each FilterItem pairs a string with a LutFilterIds constant;
 * for the LUT classes in this package that string equals the id that the matching LutFilterAsset
 * passes to its super constructor.
 */
package app.filter.lut;

import config.ConfigList;
import items.AudioTrackListItem;
import items.FilterCategory;
import items.FilterItem;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * Provides preset filter configuration lists
 */
public abstract class LutFilterPresets {

    /**
     * Creates all filters in a rather flat fashion and returns them as {@link ConfigList}
     *
     * @return the generated {@link ConfigList}
     */
    public static ConfigList<AudioTrackListItem> createAllFilters() {
        // A new list is built per call and ends with 70 entries: the none item, 8 duotones and 61
        // LUT items, each added once.
        ConfigList<AudioTrackListItem> filterList = new ConfigList<>();

        // No filter
        filterList.add(new FilterItem("imgly_filter_none", LutFilterIds.NONE));

        // Duotones
        filterList.add(new FilterItem("imgly_duotone_breezy", LutFilterIds.DUOTONE_BREEZY));
        // Duotones are added alphabetically here, whereas createFilterCategories adds the same
        // eight in a different order. List order follows add order, so changing one method leaves
        // the other as it was.
        filterList.add(new FilterItem("imgly_duotone_clash", LutFilterIds.DUOTONE_CLASH));
        filterList.add(new FilterItem("imgly_duotone_deepblue", LutFilterIds.DUOTONE_DEEPBLUE));
        filterList.add(new FilterItem("imgly_duotone_desert", LutFilterIds.DUOTONE_DESERT));
        filterList.add(new FilterItem("imgly_duotone_frog", LutFilterIds.DUOTONE_FROG));
        filterList.add(new FilterItem("imgly_duotone_peach", LutFilterIds.DUOTONE_PEACH));
        filterList.add(new FilterItem("imgly_duotone_plum", LutFilterIds.DUOTONE_PLUM));
        filterList.add(new FilterItem("imgly_duotone_sunset", LutFilterIds.DUOTONE_SUNSET));

        // Sin
        filterList.add(new FilterItem("imgly_lut_sin", LutFilterIds.LUT_SIN));

        // BW
        filterList.add(new FilterItem("imgly_lut_ad1920", LutFilterIds.LUT_AD1920));
        // Sin, added just above, stands alone before the BW group in this flat list, while
        // createFilterCategories files it as the last member of the BW category.
        filterList.add(new FilterItem("imgly_lut_bw", LutFilterIds.LUT_BW));
        filterList.add(new FilterItem("imgly_lut_x400", LutFilterIds.LUT_X400));
        filterList.add(new FilterItem("imgly_lut_litho", LutFilterIds.LUT_LITHO));
        filterList.add(new FilterItem("imgly_lut_sepiahigh", LutFilterIds.LUT_SEPIAHIGH));
        filterList.add(new FilterItem("imgly_lut_plate", LutFilterIds.LUT_PLATE));

        // Vintage
        filterList.add(new FilterItem("imgly_lut_blues", LutFilterIds.LUT_BLUES));
        // The Vintage, Smooth, Cold and Warm blocks repeat the membership and order of the
        // matching categories in createFilterCategories. Here only the section comments mark the
        // grouping, since this list holds plain FilterItems and no category entries.
        filterList.add(new FilterItem("imgly_lut_front", LutFilterIds.LUT_FRONT));
        filterList.add(new FilterItem("imgly_lut_texas", LutFilterIds.LUT_TEXAS));
        filterList.add(new FilterItem("imgly_lut_celsius", LutFilterIds.LUT_CELSIUS));
        filterList.add(new FilterItem("imgly_lut_cool", LutFilterIds.LUT_COOL));

        // Smooth
        filterList.add(new FilterItem("imgly_lut_chest", LutFilterIds.LUT_CHEST));
        filterList.add(new FilterItem("imgly_lut_winter", LutFilterIds.LUT_WINTER));
        filterList.add(new FilterItem("imgly_lut_kdynamic", LutFilterIds.LUT_KDYNAMIC));
        filterList.add(new FilterItem("imgly_lut_fall", LutFilterIds.LUT_FALL));
        filterList.add(new FilterItem("imgly_lut_lenin", LutFilterIds.LUT_LENIN));
        filterList.add(new FilterItem("imgly_lut_pola669", LutFilterIds.LUT_POLA669));

        // Cold
        filterList.add(new FilterItem("imgly_lut_elder", LutFilterIds.LUT_ELDER));
        filterList.add(new FilterItem("imgly_lut_orchid", LutFilterIds.LUT_ORCHID));
        filterList.add(new FilterItem("imgly_lut_bleached", LutFilterIds.LUT_BLEACHED));
        filterList.add(new FilterItem("imgly_lut_bleachedblue", LutFilterIds.LUT_BLEACHEDBLUE));
        filterList.add(new FilterItem("imgly_lut_breeze", LutFilterIds.LUT_BREEZE));
        filterList.add(new FilterItem("imgly_lut_blueshadows", LutFilterIds.LUT_BLUESHADOWS));

        // Warm
        filterList.add(new FilterItem("imgly_lut_sunset", LutFilterIds.LUT_SUNSET));
        filterList.add(new FilterItem("imgly_lut_eighties", LutFilterIds.LUT_EIGHTIES));
        filterList.add(new FilterItem("imgly_lut_evening", LutFilterIds.LUT_EVENING));
        filterList.add(new FilterItem("imgly_lut_k2", LutFilterIds.LUT_K2));
        filterList.add(new FilterItem("imgly_lut_nogreen", LutFilterIds.LUT_NOGREEN));

        // Legacy
        filterList.add(new FilterItem("imgly_lut_ancient", LutFilterIds.LUT_ANCIENT));
        // The Legacy block holds the remaining 32 LUT items, the same set as the Legacy category,
        // though not in quite the same order.
        filterList.add(new FilterItem("imgly_lut_classic", LutFilterIds.LUT_CLASSIC));
        filterList.add(new FilterItem("imgly_lut_colorful", LutFilterIds.LUT_COLORFUL));
        filterList.add(new FilterItem("imgly_lut_cottoncandy", LutFilterIds.LUT_COTTONCANDY));
        filterList.add(new FilterItem("imgly_lut_creamy", LutFilterIds.LUT_CREAMY));
        filterList.add(new FilterItem("imgly_lut_fixie", LutFilterIds.LUT_FIXIE));
        filterList.add(new FilterItem("imgly_lut_food", LutFilterIds.LUT_FOOD));
        filterList.add(new FilterItem("imgly_lut_fridge", LutFilterIds.LUT_FRIDGE));
        filterList.add(new FilterItem("imgly_lut_clam", LutFilterIds.LUT_CLAM));
        filterList.add(new FilterItem("imgly_lut_gobblin", LutFilterIds.LUT_GOBBLIN));
        filterList.add(new FilterItem("imgly_lut_highcarb", LutFilterIds.LUT_HIGHCARB));
        filterList.add(new FilterItem("imgly_lut_highcontrast", LutFilterIds.LUT_HIGHCONTRAST));
        filterList.add(new FilterItem("imgly_lut_k1", LutFilterIds.LUT_K1));
        filterList.add(new FilterItem("imgly_lut_k6", LutFilterIds.LUT_K6));
        filterList.add(new FilterItem("imgly_lut_keen", LutFilterIds.LUT_KEEN));
        filterList.add(new FilterItem("imgly_lut_lomo", LutFilterIds.LUT_LOMO));
        filterList.add(new FilterItem("imgly_lut_lomo100", LutFilterIds.LUT_LOMO100));
        filterList.add(new FilterItem("imgly_lut_lucid", LutFilterIds.LUT_LUCID));
        filterList.add(new FilterItem("imgly_lut_mellow", LutFilterIds.LUT_MELLOW));
        filterList.add(new FilterItem("imgly_lut_neat", LutFilterIds.LUT_NEAT));
        filterList.add(new FilterItem("imgly_lut_pale", LutFilterIds.LUT_PALE));
        filterList.add(new FilterItem("imgly_lut_pitched", LutFilterIds.LUT_PITCHED));
        filterList.add(new FilterItem("imgly_lut_polasx", LutFilterIds.LUT_POLASX));
        filterList.add(new FilterItem("imgly_lut_pro400", LutFilterIds.LUT_PRO400));
        filterList.add(new FilterItem("imgly_lut_quozi", LutFilterIds.LUT_QUOZI));
        filterList.add(new FilterItem("imgly_lut_settled", LutFilterIds.LUT_SETTLED));
        filterList.add(new FilterItem("imgly_lut_seventies", LutFilterIds.LUT_SEVENTIES));
        filterList.add(new FilterItem("imgly_lut_soft", LutFilterIds.LUT_SOFT));
        filterList.add(new FilterItem("imgly_lut_steel", LutFilterIds.LUT_STEEL));
        filterList.add(new FilterItem("imgly_lut_summer", LutFilterIds.LUT_SUMMER));
        filterList.add(new FilterItem("imgly_lut_tender", LutFilterIds.LUT_TENDER));
        filterList.add(new FilterItem("imgly_lut_twilight", LutFilterIds.LUT_TWILIGHT));

        // Returns all 70 items with no nesting; grouped entries come from createFilterCategories
        // instead.
        return filterList;
    }

    /**
     * Creates categorized LUT filters and returns them as {@link ConfigList}
     *
     * @return the generated {@link ConfigList}
     */
    public static ConfigList<AudioTrackListItem> createFilterCategories() {
        // The top-level list ends with 8 entries: the none item plus 7 FilterCategory objects, in
        // the order Duotone, BW, Vintage, Smooth, Cold, Warm, Legacy.
        ConfigList<AudioTrackListItem> filterList = new ConfigList<>();
        // One scratch list is reused for every category: it is filled, handed to a FilterCategory,
        // then cleared and refilled for the next group. The same list instance goes into all seven
        // constructors, so any change to this pattern must account for how FilterCategory holds
        // what it is given.
        ConfigList<FilterItem> filtersInCategory = new ConfigList<>();

        // No filter
        filterList.add(new FilterItem("imgly_filter_none", LutFilterIds.NONE));

        // Duotones
        filtersInCategory.add(new FilterItem("imgly_duotone_desert", LutFilterIds.DUOTONE_DESERT));
        // Duotone order here (Desert, Peach, Clash, Plum, Breezy, Deepblue, Frog, Sunset) is not
        // the alphabetical order used by createAllFilters; the category receives its items in this
        // add order.
        filtersInCategory.add(new FilterItem("imgly_duotone_peach", LutFilterIds.DUOTONE_PEACH));
        filtersInCategory.add(new FilterItem("imgly_duotone_clash", LutFilterIds.DUOTONE_CLASH));
        filtersInCategory.add(new FilterItem("imgly_duotone_plum", LutFilterIds.DUOTONE_PLUM));
        filtersInCategory.add(new FilterItem("imgly_duotone_breezy", LutFilterIds.DUOTONE_BREEZY));
        filtersInCategory.add(new FilterItem("imgly_duotone_deepblue", LutFilterIds.DUOTONE_DEEPBLUE));
        filtersInCategory.add(new FilterItem("imgly_duotone_frog", LutFilterIds.DUOTONE_FROG));
        filtersInCategory.add(new FilterItem("imgly_duotone_sunset", LutFilterIds.DUOTONE_SUNSET));
        // Each FilterCategory gets a string key, a LutFilterIds category constant, a preview
        // ImageSource from LutImageResources and the current contents of the scratch list. It must
        // be constructed before the next clear call, or it would be handed an empty list.
        filterList.add(new FilterCategory("imgly_filter_category_duotone",
                LutFilterIds.CATEGORY_DUOTONE, ImageSource.create(LutImageResources.CATEGORY_DUOTONE), filtersInCategory));

        // BW
        filtersInCategory.clear();
        // The clear just above is needed. Without it the BW items would be appended after the
        // eight duotones still in the scratch list, and the BW category would be handed 15 items
        // instead of 7.
        filtersInCategory.add(new FilterItem("imgly_lut_ad1920", LutFilterIds.LUT_AD1920));
        filtersInCategory.add(new FilterItem("imgly_lut_bw", LutFilterIds.LUT_BW));
        filtersInCategory.add(new FilterItem("imgly_lut_x400", LutFilterIds.LUT_X400));
        filtersInCategory.add(new FilterItem("imgly_lut_litho", LutFilterIds.LUT_LITHO));
        filtersInCategory.add(new FilterItem("imgly_lut_sepiahigh", LutFilterIds.LUT_SEPIAHIGH));
        filtersInCategory.add(new FilterItem("imgly_lut_plate", LutFilterIds.LUT_PLATE));
        // With Sin, the BW category holds 7 items, one more than the BW block of createAllFilters.
        filtersInCategory.add(new FilterItem("imgly_lut_sin", LutFilterIds.LUT_SIN));
        filterList.add(new FilterCategory("imgly_filter_category_bw",
                LutFilterIds.CATEGORY_BW, ImageSource.create(LutImageResources.CATEGORY_BW), filtersInCategory));

        // Vintage
        filtersInCategory.clear();
        // Vintage, Smooth, Cold and Warm each follow the same clear, fill and construct sequence,
        // with 5, 6, 6 and 5 items, matching the flat list's blocks one to one.
        filtersInCategory.add(new FilterItem("imgly_lut_blues", LutFilterIds.LUT_BLUES));
        filtersInCategory.add(new FilterItem("imgly_lut_front", LutFilterIds.LUT_FRONT));
        filtersInCategory.add(new FilterItem("imgly_lut_texas", LutFilterIds.LUT_TEXAS));
        filtersInCategory.add(new FilterItem("imgly_lut_celsius", LutFilterIds.LUT_CELSIUS));
        filtersInCategory.add(new FilterItem("imgly_lut_cool", LutFilterIds.LUT_COOL));
        filterList.add(new FilterCategory("imgly_filter_category_vintage",
                LutFilterIds.CATEGORY_VINTAGE, ImageSource.create(LutImageResources.CATEGORY_VINTAGE), filtersInCategory));

        // Smooth
        filtersInCategory.clear();
        filtersInCategory.add(new FilterItem("imgly_lut_chest", LutFilterIds.LUT_CHEST));
        filtersInCategory.add(new FilterItem("imgly_lut_winter", LutFilterIds.LUT_WINTER));
        filtersInCategory.add(new FilterItem("imgly_lut_kdynamic", LutFilterIds.LUT_KDYNAMIC));
        filtersInCategory.add(new FilterItem("imgly_lut_fall", LutFilterIds.LUT_FALL));
        filtersInCategory.add(new FilterItem("imgly_lut_lenin", LutFilterIds.LUT_LENIN));
        filtersInCategory.add(new FilterItem("imgly_lut_pola669", LutFilterIds.LUT_POLA669));
        filterList.add(new FilterCategory("imgly_filter_category_smooth",
                LutFilterIds.CATEGORY_SMOOTH, ImageSource.create(LutImageResources.CATEGORY_SMOOTH), filtersInCategory));

        // Cold
        filtersInCategory.clear();
        filtersInCategory.add(new FilterItem("imgly_lut_elder", LutFilterIds.LUT_ELDER));
        filtersInCategory.add(new FilterItem("imgly_lut_orchid", LutFilterIds.LUT_ORCHID));
        filtersInCategory.add(new FilterItem("imgly_lut_bleached", LutFilterIds.LUT_BLEACHED));
        filtersInCategory.add(new FilterItem("imgly_lut_bleachedblue", LutFilterIds.LUT_BLEACHEDBLUE));
        filtersInCategory.add(new FilterItem("imgly_lut_breeze", LutFilterIds.LUT_BREEZE));
        filtersInCategory.add(new FilterItem("imgly_lut_blueshadows", LutFilterIds.LUT_BLUESHADOWS));
        filterList.add(new FilterCategory("imgly_filter_category_cold",
                LutFilterIds.CATEGORY_COLD, ImageSource.create(LutImageResources.CATEGORY_COLD), filtersInCategory));

        // Warm
        filtersInCategory.clear();
        filtersInCategory.add(new FilterItem("imgly_lut_sunset", LutFilterIds.LUT_SUNSET));
        filtersInCategory.add(new FilterItem("imgly_lut_eighties", LutFilterIds.LUT_EIGHTIES));
        filtersInCategory.add(new FilterItem("imgly_lut_evening", LutFilterIds.LUT_EVENING));
        filtersInCategory.add(new FilterItem("imgly_lut_k2", LutFilterIds.LUT_K2));
        filtersInCategory.add(new FilterItem("imgly_lut_nogreen", LutFilterIds.LUT_NOGREEN));
        filterList.add(new FilterCategory("imgly_filter_category_warm",
                LutFilterIds.CATEGORY_WARM, ImageSource.create(LutImageResources.CATEGORY_WARM), filtersInCategory));

        // Legacy
        filtersInCategory.clear();
        filtersInCategory.add(new FilterItem("imgly_lut_ancient", LutFilterIds.LUT_ANCIENT));
        // Legacy is the largest category at 32 items. Its order differs from the flat list in two
        // places: Cottoncandy moves up to second, and Highcontrast comes before Highcarb.
        filtersInCategory.add(new FilterItem("imgly_lut_cottoncandy", LutFilterIds.LUT_COTTONCANDY));
        filtersInCategory.add(new FilterItem("imgly_lut_classic", LutFilterIds.LUT_CLASSIC));
        filtersInCategory.add(new FilterItem("imgly_lut_colorful", LutFilterIds.LUT_COLORFUL));
        filtersInCategory.add(new FilterItem("imgly_lut_creamy", LutFilterIds.LUT_CREAMY));
        filtersInCategory.add(new FilterItem("imgly_lut_fixie", LutFilterIds.LUT_FIXIE));
        filtersInCategory.add(new FilterItem("imgly_lut_food", LutFilterIds.LUT_FOOD));
        filtersInCategory.add(new FilterItem("imgly_lut_fridge", LutFilterIds.LUT_FRIDGE));
        filtersInCategory.add(new FilterItem("imgly_lut_clam", LutFilterIds.LUT_CLAM));
        filtersInCategory.add(new FilterItem("imgly_lut_gobblin", LutFilterIds.LUT_GOBBLIN));
        filtersInCategory.add(new FilterItem("imgly_lut_highcontrast", LutFilterIds.LUT_HIGHCONTRAST));
        filtersInCategory.add(new FilterItem("imgly_lut_highcarb", LutFilterIds.LUT_HIGHCARB));
        filtersInCategory.add(new FilterItem("imgly_lut_k1", LutFilterIds.LUT_K1));
        filtersInCategory.add(new FilterItem("imgly_lut_k6", LutFilterIds.LUT_K6));
        filtersInCategory.add(new FilterItem("imgly_lut_keen", LutFilterIds.LUT_KEEN));
        filtersInCategory.add(new FilterItem("imgly_lut_lomo", LutFilterIds.LUT_LOMO));
        filtersInCategory.add(new FilterItem("imgly_lut_lomo100", LutFilterIds.LUT_LOMO100));
        filtersInCategory.add(new FilterItem("imgly_lut_lucid", LutFilterIds.LUT_LUCID));
        filtersInCategory.add(new FilterItem("imgly_lut_mellow", LutFilterIds.LUT_MELLOW));
        filtersInCategory.add(new FilterItem("imgly_lut_neat", LutFilterIds.LUT_NEAT));
        filtersInCategory.add(new FilterItem("imgly_lut_pale", LutFilterIds.LUT_PALE));
        filtersInCategory.add(new FilterItem("imgly_lut_pitched", LutFilterIds.LUT_PITCHED));
        filtersInCategory.add(new FilterItem("imgly_lut_polasx", LutFilterIds.LUT_POLASX));
        filtersInCategory.add(new FilterItem("imgly_lut_pro400", LutFilterIds.LUT_PRO400));
        filtersInCategory.add(new FilterItem("imgly_lut_quozi", LutFilterIds.LUT_QUOZI));
        filtersInCategory.add(new FilterItem("imgly_lut_settled", LutFilterIds.LUT_SETTLED));
        filtersInCategory.add(new FilterItem("imgly_lut_seventies", LutFilterIds.LUT_SEVENTIES));
        filtersInCategory.add(new FilterItem("imgly_lut_soft", LutFilterIds.LUT_SOFT));
        filtersInCategory.add(new FilterItem("imgly_lut_steel", LutFilterIds.LUT_STEEL));
        filtersInCategory.add(new FilterItem("imgly_lut_summer", LutFilterIds.LUT_SUMMER));
        filtersInCategory.add(new FilterItem("imgly_lut_tender", LutFilterIds.LUT_TENDER));
        filtersInCategory.add(new FilterItem("imgly_lut_twilight", LutFilterIds.LUT_TWILIGHT));
        // The last category is handed the scratch list at its full 32 items, before the list is
        // emptied below.
        filterList.add(new FilterCategory("imgly_filter_category_legacy",
                LutFilterIds.CATEGORY_LEGACY, ImageSource.create(LutImageResources.CATEGORY_LEGACY), filtersInCategory));
        // Leaves the scratch list empty when the method returns, as each earlier clear did before
        // refilling. The list is local, so nothing else reads it after this point.
        filtersInCategory.clear();

        // Returns the nested list: the seven categories hold 69 filters (8 duotones and 61 LUTs),
        // and the top level adds the none item.
        return filterList;
    }

}
