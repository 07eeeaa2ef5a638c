/*
 * Single no-argument callback for reporting that seen questions were inserted.
 */
package ralnonor.il.co.atarderech.model.async_listeners;

public interface ISeenInserted {
    void onSeenInserted();
}
