package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanmenia.shareapps.filetransfer.shareit.transfer.TransferStatus;

/**
 * Parcelable form of a transfer.
 */
public class ParcelableTransfer implements Parcelable {
    public String data;
    public TransferStatus.Direction direction;
    public long totalBytes;
    public long transferredBytes;
    public TransferStatus.State state;

    /**
     * CREATOR is the field Parcelable rebuilds instances through.
     */
    public static final Creator<ParcelableTransfer> CREATOR = new Creator<ParcelableTransfer>() {
        @Override
        public ParcelableTransfer createFromParcel(Parcel parcel) {
            return new ParcelableTransfer(parcel);
        }

        @Override
        public ParcelableTransfer[] newArray(int i) {
            return new ParcelableTransfer[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public ParcelableTransfer() {
    }

    /**
     * Reads back exactly what writeToParcel writes, in the same order; keep both in step.
     */
    public ParcelableTransfer(Parcel parcel) {
        this.data = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
    }
}
