/*
 * Receives the outcome of a pay request, with a string map of result details.
 */
package payment;

import java.util.HashMap;

public interface PayCallback {

    void onCancel(HashMap<String, String> result);

    void onFailed(HashMap<String, String> result);

    void onSuccess(HashMap<String, String> result);

}
