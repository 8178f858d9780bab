/*
 * Links words to stored pictures, removes those links, counts pictures that have content, and
 * loads a picture's bytes, fetching and caching them in the database when only a source is stored.
 * Attach and remove go through the word and picture DAOs and hand the old picture to
 * CategoryHelper.deleteOrphanPictures. They then rewrite the cached picture count in Preferences
 * from queryPictureCount(true), and loadPictureBytes refreshes that same count after it caches new
 * content. The async methods only wrap the blocking private ones, so the work runs when, and on
 * whatever thread, the Rx chain is subscribed.
 */
package ru.prideren.data.repository;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import db.Picture;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kd.Preferences;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import ru.prideren.data.api.word.WordService;
import ru.prideren.data.entities.db.Word;

import io.reactivex.Completable;
import io.reactivex.Single;

import util.PriceFormatter;

import app.categories.DatabaseProvider;
import app.categories.WordStatus;

public class PictureRepository {

    private final DatabaseProvider database;
    private final WordService wordService;
    private final Preferences preferences;
    private final CategoryHelper categoryHelper;

    public PictureRepository(DatabaseProvider database, WordService wordService, Preferences preferences, CategoryHelper categoryHelper) {
        this.database = database;
        this.wordService = wordService;
        this.preferences = preferences;
        this.categoryHelper = categoryHelper;
    }

    /**
     * Passes the word to deleteOrphanPictures while it still points at its old picture; callers
     * clear or replace the picture id only afterwards.
     */
    private void detachPicture(Word word) {
        if (word.getPictureId() == null) {
            return;
        }
        categoryHelper.deleteOrphanPictures(Collections.singletonList(word));
    }

    /**
     * With onlyStarted, pictures are joined to words, so a picture with content linked to two
     * words in the listed statuses is counted twice. Without it, every picture row with content
     * counts once, whether or not it is linked.
     */
    private int queryPictureCount(boolean onlyStarted) {
        if (onlyStarted) {
            return CategoryHelper.queryCount(database.getDatabase(), "SELECT COUNT(*) FROM PICTURE P INNER JOIN WORD W ON W.PICTURE_ID = P.ID WHERE P.CONTENT IS NOT NULL AND W.STATUS IN (" + TextUtils.join(",",
                    Arrays.asList(
                            WordStatus.NEW_IN_PROGRESS,
                            WordStatus.LEARNED,
                            WordStatus.COMPLETELY_LEARNED
                    )
            ) + ")");
        } else {
            return CategoryHelper.queryCount(database.getDatabase(), "SELECT COUNT(ID) FROM PICTURE WHERE CONTENT IS NOT NULL");
        }
    }

    private Integer countPictures(boolean onlyStarted) throws Exception {
        return queryPictureCount(onlyStarted);
    }

    /**
     * A word with no picture is left untouched and no recount happens.
     */
    private void removePicture(Word word) throws Exception {
        if (word.getPictureId() == null) {
            return;
        }
        detachPicture(word);
        word.setPictureId(null);
        database.getWordDao().update(word);
        preferences.setPicturesCount(queryPictureCount(true));
    }

    private void attachPicture(Word word, String picService, String picPath, Bitmap bitmap) throws Exception {
        detachPicture(word);
        Long pictureId = null;
        // Reuses an existing row with the same source and source id instead of storing the image
        // again.
        List<Picture> pictures = database.getPictureDao().queryRaw(
                " WHERE SOURCE = ? AND SOURCE_ID = ? LIMIT 1",
                picService,
                picPath
        );
        if (pictures.isEmpty()) {
            // With no match and no bitmap, pictureId stays null, so the word ends up with no
            // picture.
            if (bitmap != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument 100 does not change the stored bytes.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                stream.close();
                Picture picture = new Picture(
                        null,
                        picService,
                        picPath,
                        byteArray,
                        true
                );
                pictureId = database.getPictureDao().insert(picture);
            }
        } else {
            pictureId = pictures.get(0).getId();
        }
        word.setPictureId(pictureId);
        database.getWordDao().update(word);
        // Recounted once the word is linked, since the count joins the pictures through the words.
        preferences.setPicturesCount(queryPictureCount(true));
    }

    public Single<Integer> countPicturesAsync(boolean onlyStarted) {
        return Single.fromCallable(() -> countPictures(onlyStarted));
    }

    // Returns stored content or fetches it once from its source and stores it
    public ByteBuffer loadPictureBytes(Word word) {
        // Returns null when the row is missing, when a user-sourced picture has no content, or
        // when any fetch step throws.
        Picture picture = database.getPictureDao().load(word.getPictureId());
        if (picture == null) {
            return null;
        }
        if (picture.getContent() != null) {
            return ByteBuffer.wrap(picture.getContent());
        } else {
            try {
                byte[] content = null;
                // url sources are downloaded with a new OkHttpClient, decoded, passed through
                // PriceFormatter.prepare and re-encoded as PNG. Every other source except user is
                // fetched from WordService, and its raw bytes are used as they are.
                if (picture.getSource().equals("url")) {
                    Request request = new okhttp3.Request.Builder().
                            url(picture.getSourceId()).
                            build();
                    byte[] downloadedBytes = new okhttp3.OkHttpClient().newCall(request).execute().body().bytes();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(downloadedBytes, 0, downloadedBytes.length);
                    bitmap = PriceFormatter.prepare(bitmap);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    content = stream.toByteArray();
                    stream.close();
                } else if (!picture.getSource().equals("user")) {
                    ResponseBody body = wordService
                            .getPicture(picture.getSource(), picture.getSourceId())
                            .execute()
                            .body();
                    content = body.bytes();
                }
                // The fetched bytes are written back to the row, so later calls take the
                // stored-content branch and make no network call.
                if (content != null) {
                    picture.setContent(content);
                    database.getPictureDao().update(picture);
                    preferences.setPicturesCount(queryPictureCount(true));
                    return ByteBuffer.wrap(content);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Nothing runs until subscription, and the scheduler is chosen by the caller.
     */
    public Completable removePictureAsync(Word word) {
        return Completable.fromAction(() ->
                removePicture(word)
        );
    }

    public Completable attachPictureAsync(Word word, String picService, String picPath, Bitmap bitmap) {
        return Completable.fromAction(() ->
                attachPicture(word, picService, picPath, bitmap)
        );
    }
}
