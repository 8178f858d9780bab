package dd;

/**
 * A row of LOG: a word learned (repetition 0), repeated or marked known at a time.
 */
public class LogEntry {
    private Long id;
    private final long timestamp;
    private final String localDate;
    private final Long wordId;
    private final int repetition;
    private final int status;
    private boolean deleted;

    /**
     * @param localDate the day in the learner's time zone, YYYY-MM-DD
     * @param status    the WordStatus code the word got
     */
    public LogEntry(Long id, long timestamp, String localDate, Long wordId, int repetition, int status,
                    boolean deleted) {
        this.id = id;
        this.timestamp = timestamp;
        this.localDate = localDate;
        this.wordId = wordId;
        this.repetition = repetition;
        this.status = status;
        this.deleted = deleted;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getLocalDate() {
        return localDate;
    }

    public Long getWordId() {
        return wordId;
    }

    public int getRepetition() {
        return repetition;
    }

    public int getStatus() {
        return status;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
