package ralnonor.il.co.atarderech.model;

import java.util.ArrayList;

/**
 * Reports the end of a question-bank read: on failure the list is null.
 */
public interface IDownloadComplete {
    void onDownloadCompleted(boolean isSuccess, ArrayList<Question> questionArrayList);
}
