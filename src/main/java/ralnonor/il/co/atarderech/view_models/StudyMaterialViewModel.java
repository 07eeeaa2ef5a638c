/*
 * Supplies a fixed list of thirteen Hebrew study-material topics to the UI as LiveData. Each call
 * to getStudyMaterials rebuilds the list in the same order, stores it with setValue and returns
 * the same LiveData object. Observers already attached therefore receive a fresh emission on every
 * call. Nothing is loaded from storage or the network.
 */
package ralnonor.il.co.atarderech.view_models;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ralnonor.il.co.atarderech.model.StudyMaterial;

import java.util.ArrayList;
import java.util.List;

public class StudyMaterialViewModel extends ViewModel {

   /**
    * A single holder kept for the ViewModel's lifetime, so observers survive configuration changes
    * and see the latest list.
    */
   private MutableLiveData<List<StudyMaterial>> materialsList = new MutableLiveData<>();


   public LiveData<List<StudyMaterial>> getStudyMaterials() {
       List<StudyMaterial> studyMaterialList = new ArrayList<>();
       // Each entry takes a number, a display title and a second string. The second string equals
       // the title with underscores in place of spaces, except entry 10, where it drops the text
       // after the comma.
       StudyMaterial studyMaterial_1 = new StudyMaterial(1, "הגדרות", "הגדרות");
       StudyMaterial studyMaterial_2 = new StudyMaterial(2, "תמרורים", "תמרורים");
       StudyMaterial studyMaterial_3 = new StudyMaterial(3, "סוגי כבישים וחלקי דרך", "סוגי_כבישים_וחלקי_דרך");
       StudyMaterial studyMaterial_4 = new StudyMaterial(4, "פניות ופניות פרסה", "פניות_ופניות_פרסה");
       StudyMaterial studyMaterial_5 = new StudyMaterial(5, "שמירת רווח", "שמירת_רווח");
       StudyMaterial studyMaterial_6 = new StudyMaterial(6, "מתן זכות קדימה", "מתן_זכות_קדימה");
       StudyMaterial studyMaterial_7 = new StudyMaterial(7, "מהירות וחובות האטה", "מהירות_וחובות_האטה");
       StudyMaterial studyMaterial_8 = new StudyMaterial(8, "עקיפות", "עקיפות");
       StudyMaterial studyMaterial_9 = new StudyMaterial(9, "תאורה", "תאורה");
       StudyMaterial studyMaterial_10 = new StudyMaterial(10, "דרך הררית, סכנות", "דרך_הררית");
       StudyMaterial studyMaterial_11 = new StudyMaterial(11, "אחריות הנהג", "אחריות_הנהג");
       StudyMaterial studyMaterial_12 = new StudyMaterial(12, "הכרת הרכב", "הכרת_הרכב");
       StudyMaterial studyMaterial_13 = new StudyMaterial(13, "כללי", "כללי");


       // The order of the add calls sets the list order, 1 through 13.
       studyMaterialList.add(studyMaterial_1);
       studyMaterialList.add(studyMaterial_2);
       studyMaterialList.add(studyMaterial_3);
       studyMaterialList.add(studyMaterial_4);
       studyMaterialList.add(studyMaterial_5);
       studyMaterialList.add(studyMaterial_6);
       studyMaterialList.add(studyMaterial_7);
       studyMaterialList.add(studyMaterial_8);
       studyMaterialList.add(studyMaterial_9);
       studyMaterialList.add(studyMaterial_10);
       studyMaterialList.add(studyMaterial_11);
       studyMaterialList.add(studyMaterial_12);
       studyMaterialList.add(studyMaterial_13);
       // LiveData.setValue must run on the main thread, so getStudyMaterials may only be called
       // from it.
       materialsList.setValue(studyMaterialList);
       return  materialsList;
    }
}
