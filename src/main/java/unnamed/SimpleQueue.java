/*
 * Minimal queue contract. poll is declared to throw JSONException, so every caller of poll must
 * handle it.
 */
package unnamed;

import org.json.JSONException;

public interface SimpleQueue<T> {
    boolean offer(T value);

    T poll() throws JSONException;

    void clear();

    boolean isEmpty();
}
