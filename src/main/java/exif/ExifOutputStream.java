/*
 * Writes EXIF numbers in a chosen byte order. writeShort and writeInt emit the low byte first for
 * LITTLE_ENDIAN and the high byte first for BIG_ENDIAN. The unsigned variants check the upper
 * bound before narrowing and then reuse those two methods. Byte arrays and single bytes pass
 * through unchanged.
 */
package exif;

import java.io.DataOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteOrder;

public final class ExifOutputStream extends FilterOutputStream {

    public final DataOutputStream byteWriter;
    public ByteOrder byteOrder;

    public ExifOutputStream(OutputStream outputStream, ByteOrder byteOrder) {
        super(outputStream);
        // Wraps the same stream as the FilterOutputStream base, so bytes written through either
        // path reach one stream in call order.
        this.byteWriter = new DataOutputStream(outputStream);
        this.byteOrder = byteOrder;
    }

    @Override
    public void write(byte[] bytes) throws IOException {
        byteWriter.write(bytes);
    }

    @Override
    public void write(byte[] bytes, int offset, int length) throws IOException {
        byteWriter.write(bytes, offset, length);
    }

    public void writeShort(short value) throws IOException {
        // Example: 0x1234 becomes 34 12 in little-endian order and 12 34 in big-endian order. Any
        // other byteOrder writes no bytes.
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            byteWriter.write((value) & 0xFF);
            byteWriter.write((value >>> 8) & 0xFF);
        } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
            byteWriter.write((value >>> 8) & 0xFF);
            byteWriter.write((value) & 0xFF);
        }
    }

    public void writeInt(int value) throws IOException {
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            byteWriter.write((value) & 0xFF);
            byteWriter.write((value >>> 8) & 0xFF);
            byteWriter.write((value >>> 16) & 0xFF);
            byteWriter.write((value >>> 24) & 0xFF);
        } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
            byteWriter.write((value >>> 24) & 0xFF);
            byteWriter.write((value >>> 16) & 0xFF);
            byteWriter.write((value >>> 8) & 0xFF);
            byteWriter.write((value) & 0xFF);
        }
    }

    public void writeUnsignedShort(int val) throws IOException {
        if (val > 65535) {
            throw new IllegalArgumentException("val is larger than the maximum value of a 16-bit unsigned integer");
        } else {
            // The short cast keeps the low 16 bits. 65535 becomes -1 and is written as FF FF,
            // which reads back as the same unsigned value.
            writeShort((short) val);
        }
    }

    public void writeUnsignedInt(long val) throws IOException {
        if (val > 4294967295L) {
            throw new IllegalArgumentException("val is larger than the maximum value of a 32-bit unsigned integer");
        } else {
            // 4294967295 cast to int is -1 and is written as four FF bytes, which read back as the
            // same unsigned value.
            writeInt((int) val);
        }
    }

    public void writeByte(int value) throws IOException {
        // DataOutputStream.write(int) writes only the low 8 bits of value.
        byteWriter.write(value);
    }
}
