/*
 * Single no-argument callback for reporting that seen-question records were deleted.
 */
package ralnonor.il.co.atarderech.model.async_listeners;

public interface ISeenDelete {
    void onSeenQuestionsDeleted();
}
