/*
 * Single no-argument callback for reporting that wrong-answer records were deleted.
 */
package ralnonor.il.co.atarderech.model.async_listeners;

public interface IWrongDelete {
    void onWrongAnswersDeleted();
}
