/*
 * saveCount appends one record to the single stored string, and getRecords splits that string back
 * into DayRecord objects in the order they were saved. Several records may carry the same date,
 * and nothing here merges or removes them.
 */
package settings;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

import ru.prideren.data.repository.SettingsStorage;

/**
 * Daily counts saved over time, kept in the Setting table as "date=count" records joined by ';'.
 */
public class StatisticsStore {
    private static final String KEY_RECORDS = "statistics_records";

    private final SettingsStorage storage;

    public StatisticsStore(SettingsStorage storage) {
        this.storage = storage;
    }

    public List<DayRecord> getRecords() {
        List<DayRecord> records = new ArrayList<>();
        for (String record : storage.getStringValue(KEY_RECORDS, "").split(";")) {
            int separator = record.indexOf('=');
            // A piece with no '=' or with nothing before it is skipped, so an unset value gives an
            // empty list; a count that is not a whole number makes parseInt throw
            // NumberFormatException.
            if (separator > 0) {
                records.add(new DayRecord(record.substring(0, separator),
                        Integer.parseInt(record.substring(separator + 1))));
            }
        }
        return records;
    }

    /** Adds a record of the count, dated today. */
    public void saveCount(int count) {
        String today = DateTime.today(TimeZone.getDefault()).format("YYYY-MM-DD");
        String records = storage.getStringValue(KEY_RECORDS, "");
        // A ';' goes in front of the new record only when something is already stored, so the
        // first save holds just date=count.
        storage.putStringValue(KEY_RECORDS, (records.isEmpty() ? "" : records + ";") + today + "=" + count);
    }

    public static class DayRecord {
        private final String date;
        private final int count;

        DayRecord(String date, int count) {
            this.date = date;
            this.count = count;
        }

        /** The day, YYYY-MM-DD. */
        public String getDate() {
            return date;
        }

        public int getCount() {
            return count;
        }
    }
}
