/*
 * Immutable snapshot of a bit-stream encoder: the segment chain written so far, the current mode,
 * the number of pending binary bytes and the bit cost so far. Every operation returns a new state,
 * so a search can keep several candidates sharing one chain and prune them with isBetterThan.
 * Pending bytes are written only when flush records them as one range; toBitBuffer flushes and
 * replays the chain into a BitArray.
 */
package bitstream;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.zxing.common.BitArray;

final class EncodingState {
    static final EncodingState INITIAL = new EncodingState(Segment.ROOT, 0, 0, 0);

    private final Segment segment;
    private final int mode;
    private final int count;
    private final int bits;
    /**
     * Derived from count by charCountBits: 0 gives 0, 1 to 31 give 10, 32 to 62 give 20, anything
     * higher 21.
     */
    private final int countWidth;

    private EncodingState(Segment segment, int mode, int count, int bits) {
        this.segment = segment;
        this.mode = mode;
        this.count = count;
        this.bits = bits;
        this.countWidth = charCountBits(count);
    }

    private static int charCountBits(int count) {
        return count > 62 ? 21 : (count > 31 ? 20 : (count > 0 ? 10 : 0));
    }

    /**
     * Leaves mode 4 or 2 for mode 0 first, then adds one pending byte, charged 18 bits when it is
     * the first or the 32nd, 9 bits when it is the 63rd, and 8 bits otherwise; e.g. count 0
     * becomes 1 and bits grow by 18.
     */
    EncodingState append(int binaryByte) {
        Segment updated = segment;
        int updatedMode = mode;
        int updatedBitCount = bits;

        if (updatedMode == 4 || updatedMode == 2) {
            // MODE_TRANSITIONS entries pack the code width in the high 16 bits and the code value
            // in the low 16.
            int packed = EncodingTables.MODE_TRANSITIONS[updatedMode][0];
            int size = packed >> 16;
            int flush = packed & 0xFFFF;
            updated = updated.appendFixed(flush, size);
            updatedBitCount += size;
            updatedMode = 0;
        }

        int bitsPerByte = count == 0 || count == 31 ? 18 : (count == 62 ? 9 : 8);
        EncodingState state = new EncodingState(updated, updatedMode, count + 1, updatedBitCount + bitsPerByte);
        // At 2078 pending bytes the run is written out; binaryByte + 1 makes the range end on this
        // byte, e.g. byte 2099 flushes bytes 22 through 2099.
        return state.count == 2078 ? state.flush(binaryByte + 1) : state;
    }

    /**
     * Example: value 26 writes a 3-bit digit count of 2 and one 4-bit code per digit, giving this
     * state's bits plus 11; the result keeps this state's mode.
     */
    EncodingState appendEci(int value) {
        EncodingState state = appendModeIndicator(4, 0);
        Segment updated = state.segment;
        int bits = 3;

        if (value < 0) {
            updated = updated.appendFixed(0, 3);
        } else if (value <= 999999) {
            byte[] digits = Integer.toString(value).getBytes(StandardCharsets.ISO_8859_1);
            updated = updated.appendFixed(digits.length, 3);
            for (byte j : digits) {
                int digit = j - '.';
                updated = updated.appendFixed(digit, 4);
            }
            bits += digits.length * 4;
        } else {
            throw new IllegalArgumentException("ECI code must be between 0 and 999999");
        }

        return new EncodingState(updated, mode, 0, this.bits + bits);
    }

    /**
     * Bits stay unchanged because append already charged every pending byte; the range covers the
     * count bytes ending just before binaryByte.
     */
    EncodingState flush(int binaryByte) {
        if (count == 0) {
            return this;
        }
        Segment updated = segment.appendRange(binaryByte - count, count);
        return new EncodingState(updated, mode, 0, bits);
    }

    int getCount() {
        return count;
    }

    int getBits() {
        return bits;
    }

    int getMode() {
        return mode;
    }

    /**
     * Example: this holds 10 pending bytes (width 10) and other holds 40 (width 20), so 10 is
     * added before comparing with other's bits.
     */
    boolean isBetterThan(EncodingState other) {
        int bitCount = this.bits + (EncodingTables.MODE_TRANSITIONS[this.mode][other.mode] >> 16);
        if (this.count < other.count) {
            bitCount += other.countWidth - this.countWidth;
        } else if (this.count > other.count && other.count > 0) {
            bitCount += 10;
        }
        return bitCount <= other.bits;
    }

    /**
     * Resets the pending count without writing a range, so pending bytes must be flushed first.
     */
    EncodingState switchMode(int newMode, int value) {
        int bitCount = bits;
        Segment segmentResult = segment;
        int oldMode = mode;

        if (newMode != oldMode) {
            int packed = EncodingTables.MODE_TRANSITIONS[oldMode][newMode];
            int size = packed >> 16;
            int flush = packed & 0xFFFF;
            segmentResult = segmentResult.appendFixed(flush, size);
            bitCount += size;
        }

        int count = newMode == 2 ? 4 : 5;
        segmentResult = segmentResult.appendFixed(value, count);
        return new EncodingState(segmentResult, newMode, 0, bitCount + count);
    }

    EncodingState appendModeIndicator(int newMode, int value) {
        Segment segmentResult = segment;
        int oldMode = mode;

        // The shift code is 4 bits wide from mode 2 and 5 bits otherwise; the mode stays as it
        // was, making this a one-off shift.
        int count = oldMode == 2 ? 4 : 5;
        segmentResult = segmentResult.appendFixed(EncodingTables.SHIFT_CODES[oldMode][newMode], count);

        int count2 = 5;
        segmentResult = segmentResult.appendFixed(value, count2);
        return new EncodingState(segmentResult, mode, 0, bits + count + count2);
    }

    BitArray toBitBuffer(byte[] binaryBytes) {
        EncodingState esp = flush(binaryBytes.length);
        List<Segment> segments = new ArrayList<>();
        // The chain links newest to oldest, so it is collected and then written in reverse,
        // starting with the zero-width ROOT.
        for (Segment segment = esp.segment; segment != null; segment = segment.getPrevious()) {
            segments.add(segment);
        }
        BitArray output = new BitArray();
        for (int i = segments.size() - 1; i >= 0; i--) {
            segments.get(i).write(output, binaryBytes);
        }
        return output;
    }

    @Override
    public String toString() {
        return String.format("%s bits=%d bytes=%d", EncodingTables.MODE_NAMES[mode], bits, count);
    }
}
