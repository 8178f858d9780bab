package entities;

/**
 * A row of AUDIO: a clip by its path, for a region variant or for all (null), with its bytes once
 * fetched.
 */
public class AudioEntity {
    private final String id;
    private final Long variant;
    private byte[] bytes;

    public AudioEntity(String id, Long variant, byte[] bytes) {
        this.id = id;
        this.variant = variant;
        this.bytes = bytes;
    }

    /**
     * A clip saved with its bytes, for every region. AUDIO has no column for the custom flag or
     * the update time, so they are not kept.
     */
    public AudioEntity(String id, boolean custom, byte[] bytes, Long updatedAt) {
        this(id, null, bytes);
    }

    public String getId() {
        return id;
    }

    public Long getVariant() {
        return variant;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
