package entities;

/**
 * A row of WORD_AUDIO: a clip of a word, at its place (ord) among the word's clips.
 */
public class WordAudio {
    private Long id;
    private final Long wordId;
    private final String audioId;
    private final int ord;

    public WordAudio(Long id, Long wordId, String audioId, int ord) {
        this.id = id;
        this.wordId = wordId;
        this.audioId = audioId;
        this.ord = ord;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getWordId() {
        return wordId;
    }

    public String getAudioId() {
        return audioId;
    }

    public int getOrd() {
        return ord;
    }
}
