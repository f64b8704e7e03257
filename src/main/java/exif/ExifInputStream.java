/*
 * Reads EXIF data with a switchable byte order. Multi-byte numbers are assembled from single bytes
 * according to byteOrder, and position counts the bytes consumed. Every read method adds its byte
 * count to position before it delegates to the wrapped DataInputStream, so position has already
 * advanced when an EOFException follows. readFloat and readDouble reuse readInt and readLong and
 * therefore follow byteOrder, whereas readChar, readUTF and readBoolean go straight to
 * DataInputStream. Mark, reset, skipBytes and readLine are not supported; skipFully is the way to
 * skip.
 */
package exif;

import android.util.Log;

import text.Strings;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

public class ExifInputStream extends InputStream implements DataInput {

    public final DataInputStream dataIn;
    /**
     * Sets the order for readShort, readUnsignedShort, readInt and readLong. Any value other than
     * LITTLE_ENDIAN or BIG_ENDIAN makes those methods throw IOException.
     */
    public ByteOrder byteOrder;
    /**
     * A reusable 8192-byte buffer for skipFully, created the first time it is needed.
     */
    public byte[] scratch;
    public int position;
    /**
     * The total input length when it is known. The byte-array constructor sets it, wrapping
     * another ExifInputStream copies that stream's value, and otherwise it is -1.
     */
    public int length;

    // Stream methods; mark, reset and skipBytes are unsupported
    @Override public int available() throws IOException { return dataIn.available(); }
    @Override public void mark(int readlimit) { throw new UnsupportedOperationException("Mark is currently unsupported"); }
    @Override public int read(byte[] buffer, int offset, int count) throws IOException { count = dataIn.read(buffer, offset, count); position += count; return count; }
    @Override public final int read() throws IOException { position += 1; return dataIn.read(); }
    @Override public void reset() { throw new UnsupportedOperationException("Reset is currently unsupported"); }
    public final int skipBytes(int skip) { throw new UnsupportedOperationException("skipBytes is currently unsupported"); }

    // interface DataInput method implementations
    @Override public final boolean readBoolean() throws IOException { position += 1; return dataIn.readBoolean(); }
    /**
     * At end of input read() returns -1. That case becomes an EOFException, so it is not confused
     * with a real 0xFF byte, which a cast also turns into -1.
     */
    @Override public final byte readByte() throws IOException { position += 1; int result = dataIn.read(); if (result < 0) { throw new EOFException(); } return (byte)result; }
    @Override public final char readChar() throws IOException { position += 2; return dataIn.readChar(); }
    @Override public final double readDouble() throws IOException { return Double.longBitsToDouble(readLong()); }
    @Override public final float readFloat() throws IOException { return Float.intBitsToFloat(readInt()); }
    @Override public final void readFully(byte[] buffer) throws IOException { position += buffer.length; dataIn.readFully(buffer); }
    @Override public final void readFully(byte[] buffer, int offset, int length) throws IOException { this.position += length; dataIn.readFully(buffer, offset, length); }
    @Override public final String readLine() { Log.d("ExifInterface", "Currently unsupported"); return null; }
    @Override public final String readUTF() throws IOException { position += 2; return dataIn.readUTF(); }
    @Override public final int readUnsignedByte() throws IOException { position += 1; return dataIn.readUnsignedByte(); }

    @Override
    public final int readInt() throws IOException {
        position += 4;
        int b1 = dataIn.read();
        int b2 = dataIn.read();
        int b3 = dataIn.read();
        int b4 = dataIn.read();
        // Each read() gives a value from 0 to 255, or -1 at end, so the OR is negative exactly
        // when some byte is missing.
        if ((b1 | b2 | b3 | b4) < 0) {
            throw new EOFException();
        }
        // Example: bytes 01 02 03 04 give 0x04030201 in little-endian order and 0x01020304 in
        // big-endian order.
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            return (b4 << 24) + (b3 << 16) + (b2 << 8) + b1;
        } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
            return (b1 << 24) + (b2 << 16) + (b3 << 8) + b4;
        } else {
            throw new IOException("Invalid byte order: " + byteOrder);
        }
    }

    @Override
    public final long readLong() throws IOException {
        position += 8;
        int b1 = dataIn.read();
        int b2 = dataIn.read();
        int b3 = dataIn.read();
        int b4 = dataIn.read();
        int b5 = dataIn.read();
        int b6 = dataIn.read();
        int b7 = dataIn.read();
        int b8 = dataIn.read();
        if ((b1 | b2 | b3 | b4 | b5 | b6 | b7 | b8) < 0) {
            throw new EOFException();
        }
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            // Each byte is cast to long before it is shifted. An int shift uses only the low five
            // bits of its count, so an int shifted by 32 or more would wrap around.
            return (((long) b8) << 56) + (((long) b7) << 48) + (((long) b6) << 40) + (((long) b5) << 32) + (((long) b4) << 24) + (((long) b3) << 16) + (((long) b2) << 8) + ((long) b1);
        } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
            return (((long) b1) << 56) + (((long) b2) << 48) + (((long) b3) << 40) + (((long) b4) << 32) + (((long) b5) << 24) + (((long) b6) << 16) + (((long) b7) << 8) + ((long) b8);
        } else {
            throw new IOException("Invalid byte order: " + byteOrder);
        }
    }

    @Override
    public final short readShort() throws IOException {
        position += 2;
        int b1 = dataIn.read();
        int b2 = dataIn.read();
        if ((b1 | b2) < 0) {
            throw new EOFException();
        }
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            // The short cast keeps the sign. Bytes FF FE in big-endian order give 0xFFFE, which is
            // -2 here and 65534 from readUnsignedShort.
            return (short) ((b2 << 8) + b1);
        } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
            return (short) ((b1 << 8) + b2);
        } else {
            throw new IOException("Invalid byte order: " + byteOrder);
        }
    }

    @Override
    public final int readUnsignedShort() throws IOException {
        position += 2;
        int b1 = dataIn.read();
        int b2 = dataIn.read();
        if ((b1 | b2) < 0) {
            throw new EOFException();
        }
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            return (b2 << 8) + b1;
        } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
            return (b1 << 8) + b2;
        } else {
            throw new IOException("Invalid byte order: " + byteOrder);
        }
    }

    public ExifInputStream(byte[] data) {
        this(new ByteArrayInputStream(data), ByteOrder.BIG_ENDIAN);
        this.length = data.length;
    }

    public ExifInputStream(InputStream stream) {
        this(stream, ByteOrder.BIG_ENDIAN);
    }

    public ExifInputStream(InputStream stream, ByteOrder order) {
        this.dataIn = new DataInputStream(stream);
        this.dataIn.mark(0);
        this.position = 0;
        this.byteOrder = order;
        this.length = stream instanceof ExifInputStream ? ((ExifInputStream) stream).length : -1;
    }

    public final void skipFully(int count) throws IOException {
        int position = 0;
        while (position < count) {
            // skip can return 0 before the end of the data, so its result does not prove that the
            // input is exhausted.
            int bytesSkipped = (int)dataIn.skip((long)(count - position));
            // When skip() makes no progress, read into a scratch buffer instead
            if (bytesSkipped <= 0) {
                if (scratch == null) { scratch = new byte[8192]; }
                int bytesRead = dataIn.read(scratch, 0, Math.min(8192, count - position));
                // Only a -1 from read signals the real end. The message reports the full requested
                // count.
                if (bytesRead == -1) {
                    throw new EOFException(Strings.concat("Reached EOF while skipping ", count, " bytes."));
                }
                position += bytesRead;
            } else {
                position += bytesSkipped;
            }
        }
        // The local count is added to the field only after the whole skip succeeds, so an
        // EOFException leaves position unchanged. Example: skipping 10000 bytes while skip keeps
        // returning 0 reads 8192 bytes and then 1808, and position grows by 10000.
        this.position += position;
    }
}
