package app.categories;

import android.content.Context;

import dao.DaoSession;

import org.greenrobot.greendao.database.Database;

import ru.prideren.data.entities.db.AudioDao;
import ru.prideren.data.entities.db.CategoryDao;
import ru.prideren.data.entities.db.DailyStatsDao;
import ru.prideren.data.entities.db.LogDao;
import ru.prideren.data.entities.db.PictureDao;
import ru.prideren.data.entities.db.SettingDao;
import ru.prideren.data.entities.db.WordAudioDao;
import ru.prideren.data.entities.db.WordCategoryDao;
import ru.prideren.data.entities.db.WordDao;

/**
 * Opens the app's database (english-words-db, copied from the bundled one on first use) and hands
 * out its DAOs, all of one session.
 */
public class DatabaseProvider {
    private final DaoSession session;

    public DatabaseProvider(Context context) {
        session = new DaoSession(new EnglishWordsDbHelper(context, "english-words-db").openDatabase());
    }

    public DaoSession getSession() {
        return session;
    }

    public Database getDatabase() {
        return session.getDatabase();
    }

    public WordDao getWordDao() {
        return session.getWordDao();
    }

    public CategoryDao getCategoryDao() {
        return session.getCategoryDao();
    }

    public LogDao getLogDao() {
        return session.getLogDao();
    }

    public WordCategoryDao getWordCategoryDao() {
        return session.getWordCategoryDao();
    }

    public WordAudioDao getWordAudioDao() {
        return session.getWordAudioDao();
    }

    public AudioDao getAudioDao() {
        return session.getAudioDao();
    }

    public PictureDao getPictureDao() {
        return session.getPictureDao();
    }

    public SettingDao getSettingDao() {
        return session.getSettingDao();
    }

    public DailyStatsDao getDailyStatsDao() {
        return session.getDailyStatsDao();
    }
}
