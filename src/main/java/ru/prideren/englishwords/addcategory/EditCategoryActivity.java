/*
 * Edits the name of a custom category, or creates a new one, and reports the saved id back to the
 * caller. The intent extras decide the mode: a missing category_id means create. The save runs on
 * an io thread and comes back to the main thread. There it either finishes with the id or shows
 * the failure on the name field. The single pending save is disposed when the screen is destroyed.
 */
package ru.prideren.englishwords.addcategory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.categories.StatsFilter;
import app.handler.scheduler.AndroidSchedulers;

import dd.Category;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import ru.prideren.data.Exceptions.CategoryExistsException;
import ru.prideren.data.repository.CategoryRepository;
import ru.prideren.englishwords.EnglishWordsApp;
import ru.prideren.englishwords.widget.EpicTextField;

/**
 * Renames a custom category, or creates one when no category is given. A name that another custom
 * category has is refused with a message that names it. RESULT_OK once saved, with the extra
 * category_id.
 */
public class EditCategoryActivity extends AppCompatActivity {
    /**
     * Taken from the app component in onCreate; it is unset before that.
     */
    private CategoryRepository categoryRepository;
    private EditText nameField;
    /**
     * Null in create mode, set in rename mode; it decides the title and which repository call save
     * makes.
     */
    private String categoryId;
    /**
     * The running save, kept so onDestroy can dispose it.
     */
    private Disposable work;

    /**
     * With a null category the intent has no extras, so statsFilter is not read and may be null,
     * as the categories tab passes it. Otherwise the title shown comes from statsFilter, and the
     * description is carried along so a rename can keep it.
     */
    public static Intent createIntent(Context context, Category category, StatsFilter statsFilter) {
        Intent intent = new Intent(context, EditCategoryActivity.class);
        return category == null ? intent : intent
                .putExtra("category_id", category.getId())
                .putExtra("category_name", statsFilter.getCategoryTitle(category))
                .putExtra("category_description", category.getDescription());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_edit_category);
        categoryRepository = EnglishWordsApp.getInstance().getAppComponent().getCategoryRepository();
        categoryId = getIntent().getStringExtra("category_id");
        // In create mode the title is the "add" text; otherwise it is the "edit" text.
        setTitle(categoryId == null ? StringIds.edit_category_title_add : StringIds.edit_category_title_edit);
        nameField = ((EpicTextField) findViewById(ViewIds.edit_category_name)).getTextField();
        // In create mode the extra is absent, so the field starts with no text.
        nameField.setText(getIntent().getStringExtra("category_name"));
        findViewById(ViewIds.edit_category_save).setOnClickListener(v -> save());
    }

    @Override
    protected void onDestroy() {
        if (work != null) {
            work.dispose();
        }
        super.onDestroy();
    }

    private void save() {
        // Surrounding spaces are dropped first, so a name of only spaces counts as empty.
        String name = nameField.getText().toString().trim();
        if (name.isEmpty()) {
            nameField.setError(getString(StringIds.edit_category_error_empty));
            return;
        }
        // Both branches end as a Single of the id. Create maps the new category to its id. Rename
        // completes without a value, so the known categoryId is supplied as the result.
        Single<String> saving = categoryId == null
                ? categoryRepository.createCustomCategoryAsync(name, null).map(Category::getId)
                : categoryRepository.renameCategoryAsync(categoryId, name,
                        getIntent().getStringExtra("category_description")).toSingleDefault(categoryId);
        work = saving.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(id -> {
                    setResult(RESULT_OK, new Intent().putExtra("category_id", id));
                    finish();
                }, error -> nameField.setError(error instanceof CategoryExistsException
                        ? getString(StringIds.edit_category_error_exists, name) : error.getMessage()));
    }
}
