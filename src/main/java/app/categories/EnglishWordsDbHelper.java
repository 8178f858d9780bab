package app.categories;

import android.content.Context;
import android.content.res.Resources;
import android.database.SQLException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import jd.Migrations;

import res.RawIds;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * Opens the bundled english-words-db, copying it from a raw resource on first use, and applies
 * versioned migrations on upgrade.
 */
public class EnglishWordsDbHelper extends DatabaseOpenHelper {

    private final Context context;
    private boolean encrypted = false;

    public EnglishWordsDbHelper(Context context, String name)
    {
        // The schema version passed to the base helper is 112.
        super(context, name, 112);
        this.context = context;
    }

    /**
     * Runs one statement per line and skips blank lines, so a statement spanning several lines
     * fails. With wrapWithTry, a failing statement is skipped and the rest still run; otherwise
     * the first SQLException propagates. A read error silently ends the loop. The resource is
     * closed either way.
     */
    public static void executeSqlResource(
            Database db,
            Resources resources,
            int sqlResource,
            boolean wrapWithTry) {
        InputStream sqlStream = resources.openRawResource(sqlResource);
        BufferedReader sqlReader = new BufferedReader(new InputStreamReader(sqlStream));
        try (sqlReader) {
            String sqlStatement;
            while ((sqlStatement = sqlReader.readLine()) != null) {
                if (!sqlStatement.isEmpty()) {
                    if(wrapWithTry) {
                        try {
                            db.execSQL(sqlStatement);
                        } catch (SQLException ignore) {
                        }
                    }
                    else {
                        db.execSQL(sqlStatement);
                    }
                }
            }
        }
        catch (IOException ignored) {
        }
    }

    @Override
    public void onCreate(Database db) {
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Runs every migration whose version exceeds oldVersion, in the order Migrations.all returns them;
        // newVersion is not consulted.
        for (final jd.Migration migration : Migrations.all(context)) {
            if (oldVersion < migration.getVersion()) {
                migration.migrate(db);
            }
        }
    }

    Database openDatabase() {
        File dbFile = context.getDatabasePath("english-words-db");
        new File(dbFile.getParent()).mkdirs();
        // The copy happens only when the file is missing, so an existing file is never replaced.
        // A failed copy leaves no file behind, so the next start copies the database again.
        if (!dbFile.exists()) {
            try (InputStream inputStream = context.getResources().openRawResource(RawIds.englishwordsdb);
                    FileOutputStream os = new FileOutputStream(dbFile)) {
                byte[] buffer = new byte[4096];
                int length;
                while ((length = inputStream.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
            } catch (IOException e) {
                dbFile.delete();
                throw new SQLException("Cannot copy the bundled database", e);
            }
        }

        // Check whether the file is a plain SQLite database; otherwise it is opened with a key.
        encrypted = false;
        if (dbFile.exists()) {
            try (InputStream is = new FileInputStream(dbFile)) {
                // A plain SQLite database file starts with the 15 bytes "SQLite format 3"
                byte[] buffer = new byte[15];
                // A file shorter than 15 bytes, or one with a different header, is treated as
                // keyed.
                encrypted = is.read(buffer, 0, buffer.length) != buffer.length ||
                        !"SQLite format 3".equals(new String(buffer));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!encrypted) {
            // Plain database, open it without a key
            return this.getWritableDb();
        } else {
            // Key is built from the first two package name parts in reverse order
            final String[] packageParts = context.getPackageName().split("\\.");
            // Requires a package name with at least two dot-separated parts. For example, "a.b.c"
            // gives "ba".
            return this.getEncryptedWritableDb(packageParts[1] + packageParts[0]);
        }
    }

    /**
     * Reflects only the most recent openDatabase call, and is false before the first call.
     */
    public boolean isEncrypted() {
        return encrypted;
    }
}
