/*
 * Reads lines from a byte stream through one reusable buffer, treating LF as the terminator and
 * dropping a CR right before it. Only a charset equal to ReaderConstants.SUPPORTED_CHARSET is
 * accepted. readLine and close lock on the input stream, and closing nulls the buffer, which later
 * readLine calls report as an IOException. End of stream surfaces as an EOFException from
 * fillBuffer instead of a null line.
 */
package app.reader;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

class LineReader implements Closeable {
    private final InputStream input;
    private final Charset charset;
    private byte[] buf;
    private int pos;
    private int limit;

    public LineReader(InputStream stream, Charset charset) {
        // The default buffer size is 8192 bytes.
        this(stream, 8192, charset);
    }

    public LineReader(InputStream input, int capacity, Charset charset) {
        if (input != null && charset != null) {
            if (capacity < 0) {
                throw new IllegalArgumentException("capacity <= 0");
            } else if (!charset.equals(ReaderConstants.SUPPORTED_CHARSET)) {
                throw new IllegalArgumentException("Unsupported encoding");
            } else {
                this.input = input;
                this.charset = charset;
                this.buf = new byte[capacity];
            }
        } else {
            // Throwing null raises a NullPointerException when the stream or the charset is null.
            throw null;
        }
    }

    // 读取下一块数据到缓冲区，流结束时抛出 EOFException
    private void fillBuffer() throws IOException {
        int result = this.input.read(this.buf, 0, this.buf.length);
        if (result == -1) {
            throw new EOFException();
        } else {
            // pos and limit are reset only after a successful read, and together they bound the
            // unread bytes as buf from pos up to limit.
            this.pos = 0;
            this.limit = result;
        }
    }

    @Override
    public void close() throws IOException {
        synchronized(this.input) {
            if (this.buf != null) {
                this.buf = null;
                this.input.close();
            }

        }
    }

    public String readLine() throws IOException {
        synchronized(this.input) {
            if (this.buf == null) {
                throw new IOException("LineReader is closed");
            } else {
                if (this.pos >= this.limit) {
                    fillBuffer();
                }

                int newlineIndex;
                for(newlineIndex = this.pos; newlineIndex != this.limit; ++newlineIndex) {
                    if (this.buf[newlineIndex] == 10) {
                        // A CR is stripped only when it lies inside the current line. For bytes a,
                        // b, CR, LF, c read from pos 0, the LF is at 3, so end becomes 2, the
                        // result is ab and pos moves to 4.
                        int end = this.pos != newlineIndex && this.buf[newlineIndex - 1] == 13 ? newlineIndex - 1 : newlineIndex;
                        String res = new String(this.buf, this.pos, end - this.pos, this.charset.name());
                        this.pos = newlineIndex + 1;
                        return res;
                    }
                }
                // 缓冲区内没有换行符：累积到输出流中，直到读到换行符
                int length = this.limit - this.pos;
                // toString strips one trailing CR, which also covers a CR left at the end of one
                // chunk when the LF opens the next one.
                ByteArrayOutputStream result = new ByteArrayOutputStream(length + 80) {
                    @Override
                    public String toString() {
                        // 去掉结尾的回车符
                        int length = this.count;
                        if (length > 0 && this.buf[length - 1] == 13) {
                            --length;
                        }

                        try {
                            return new String(this.buf, 0, length, LineReader.this.charset.name());
                        } catch (UnsupportedEncodingException e) {
                            throw new AssertionError(e);
                        }
                    }
                };

                while(true) {
                    result.write(this.buf, this.pos, this.limit - this.pos);
                    // limit is set to -1 before refilling, so if fillBuffer throws EOFException,
                    // the bytes already copied count as consumed; a final line with no LF is then
                    // not returned.
                    this.limit = -1;
                    this.fillBuffer();
                    for(int i = this.pos; i != this.limit; ++i) {
                        if (this.buf[i] == 10) {
                            if (i != this.pos) {
                                result.write(this.buf, this.pos, i - this.pos);
                            }

                            this.pos = i + 1;
                            return result.toString();
                        }
                    }
                }
            }
        }
    }
}
