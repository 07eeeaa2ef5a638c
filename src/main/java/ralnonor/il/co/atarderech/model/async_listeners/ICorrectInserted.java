/*
 * Single no-argument callback for reporting that correct questions were inserted.
 */
package ralnonor.il.co.atarderech.model.async_listeners;

public interface ICorrectInserted {
    void onCorrectInserted();
}
