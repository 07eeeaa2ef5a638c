/*
 * Four filters over answers: all of them, right ones, wrong ones or unanswered ones.
 */
package ralnonor.il.co.atarderech.model.enums;

public enum Result_Mode {
    ALL_ANSWERS,
    RIGHT_ANSWERS,
    WRONG_ANSWERS,
    NO_ANSWERS
}
