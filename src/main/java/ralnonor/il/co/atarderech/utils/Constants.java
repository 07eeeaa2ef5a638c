/*
 * Holds shared URLs and time lengths as compile-time constants for the rest of the app.
 */
package ralnonor.il.co.atarderech.utils;

public class Constants {


    public static final String BASE_URL = "https://www.questions-host.example/";

    /**
     * The Hebrew questions JSON lives under BASE_URL at app/questions_he.json.
     */
    public static final String URL_HE = "https://www.questions-host.example/app/questions_he.json";
    public static final String THEORY_EXAM_APPOINTMENT = "https://www.theory.org.il/";

    public static final String packagesHeUrl = "https://driving-course.example/#/packages_he";
    /**
     * marathonHeUrl and THEORY_COURSE_URL hold the same address.
     */
    public static final String marathonHeUrl = "https://driving-course.example/#/video_course_he";

    // 40 minutes
    public static final long TOTAL_TIME = 40 * 60 * 1000;
    /**
     * 60 × 1000 = 60,000 ms, so TOTAL_TIME equals 40 × ONE_MINUTE = 2,400,000 ms.
     */
    public static final long ONE_MINUTE = 60 * 1000;

    public static final String THEORY_COURSE_URL = "https://driving-course.example/#/video_course_he";
    /**
     * A WhatsApp send link with a phone number and a prefilled message in the text parameter. The
     * message is percent-encoded and must stay encoded to remain a valid URL.
     */
    public static final String contactWhatsapp = "https://api.whatsapp.com/send?phone=972500000000&text=%D7%A9%D7%9C%D7%95%D7%9D.%20%D7%9C%D7%A4%D7%A8%D7%98%D7%99%D7%9D%20%D7%A2%D7%9C%20%D7%A7%D7%95%D7%A8%D7%A1%20%D7%AA%D7%99%D7%90%D7%95%D7%A8%D7%99%D7%94,%20%D7%A9%D7%9C%D7%97%20%D7%94%D7%95%D7%93%D7%A2%D7%94%20%D7%96%D7%95%20%D7%95%D7%A0%D7%97%D7%96%D7%95%D7%A8%20%D7%90%D7%9C%D7%99%D7%9A%20%D7%91%D7%94%D7%A7%D7%93%D7%9D";
    public static final String landingPage = "https://landing-page.example/educ";


}
