/*
 * Lets the user map fields from a name-to-value map onto word, pinyin, translation and classifier.
 * bindViews finds the four spinners. populate fills each spinner from the same map and listens for
 * selections. buildEntry packs the latest selections into a WordFieldMapping. bindViews must run
 * before populate, which needs the context and the spinners. The four chosen names change only
 * through the selection listeners.
 */
package garranix;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.Map;

import apkg.WordFieldMapping;

import res.StringIds;
import res.ViewIds;

import util.DisplayUtils;

public class WordFieldSpinners {

    private Context context;

    private String word;
    private String pinyin;
    private String translation;
    private String classifier;

    private Spinner wordSpinner;
    private Spinner pinyinSpinner;
    private Spinner translationSpinner;
    private Spinner classifierSpinner;

    /**
     * The listener is attached before the adapter. The drop-down's vertical offset is 6 dp
     * converted to pixels.
     */
    private void setupSpinner(Spinner s, FieldSpinnerAdapter adapter, AdapterView.OnItemSelectedListener listener) {
        s.setDropDownVerticalOffset(DisplayUtils.dpToPx(6.0F));
        s.setOnItemSelectedListener(listener);
        s.setAdapter(adapter);
    }

    public void bindViews(View spinnersContainer) {
        context = spinnersContainer.getContext();
        wordSpinner = spinnersContainer.findViewById(ViewIds.import_word_field_word);
        pinyinSpinner = spinnersContainer.findViewById(ViewIds.import_word_field_pinyin);
        translationSpinner = spinnersContainer.findViewById(ViewIds.import_word_field_translation);
        classifierSpinner = spinnersContainer.findViewById(ViewIds.import_word_field_classifier);
    }

    /**
     * Reads whatever the listeners last stored. A spinner whose listener has not fired leaves its
     * value null, and so does choosing the leave-empty row.
     */
    public WordFieldMapping buildEntry() {
        return new WordFieldMapping(word, pinyin, translation, classifier);
    }

    public void populate(Map<String, String> fields) {
        // Word and translation adapters have no null row, so any selection stores a field name.
        final FieldSpinnerAdapter wordAdapter = new FieldSpinnerAdapter(context, fields, StringIds.edit_word_label_word, false);
        setupSpinner(wordSpinner, wordAdapter, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                word = wordAdapter.getLabel(i);
            }

            // Keeps the previous choice when nothing is selected.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The pinyin adapter starts with a null row, so selecting position 0 stores null.
        final FieldSpinnerAdapter pinyinAdapter = new FieldSpinnerAdapter(context, fields, StringIds.edit_word_label_pinyin, true);
        setupSpinner(pinyinSpinner, pinyinAdapter, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                pinyin = pinyinAdapter.getLabel(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        final FieldSpinnerAdapter translationAdapter = new FieldSpinnerAdapter(context, fields, StringIds.edit_word_label_translation, false);
        setupSpinner(translationSpinner, translationAdapter, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                translation = translationAdapter.getLabel(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // As with pinyin, position 0 of this adapter maps to null.
        final FieldSpinnerAdapter classifierAdapter = new FieldSpinnerAdapter(context, fields, StringIds.edit_word_label_classifier, true);
        setupSpinner(classifierSpinner, classifierAdapter, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                classifier = classifierAdapter.getLabel(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
}
