/*
 * Holds one transfer's direction, state, byte and file progress, and bundle, and carries them
 * across a Parcel. Three constructors fill the fields: a bare start, a copy of another status, and
 * a read back from a Parcel that writeToParcel wrote. The two enums travel as their ordinals, so
 * the order of their constants is part of the parcel format.
 */
package com.lanmenia.shareapps.filetransfer.shareit.transfer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Snapshot of one transfer (a batch of files going one way), broadcast by TransferService.
 * The bundle is the Gson JSON of the transfer's per-file rows (ArrayList of ParcelableTransfer).
 */
public class TransferStatus implements Parcelable {

    /**
     * Which way the files go, seen from this phone.
     */
    public enum Direction {
        /**
         * Receive is written as 0 and Send as 1; adding or reordering constants changes how
         * parcels already written are read.
         */
        Receive,
        Send
    }

    /**
     * Ordinals 0 and 1 are in progress, 2 failed, 3 done; TransferItemAdapter reads them.
     */
    public enum State {
        Connecting,
        Transferring,
        Failed,
        Succeeded
    }

    public int id;
    public Direction direction;
    public State state;
    public long bytesTransferred;
    public long bytesTotal;
    public int currentFileCount;
    public int totalFileCount;
    /**
     * May stay null; Parcel.writeString accepts null and readString returns null for it.
     */
    public String transferBundle;

    public static final Creator<TransferStatus> CREATOR = new Creator<TransferStatus>() {
        @Override
        public TransferStatus createFromParcel(Parcel parcel) {
            return new TransferStatus(parcel);
        }

        @Override
        public TransferStatus[] newArray(int size) {
            return new TransferStatus[size];
        }
    };

    /**
     * Byte and file counts start at zero and the bundle at null until the sender fills them.
     */
    public TransferStatus(int id, Direction direction, State state) {
        this.id = id;
        this.direction = direction;
        this.state = state;
    }

    /**
     * Copies field by field, so later changes to either object's fields do not reach the other;
     * both still refer to the same bundle string.
     */
    public TransferStatus(TransferStatus other) {
        this.id = other.id;
        this.direction = other.direction;
        this.state = other.state;
        this.bytesTransferred = other.bytesTransferred;
        this.bytesTotal = other.bytesTotal;
        this.currentFileCount = other.currentFileCount;
        this.totalFileCount = other.totalFileCount;
        this.transferBundle = other.transferBundle;
    }

    public TransferStatus(Parcel parcel) {
        this.id = parcel.readInt();
        // The ordinal indexes values(): a written Succeeded (3) reads back as State.values()[3]. A
        // number outside the enum throws ArrayIndexOutOfBoundsException.
        this.direction = Direction.values()[parcel.readInt()];
        this.state = State.values()[parcel.readInt()];
        this.bytesTransferred = parcel.readLong();
        this.bytesTotal = parcel.readLong();
        this.currentFileCount = parcel.readInt();
        this.totalFileCount = parcel.readInt();
        this.transferBundle = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (int, int, int, long, long, int, int, String) must match the Parcel
        // constructor exactly.
        dest.writeInt(id);
        dest.writeInt(direction.ordinal());
        dest.writeInt(state.ordinal());
        dest.writeLong(bytesTransferred);
        dest.writeLong(bytesTotal);
        dest.writeInt(currentFileCount);
        dest.writeInt(totalFileCount);
        dest.writeString(transferBundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public Direction getDirection() {
        return direction;
    }

    public State getState() {
        return state;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    public long getBytesTotal() {
        return bytesTotal;
    }

    public int getCurrentFileCount() {
        return currentFileCount;
    }

    public int getTotalFileCount() {
        return totalFileCount;
    }

    public String getTransferBundle() {
        return transferBundle;
    }
}
