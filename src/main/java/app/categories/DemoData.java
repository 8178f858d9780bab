package app.categories;

import java.util.List;

import ru.prideren.data.entities.db.Word;

/**
 * The words shown in demo mode (BuildFlags.demoMode): the first words of the bundled database.
 */
public final class DemoData {
    private static final int DEMO_WORDS = 10;

    private DemoData() {
    }

    public static List<Word> pickWords(DatabaseProvider database) {
        return database.getWordDao().queryRaw(" ORDER BY T.ID LIMIT " + DEMO_WORDS);
    }

    /** The first demo word, or null when the database holds none. */
    public static Word pickWord(DatabaseProvider database) {
        List<Word> words = pickWords(database);
        return words.isEmpty() ? null : words.get(0);
    }
}
