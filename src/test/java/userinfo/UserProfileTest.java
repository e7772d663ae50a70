/*
 * Checks that a new UserProfile writes only an age of 0 into an empty JSON object.
 */
package userinfo;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class UserProfileTest {

	@Test
	public void profileWithNoSexSourceIsWrittenWithoutSex() throws Exception {
		JSONObject json = new JSONObject();
		new UserProfile().writeTo(json);
		// Any extra key makes the string differ and fails the test.
		assertEquals("{\"age\":0}", json.toString());
	}
}
