/*
 * Three outcomes for one answer: unanswered, wrong or right.
 */
package ralnonor.il.co.atarderech.model.enums;

public enum AnswerType {
    NO_ANSWER,
    WRONG_ANSWER,
    RIGHT_ANSWER
}
