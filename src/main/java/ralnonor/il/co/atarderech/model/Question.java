/*
 * Holds one question's text, four answer choices, correct answer, image address, six licence-type
 * strings and the user's state for it. Only two fields change after construction: the picked index
 * and the answer type, each through its setter. writeToParcel and the Parcel constructor must
 * mirror each other field for field. writeToParcel writes the eighteen constructor values and then
 * the answer type's ordinal, and the Parcel constructor reads them back in the same order through
 * the main constructor.
 */
package ralnonor.il.co.atarderech.model;

import android.os.Parcel;
import android.os.Parcelable;

import ralnonor.il.co.atarderech.model.enums.AnswerType;

/**
 * One row of the question bank. A picked index of -1 means not answered; indexes 0 to 3 follow
 * answer1 to answer4. It travels between screens as a Parcelable and is stored inside an exam as
 * JSON.
 */
public class Question implements Parcelable {

    /**
     * Numeric id, carried through the parcel. qid is the id that a getter exposes.
     */
    private int id;
    private String qid;
    private String title;
    private String category;
    /**
     * The user's choice, changed through setPickedAnswerIndex as the user answers.
     */
    private int pickedAnswerIndex;
    private String answer1;
    private String answer2;
    private String answer3;
    private String answer4;
    private String imageUrl;
    private String correctAnswer;
    /**
     * Stored apart from correctAnswer. Nothing in this class checks that the two name the same
     * choice.
     */
    private int correctAnswerIndex;
    private String licenceType1;
    private String licenceType2;
    private String licenceType3;
    private String licenceType4;
    private String licenceType5;
    private String licenceType6;
    /**
     * Not a constructor argument, so every new question starts as NO_ANSWER until setAnswerType is
     * called. A parcelled copy restores it from the ordinal.
     */
    private AnswerType answerType = AnswerType.NO_ANSWER;

    /**
     * Stores every value exactly as given, without range or null checks.
     */
    public Question(int id, String qid, String title, String category, int pickedAnswerIndex,
                    String answer1, String answer2, String answer3, String answer4, String imageUrl,
                    String correctAnswer, int correctAnswerIndex,
                    String licenceType1, String licenceType2, String licenceType3,
                    String licenceType4, String licenceType5, String licenceType6) {
        this.id = id;
        this.qid = qid;
        this.title = title;
        this.category = category;
        this.pickedAnswerIndex = pickedAnswerIndex;
        this.answer1 = answer1;
        this.answer2 = answer2;
        this.answer3 = answer3;
        this.answer4 = answer4;
        this.imageUrl = imageUrl;
        this.correctAnswer = correctAnswer;
        this.correctAnswerIndex = correctAnswerIndex;
        this.licenceType1 = licenceType1;
        this.licenceType2 = licenceType2;
        this.licenceType3 = licenceType3;
        this.licenceType4 = licenceType4;
        this.licenceType5 = licenceType5;
        this.licenceType6 = licenceType6;
    }

    /**
     * Java evaluates arguments left to right, so the reads happen in the listed order. That order
     * must match the write order in writeToParcel, or values land in the wrong fields.
     */
    protected Question(Parcel in) {
        this(in.readInt(), in.readString(), in.readString(), in.readString(), in.readInt(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readInt(),
                in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString());
        // Read last because writeToParcel writes it last. It relies on AnswerType keeping the same
        // constant order on both sides. An ordinal outside values() throws
        // ArrayIndexOutOfBoundsException.
        answerType = AnswerType.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: adding, removing or moving a field here needs the same
        // change in the Parcel constructor.
        dest.writeInt(id);
        dest.writeString(qid);
        dest.writeString(title);
        dest.writeString(category);
        dest.writeInt(pickedAnswerIndex);
        dest.writeString(answer1);
        dest.writeString(answer2);
        dest.writeString(answer3);
        dest.writeString(answer4);
        dest.writeString(imageUrl);
        dest.writeString(correctAnswer);
        dest.writeInt(correctAnswerIndex);
        dest.writeString(licenceType1);
        dest.writeString(licenceType2);
        dest.writeString(licenceType3);
        dest.writeString(licenceType4);
        dest.writeString(licenceType5);
        dest.writeString(licenceType6);
        // The ordinal must stay after the strings. answerType must not be null here, or ordinal()
        // throws NullPointerException.
        dest.writeInt(answerType.ordinal());
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild questions from a parcel, including
     * arrays of them.
     */
    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    public String getQid() {
        return qid;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public int getPickedAnswerIndex() {
        return pickedAnswerIndex;
    }

    /**
     * No range check, so any int is stored.
     */
    public void setPickedAnswerIndex(int pickedAnswerIndex) {
        this.pickedAnswerIndex = pickedAnswerIndex;
    }

    public String getAnswer1() {
        return answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public String getAnswer3() {
        return answer3;
    }

    public String getAnswer4() {
        return answer4;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public int getCorrectAnswerIndex() {
        return correctAnswerIndex;
    }

    public String getLicenceType1() {
        return licenceType1;
    }

    public String getLicenceType2() {
        return licenceType2;
    }

    public String getLicenceType3() {
        return licenceType3;
    }

    public String getLicenceType4() {
        return licenceType4;
    }

    public String getLicenceType5() {
        return licenceType5;
    }

    public String getLicenceType6() {
        return licenceType6;
    }

    public AnswerType getAnswerType() {
        return answerType;
    }

    /**
     * A null value here makes a later writeToParcel fail.
     */
    public void setAnswerType(AnswerType answerType) {
        this.answerType = answerType;
    }
}
