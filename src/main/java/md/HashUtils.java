package md;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Short stable ids made from text.
 */
public final class HashUtils {
    private HashUtils() {
    }

    /** The MD5 of the text's UTF-8 bytes, in hex. */
    public static String hash(String text) {
        return DigestUtils.md5Hex(text);
    }
}
