/*
 * Writes one value in a fixed number of bits; both the value and the width are narrowed to short.
 */
package bitstream;

import com.google.zxing.common.BitArray;

final class FixedWidthSegment extends Segment {
    private final short value;
    private final short width;

    FixedWidthSegment(Segment previous, int value, int width) {
        super(previous);
        this.value = (short)value;
        this.width = (short)width;
    }

    @Override
    void write(BitArray output, byte[] binaryBytes) {
        output.appendBits(value, width);
    }

    @Override
    public String toString() {
        // A bit set above the width keeps leading zeros and is then cut off: value 5 with width 4
        // shows <0101>.
        return "<" + Integer.toBinaryString((value & ((1 << width) - 1)) | (1 << width) | (1 << width)).substring(1) + ">";
    }
}
