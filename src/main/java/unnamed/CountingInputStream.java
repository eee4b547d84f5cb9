package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream bao bọc một stream khác và đếm tổng số byte đã đọc hoặc bỏ qua.
 *
 * <b>Lưu ý:</b> Biến count là public và có thể truy cập trực tiếp
 */
public final class CountingInputStream extends FilterInputStream {

    /**
     * Tổng số bytes đã đọc qua stream này
     * Được cập nhật bởi tất cả các phương thức đọc
     */
    public long count = 0L;

    /** Reference đến input stream gốc */
    InputStream source;

    /**
     * Khởi tạo một CountingInputStream mới
     *
     * @param source InputStream gốc cần track
     */
    public CountingInputStream(InputStream source) {
        // super(source) already keeps the stream in the inherited field. This second reference is
        // the one every read and skip below goes through.
        super(source);
        this.source = source;
    }

    /**
     * Đọc một byte và tăng bộ đếm
     * @return byte được đọc (0-255), hoặc -1 nếu đã tới cuối stream
     * @throws IOException nếu có lỗi I/O xảy ra
     */
    @Override
    public final int read() throws IOException {
        int b = source.read();
        // Only a delivered byte is counted. The -1 returned at end of stream leaves count
        // unchanged.
        if (b >= 0) {
            count += 1;
        }
        return b;
    }

    /**
     * Đọc bytes vào mảng b và cộng số byte đọc được vào bộ đếm
     *
     * @param b mảng byte đích nơi dữ liệu được đọc
     * @param off offset trong mảng b nơi ghi dữ liệu đầu tiên đọc được
     * @param len số byte đọc tối đa
     * @return số bytes thực tế được đọc, hoặc -1 nếu đã tới cuối stream
     * @throws IOException nếu có lỗi I/O xảy ra
     */
    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        int s = source.read(b, off, len);
        // End of stream (-1) and zero-length reads both leave count unchanged, so count equals the
        // bytes actually handed to callers.
        if (s > 0) {
            count += s;
        }
        return s;
    }

    /**
     * Đọc bytes vào mảng byte được cung cấp
     * @param b mảng byte đích nơi dữ liệu được đọc
     * @return số bytes thực tế được đọc, hoặc -1 nếu đã tới cuối stream
     * @throws IOException nếu có lỗi I/O xảy ra
     */
    @Override
    public final int read(byte[] b) throws IOException {
        // This reads straight from source, so these bytes are counted once here and not again
        // through read(byte[], int, int).
        int s = source.read(b);
        if (s > 0) {
            count += s;
        }
        return s;
    }

    /**
     * Bỏ qua một số bytes định sẵn
     *
     * @param n số bytes cần bỏ qua
     * @return số bytes thực tế được bỏ qua
     * @throws IOException nếu có lỗi I/O xảy ra
     */
    @Override
    public final long skip(long n) throws IOException {
        long s = source.skip(n);
        // Skipped bytes count as consumed. Whatever source.skip reports is added as is.
        count += s;
        return s;
    }
}
