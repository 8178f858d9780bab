package app.categories;

/**
 * Where a word stands in learning. The code is what the STATUS columns of WORD and LOG hold.
 */
public enum WordStatus {
    NEW(0),
    NEW_IN_PROGRESS(1),
    LEARNED(2),
    COMPLETELY_LEARNED(3),
    ALREADY_KNOWN(4);

    private final int code;

    WordStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The status with this code, or null for an unknown code. */
    public static WordStatus fromCode(int code) {
        for (WordStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return null;
    }

    /** The numeric code: statuses are joined into SQL text, e.g. "STATUS IN (2,3)". */
    @Override
    public String toString() {
        return String.valueOf(code);
    }
}
