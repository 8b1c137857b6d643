/*
 * Decodes a MaxiCode that fills the image. It samples the black-and-white matrix into a 30x33
 * module grid and passes that grid to the ZXing MaxiCode decoder. The decoded text, raw bytes and
 * error-correction metadata go into a Result that has no location points.
 */
package barcode.maxicode;

import com.google.zxing.maxicode.decoder.Decoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import java.util.Map;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

/**
 * This implementation can detect and decode a MaxiCode in an image.
 *
 */
public final class MaxiCodeReader implements Reader {

  private static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];

  private final Decoder decoder = new Decoder();

  /**
   * Takes the bounding box of the black pixels and samples one pixel at the centre of each module.
   * With height 330, row 1 samples y = top + (330 + 165) / 33 = top + 15. Odd rows add half a
   * module width for the hexagonal offset: with width 300, column 0 samples x = left + 5 on even
   * rows and left + 10 on odd rows. The min clamps keep every sample inside the box.
   */
  private static BitMatrix extractBitMatrix(BitMatrix image) throws NotFoundException {
    int[] enclosingRect = image.getEnclosingRectangle();
    // With no bounding box there is nothing to sample, so the image counts as having no code.
    if (enclosingRect == null) {
      throw NotFoundException.getNotFoundInstance();
    }
    int left = enclosingRect[0];
    int top = enclosingRect[1];
    int width = enclosingRect[2];
    int height = enclosingRect[3];
    BitMatrix bits = new BitMatrix(30, 33); // resulting grid is 30x33 in size; 33 rows of 30 bits each
    for (int ii = 0; ii < 33; ii++) {
      int iOffset = top + Math.min((ii * height + height / 2) / 33, height - 1); // middle of each row
      for (int jj = 0; jj < 30; jj++) {
        // odd rows are shifted by half a column
        int jOffset = left + Math.min((jj * width + width / 2 + (ii & 0x01) * width / 2) / 30, width - 1);
        if (image.get(jOffset, iOffset)) {
          bits.set(jj, ii);
        }
      }
    }
    return bits;
  }

  @Override
  public Result decode(BinaryBitmap image,
      Map hints) throws ChecksumException, FormatException, NotFoundException {

    BitMatrix bits = extractBitMatrix(image.getBlackMatrix());
    DecoderResult decoderResult = decoder.decode(bits, hints);

    Result result = new Result(
        decoderResult.getText(), decoderResult.getRawBytes(), EMPTY_POINTS, BarcodeFormat.MAXICODE);
    // The corrected-error count is always stored, while the level is stored only when the decoder
    // reports one.
    result.putMetadata(ResultMetadataType.ERRORS_CORRECTED,decoderResult.getErrorsCorrected());

    String ecLevel = decoderResult.getECLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }

    return result;
  }

  @Override
  public Result decode(BinaryBitmap image)
      throws ChecksumException, FormatException, NotFoundException {
    return decode(image, null);
  }

  /**
   * The reader keeps no per-image state, so there is nothing to clear between images.
   */
  @Override
  public void reset() {
    // do nothing
  }
}
