package db;

/**
 * A row of PICTURE: a word picture from a source (a service, "url" or "user"), with its bytes once
 * fetched. Custom pictures are the learner's own.
 */
public class Picture {
    private Long id;
    private final String source;
    private final String sourceId;
    private byte[] content;
    private final boolean custom;

    public Picture(Long id, String source, String sourceId, byte[] content, boolean custom) {
        this.id = id;
        this.source = source;
        this.sourceId = sourceId;
        this.content = content;
        this.custom = custom;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public String getSourceId() {
        return sourceId;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public boolean isCustom() {
        return custom;
    }
}
