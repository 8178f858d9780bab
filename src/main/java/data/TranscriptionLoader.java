package data;

/** A source of word transcriptions handed to the add-word list; the list calls nothing on it. */
public interface TranscriptionLoader {
}
