/*
 * Maps category keys to drawable ids through two tables: a fixed primary table built here and an
 * alias table that starts empty and is filled by subclasses. getIconForName consults only the
 * primary table, getIconForItem tries the primary table and then the aliases, and hasIcon accepts
 * a key found in either. A miss is reported as 0 rather than an exception. Every lookup is an
 * exact, case-sensitive string match.
 */
package app.categories;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import res.DrawableIds;

public class CategoryIconBase {

    /**
     * Package-private and mutable so that a subclass constructor can add entries; Java runs this
     * base constructor first, so aliases are added after the primary table is complete. In a plain
     * base instance it stays empty, so getIconForItem falls through to 0 whenever the primary key
     * misses.
     */
    Map<String, Integer> aliasIcons = new HashMap<>();
    /**
     * Filled only by the constructor and never changed afterwards by any method shown, so its key
     * set is fixed for the object's lifetime.
     */
    private final Map<String, Integer> icons = new HashMap<>();

    /**
     * Package-private, so instances come only from code in this package, such as the CategoryIcons
     * singleton. Keys are lowercase with underscores; a lookup for "Food" or "days of week"
     * misses.
     */
    CategoryIconBase() {
        this.icons.put("advanced_words", DrawableIds.cat_ic_advanced_words);
        this.icons.put("anatomy", DrawableIds.cat_ic_anatomy);
        this.icons.put("animals", DrawableIds.cat_ic_animals);
        this.icons.put("appearance", DrawableIds.cat_ic_appearance);
        this.icons.put("archaeology", DrawableIds.cat_ic_archaeology);
        this.icons.put("architecture", DrawableIds.cat_ic_architecture);
        this.icons.put("art", DrawableIds.cat_ic_art);
        this.icons.put("astronomy", DrawableIds.cat_ic_astronomy);
        this.icons.put("basic_verbs", DrawableIds.cat_ic_basic_verbs);
        this.icons.put("berries", DrawableIds.cat_ic_berries);
        this.icons.put("bike", DrawableIds.cat_ic_bike);
        this.icons.put("birds", DrawableIds.cat_ic_birds);
        this.icons.put("book", DrawableIds.cat_ic_book);
        this.icons.put("book_white", DrawableIds.cat_ic_book_white);
        this.icons.put("business", DrawableIds.cat_ic_business);
        // "calendar" and "time_calendar" are separate keys with separate drawables; CategoryIcons
        // reuses the latter for its "time_months" alias.
        this.icons.put("calendar", DrawableIds.cat_ic_calendar);
        this.icons.put("cardinal_directions", DrawableIds.cat_ic_cardinal_directions);
        this.icons.put("career", DrawableIds.cat_ic_career);
        this.icons.put("character", DrawableIds.cat_ic_character);
        this.icons.put("chef", DrawableIds.cat_ic_chef);
        this.icons.put("chemistry", DrawableIds.cat_ic_chemistry);
        this.icons.put("clothing", DrawableIds.cat_ic_clothing);
        this.icons.put("coat", DrawableIds.cat_ic_coat);
        this.icons.put("coffee_maker", DrawableIds.cat_ic_coffee_maker);
        this.icons.put("coffee", DrawableIds.cat_ic_coffee);
        this.icons.put("colors", DrawableIds.cat_ic_colors);
        this.icons.put("computer", DrawableIds.cat_ic_computer);
        this.icons.put("construction", DrawableIds.cat_ic_construction);
        // "custom" also appears among the CategoryIcons aliases with the same drawable, so for an
        // item whose icon key is "custom" the primary hit wins, and the alias copy matters only
        // when the alias key alone says "custom".
        this.icons.put("custom", DrawableIds.cat_ic_custom);
        // CategoryIcons points its "time_days_of_week" alias at this same drawable, so both keys
        // resolve to one icon.
        this.icons.put("days_of_week", DrawableIds.cat_ic_days_of_week);
        this.icons.put("desk", DrawableIds.cat_ic_desk);
        this.icons.put("drinks", DrawableIds.cat_ic_drinks);
        this.icons.put("ecology", DrawableIds.cat_ic_ecology);
        this.icons.put("economy", DrawableIds.cat_ic_economy);
        this.icons.put("election", DrawableIds.cat_ic_election);
        this.icons.put("emotions_moods", DrawableIds.cat_ic_emotions_moods);
        this.icons.put("family", DrawableIds.cat_ic_family);
        this.icons.put("farm", DrawableIds.cat_ic_farm);
        this.icons.put("fencing", DrawableIds.cat_ic_fencing);
        this.icons.put("fish", DrawableIds.cat_ic_fish);
        this.icons.put("flowers", DrawableIds.cat_ic_flowers);
        this.icons.put("food", DrawableIds.cat_ic_food);
        this.icons.put("football", DrawableIds.cat_ic_football);
        this.icons.put("fruits", DrawableIds.cat_ic_fruits);
        this.icons.put("furniture", DrawableIds.cat_ic_furniture);
        this.icons.put("geography", DrawableIds.cat_ic_geography);
        this.icons.put("geometric_figures", DrawableIds.cat_ic_geometric_figures);
        this.icons.put("handshake", DrawableIds.cat_ic_handshake);
        this.icons.put("health", DrawableIds.cat_ic_health);
        this.icons.put("hobby", DrawableIds.cat_ic_hobby);
        this.icons.put("holidays", DrawableIds.cat_ic_holidays);
        this.icons.put("home", DrawableIds.cat_ic_home);
        this.icons.put("idioms", DrawableIds.cat_ic_idioms);
        this.icons.put("insects", DrawableIds.cat_ic_insects);
        this.icons.put("irregular_verbs", DrawableIds.cat_ic_irregular_verbs);
        this.icons.put("languages", DrawableIds.cat_ic_languages);
        this.icons.put("legal_english", DrawableIds.cat_ic_legal_english);
        this.icons.put("library", DrawableIds.cat_ic_library);
        this.icons.put("literature", DrawableIds.cat_ic_literature);
        this.icons.put("mail", DrawableIds.cat_ic_mail);
        this.icons.put("marketing", DrawableIds.cat_ic_marketing);
        this.icons.put("mass_media", DrawableIds.cat_ic_mass_media);
        this.icons.put("math", DrawableIds.cat_ic_math);
        this.icons.put("medicine", DrawableIds.cat_ic_medicine);
        this.icons.put("military_weapons", DrawableIds.cat_ic_military_weapons);
        this.icons.put("money", DrawableIds.cat_ic_money);
        this.icons.put("months", DrawableIds.cat_ic_months);
        this.icons.put("movie", DrawableIds.cat_ic_movie);
        this.icons.put("minigun", DrawableIds.cat_ic_minigun);
        this.icons.put("measurements", DrawableIds.cat_ic_measurements);
        this.icons.put("muscle", DrawableIds.cat_ic_muscle);
        this.icons.put("music", DrawableIds.cat_ic_music);
        this.icons.put("numbers", DrawableIds.cat_ic_numbers);
        this.icons.put("nuts", DrawableIds.cat_ic_nuts);
        this.icons.put("open_book", DrawableIds.cat_ic_open_book);
        this.icons.put("packaging", DrawableIds.cat_ic_packaging);
        this.icons.put("pain", DrawableIds.cat_ic_pain);
        this.icons.put("pantone", DrawableIds.cat_ic_pantone);
        this.icons.put("patient", DrawableIds.cat_ic_patient);
        this.icons.put("photography", DrawableIds.cat_ic_photography);
        this.icons.put("phrasal_verbs", DrawableIds.cat_ic_phrasal_verbs);
        this.icons.put("pills", DrawableIds.cat_ic_pills);
        this.icons.put("politics", DrawableIds.cat_ic_politics);
        this.icons.put("pregnancy", DrawableIds.cat_ic_pregnancy);
        this.icons.put("psychology", DrawableIds.cat_ic_psychology);
        this.icons.put("question_words", DrawableIds.cat_ic_question_words);
        this.icons.put("religion", DrawableIds.cat_ic_religion);
        this.icons.put("restaurant", DrawableIds.cat_ic_restaurant);
        this.icons.put("rhythmic_gymnastics", DrawableIds.cat_ic_rhythmic_gymnastics);
        this.icons.put("saturn", DrawableIds.cat_ic_saturn);
        this.icons.put("school", DrawableIds.cat_ic_school);
        this.icons.put("seasons", DrawableIds.cat_ic_seasons);
        this.icons.put("shops", DrawableIds.cat_ic_shops);
        this.icons.put("signs_of_zodiac", DrawableIds.cat_ic_signs_of_zodiac);
        this.icons.put("ski", DrawableIds.cat_ic_ski);
        this.icons.put("social_networks", DrawableIds.cat_ic_social_networks);
        this.icons.put("space", DrawableIds.cat_ic_space);
        this.icons.put("spices", DrawableIds.cat_ic_spices);
        this.icons.put("sport", DrawableIds.cat_ic_sport);
        this.icons.put("swimming", DrawableIds.cat_ic_swimming);
        this.icons.put("time_calendar", DrawableIds.cat_ic_time_calendar);
        this.icons.put("time", DrawableIds.cat_ic_time);
        this.icons.put("tooth", DrawableIds.cat_ic_tooth);
        // The top100, top1000 and top3000 keys are distinct entries; a lookup needs the exact
        // digits.
        this.icons.put("top100", DrawableIds.cat_ic_top100);
        this.icons.put("top1000", DrawableIds.cat_ic_top1000);
        this.icons.put("top3000", DrawableIds.cat_ic_top3000);
        this.icons.put("town", DrawableIds.cat_ic_town);
        this.icons.put("traffic_lights", DrawableIds.cat_ic_traffic_lights);
        this.icons.put("train", DrawableIds.cat_ic_train);
        this.icons.put("transport", DrawableIds.cat_ic_transport);
        this.icons.put("travel", DrawableIds.cat_ic_travel);
        this.icons.put("trees", DrawableIds.cat_ic_trees);
        this.icons.put("vegetables", DrawableIds.cat_ic_vegetables);
        this.icons.put("village", DrawableIds.cat_ic_village);
        this.icons.put("weather", DrawableIds.cat_ic_weather);
    }

    /**
     * Returns a fresh list, so callers may sort or change it without touching the table. Order
     * follows HashMap iteration and is not alphabetical; alias-only keys such as those
     * CategoryIcons adds are left out.
     */
    public List<String> getCategoryNames() {
        final List<String> names = new ArrayList<>(icons.size());
        names.addAll(icons.keySet());
        return names;
    }

    public int getIconForName(final String category) {
        // Only primary keys count, and an unknown or null category gives 0. Example: "coffee"
        // returns cat_ic_coffee, while "hsk1", an alias in CategoryIcons, returns 0 here.
        if (icons.containsKey(category)) {
            return icons.get(category);
        }

        return 0;
    }

    /**
     * Looks up iface.getIconKey() among primary names first, then iface.getAliasKey() among
     * aliases. An item whose getIconKey() is "food" gets the food icon whatever getAliasKey()
     * holds. Returns 0 if neither matches; iface must not be null.
     */
    public int getIconForItem(final dd.IconKeys iface) {
        // A null icon key skips straight to the alias lookup.
        if (iface.getIconKey() != null && icons.containsKey(iface.getIconKey())) {
            return icons.get(iface.getIconKey());
        }

        // HashMap.containsKey accepts null, so a null alias key just misses and the method returns
        // 0. Example in CategoryIcons: icon key "chinese", absent from the primary table, with
        // alias "hsk2" returns cat_ic_hsk2.
        if (aliasIcons.containsKey(iface.getAliasKey())) {
            return aliasIcons.get(iface.getAliasKey());
        }

        return 0;
    }

    /**
     * Broader than getIconForName: in CategoryIcons, hasIcon("hsk1") is true while
     * getIconForName("hsk1") is 0, so a true result does not promise that getIconForName finds an
     * icon.
     */
    public boolean hasIcon(final String key) {
        return aliasIcons.containsKey(key) || icons.containsKey(key);
    }
}
