/*
 * Outcome of a call: onSuccess, or onError carrying the exception that failed it.
 */
package unnamed;

public interface ResultCallback {
    void onSuccess();
    void onError(Exception e);
}
