package app.categories;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.m_2;

/**
 * Maps category names to drawable ids. icons holds the primary names, and aliasIcons is filled by
 * subclasses as a fallback. Unknown keys yield 0.
 */
public class CategoryIconBase {

    /**
     * Package-private so a subclass constructor can add entries. The base constructor runs first,
     * so icons is complete before any alias is put.
     */
    Map<String, Integer> aliasIcons = new HashMap<>();
    private final Map<String, Integer> icons = new HashMap<>();

    /**
     * Keys must be distinct, because a repeated put silently replaces the earlier entry.
     */
    CategoryIconBase() {
        this.icons.put("advanced_words", m_2.cat_ic_advanced_words);
        this.icons.put("anatomy", m_2.cat_ic_anatomy);
        this.icons.put("animals", m_2.cat_ic_animals);
        this.icons.put("appearance", m_2.cat_ic_appearance);
        this.icons.put("archaeology", m_2.cat_ic_archaeology);
        this.icons.put("architecture", m_2.cat_ic_architecture);
        this.icons.put("art", m_2.cat_ic_art);
        this.icons.put("astronomy", m_2.cat_ic_astronomy);
        this.icons.put("basic_verbs", m_2.cat_ic_basic_verbs);
        this.icons.put("berries", m_2.cat_ic_berries);
        this.icons.put("bike", m_2.cat_ic_bike);
        this.icons.put("birds", m_2.cat_ic_birds);
        this.icons.put("book", m_2.cat_ic_book);
        this.icons.put("book_white", m_2.cat_ic_book_white);
        this.icons.put("business", m_2.cat_ic_business);
        this.icons.put("calendar", m_2.cat_ic_calendar);
        this.icons.put("cardinal_directions", m_2.cat_ic_cardinal_directions);
        this.icons.put("career", m_2.cat_ic_career);
        this.icons.put("character", m_2.cat_ic_character);
        this.icons.put("chef", m_2.cat_ic_chef);
        this.icons.put("chemistry", m_2.cat_ic_chemistry);
        this.icons.put("clothing", m_2.cat_ic_clothing);
        this.icons.put("coat", m_2.cat_ic_coat);
        this.icons.put("coffee_maker", m_2.cat_ic_coffee_maker);
        this.icons.put("coffee", m_2.cat_ic_coffee);
        this.icons.put("colors", m_2.cat_ic_colors);
        this.icons.put("computer", m_2.cat_ic_computer);
        this.icons.put("construction", m_2.cat_ic_construction);
        this.icons.put("custom", m_2.cat_ic_custom);
        this.icons.put("days_of_week", m_2.cat_ic_days_of_week);
        this.icons.put("desk", m_2.cat_ic_desk);
        this.icons.put("drinks", m_2.cat_ic_drinks);
        this.icons.put("ecology", m_2.cat_ic_ecology);
        this.icons.put("economy", m_2.cat_ic_economy);
        this.icons.put("election", m_2.cat_ic_election);
        this.icons.put("emotions_moods", m_2.cat_ic_emotions_moods);
        this.icons.put("family", m_2.cat_ic_family);
        this.icons.put("farm", m_2.cat_ic_farm);
        this.icons.put("fencing", m_2.cat_ic_fencing);
        this.icons.put("fish", m_2.cat_ic_fish);
        this.icons.put("flowers", m_2.cat_ic_flowers);
        this.icons.put("food", m_2.cat_ic_food);
        this.icons.put("football", m_2.cat_ic_football);
        this.icons.put("fruits", m_2.cat_ic_fruits);
        this.icons.put("furniture", m_2.cat_ic_furniture);
        this.icons.put("geography", m_2.cat_ic_geography);
        this.icons.put("geometric_figures", m_2.cat_ic_geometric_figures);
        this.icons.put("handshake", m_2.cat_ic_handshake);
        this.icons.put("health", m_2.cat_ic_health);
        this.icons.put("hobby", m_2.cat_ic_hobby);
        this.icons.put("holidays", m_2.cat_ic_holidays);
        this.icons.put("home", m_2.cat_ic_home);
        this.icons.put("idioms", m_2.cat_ic_idioms);
        this.icons.put("insects", m_2.cat_ic_insects);
        this.icons.put("irregular_verbs", m_2.cat_ic_irregular_verbs);
        this.icons.put("languages", m_2.cat_ic_languages);
        this.icons.put("legal_english", m_2.cat_ic_legal_english);
        this.icons.put("library", m_2.cat_ic_library);
        this.icons.put("literature", m_2.cat_ic_literature);
        this.icons.put("mail", m_2.cat_ic_mail);
        this.icons.put("marketing", m_2.cat_ic_marketing);
        this.icons.put("mass_media", m_2.cat_ic_mass_media);
        this.icons.put("math", m_2.cat_ic_math);
        this.icons.put("medicine", m_2.cat_ic_medicine);
        this.icons.put("military_weapons", m_2.cat_ic_military_weapons);
        this.icons.put("money", m_2.cat_ic_money);
        this.icons.put("months", m_2.cat_ic_months);
        this.icons.put("movie", m_2.cat_ic_movie);
        this.icons.put("minigun", m_2.cat_ic_minigun);
        this.icons.put("measurements", m_2.cat_ic_measurements);
        this.icons.put("muscle", m_2.cat_ic_muscle);
        this.icons.put("music", m_2.cat_ic_music);
        this.icons.put("numbers", m_2.cat_ic_numbers);
        this.icons.put("nuts", m_2.cat_ic_nuts);
        this.icons.put("open_book", m_2.cat_ic_open_book);
        this.icons.put("packaging", m_2.cat_ic_packaging);
        this.icons.put("pain", m_2.cat_ic_pain);
        this.icons.put("pantone", m_2.cat_ic_pantone);
        this.icons.put("patient", m_2.cat_ic_patient);
        this.icons.put("photography", m_2.cat_ic_photography);
        this.icons.put("phrasal_verbs", m_2.cat_ic_phrasal_verbs);
        this.icons.put("pills", m_2.cat_ic_pills);
        this.icons.put("politics", m_2.cat_ic_politics);
        this.icons.put("pregnancy", m_2.cat_ic_pregnancy);
        this.icons.put("psychology", m_2.cat_ic_psychology);
        this.icons.put("question_words", m_2.cat_ic_question_words);
        this.icons.put("religion", m_2.cat_ic_religion);
        this.icons.put("restaurant", m_2.cat_ic_restaurant);
        this.icons.put("rhythmic_gymnastics", m_2.cat_ic_rhythmic_gymnastics);
        this.icons.put("saturn", m_2.cat_ic_saturn);
        this.icons.put("school", m_2.cat_ic_school);
        this.icons.put("seasons", m_2.cat_ic_seasons);
        this.icons.put("shops", m_2.cat_ic_shops);
        this.icons.put("signs_of_zodiac", m_2.cat_ic_signs_of_zodiac);
        this.icons.put("ski", m_2.cat_ic_ski);
        this.icons.put("social_networks", m_2.cat_ic_social_networks);
        this.icons.put("space", m_2.cat_ic_space);
        this.icons.put("spices", m_2.cat_ic_spices);
        this.icons.put("sport", m_2.cat_ic_sport);
        this.icons.put("swimming", m_2.cat_ic_swimming);
        this.icons.put("time_calendar", m_2.cat_ic_time_calendar);
        this.icons.put("time", m_2.cat_ic_time);
        this.icons.put("tooth", m_2.cat_ic_tooth);
        this.icons.put("top100", m_2.cat_ic_top100);
        this.icons.put("top1000", m_2.cat_ic_top1000);
        this.icons.put("top3000", m_2.cat_ic_top3000);
        this.icons.put("town", m_2.cat_ic_town);
        this.icons.put("traffic_lights", m_2.cat_ic_traffic_lights);
        this.icons.put("train", m_2.cat_ic_train);
        this.icons.put("transport", m_2.cat_ic_transport);
        this.icons.put("travel", m_2.cat_ic_travel);
        this.icons.put("trees", m_2.cat_ic_trees);
        this.icons.put("vegetables", m_2.cat_ic_vegetables);
        this.icons.put("village", m_2.cat_ic_village);
        this.icons.put("weather", m_2.cat_ic_weather);
    }

    /**
     * Returns a fresh list the caller may modify. Its order follows HashMap iteration, which is
     * neither alphabetical nor insertion order.
     */
    public List<String> getCategoryNames() {
        final List<String> res1 = new ArrayList<>(icons.size());
        res1.addAll(icons.keySet());
        return res1;
    }

    /**
     * Checks only primary names, not aliases. Returns 0 when the name is absent or null.
     */
    public int getIconForName(final String category) {
        if (icons.containsKey(category)) {
            // Values come from int resource fields and are never null, so unboxing cannot throw.
            return icons.get(category);
        }

        return 0;
    }

    /**
     * Looks up iface.a() among primary names first, then iface.b() among aliases. An item whose
     * a() is "food" gets the food icon whatever b() holds. Returns 0 if neither matches; iface
     * must not be null.
     */
    public int getIconForItem(final dd.b_2 iface) {
        if (iface.a() != null && icons.containsKey(iface.a())) {
            return icons.get(iface.a());
        }

        if (aliasIcons.containsKey(iface.b())) {
            return aliasIcons.get(iface.b());
        }

        return 0;
    }

    /**
     * True if the key is in either map. So "hsk1" in CategoryIcons passes hasIcon, yet
     * getIconForName("hsk1") returns 0.
     */
    public boolean hasIcon(final String key) {
        return aliasIcons.containsKey(key) || icons.containsKey(key);
    }
}
