/*
 * Lazily built singleton that extends the base primary table with alias keys, covering HSK level
 * keys and prefixed time keys, so getIconForItem and hasIcon can resolve them.
 */
package app.categories;

import res.DrawableIds;

public class CategoryIcons extends CategoryIconBase {

    private static CategoryIcons instance;

    private CategoryIcons() {
        aliasIcons.put("custom", DrawableIds.cat_ic_custom);
        aliasIcons.put("hsk1", DrawableIds.cat_ic_hsk1);
        aliasIcons.put("hsk2", DrawableIds.cat_ic_hsk2);
        aliasIcons.put("hsk3", DrawableIds.cat_ic_hsk3);
        aliasIcons.put("hsk4", DrawableIds.cat_ic_hsk4);
        aliasIcons.put("hsk5", DrawableIds.cat_ic_hsk5);
        aliasIcons.put("hsk6", DrawableIds.cat_ic_hsk6);
        aliasIcons.put("food", DrawableIds.cat_ic_food);
        aliasIcons.put("numbers", DrawableIds.cat_ic_numbers);
        aliasIcons.put("numbers_ordinals", DrawableIds.cat_ic_numbers_ordinals);
        aliasIcons.put("time", DrawableIds.cat_ic_time);
        // Prefixed keys reuse base drawables under other names: "time_months" gets
        // cat_ic_time_calendar, stored in the base table as "time_calendar".
        aliasIcons.put("time_days_of_week", DrawableIds.cat_ic_days_of_week);
        aliasIcons.put("time_months", DrawableIds.cat_ic_time_calendar);
        aliasIcons.put("time_seasons", DrawableIds.cat_ic_seasons);
    }

    public static CategoryIcons getInstance() {
        // Built on the first call; later calls return the same object and its tables.
        if(instance == null) {
            instance = new CategoryIcons();
        }

        return instance;
    }
}
