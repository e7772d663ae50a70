/*
 * Compresses a string into an in-memory zlib byte array and records in a shared static counter how
 * many compressed bytes the last call produced.
 */
package deflate;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

public final class DeflateUtil {

    /**
     * Reset to 0 at the start of each non-empty compress call and summed per chunk, so afterwards
     * it equals the length of the returned array.
     */
    public static int totalDeflatedBytes;

    /**
     * Returns null when TextUtils.isEmpty(str) holds. Otherwise it returns a zlib-wrapped deflate
     * stream of str encoded with the named charset.
     */
    public static byte[] compress(String str, String encoding) throws IOException {
        byte[] result = null;
        if (!TextUtils.isEmpty(str)) {
            Deflater deflater = new Deflater();
            byte[] buffer = new byte[8192];
            deflater.setInput(str.getBytes(encoding));
            deflater.finish();
            ByteArrayOutputStream os = null;
            // Empty input returns before this reset, so the counter then keeps the previous call's
            // total.
            totalDeflatedBytes = 0;
            try {
                int count;
                os = new ByteArrayOutputStream();
                // Drains the output in 8192-byte chunks until the deflater reports the finished
                // input fully written; a 20000-byte result takes three passes.
                while (!deflater.finished()) {
                    count = deflater.deflate(buffer);
                    totalDeflatedBytes += count;
                    os.write(buffer, 0, count);
                }
                // Releases the deflater's native memory; it is not reused after this.
                deflater.end();
            } finally {
                if (os != null) {
                    os.close();
                }
            }
            result = os.toByteArray();
        }
        return result;
    }

}
