/*
 * Checks that DeflateUtil.compress gives a stream a default Inflater restores, records its length
 * in totalDeflatedBytes, and returns null for empty or null text.
 */
package deflate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.zip.Inflater;

public class DeflateUtilTest {

	@Test
	public void compressInflatesBackAndSkipsEmptyText() throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 3000; i++) {
			text.append("juice ").append(i);
		}
		byte[] packed = DeflateUtil.compress(text.toString(), "UTF-8");
		assertEquals(packed.length, DeflateUtil.totalDeflatedBytes);
		Inflater inflater = new Inflater();
		inflater.setInput(packed);
		// The text is 28890 ASCII chars, one byte each in UTF-8, so twice that is room enough for
		// a single inflate call.
		byte[] out = new byte[text.length() * 2];
		int n = inflater.inflate(out);
		assertEquals(text.toString(), new String(out, 0, n, "UTF-8"));

		assertNull(DeflateUtil.compress("", "UTF-8"));
		assertNull(DeflateUtil.compress(null, "UTF-8"));
	}
}
