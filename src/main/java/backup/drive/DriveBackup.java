/*
 * Keeps one backup file in the Drive root folder. download opens the first matching file as a
 * stream and pairs it with its MIME type. upload deletes every matching file, then creates a new
 * one and writes the stream into it. Both methods find files through findBackups.
 */
package backup.drive;

import android.util.Pair;

import com.google.api.client.http.InputStreamContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public class DriveBackup {
    /**
     * Lists files whose name equals fileName exactly and whose parent is root. The name goes into
     * the query text as given. Callers check the result for both null and empty.
     */
    private List<File> findBackups(String fileName, Drive driveService) throws IOException {
        FileList result = driveService.files().list()
                .setQ("name='" + fileName + "' and 'root' in parents")
                .execute();
        return result.getFiles();
    }

    public Pair<String, InputStream> download(Drive driveService) throws Exception {
        List<File> backups = findBackups("reword_zh.backup", driveService);
        if (backups == null || backups.isEmpty()) {
            throw new Exception("Backup does not exist");
        }
        // When several files match, only the first one in the returned list is read. The caller
        // receives the open stream and has to close it.
        File backup = backups.get(0);
        InputStream inputStream = driveService.files().get(backup.getId()).executeMediaAsInputStream();
        return new Pair<>(backup.getMimeType(), inputStream);
    }

    public void upload(InputStream inputStream, Drive driveService) throws Exception {
        List<File> backups = findBackups("reword_zh.backup", driveService);
        if (backups != null && !backups.isEmpty()) {
            for (File f : backups) {
                driveService.files().delete(f.getId()).execute();
            }
        }
        File fileMetadata = new File()
                .setParents(Collections.singletonList("root"))
                .setName("reword_zh.backup")
                .setMimeType("application/octet-stream");

        // Creating the file and storing its bytes are two separate calls: create makes a
        // metadata-only file, then update attaches the content. If update throws, an empty backup
        // file is left in root.
        File createdFile = driveService.files().create(fileMetadata).execute();
        File newContent = new File();
        // The update call reads the stream, with a null type given for the content itself.
        InputStreamContent mediaContent = new InputStreamContent(null, inputStream);
        driveService.files().update(createdFile.getId(), newContent, mediaContent).execute();
    }
}
