package ru.prideren.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.categories.PickLimits;
import bd.QuizWord;
import common.Result;
import di.AppComponent;
import ru.prideren.englishwords.EnglishWordsApp;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private static final PickLimits NO_LIMIT = new PickLimits() {
        @Override public boolean isExhausted() { return false; }
        @Override public boolean isStrict() { return false; }
        @Override public Integer getLimit() { return null; }
        @Override public int getCount() { return 0; }
    };

    private AppComponent app;
    private WordRepository words;

    @Before
    public void setUp() {
        app = EnglishWordsApp.getInstance().getAppComponent();
        words = app.getWordRepository();
    }

    @Test
    public void quizWord() {
        Result<QuizWord> result = words.getWordForQuizAsync(null, null, NO_LIMIT, true, true, true, true, true).blockingGet();
        assertTrue(result.hasValue());
        System.out.println(result.get().word.getWord() + " " + result.get().positiveCategories.size() + " " + result.get().choices.size());
    }
}
