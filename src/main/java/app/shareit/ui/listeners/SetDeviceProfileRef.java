/*
 * Holds a reference to a SetDeviceProfileActivity and nothing else; it has no methods.
 */
package app.shareit.ui.listeners;

import com.lanmenia.shareapps.filetransfer.shareit.activity.SetDeviceProfileActivity;

public final class SetDeviceProfileRef {
    public final SetDeviceProfileActivity activity;

    public SetDeviceProfileRef(SetDeviceProfileActivity activity) {
        this.activity = activity;
    }
}
