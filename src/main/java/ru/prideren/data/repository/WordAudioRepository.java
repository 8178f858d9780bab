/*
 * Reads and writes a word's audio. AUDIO rows hold the audio id, VAR and bytes, and WORD_AUDIO
 * rows link a word to audio ids in ORD order. Lookups join the two tables for rows whose VAR
 * equals a region, or for rows with VAR null. They can download missing bytes through WordService,
 * and they are wrapped in RxJava Single or Completable, so the work runs on subscription.
 * replaceWordAudio rewrites one word's links for one VAR and passes the ids linked before to
 * CategoryHelper.deleteOrphanAudio, which drops those no longer linked anywhere.
 */
package ru.prideren.data.repository;

import android.database.Cursor;

import entities.AudioEntity;
import entities.WordAudio;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kd.UserRepository;

import ru.prideren.data.api.word.WordService;

import io.reactivex.Completable;
import io.reactivex.Single;

import xe.AppLanguage;

import app.categories.DatabaseProvider;

public class WordAudioRepository {
    private final DatabaseProvider database;
    private final WordService wordService;
    private final CategoryHelper categoryHelper;
    private final UserRepository settings;

    public WordAudioRepository(DatabaseProvider database, WordService wordService, CategoryHelper categoryHelper, UserRepository settings) {
        this.database = database;
        this.wordService = wordService;
        this.categoryHelper = categoryHelper;
        this.settings = settings;
    }

    /**
     * Does nothing when bytes are already present. Otherwise it requests the audio for the current
     * app language and stores the bytes on the entity and in its AUDIO row. Any exception,
     * including a null response body, is swallowed, so callers must expect bytes to stay null.
     */
    private void fetchAudio(AudioEntity audio) {
        if (audio.getBytes() != null) {
            return;
        }
        try {
            byte[] bytes;
            if (audio.getVariant() == null) {
                bytes = wordService.getAudio(AppLanguage.getCurrentCode(), audio.getId(), null).execute().body().bytes();
            } else {
                // Ids of variant audio may carry a prefix: "<prefix>#<id>"
                String[] idParts = audio.getId().split("#");
                // For "x#42", idParts is ["x", "42"]: "42" is sent as the id and "x" as the third
                // argument. split drops trailing empty parts, so "x#" gives ["x"] and the whole id
                // is sent.
                if (idParts.length == 1) {
                    bytes = wordService.getAudio(AppLanguage.getCurrentCode(), audio.getId(), null).execute().body().bytes();
                } else if (idParts.length == 2) {
                    bytes = wordService.getAudio(AppLanguage.getCurrentCode(), idParts[1], idParts[0]).execute().body().bytes();
                } else {
                    // An id with two or more "#", such as "a#b#c", is not requested and keeps null
                    // bytes.
                    return;
                }
            }

            audio.setBytes(bytes);
            // Persisting the bytes lets later lookups skip the download.
            database.getAudioDao().update(audio);

        } catch (Throwable e) {
            // a failed download leaves the audio without bytes
        }

    }

    /**
     * Reads the word's audio rows where VAR equals region, or where VAR is null when region is
     * null, in ORD order. Downloads of missing bytes happen one at a time on the calling thread
     * after the cursor is closed. With withBytes, entries still lacking bytes are dropped.
     */
    private List<AudioEntity> findWordAudio(long wordsId, Long region, boolean downloadAudio, boolean withBytes) {
        List<AudioEntity> audios = new ArrayList<>();
        StringBuilder builder = new StringBuilder("SELECT ");
        // AUDIO columns are written with alias A in entity order, so readEntity at offset 0 maps
        // each row.
        org.greenrobot.greendao.internal.SqlUtils.appendColumns(builder, "A", database.getAudioDao().getAllColumns());
        builder.append(" FROM WORD_AUDIO WA INNER JOIN AUDIO A ON A.ID = WA.AUDIO_ID")
                .append(" WHERE WA.WORD_ID = ").append(wordsId).append(" AND ")
                .append(region == null ? "A.VAR IS NULL" : "A.VAR = " + region).append(" ORDER BY WA.ORD ASC");
        Cursor cr = database.getAudioDao().getDatabase().rawQuery(builder.toString(), null);
        while (cr.moveToNext()) {
            AudioEntity audioEntity = database.getAudioDao().readEntity(cr, 0);
            audios.add(audioEntity);
        }
        cr.close();

        List<AudioEntity> result = new ArrayList<>(audios.size());
        for (AudioEntity audioEntity : audios) {
            if (downloadAudio) {
                if (audioEntity.getBytes() == null) {
                    fetchAudio(audioEntity);
                }
            }
            if (withBytes) {
                if (audioEntity.getBytes() == null) {
                    continue;
                }
            }
            result.add(audioEntity);
        }
        return result;
    }

    /**
     * An unknown id throws IllegalArgumentException, which the Single returned by findAudioAsync
     * delivers as an error. With withBytes, a failed download still returns the entity, with null
     * bytes.
     */
    private AudioEntity findAudio(String path, boolean withBytes) throws Exception {
        AudioEntity audio = database.getAudioDao().load(path);
        if (audio == null) {
            throw new IllegalArgumentException();
        }
        if (withBytes) {
            if (audio.getBytes() == null) {
                fetchAudio(audio);
            }
        }
        return audio;
    }

    private List findDefaultWordAudio(long wordsId, boolean downloadAudio, boolean withBytes) throws Exception {
        return findWordAudio(wordsId, null, downloadAudio, withBytes);
    }

    /**
     * Falls back to the audio with VAR null when the region lookup is empty after filtering. With
     * withBytes true, a region whose downloads all fail also triggers the fallback.
     */
    private List findWordAudioOrDefault(long wordsId, Long region, boolean downloadAudio, boolean withBytes) throws Exception {
        List<AudioEntity> audios = findWordAudio(wordsId, region, downloadAudio, withBytes);
        if (audios.isEmpty()) {
            audios = findWordAudio(wordsId, null, downloadAudio, withBytes);
        }
        return audios;
    }

    private void storeWordAudio(Long wordsId, Long region, List audios) throws Exception {
        replaceWordAudio(wordsId, region, audios);
    }

    /**
     * Holder for a byte array, kept as passed in.
     */
    public static class AudioBytes {
        public AudioBytes(byte[] bytes) {
            this.bytes = bytes;
        }

        public final byte[] bytes;
    }

    /**
     * Single.fromCallable defers the database and network work until subscription, on whatever
     * scheduler the caller picks.
     */
    public Single<AudioEntity> findAudioAsync(String path, boolean withBytes) {
        return Single.fromCallable(() -> findAudio(path, withBytes));
    }

    /**
     * A null region reads only the audio with VAR null; otherwise the region is tried first, then
     * the audio with VAR null.
     */
    public Single<List<AudioEntity>> findWordAudioAsync(long wordsId, Long region, boolean downloadAudio, boolean withBytes) {
        if (region == null) {
            return Single.fromCallable(() -> findDefaultWordAudio(wordsId, downloadAudio, withBytes));
        } else {
            return Single.fromCallable(() -> findWordAudioOrDefault(wordsId, region, downloadAudio, withBytes));
        }
    }

    /**
     * Inserts a row when the id is unknown. An existing row with null bytes gets the given bytes,
     * and existing bytes are kept, ignoring the argument. The stored entity is returned either
     * way.
     */
    public AudioEntity saveAudio(String path, byte[] bytes, Long updatedAt) {
        AudioEntity audio = database.getAudioDao().load(path);
        if (audio == null) {
            audio = new AudioEntity(path, true, bytes, updatedAt);
            database.getAudioDao().insert(audio);
        }
        if (audio.getBytes() == null) {
            audio.setBytes(bytes);
            database.getAudioDao().update(audio);
        }
        return audio;
    }

    /**
     * Completable.fromAction defers replaceWordAudio until subscription.
     */
    public Completable saveWordAudioAsync(Long wordsId, Long region, List<AudioEntity> audios) {
        return Completable.fromAction(() -> storeWordAudio(wordsId, region, audios));
    }

    /**
     * Only links to audio with the matching VAR are read and replaced; links to other variants
     * stay. If the linked ids already equal the new ids in the same order, nothing is written.
     * Otherwise the old links are deleted and new ones inserted with ORD 1..n in list order.
     * Example: existing [a,b], new [b,a]: the lists differ, b gets ORD 1 and a gets 2, and
     * deleteOrphanAudio({a,b}) keeps both because they are linked again.
     */
    public void replaceWordAudio(Long wordsId, Long region, List<AudioEntity> audios) {
        List removedAudioIds;

        List audioIds = new ArrayList<>(audios.size());
        for (AudioEntity audio : audios) {
            audioIds.add(audio.getId());
        }

        List<WordAudio> existingWordAudio = new ArrayList<>();
        StringBuilder builder = new StringBuilder("SELECT ");
        // WORD_AUDIO columns carry alias WA, so readEntity at offset 0 maps link rows while the
        // join filters on the audio's VAR.
        org.greenrobot.greendao.internal.SqlUtils.appendColumns(builder, "WA", database.getWordAudioDao().getAllColumns());
        builder.append(" FROM WORD_AUDIO WA INNER JOIN AUDIO A ON A.ID = WA.AUDIO_ID")
                .append(" WHERE WA.WORD_ID = ").append(wordsId).append(" AND ")
                .append(region == null ? "A.VAR IS NULL" : "A.VAR = " + region).append(" ORDER BY WA.ORD ASC");
        Cursor cr = database.getAudioDao().getDatabase().rawQuery(builder.toString(), null);
        while (cr.moveToNext()) {
            WordAudio wordAudio = database.getWordAudioDao().readEntity(cr, 0);
            existingWordAudio.add(wordAudio);
        }
        cr.close();

        removedAudioIds = new ArrayList();
        for (WordAudio wordAudio : existingWordAudio) {
            removedAudioIds.add(wordAudio.getAudioId());
        }

        // the stored links already have the same audio in the same order
        if (removedAudioIds.equals(audioIds)) {
            return;
        }

        List<WordAudio> wordAudioForInsert = new ArrayList<>(audios.size());

        for (int i = 0; i < audios.size(); i++) {
            WordAudio wordAudio = new WordAudio(null, wordsId, audios.get(i).getId(), i + 1);
            wordAudioForInsert.add(wordAudio);
        }

        database.getWordAudioDao().deleteInTx(existingWordAudio);
        database.getWordAudioDao().insertInTx(wordAudioForInsert);

        // The set passes each previously linked id once; deleteOrphanAudio removes only those left
        // with no link.
        if (!removedAudioIds.isEmpty()) {
            categoryHelper.deleteOrphanAudio(new HashSet<String>(removedAudioIds));
        }

    }
}
