package dd;

import java.util.Arrays;
import java.util.List;

import app.categories.StatsFilter;

/**
 * A row of CATEGORY: a group of words with a name per language. Predefined categories carry ids
 * such as "animals", which are their icon keys too; custom ones have hashed ids.
 */
public class Category implements IconKeys {
    private static final List<String> PREDEFINED_IDS = Arrays.asList("animals", "food", "family", "colors");

    private String id;
    private boolean selected;
    private boolean custom;
    private float progress;
    private String description;
    private final String[] names = new String[StatsFilter.values().length];
    private int wordCount;

    /** The predefined categories in the order lists show them. */
    public static List<String> getPredefinedIds() {
        return PREDEFINED_IDS;
    }

    /**
     * Whether the category lists words by how often they are used (ids "frequency..."): its
     * default order is then by frequency.
     */
    public static boolean isFrequency(String categoryId) {
        return categoryId != null && categoryId.startsWith("frequency");
    }

    /** The icon key: the id. */
    @Override
    public String getIconKey() {
        return id;
    }

    /** The alias key: "custom" for a category the learner made, else the id. */
    @Override
    public String getAliasKey() {
        return custom ? "custom" : id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    /** The share of the category's words learned or known, 0 to 1. */
    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName(StatsFilter language) {
        return names[language.ordinal()];
    }

    public void setName(StatsFilter language, String name) {
        names[language.ordinal()] = name;
    }

    /** The number of words, where a query counted them; not stored. */
    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }
}
