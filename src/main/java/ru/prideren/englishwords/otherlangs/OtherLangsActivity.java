package ru.prideren.englishwords.otherlangs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import res.StringIds;

/**
 * Tells of the maker's apps for learning other languages.
 */
public class OtherLangsActivity extends AppCompatActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, OtherLangsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(StringIds.other_langs);
        TextView text = new TextView(this);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(StringIds.other_langs_text);
        setContentView(text);
    }
}
