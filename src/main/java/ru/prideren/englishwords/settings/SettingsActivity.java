/*
 * Lists every StatsFilter value by its language's display name in one single-choice list and
 * checks the row of the stored filter. A tap on another row saves that filter in UserRepository
 * and sets the result that asks the hub to reload.
 */
package ru.prideren.englishwords.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import app.categories.StatsFilter;

import kd.UserRepository;

import ru.prideren.englishwords.EnglishWordsApp;

import res.StringIds;

/**
 * The learner's settings: the language words are translated into. Its result is RESULT_FIRST_USER
 * plus flags; flag 2 (REFRESH) asks the hub to reload its screens.
 */
public class SettingsActivity extends AppCompatActivity {
    public static final int REFRESH = 2;

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(StringIds.main_menu_settings);
        UserRepository userRepository = EnglishWordsApp.getInstance().getAppComponent().getUserRepository();
        StatsFilter[] languages = StatsFilter.values();
        String[] names = new String[languages.length];
        for (int i = 0; i < languages.length; i++) {
            // The name comes from the device's current locale, so the same filter reads
            // differently on devices set to different languages.
            names[i] = new Locale(languages[i].getLanguage()).getDisplayLanguage();
        }
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // Row positions follow values(), so a filter's ordinal is its row index.
        list.setItemChecked(userRepository.getStatsFilter().ordinal(), true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Tapping the row already stored sets no result, so the hub does not reload.
            if (languages[position] != userRepository.getStatsFilter()) {
                userRepository.setStatsFilter(languages[position]);
                setResult(RESULT_FIRST_USER + REFRESH);
            }
        });
        setContentView(list);
    }
}
