// Stand-in for Android-Image-Cropper's CropImage.ActivityResult (com.theartofdev.edmodo.cropper, not served here): the crop result sent back in "CROP_IMAGE_EXTRA_RESULT".
package f.j.a.a;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Carries only the original URI, result URI and error through a Parcel, unlike the library's
 * ActivityResult, which also parcels crop points, rectangles, rotation and sample size.
 */
public class d_2 extends CropImageView.b implements Parcelable {
    public d_2(Uri originalUri, Uri uri, Exception error) {
        super(originalUri, uri, error);
    }

    protected d_2(Parcel in) {
        super(in.readParcelable(Uri.class.getClassLoader()), in.readParcelable(Uri.class.getClassLoader()),
                (Exception) in.readSerializable());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(originalUri, flags);
        dest.writeParcelable(p, flags);
        dest.writeSerializable(q);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<d_2> CREATOR = new Creator<d_2>() {
        @Override
        public d_2 createFromParcel(Parcel in) {
            return new d_2(in);
        }

        @Override
        public d_2[] newArray(int size) {
            return new d_2[size];
        }
    };
}
