package ru.prideren.englishwords.importing;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Imports words into a category. The screen itself is still empty: only the way to start it is
 * here.
 */
public class ImportMenuActivity extends AppCompatActivity {

    public static Intent createIntent(Context context, String categoryId) {
        return new Intent(context, ImportMenuActivity.class).putExtra("category_id", categoryId);
    }
}
