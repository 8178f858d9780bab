package ru.prideren.englishwords.report;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stands in for src/main/java/ru/prideren/englishwords/report/ReportWordMistakeActivity.java, which
 * does not compile yet (it is on pom.xml's excludes): only the way to start the screen, with the
 * same extras. Delete this file when the real one comes off the excludes.
 */
public class ReportWordMistakeActivity extends AppCompatActivity {

    public static Intent createIntent(Context context, String originalWord, String originalTranslation) {
        Intent intent = new Intent(context, ReportWordMistakeActivity.class);
        intent.putExtra("word", originalWord);
        intent.putExtra("translation", originalTranslation);
        return intent;
    }
}
