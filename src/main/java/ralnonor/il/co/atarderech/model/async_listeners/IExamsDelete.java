/*
 * Single no-argument callback for reporting that exam records were deleted.
 */
package ralnonor.il.co.atarderech.model.async_listeners;

public interface IExamsDelete {
    void onExamsDeleted();
}
