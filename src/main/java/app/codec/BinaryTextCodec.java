package app.codec;

import java.util.Arrays;

import org.apache.commons.codec.binary.StringUtils;

/**
 * Base class for codecs that turn binary data into text over an alphabet padded with '=' and back.
 * <p>
 * Each encode and decode call works on its own {@link CodecBuffer}.
 * </p>
 */
public abstract class BinaryTextCodec {

    /**
     * State of a single encode or decode call.
     */
    static class CodecBuffer {
        /**
         * Buffer holding the results.
         */
        byte[] buffer;

        /**
         * Position where next character should be written in the buffer.
         */
        int pos;

        /**
         * Position where next character should be read from the buffer.
         */
        int readPos;

        /**
         * Whether "end of file" has been reached
         */
        boolean eof;

        /**
         * Current line position
         */
        int currentLinePos;

        int modulus;

        int ibitWorkArea;

        long lbitWorkArea;

        @Override
        public String toString() {
            return String.format("%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s, lbitWorkArea=%s, " +
                    "modulus=%s, pos=%s, readPos=%s]", this.getClass().getSimpleName(), Arrays.toString(buffer),
                    currentLinePos, eof, ibitWorkArea, lbitWorkArea, modulus, pos, readPos);
        }
    }


    private final int lineSeparatorLength;

    private final int lineLength;

    private final int unitSize;

    protected final int bufferSize;

    /**
     * The padding byte.
     */
    protected final byte padByte = (byte) '=';

    /**
     * Creates a new codec instance. The buffer size is rounded down to a multiple of {@code unitSize}; it is 0
     * unless both {@code bufferSize} and {@code lineSeparatorLength} are positive.
     */
    protected BinaryTextCodec(final int lineLength,
                              final int unitSize,
                              final int bufferSize,
                              final int lineSeparatorLength) {
        this.lineLength = lineLength;
        this.unitSize = unitSize;

        // If either value is zero or negative, bufferSize stays 0 and the rounding below is
        // skipped.
        if (bufferSize <= 0 || lineSeparatorLength <= 0) {
            this.bufferSize = 0;
        } else {
            // Rounds down to whole units, e.g. 78 with unitSize 4 gives 76. unitSize must be
            // non-zero here, or the integer division throws ArithmeticException.
            this.bufferSize = (bufferSize / unitSize) * unitSize;
        }

        this.lineSeparatorLength = lineSeparatorLength;
    }

    /**
     * Creates the buffer, or doubles its size keeping the contents.
     *
     * @param b CodecBuffer whose buffer is grown
     * @return the new buffer
     */
    private byte[] growBuffer(CodecBuffer b) {
        // A missing buffer starts at defaultBufferSize() with both positions reset to 0.
        // readResults relies on this when it drops a fully read buffer.
        if (b.buffer == null) {
            b.buffer = new byte[defaultBufferSize()];
            b.pos = 0;
            b.readPos = 0;
        } else {
            // Existing bytes keep their indices, so pos and readPos stay valid after doubling,
            // e.g. 8192 becomes 16384.
            final byte[] c = new byte[b.buffer.length * 2];
            System.arraycopy(b.buffer, 0, c, 0, b.buffer.length);
            b.buffer = c;
        }
        return b.buffer;
    }

    /**
     * Tests whether a given byte array contains any pad byte or any byte of the alphabet.
     *
     * @param arrayOctet byte array to test
     * @return true if at least one byte is the pad byte or in the alphabet; false otherwise or for null
     */
    protected boolean containsEncodedData(final byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (final byte octet : arrayOctet) {
            // The pad byte counts even when it is not part of the alphabet.
            if (padByte == octet || isAlphabetByte(octet)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the amount of bytes available for reading.
     *
     * @param b state to check
     * @return The amount of bytes ready for reading.
     */
    int available(CodecBuffer b) {
        // With no buffer this is 0, both before anything is written and after everything has been
        // read.
        return b.buffer != null ? b.pos - b.readPos : 0;
    }

    /**
     * Decodes the given data.
     * <p>
     * A {@code null} or empty input is returned as is.
     * </p>
     *
     * @param input encoded data
     * @return decoded data
     */
    public byte[] decode(final byte[] input) {
        if (input == null || input.length == 0) {
            return input;
        }

        final CodecBuffer b = new CodecBuffer();
        decodeChunk(input, 0, input.length, b);
        // An inAvail of -1 marks the end of input, so the subclass can write out a partial unit
        // and any padding.
        decodeChunk(input, 0, -1, b);// Notify decoder of EOF.

        // Sized to the unread bytes only. readResults then copies all of them and drops the
        // buffer.
        final byte[] result = new byte[b.pos - b.readPos];
        readResults(result, 0, result.length, b);
        return result;
    }

    /**
     * Decodes the given data and returns the result as a string.
     *
     * @param data the encoded input
     * @return the original
     */
    public String decodeToString(byte[] data) {
        return StringUtils.newStringUtf8(decode(data));
    }

    /**
     * Encodes the given data. A {@code null} or empty input is returned as is.
     *
     * @param input the original data
     * @return the encoded result
     */
    public byte[] encode(final byte[] input) {
        if (input == null || input.length == 0) {
            return input;
        }

        final CodecBuffer b = new CodecBuffer();
        encodeChunk(input, 0, input.length, b);
        encodeChunk(input, 0, -1, b); // Notify encoder of EOF.

        final byte[] result = new byte[b.pos];

        readResults(result, 0, result.length, b);
        return result;
    }

    /**
     * Encodes the bytes of the given string.
     *
     * @param s the original data
     * @return the encoded result
     */
    public byte[] encodeString(final String s) {
        return encode(StringUtils.getBytesUtf8(s));
    }

    /**
     * Grows the buffer when it is missing or has less than {@code size} bytes free after {@code pos}.
     *
     * @param size number of bytes needed
     * @param b    state whose buffer is checked
     * @return the buffer to write to (if buffer was null it will be created)
     */
    protected byte[] ensureCapacity(final int size, final CodecBuffer b) {
        // Grows when fewer than size bytes fit after pos, e.g. pos 8190 and size 4 in an 8192
        // buffer.
        if (b.buffer == null || b.buffer.length < b.pos + size) {
            return growBuffer(b);
        }
        return b.buffer;
    }

    /**
     * Calculates the buffer size which should be used by default.
     *
     * @return buffer size
     */
    protected int defaultBufferSize() {
        // Subclasses may override this. growBuffer uses it for every new buffer.
        return 8192;
    }

    /**
     * Decodes part of the input into the buffer of {@code b}.
     *
     * @param in      input data
     * @param inPos   position to start reading data from
     * @param inAvail amount of bytes to read, or -1 at the end of input
     * @param b       state receiving the output
     */
    abstract void decodeChunk(byte[] in, int inPos, int inAvail, CodecBuffer b);

    /**
     * Encodes part of the input into the buffer of {@code buffer}.
     *
     * @param in      input data
     * @param inPos   position to start reading data from
     * @param inAvail amount of bytes to read, or -1 at the end of input
     * @param buffer  state receiving the output
     */
    abstract void encodeChunk(byte[] in, int inPos, int inAvail, CodecBuffer buffer);

    /**
     * Copies results buffered by previous chunk calls into the given array.
     *
     * @param b      byte[] array to extract the buffered data into.
     * @param bPos   position in byte[] array to start extraction at.
     * @param bAvail amount of bytes we're allowed to extract. We may extract fewer (if fewer are available).
     * @param buffer state holding the buffered data
     * @return The number of bytes extracted; without a buffer -1 if eof is set, else 0.
     */
    int readResults(final byte[] b, final int bPos, final int bAvail, CodecBuffer buffer) {
        if (buffer.buffer != null) {
            // Copies at most bAvail bytes. The rest stays buffered for the next call.
            final int len = Math.min(available(buffer), bAvail);
            System.arraycopy(buffer.buffer, buffer.readPos, b, bPos, len);
            buffer.readPos += len;
            // Dropping a fully read buffer makes the next ensureCapacity allocate a new one with
            // pos and readPos reset to 0.
            if (buffer.readPos >= buffer.pos) {
                buffer.buffer = null; // everything has been read
            }
            return len;
        }
        // Returns -1 only when no buffer is held and eof is set. 0 means nothing is buffered.
        return buffer.eof ? -1 : 0;
    }

    /**
     * Does the byte matching done by subclasses.
     *
     * @param b byte
     * @return True if {@code b} is in the Alphabet for this codec
     */
    protected abstract boolean isAlphabetByte(byte b);

}
