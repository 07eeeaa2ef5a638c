package ralnonor.il.co.atarderech.model;

/**
 * A traffic sign: the address of its image and what it means.
 */
public class TrafficSign {

    private String img;
    private String meaning;

    public TrafficSign(String img, String meaning) {
        this.img = img;
        this.meaning = meaning;
    }

    public String getImg() {
        return img;
    }

    public String getMeaning() {
        return meaning;
    }
}
