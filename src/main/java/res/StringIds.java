package res;

import ru.prideren.englishwords.R;

public final class StringIds {
    public static final int import_apkg_leave_field_empty = R.string.import_apkg_leave_field_empty;
    public static final int edit_word_label_word = R.string.edit_word_label_word;
    public static final int edit_word_label_pinyin = R.string.edit_word_label_pinyin;
    public static final int edit_word_label_translation = R.string.edit_word_label_translation;
    public static final int edit_word_label_classifier = R.string.edit_word_label_classifier;
    public static final int edit_word_title_add = R.string.edit_word_title_add;
    public static final int edit_word_title_edit = R.string.edit_word_title_edit;
    public static final int edit_word_error_empty = R.string.edit_word_error_empty;
    public static final int edit_category_title_add = R.string.edit_category_title_add;
    public static final int edit_category_title_edit = R.string.edit_category_title_edit;
    public static final int edit_category_error_empty = R.string.edit_category_error_empty;
    public static final int import_apkg_title = R.string.import_apkg_title;
    public static final int import_apkg_error = R.string.import_apkg_error;
    public static final int import_apkg_field_warning = R.string.import_apkg_field_warning;
}
