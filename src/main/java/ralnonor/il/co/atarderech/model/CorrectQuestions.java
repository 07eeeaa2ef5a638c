/*
 * A Room row in correct_table that is also Parcelable, so it can be passed in an intent or bundle.
 * A new object's id is 0, which Room treats as unset and replaces with a generated key on insert.
 * writeToParcel and the Parcel constructor must keep the same fields in the same order: id,
 * questionId, then questionCategory.
 */
package ralnonor.il.co.atarderech.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A question answered right, with its category; the progress screen counts these per category.
 */
@Entity(tableName = "correct_table")
public class CorrectQuestions implements Parcelable {

    /**
     * 0 until the row is stored; Room generates it on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String questionId;
    private String questionCategory;

    public CorrectQuestions(String questionId, String questionCategory) {
        this.questionId = questionId;
        this.questionCategory = questionCategory;
    }

    @Ignore
    protected CorrectQuestions(Parcel in) {
        id = in.readInt();
        questionId = in.readString();
        questionCategory = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(questionId);
        dest.writeString(questionCategory);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only an int and two strings, with no file
        // descriptors.
        return 0;
    }

    public static final Creator<CorrectQuestions> CREATOR = new Creator<CorrectQuestions>() {
        @Override
        public CorrectQuestions createFromParcel(Parcel in) {
            return new CorrectQuestions(in);
        }

        @Override
        public CorrectQuestions[] newArray(int size) {
            return new CorrectQuestions[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionCategory() {
        return questionCategory;
    }
}
