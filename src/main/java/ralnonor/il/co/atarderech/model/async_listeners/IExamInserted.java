/*
 * Single no-argument callback for reporting that an exam record was inserted.
 */
package ralnonor.il.co.atarderech.model.async_listeners;

public interface IExamInserted {
    void onExamInserted();
}
