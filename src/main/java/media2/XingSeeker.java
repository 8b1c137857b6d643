/*
 * Seeks within MP3 data using the Xing header frame. create parses the frame into a duration and
 * an optional 100-entry table of contents, and the seeker then converts between byte positions and
 * times. Table entry i holds the byte position at i percent of the duration, scaled to 0..256 of
 * dataSize. Both directions interpolate linearly between neighboring entries, with 256 as the
 * bound after entry 99. Without the table the stream is unseekable: time queries return 0 and
 * seeks go to just after the Xing frame.
 */
package media2;

import com.google.android.exoplayer2.audio.MpegAudioUtil;

import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

final class XingSeeker implements Seeker {

    private final long dataStart;
    private final int frameSize;
    private final long durationUs;
    private final long[] tableOfContents;
    private final long dataSize;
    private final long endPosition;

    private XingSeeker(long dataStart, int frameSize, long durationUs) {
        this(dataStart, frameSize, durationUs, -1L, /* tableOfContents= */ null);
    }

    private XingSeeker(
        long dataStart,
        int frameSize,
        long durationUs,
        long dataSize,
        long[] tableOfContents) {
        this.dataStart = dataStart;
        this.frameSize = frameSize;
        this.durationUs = durationUs;
        this.tableOfContents = tableOfContents;
        this.dataSize = dataSize;
        // -1 marks an unknown data size, and the end position is then unknown as well.
        endPosition = dataSize != -1L ? dataStart + dataSize : -1L;
    }

    /**
     * Returns a seeker for the Xing frame, or {@code null} if the frame has no frame count.
     */
    public static XingSeeker create(long inputLength, long position, MpegAudioUtil.Header mpegAudioHeader, ParsableByteArray frame) {
        int samplesPerFrame = mpegAudioHeader.samplesPerFrame;
        int sampleRate = mpegAudioHeader.sampleRate;
        // Fields are read in order: flags, frame count, data size, then 100 table bytes. The frame
        // count is read only when bit 0x01 is set, and the size and table only when both 0x02 and
        // 0x04 are set.
        int flags = frame.readInt();
        if ((flags & 0x01) != 0x01) { // Frame count field is not present.
            return null;
        }
        int frameCount = frame.readUnsignedIntToInt();
        if (frameCount == 0) {
            return null;
        }
        // Example: 1000 frames of 1152 samples at 44100 Hz gives 1000 × 1152000000 / 44100, about
        // 26122449 µs.
        long durationUs =
            Util.scaleLargeTimestamp(frameCount, 1000000L * samplesPerFrame, sampleRate);
        if ((flags & (0x02 | 0x04)) != (0x02 | 0x04)) { // Data size or TOC fields not present.
            return new XingSeeker(position, mpegAudioHeader.frameSize, durationUs);
        }
        long dataSize = frame.readUnsignedInt();
        long[] tableOfContents = new long[100];
        for (int i = 0; i < 100; i++) {
            tableOfContents[i] = frame.readUnsignedByte();
        }

        if (inputLength != -1L && inputLength != position + dataSize) {
            Log.w(
                "XingSeeker",
                "XING data size mismatch: " + inputLength + ", " + (position + dataSize));
        }
        return new XingSeeker(
            position, mpegAudioHeader.frameSize, durationUs, dataSize, tableOfContents);
    }

    @Override
    public long getTimeUs(long position) {
        long offset = position - dataStart;
        // Offsets inside the Xing frame itself map to time 0.
        if (!isSeekable() || offset <= frameSize) {
            return 0;
        }
        long[] tableOfContents = Assertions.checkNotNull(this.tableOfContents);
        // Converts the offset to the table's 0..256 scale so it can be compared with the entries
        // through a floor binary search.
        double fractionPosition = (offset * 256.0) / dataSize;
        int prevTableIndex =
            Util.binarySearchFloor(
                tableOfContents,
                (long) fractionPosition,
                /* inclusive= */ true,
                /* stayInBounds= */ true);
        long prevTimeUs = entryTimeUs(prevTableIndex);
        long prevPosition = tableOfContents[prevTableIndex];
        long nextTimeUs = entryTimeUs(prevTableIndex + 1);
        long nextPosition =
            (prevTableIndex == 99) ? 256 : tableOfContents[prevTableIndex + 1];
        // Linearly interpolate within the found bracket.
        double interpolatedFraction =
            (prevPosition == nextPosition)
                ? 0
                : (fractionPosition - prevPosition) / (nextPosition - prevPosition);
        return prevTimeUs + Math.round(interpolatedFraction * (nextTimeUs - prevTimeUs));
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public boolean isSeekable() {
        return tableOfContents != null;
    }

    @Override
    public SeekMap.SeekPoints getSeekPoints(long timeUs) {
        if (!isSeekable()) {
            return new SeekMap.SeekPoints(new SeekPoint(0, dataStart + frameSize));
        }
        // Example: with a duration of 100000000 µs, a time of 25500000 gives percent 25.5. With
        // entries 60 and 64 at indexes 25 and 26, the offset is 60 + 0.5 × 4 = 62, so for a
        // dataSize of 256000 the position is 62000, clamped to [frameSize, dataSize − 1] and added
        // to dataStart.
        long clampedTimeUs = Util.constrainValue(timeUs, 0, durationUs);
        double percent = (clampedTimeUs * 100.0) / durationUs;
        double offsetPercent;
        if (percent <= 0.0) {
            offsetPercent = 0.0;
        } else if (percent >= 100.0) {
            offsetPercent = 256.0;
        } else {
            int prevTableIndex = (int) percent;
            long[] tableOfContents = Assertions.checkNotNull(this.tableOfContents);
            double prevPercent = tableOfContents[prevTableIndex];
            double nextPercent =
                (prevTableIndex == 99) ? 256.0 : tableOfContents[prevTableIndex + 1];
            // Linearly interpolate between the surrounding table entries.
            offsetPercent = prevPercent + (percent - prevTableIndex) * (nextPercent - prevPercent);
        }
        long seekPosition =
            Math.round((offsetPercent / 256.0) * dataSize);
        seekPosition = Util.constrainValue(seekPosition, frameSize, dataSize - 1);
        return new SeekMap.SeekPoints(new SeekPoint(clampedTimeUs, dataStart + seekPosition));
    }

    @Override
    public long getDataEndPosition() {
        return endPosition;
    }

    private long entryTimeUs(int tableIndex) {
        // Time at table index i, which is i percent of the duration; index 100 gives the full
        // duration.
        return durationUs * tableIndex / 100;
    }
}
