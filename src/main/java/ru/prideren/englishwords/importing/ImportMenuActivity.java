/*
 * The screen half of the Anki import; the work itself is done by ImportWordPresenter. The user
 * picks a file through the system document picker. The presenter reads it and calls back
 * showFields, and the field spinners are filled with each field's example. The start button sends
 * the chosen mapping and the category to the presenter. That ends in close, showError or a field
 * warning.
 */
package ru.prideren.englishwords.importing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import apkg.ApkgReader;

import garranix.ImportWordView;
import garranix.WordFieldSpinners;

import java.util.LinkedHashMap;
import java.util.Map;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import ru.prideren.englishwords.mvp.BaseMvpActivity;

/**
 * Imports words into a category from an Anki package (.apkg) the user picks: its fields are shown
 * in four spinners that map them to the word, transcription, translation and classifier. RESULT_OK
 * after the import, with the ids of the new words (new_word_ids) and of the words that were stored
 * already (existing_word_ids).
 */
public class ImportMenuActivity extends BaseMvpActivity<ImportWordView, ImportWordPresenter> implements ImportWordView {
    /**
     * Request code that tells the file-picker result apart in onActivityResult.
     */
    private static final int REQUEST_FILE = 1;

    private final WordFieldSpinners spinners = new WordFieldSpinners();
    private View progress;
    private View fields;
    private TextView message;

    public static Intent createIntent(Context context, String categoryId) {
        return new Intent(context, ImportMenuActivity.class).putExtra("category_id", categoryId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so injected members are set before the base class's
        // setup runs.
        getComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_import_menu);
        setTitle(StringIds.import_apkg_title);
        progress = findViewById(ViewIds.import_progress);
        fields = findViewById(ViewIds.import_fields);
        message = findViewById(ViewIds.import_message);
        spinners.bindViews(fields);
        findViewById(ViewIds.import_choose_file).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"),
                REQUEST_FILE));
        // The mapping is read from the spinners at the moment of the tap, not when the fields were
        // shown.
        findViewById(ViewIds.import_start).setOnClickListener(v -> presenter.importWords(
                spinners.buildEntry(), getIntent().getStringExtra("category_id")));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data, is ignored and the screen stays as it was.
        if (requestCode == REQUEST_FILE && resultCode == RESULT_OK && data != null) {
            presenter.readFile(this, data.getData());
        }
    }

    @Override
    public void showProgress() {
        // The message is hidden so an earlier error or warning does not stay on screen during new
        // work.
        progress.setVisibility(View.VISIBLE);
        message.setVisibility(View.GONE);
    }

    @Override
    public void close() {
        // Both arrays are filled by the presenter only after a successful import, which is the
        // only path that calls close.
        setResult(RESULT_OK, new Intent()
                .putExtra("new_word_ids", presenter.newWordIds)
                .putExtra("existing_word_ids", presenter.existingWordIds));
        finish();
    }

    @Override
    public void showError() {
        progress.setVisibility(View.GONE);
        message.setText(StringIds.import_apkg_error);
        message.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFields(Map<String, ApkgReader.FieldInfo> fieldInfos) {
        progress.setVisibility(View.GONE);
        // Insertion order is kept, so the spinners list the fields in the order the reader
        // returned them.
        Map<String, String> examples = new LinkedHashMap<>();
        for (Map.Entry<String, ApkgReader.FieldInfo> field : fieldInfos.entrySet()) {
            examples.put(field.getKey(), field.getValue().example);
        }
        spinners.populate(examples);
        fields.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFieldWarning(String fieldName, boolean visible) {
        message.setText(getString(StringIds.import_apkg_field_warning, fieldName));
        message.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
