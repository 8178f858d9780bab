package jd;

import org.greenrobot.greendao.database.Database;

/**
 * A schema migration of the app's database.
 */
public interface Migration {
    /** The schema version this migration brings the database to. */
    int getVersion();

    /** Applies the migration. */
    void migrate(Database db);
}
