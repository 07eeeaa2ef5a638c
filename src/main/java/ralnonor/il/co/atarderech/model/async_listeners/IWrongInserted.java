/*
 * Single no-argument callback for reporting that wrong questions were inserted.
 */
package ralnonor.il.co.atarderech.model.async_listeners;

public interface IWrongInserted {
    void onWrongInserted();
}
