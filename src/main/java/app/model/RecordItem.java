/*
 * Parcelable record of a file item with a timestamp, name, path and enabled flag, so it can be
 * carried in an Intent or Bundle.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordItem implements Parcelable {
    public static final Creator<RecordItem> CREATOR;
    public boolean enabled;
    public String name;
    public String path;
    public long time;

    static {
        // Android uses CREATOR to rebuild items from a parcel, through the private constructor.
        CREATOR = new Creator<RecordItem>() {
            @Override
            public RecordItem createFromParcel(final Parcel parcel) {
                return new RecordItem(parcel);
            }

            @Override
            public RecordItem[] newArray(final int n) {
                return new RecordItem[n];
            }
        };
    }

    public RecordItem(final long time, final String name, final String path, final boolean enabled) {
        this.time = time;
        this.path = path;
        this.name = name;
        this.enabled = enabled;
    }

    private RecordItem(final Parcel parcel) {
        // Reads must follow writeToParcel's order: time, then path, then name.
        this.time = parcel.readLong();
        this.path = parcel.readString();
        this.name = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(final Parcel parcel, final int n) {
        parcel.writeLong(this.time);
        parcel.writeString(this.path);
        parcel.writeString(this.name);
    }
}
