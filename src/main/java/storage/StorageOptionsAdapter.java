package storage;

import android.content.Context;
import android.widget.ArrayAdapter;

import res.StringIds;

/**
 * The places a backup is written to or read from: row 0 a local file, row 1 Google Drive.
 */
public class StorageOptionsAdapter extends ArrayAdapter<String> {
    public StorageOptionsAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, new String[]{
                context.getString(StringIds.settings_storage_local),
                context.getString(StringIds.settings_storage_google_drive)});
    }
}
