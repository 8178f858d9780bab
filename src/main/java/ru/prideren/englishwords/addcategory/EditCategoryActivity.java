package ru.prideren.englishwords.addcategory;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.categories.StatsFilter;

import dd.Category;

/**
 * Renames a custom category. The screen itself is still empty: only the way to start it is here.
 */
public class EditCategoryActivity extends AppCompatActivity {

    public static Intent createIntent(Context context, Category category, StatsFilter statsFilter) {
        return new Intent(context, EditCategoryActivity.class)
                .putExtra("category_id", category.getId())
                .putExtra("category_name", statsFilter.getCategoryTitle(category));
    }
}
