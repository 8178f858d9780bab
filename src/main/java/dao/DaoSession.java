/*
 * Builds one DAO per table over a single Database and registers each one under its entity class,
 * so the greenDAO session can route entity calls to it. The constructor creates every DAO before
 * registering any; after that the getters only hand out these same instances for the session's
 * whole life.
 */
package dao;

import db.Picture;

import dd.Category;
import dd.DailyStats;
import dd.LogEntry;
import dd.Setting;

import entities.AudioEntity;
import entities.WordAudio;
import entities.WordCategory;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import ru.prideren.data.entities.db.AudioDao;
import ru.prideren.data.entities.db.CategoryDao;
import ru.prideren.data.entities.db.DailyStatsDao;
import ru.prideren.data.entities.db.LogDao;
import ru.prideren.data.entities.db.PictureDao;
import ru.prideren.data.entities.db.SettingDao;
import ru.prideren.data.entities.db.Word;
import ru.prideren.data.entities.db.WordAudioDao;
import ru.prideren.data.entities.db.WordCategoryDao;
import ru.prideren.data.entities.db.WordDao;

/**
 * The DAOs of one database, registered with the session. They keep no loaded entities (no identity
 * scope): the repositories also change rows with plain SQL, so every read goes to the database.
 */
public class DaoSession extends AbstractDaoSession {
    /**
     * One DAO per table, created once in the constructor and shared by every caller of this
     * session.
     */
    private final WordDao wordDao;
    private final CategoryDao categoryDao;
    private final LogDao logDao;
    private final WordCategoryDao wordCategoryDao;
    private final WordAudioDao wordAudioDao;
    private final AudioDao audioDao;
    private final PictureDao pictureDao;
    private final SettingDao settingDao;
    private final DailyStatsDao dailyStatsDao;

    public DaoSession(Database db) {
        // Gives the session its database before any DAO is created or registered with it.
        super(db);
        // Each DaoConfig is built from the DAO class, which greenDAO reads for the table name and
        // its columns; every DAO gets its own config over the same database.
        wordDao = new WordDao(new DaoConfig(db, WordDao.class), this);
        categoryDao = new CategoryDao(new DaoConfig(db, CategoryDao.class), this);
        logDao = new LogDao(new DaoConfig(db, LogDao.class), this);
        wordCategoryDao = new WordCategoryDao(new DaoConfig(db, WordCategoryDao.class), this);
        wordAudioDao = new WordAudioDao(new DaoConfig(db, WordAudioDao.class), this);
        audioDao = new AudioDao(new DaoConfig(db, AudioDao.class), this);
        pictureDao = new PictureDao(new DaoConfig(db, PictureDao.class), this);
        settingDao = new SettingDao(new DaoConfig(db, SettingDao.class), this);
        dailyStatsDao = new DailyStatsDao(new DaoConfig(db, DailyStatsDao.class), this);
        // Registration maps each entity class to its DAO, so session-level insert, update, delete
        // and load calls on that class go to this DAO. The keys must be the very classes the DAOs
        // map; the entities come from several packages, so the imports decide which class is
        // registered.
        registerDao(Word.class, wordDao);
        registerDao(Category.class, categoryDao);
        registerDao(LogEntry.class, logDao);
        registerDao(WordCategory.class, wordCategoryDao);
        registerDao(WordAudio.class, wordAudioDao);
        registerDao(AudioEntity.class, audioDao);
        registerDao(Picture.class, pictureDao);
        registerDao(Setting.class, settingDao);
        registerDao(DailyStats.class, dailyStatsDao);
    }

    /**
     * Each getter returns the same instance every time, so callers may keep it.
     */
    public WordDao getWordDao() {
        return wordDao;
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public LogDao getLogDao() {
        return logDao;
    }

    public WordCategoryDao getWordCategoryDao() {
        return wordCategoryDao;
    }

    public WordAudioDao getWordAudioDao() {
        return wordAudioDao;
    }

    public AudioDao getAudioDao() {
        return audioDao;
    }

    public PictureDao getPictureDao() {
        return pictureDao;
    }

    public SettingDao getSettingDao() {
        return settingDao;
    }

    public DailyStatsDao getDailyStatsDao() {
        return dailyStatsDao;
    }
}
