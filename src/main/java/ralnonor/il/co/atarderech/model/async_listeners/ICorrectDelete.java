/*
 * Single no-argument callback for reporting that correct-question records were deleted.
 */
package ralnonor.il.co.atarderech.model.async_listeners;

public interface ICorrectDelete {
    void onCorrectQuestionsDeleted();
}
