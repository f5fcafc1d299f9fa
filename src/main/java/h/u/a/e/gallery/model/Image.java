/*
 * Holds an image's id, title and path, and can pass between Android components as a Parcelable.
 * Parcel reads are positional, so the constructor and writeToParcel must keep the same order: id,
 * then title, then path.
 */
package h.u.a.e.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {
    public String path;
    public String title;
    public long id;

    public int describeContents() {
        return 0;
    }

    public Image(Parcel parcel) {
        this.id = parcel.readLong();
        this.title = parcel.readString();
        this.path = parcel.readString();
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.id);
        parcel.writeString(this.title);
        parcel.writeString(this.path);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        public Image createFromParcel(Parcel parcel) {
            return new Image(parcel);
        }

        public Image[] newArray(int i) {
            return new Image[i];
        }
    };
}
