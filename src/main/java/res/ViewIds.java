package res;

import ru.prideren.englishwords.R;

public final class ViewIds {
    public static final int main_content = R.id.main_content;
    public static final int main_navigation = R.id.main_navigation;
    public static final int nav_learn = R.id.nav_learn;
    public static final int nav_categories = R.id.nav_categories;
    public static final int nav_menu = R.id.nav_menu;
    public static final int title = R.id.title;
    public static final int value = R.id.value;
    public static final int apkg_field_name = R.id.apkg_field_name;
    public static final int field_name_title = R.id.field_name_title;
    public static final int import_word_field_word = R.id.import_word_field_word;
    public static final int import_word_field_pinyin = R.id.import_word_field_pinyin;
    public static final int import_word_field_translation = R.id.import_word_field_translation;
    public static final int import_word_field_classifier = R.id.import_word_field_classifier;
    public static final int add_word_edit_word = R.id.add_word_edit_word;
    public static final int add_word_edit_transcription = R.id.add_word_edit_transcription;
    public static final int add_word_edit_translation = R.id.add_word_edit_translation;
    public static final int add_word_edit_classifier = R.id.add_word_edit_classifier;
    public static final int edit_word_fields = R.id.edit_word_fields;
    public static final int edit_word_save = R.id.edit_word_save;
    public static final int edit_category_name = R.id.edit_category_name;
    public static final int edit_category_save = R.id.edit_category_save;
    public static final int import_choose_file = R.id.import_choose_file;
    public static final int import_progress = R.id.import_progress;
    public static final int import_message = R.id.import_message;
    public static final int import_fields = R.id.import_fields;
    public static final int import_start = R.id.import_start;
}
