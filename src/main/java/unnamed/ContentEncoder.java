/*
 * Maps an encoding name to a ContentEncoder: only "gzip" gets a Codec that compresses a byte array
 * in memory, and every other name, null included, yields an empty name with a null codec that
 * callers must check before encoding.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

/** Body encodings: gzip, or none (empty name) for any other name. */
public final class ContentEncoder {
    public final String name;
    public final Codec codec;

    ContentEncoder(String name, Codec codec) {
        this.name = name;
        this.codec = codec;
    }

    public interface Codec {
        byte[] encode(byte[] data);
    }

    public static String acceptedEncodings() {
        return "gzip";
    }

    public static ContentEncoder forName(String name) {
        if (!"gzip".equals(name)) {
            return new ContentEncoder("", null);
        }
        return new ContentEncoder(name, new Codec() {
            @Override
            public byte[] encode(byte[] data) {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    GZIPOutputStream gz = new GZIPOutputStream(out);
                    gz.write(data);
                    // close writes the gzip trailer, so the bytes are complete only after it.
                    gz.close();
                    return out.toByteArray();
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }
}
