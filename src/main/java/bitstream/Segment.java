/*
 * Base of an immutable chain of output pieces linked backwards; appending returns a new tail, so
 * states share common prefixes, and ROOT, writing no bits, starts the chain used by
 * EncodingState.INITIAL.
 */
package bitstream;

import com.google.zxing.common.BitArray;

abstract class Segment {
    static final Segment ROOT = new FixedWidthSegment(null, 0, 0);
    private final Segment previous;

    Segment(Segment previous) {
        this.previous = previous;
    }

    final Segment appendFixed(int value, int width) {
        return new FixedWidthSegment(this, value, width);
    }

    final Segment appendRange(int data, int count) {
        return new RangeSegment(this, data, count);
    }

    abstract void write(BitArray output, byte[] binaryBytes);

    final Segment getPrevious() {
        return previous;
    }
}
