/*
 * Writes the set profile fields into a JSON object, leaving out any that are unset.
 */
package userinfo;

import org.json.JSONException;
import org.json.JSONObject;

import profile.SexProvider;

public final class UserProfile implements JsonWritable {

    private String  userId;
    private String  url;
    private int     age;
    private SexProvider sexSource;

    @Override
    public final void writeTo(JSONObject json) throws JSONException {
        if (userId != null) {
            json.put("id", userId);
        }
        if (url != null) {
            json.put("url", url);
        }
        // An age of 0 is written; only negative ages are left out.
        if (age >= 0) {
            json.put("age", age);
        }
        if (sexSource != null) {
            json.put("sex", sexSource.value());
        }
    }

    @Override
    public final boolean isValid() {
        // Every profile counts as valid, whatever its fields hold.
        return true;
    }

}
