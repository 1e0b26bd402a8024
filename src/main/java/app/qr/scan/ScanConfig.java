/*
 * Scan settings (barcode formats, an index, an optional limit, autofocus and torch flags) that can
 * travel in a Parcel. writeToParcel and the nested creator must use the same field order, since
 * Parcel data carries no field names.
 */
package app.qr.scan;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class ScanConfig implements Parcelable {
    public static final Creator<ScanConfig> CREATOR = new ScanConfigCreator();
    public final boolean autoFocus;
    public final boolean torch;
    public final int[] formats;
    public final int index;
    public final Integer limit;

    public ScanConfig(int[] formats, int index, Integer limit, boolean autoFocus, boolean torch) {
        // Formats must not be null; the Kotlin check throws otherwise.
        Intrinsics.checkNotNullParameter(formats, "formats");
        this.formats = formats;
        this.index = index;
        this.limit = limit;
        this.autoFocus = autoFocus;
        this.torch = torch;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeIntArray(this.formats);
        out.writeInt(this.index);
        Integer num = this.limit;
        // A leading flag marks whether the optional limit follows
        if (num == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(num.intValue());
        }
        // Booleans are stored as ints 1 or 0 and read back as true for any non-zero value.
        out.writeInt(this.autoFocus ? 1 : 0);
        out.writeInt(this.torch ? 1 : 0);
    }

    static final class ScanConfigCreator implements Creator<ScanConfig> {
        @Override
        public ScanConfig createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Java evaluates these arguments left to right, which keeps the reads in write order;
            // a limit of 5 is read as flag 1 then 5, while flag 0 gives null and consumes no
            // further int.
            return new ScanConfig(parcel.createIntArray(), parcel.readInt(),
                    parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt()), parcel.readInt() != 0,
                    parcel.readInt() != 0);
        }

        @Override
        public ScanConfig[] newArray(int size) {
            return new ScanConfig[size];
        }
    }

}
