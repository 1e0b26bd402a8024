/*
 * Carries one transfer's path, direction, byte counts and state across a Parcel. writeToParcel and
 * the Parcel constructor must handle the five fields in the same order: path, direction, total,
 * transferred, status. CREATOR is the entry Android uses to rebuild instances.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanmenia.shareapps.filetransfer.shareit.transfer.TransferStatus;

public class ParcelableTransfer implements Parcelable {
    public String path;
    public TransferStatus.Direction direction;
    public long bytesTotal;
    public long bytesTransferred;
    public TransferStatus.State status;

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
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public ParcelableTransfer() {
    }

    public ParcelableTransfer(Parcel parcel) {
        this.path = parcel.readString();
        int direction = parcel.readInt();
        // Enums travel as ordinals, with -1 standing for null: ordinal 2 decodes to values()[2],
        // so reordering TransferStatus constants changes what an already-written value means.
        this.direction = direction < 0 ? null : TransferStatus.Direction.values()[direction];
        this.bytesTotal = parcel.readLong();
        this.bytesTransferred = parcel.readLong();
        int status = parcel.readInt();
        this.status = status < 0 ? null : TransferStatus.State.values()[status];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(direction == null ? -1 : direction.ordinal());
        dest.writeLong(bytesTotal);
        dest.writeLong(bytesTransferred);
        // Writes -1 for a null status, which the constructor's status < 0 check turns back into
        // null.
        dest.writeInt(status == null ? -1 : status.ordinal());
    }
}
