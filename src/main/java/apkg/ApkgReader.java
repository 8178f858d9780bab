package apkg;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads the notes of an Anki package (.apkg): a zip that holds the collection, an SQLite file
 * named collection.anki21 (or collection.anki2 in older packages). The field names of each note
 * type come from the JSON in col.models; the fields of a note are joined by \u001f in notes.flds.
 * Field values are HTML and are read back as plain text.
 */
public class ApkgReader {

    /** What the package holds in one field: a value to show as an example. */
    public static class FieldInfo {
        public final String example;

        FieldInfo(String example) {
            this.example = example;
        }
    }

    private final Map<String, FieldInfo> fields = new LinkedHashMap<>();
    private final List<Map<String, String>> notes = new ArrayList<>();

    /** Reads the whole package; tempDir holds the unpacked collection while it is read. */
    public ApkgReader(InputStream apkg, File tempDir) throws IOException {
        File collection = File.createTempFile("collection", ".anki2", tempDir);
        try {
            if (!unpackCollection(apkg, collection)) {
                throw new IOException("No collection in the package");
            }
            SQLiteDatabase db = SQLiteDatabase.openDatabase(collection.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            try {
                readNotes(db, readFieldNames(db));
            } finally {
                db.close();
            }
        } catch (JSONException | RuntimeException e) {
            throw new IOException(e);
        } finally {
            collection.delete();
        }
    }

    /** Every field name of the package, in order, with the first value it has. */
    public Map<String, FieldInfo> getFields() {
        return fields;
    }

    /** One map a note: field name to its text ("" where the note leaves it empty). */
    public List<Map<String, String>> getNotes() {
        return notes;
    }

    // The newer collection.anki21 wins over collection.anki2, which then only holds a placeholder.
    private static boolean unpackCollection(InputStream apkg, File target) throws IOException {
        boolean found = false;
        ZipInputStream zip = new ZipInputStream(apkg);
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            boolean newer = entry.getName().equals("collection.anki21");
            if (newer || (!found && entry.getName().equals("collection.anki2"))) {
                try (OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = zip.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                found = true;
                if (newer) {
                    break;
                }
            }
        }
        return found;
    }

    private static Map<Long, String[]> readFieldNames(SQLiteDatabase db) throws JSONException {
        Map<Long, String[]> names = new HashMap<>();
        try (Cursor cursor = db.rawQuery("SELECT models FROM col", null)) {
            if (cursor.moveToFirst()) {
                JSONObject models = new JSONObject(cursor.getString(0));
                for (Iterator<String> ids = models.keys(); ids.hasNext(); ) {
                    String id = ids.next();
                    JSONArray flds = models.getJSONObject(id).getJSONArray("flds");
                    String[] modelFields = new String[flds.length()];
                    for (int i = 0; i < flds.length(); i++) {
                        JSONObject field = flds.getJSONObject(i);
                        modelFields[field.optInt("ord", i)] = field.getString("name");
                    }
                    names.put(Long.parseLong(id), modelFields);
                }
            }
        }
        return names;
    }

    @SuppressWarnings("deprecation")
    private void readNotes(SQLiteDatabase db, Map<Long, String[]> fieldNames) {
        try (Cursor cursor = db.rawQuery("SELECT mid, flds FROM notes ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                String[] names = fieldNames.get(cursor.getLong(0));
                if (names == null) {
                    continue;
                }
                String[] values = cursor.getString(1).split("\u001f", -1);
                Map<String, String> note = new HashMap<>();
                for (int i = 0; i < names.length; i++) {
                    String text = i < values.length ? Html.fromHtml(values[i]).toString().trim() : "";
                    note.put(names[i], text);
                    FieldInfo info = fields.get(names[i]);
                    if (info == null || (info.example.isEmpty() && !text.isEmpty())) {
                        fields.put(names[i], new FieldInfo(text));
                    }
                }
                notes.add(note);
            }
        }
    }
}
