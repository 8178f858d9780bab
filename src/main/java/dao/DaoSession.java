package dao;

import db.Picture;

import dd.Category;
import dd.DailyStats;
import dd.LogEntry;
import dd.Setting;

import entities.AudioEntity;
import entities.WordAudio;
import entities.WordCategory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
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
 * The DAOs of one database, registered with the session. Each keeps the entities it has loaded
 * (session identity scope), so one row is one object until it is detached.
 */
public class DaoSession extends AbstractDaoSession {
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
        super(db);
        wordDao = new WordDao(config(db, WordDao.class), this);
        categoryDao = new CategoryDao(config(db, CategoryDao.class), this);
        logDao = new LogDao(config(db, LogDao.class), this);
        wordCategoryDao = new WordCategoryDao(config(db, WordCategoryDao.class), this);
        wordAudioDao = new WordAudioDao(config(db, WordAudioDao.class), this);
        audioDao = new AudioDao(config(db, AudioDao.class), this);
        pictureDao = new PictureDao(config(db, PictureDao.class), this);
        settingDao = new SettingDao(config(db, SettingDao.class), this);
        dailyStatsDao = new DailyStatsDao(config(db, DailyStatsDao.class), this);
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

    private static DaoConfig config(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        config.initIdentityScope(IdentityScopeType.Session);
        return config;
    }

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
