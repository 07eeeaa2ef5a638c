package ralnonor.il.co.atarderech.model;

/**
 * The explanation of one question, a Firestore document keyed by the question id.
 */
public class QuestionDescription {

    private String description = "";

    /**
     * Firestore needs a no-argument constructor to build objects from documents.
     */
    public QuestionDescription() {
    }

    public String getDescription() {
        return description;
    }
}
