package ralnonor.il.co.atarderech.helpers;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * The one Firestore instance and the three collections the app reads: the course link, the
 * events and the question descriptions.
 */
public class FirSingleton {

    private static FirSingleton instance;

    public FirebaseFirestore db;
    public CollectionReference mVideoCourse;
    public CollectionReference mEvents;
    public CollectionReference mDescriptions;

    private FirSingleton() {
        db = FirebaseFirestore.getInstance();
        mVideoCourse = db.collection("video_course");
        mEvents = db.collection("events");
        mDescriptions = db.collection("descriptions");
    }

    public static synchronized FirSingleton getInstance() {
        if (instance == null) {
            instance = new FirSingleton();
        }
        return instance;
    }
}
