/*
 * Holds one post office entry: office name, pincode, district, state and an int thumbnail, all set
 * once by the constructor and only read afterwards through getters, since no setters exist.
 */
package norderel.co.in.indiapincodes;

public class PinInfo {
    private String officename;
    private String pincode;
    private String districtname;
    private String state;
    private int thumbimage;

    public PinInfo(String name, String pin, String dist, String st, int thumbnail) {
        this.officename = name;
        this.pincode = pin;
        this.districtname = dist;
        this.state = st;
        this.thumbimage = thumbnail;
    }

    public String getOfficename() {
        return this.officename;
    }

    public String getPincode() {
        return this.pincode;
    }

    public String getDistrictname() { return this.districtname; }

    public String getState() {
        return this.state;
    }

    public int getThumbNail() { return this.thumbimage; }
}
