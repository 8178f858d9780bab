package ru.prideren.englishwords.addword;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import ru.prideren.data.entities.db.Word;

/**
 * Adds a word to a category or edits one. The screen itself is still empty: only the ways to
 * start it are here.
 */
public class EditWordActivity extends AppCompatActivity {

    public static Intent createIntent(Context context, Word word, String categoryId, boolean fromCategory) {
        return new Intent(context, EditWordActivity.class)
                .putExtra("word_id", word == null ? null : word.getId())
                .putExtra("category_id", categoryId)
                .putExtra("from_category", fromCategory);
    }

    public static Intent createEditIntent(Context context, Word word) {
        return new Intent(context, EditWordActivity.class).putExtra("word_id", word.getId());
    }
}
