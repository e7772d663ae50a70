/*
 * Lets an object write its fields into a JSON object and report whether it is valid.
 */
package userinfo;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonWritable {

    void writeTo(JSONObject json) throws JSONException;

    boolean isValid();

}
