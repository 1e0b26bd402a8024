/*
 * Lets the user set a device name and an avatar. The avatar is either one of twelve drawables
 * shown in a 4-column grid, or a camera or gallery picture that is then cropped. Starting values
 * come from sessionStore, and the current choice is held in avatarRes and imageUri for the
 * listeners that receive this activity. The camera path works in steps: openCamera creates a temp
 * file and remembers its path in mImagePath, request 0 returns and starts the crop screen, and
 * request 203 brings back the cropped Uri. A gallery result (111) joins the same crop step.
 * Permission results for 899 retry the camera, and a denied 899 or 896 raises a bottom dialog.
 */
package com.lanmenia.shareapps.filetransfer.shareit.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.lanmenia.shareapps.filetransfer.shareit.R;
import adapters.ProfileImageAdapter;
import app.cleanup.HotspotConnectActivity;
import app.shareit.ui.listeners.DismissDialogClickListener;
import app.shareit.ui.listeners.FinishProfileClickListener;
import app.shareit.ui.listeners.PermissionClickListener;
import app.shareit.ui.listeners.SaveProfileClickListener;
import app.shareit.ui.listeners.SetDeviceProfileRef;
import app.ads2.AppUtils;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SetDeviceProfileActivity extends HotspotConnectActivity{

    /**
     * Drawables shown in the grid, in this order. Index 0 doubles as the fallback avatar when
     * nothing is stored or when a picture replaces the built-in choice.
     */
    public int[] images = {R.drawable.ic_image1, R.drawable.ic_image2, R.drawable.ic_image3, R.drawable.ic_image4, R.drawable.ic_image5, R.drawable.ic_image6, R.drawable.ic_image7, R.drawable.ic_image8, R.drawable.ic_image9, R.drawable.ic_image10,R.drawable.ic_gallery, R.drawable.ic_cemara};

    public AppCompatImageView imgDevice;
    public EditText etDeviceName;
    public RecyclerView recyclerView;
    /**
     * -1 means no avatar chosen; sessionStore uses the same sentinel.
     */
    public int avatarRes = -1;
    public List<Integer> imageList;
    public ProfileImageAdapter profileImageAdapter;
    public TextView heading;
    public Context context;
    public AppCompatImageView imgBack;
    public AppCompatButton btnSave;
    /**
     * A value of "Splash" (any case) selects the first-run layout. Any other value selects edit
     * mode.
     */
    public String fromScreen = "";
    /**
     * An empty string means no picture chosen; otherwise it holds a Uri string from the camera,
     * gallery or crop step.
     */
    public String imageUri = "";


    public static final int DEFAULT_VALUE = 0;
    /**
     * Absolute path of the camera's target file. It is written by createImageFile and read when
     * request 0 returns.
     */
    public String mImagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_device_profile);
        context = this;
        // The camera app can cause this activity to be recreated. Without this restore, mImagePath
        // would be null when the photo result arrives.
        if (savedInstanceState != null) {
            mImagePath = savedInstanceState.getString("mImagePath");
        }
        if (getIntent().getExtras() != null ){
            fromScreen = getIntent().getStringExtra("From");
        }

        imgDevice = findViewById(R.id.img_device);
        etDeviceName = findViewById(R.id.device_name);
        recyclerView = findViewById(R.id.recyclerProfile);
        heading = findViewById(R.id.txt_heading);
        heading.setVisibility(View.VISIBLE);
        imgBack = findViewById(R.id.img_back);
        btnSave = findViewById(R.id.btn_save_device_profile);


        // With no stored name, the model name is used in upper case, for example "pixel 7" becomes
        // "PIXEL 7".
        if (sessionStore.getDeviceName().isEmpty()){
            etDeviceName.setText(Build.MODEL.toUpperCase());
        }else {
            etDeviceName.setText(sessionStore.getDeviceName());
        }

        // Puts the cursor after the prefilled text.
        etDeviceName.setSelection(etDeviceName.getText().length());

        // A stored -1 falls back to images[0]; any other stored id is used as is.
        if (sessionStore.getImageRes() == -1){
            avatarRes = images[DEFAULT_VALUE];
        }else {
            avatarRes = sessionStore.getImageRes();
        }

        // A stored value made only of whitespace counts as no picture, so imageUri stays empty.
        if (!sessionStore.getProfileImage().trim().isEmpty()){
            imageUri = sessionStore.getProfileImage();
        }


        // Edit mode shows the back button and prefers a stored picture over the drawable. The
        // Splash branch always shows the drawable, hides back and centres the heading.
        if (!fromScreen.equalsIgnoreCase("Splash")){
            heading.setText(getResources().getString(R.string.edit_profile));
            imgBack.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(sessionStore.getProfileImage())){
                imgDevice.setImageResource(avatarRes);
            }else {
                // Glide loads the stored Uri string asynchronously and shows ic_image1 until it
                // arrives.
                Glide.with(this)
                        .load(sessionStore.getProfileImage())
                        .centerInside()
                        .placeholder(R.drawable.ic_image1)
                        .into(imgDevice);
            }
            btnSave.setText(activity.getResources().getString(R.string.update_profile));
        }else {
            heading.setText(getResources().getString(R.string.my_profile));
            imgDevice.setImageResource(avatarRes);
            imgBack.setVisibility(View.GONE);
            heading.setGravity(Gravity.CENTER);
            btnSave.setText(activity.getResources().getString(R.string.save_profile));
        }


        // Boxes the int array into a list because the adapter takes List<Integer>.
        imageList = new ArrayList<>(images.length);
        for (int img : images) {
            imageList.add(img);
        }

        // Four columns, so the twelve entries fill three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4, RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets a SetDeviceProfileRef wrapping this activity rather than the activity
        // directly.
        profileImageAdapter = new ProfileImageAdapter(context, imageList,new SetDeviceProfileRef(this));
        recyclerView.setAdapter(profileImageAdapter);

        btnSave.setOnClickListener(new SaveProfileClickListener(this));

        imgBack.setOnClickListener(new FinishProfileClickListener(this));


    }

    /**
     * Without the permissions it asks for them under code 899, and onRequestPermissionsResult
     * calls back here once both are granted. With them, it starts the camera only if some app
     * handles ACTION_IMAGE_CAPTURE and the temp file could be created; otherwise nothing happens.
     * The FileProvider content Uri is passed as EXTRA_OUTPUT, so the full-size photo is written to
     * that file rather than returned in the result intent.
     */
    public final void openCamera() {
        if (AppUtils.hasPermissions(appContext, cameraPermissions)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(this.getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {

                }
                if (photoFile != null) {
                    Uri photoURI = FileProvider.getUriForFile(this,
                            "com.lanmenia.shareapps.filetransfer.shareit.provider",
                            photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, 0);
                }
            }
        } else {
            ActivityCompat.requestPermissions(activity,
                    cameraPermissions,
                    899);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera result may come back to a recreated activity.
        outState.putString("mImagePath", mImagePath);
    }

    /**
     * The prefix is "JPEG_" plus a yyyyMMdd_HHmmss timestamp and an underscore. createTempFile
     * appends a unique part and ".jpg", so two calls within one second still get distinct files.
     * The path is stored in mImagePath as a side effect, and onActivityResult depends on that.
     */
    public final File createImageFile() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mImagePath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // On success the camera has written the photo to the file at mImagePath.
                if (resultCode == RESULT_OK) {
                    File mImageFile = new File(mImagePath);
                    // A photo replaces the avatar choice. avatarRes falls back to the first
                    // built-in resource while imageUri carries the picture.
                    avatarRes = images[0];
                    imageUri = Uri.fromFile(mImageFile).toString();
                    // This local shadows the field. The field keeps the string form, and the local
                    // Uri is what goes to the crop screen.
                    Uri imageUri = Uri.parse(Uri.fromFile(mImageFile).toString());

                    f.j.a.a.f_2 options = new f.j.a.a.f_2();
                    options.a();
                    options.a();
                    // Starts the crop screen explicitly. The source Uri and options travel inside
                    // a bundle under "CROP_IMAGE_EXTRA_BUNDLE", and the result returns under
                    // request 203.
                    Intent intent = new Intent();
                    intent.setClass(SetDeviceProfileActivity.this, CropImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", imageUri);
                    bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                    intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                    startActivityForResult(intent, 203);

                    // The raw photo is shown at once. It is replaced only if the crop returns
                    // RESULT_OK; if the crop is cancelled, imageUri keeps this uncropped file's
                    // Uri.
                    Glide.with(this).load(mImagePath).into(imgDevice);
                    // Asks the media scanner to index the new photo so it shows up in galleries.
                    Intent broadCast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    broadCast.setData(Uri.fromFile(new File(mImagePath)));
                    sendBroadcast(broadCast);
                }
                break;
            case 111:
                // Request 111 comes from a picker started outside this class. The picked content
                // Uri arrives in data.getData().
                if (resultCode == RESULT_OK && data != null) {
                    Uri selectedUri = data.getData();

                    // As with the camera, a picked picture resets avatarRes to images[0] and sets
                    // imageUri before cropping, so a cancelled crop keeps the uncropped Uri.
                    avatarRes = images[0];
                    imageUri = selectedUri.toString();

                    Glide.with(this).load(selectedUri).into(imgDevice);

                    f.j.a.a.f_2 options = new f.j.a.a.f_2();
                    options.a();
                    options.a();
                    Intent intent = new Intent();
                    intent.setClass(SetDeviceProfileActivity.this, CropImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", selectedUri);
                    bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                    intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                    startActivityForResult(intent, 203);
                }
                break;
            case 203:
                CropImageView.b result =null;
                // With no data intent, result stays null and neither branch below runs.
                if(data != null){
                    result = (f.j.a.a.d_2) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
                }


                // Only an OK result carrying a parcel replaces imageUri, with the Uri taken from
                // that parcel.
                if (resultCode == RESULT_OK && result != null) {
                   Uri mImageUri = result.p;
                   avatarRes = images[0];
                   imageUri = mImageUri.toString();

                    Glide.with(this)
                            .load(mImageUri)
                            .centerInside()
                            .placeholder(R.drawable.ic_image1)
                            .into(imgDevice);
               }else if (resultCode == 204 && result != null) {
                   result.q.printStackTrace();
               }
                break;
        }
    }


    /**
     * Builds a non-cancelable dialog pinned to the bottom, with a transparent background and no
     * dimming, so one of its two buttons must be pressed. Exit only dismisses it. OK passes the
     * dialog and both flags to PermissionClickListener, in the order storage then camera, which is
     * the reverse of this method's parameters.
     */
    public void showPermissionDialog(Context context, boolean hasCamera, boolean hasStorage) {
        Dialog dialog = new Dialog(context, R.style.WideDialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        windowLayoutParams.gravity = Gravity.BOTTOM;
        windowLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowLayoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_camera_picture_app_permission);
        Button btnExit = (Button) dialog.findViewById(R.id.btnExit);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOK);
        btnExit.setOnClickListener(new DismissDialogClickListener(dialog));
        btnOk.setOnClickListener(new PermissionClickListener(this,dialog,hasStorage,hasCamera));
        dialog.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 899) {
            // An empty result array, which a cancelled request can produce, does nothing. Index 1
            // is read, so the 899 request has to carry at least two permissions.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                            openCamera();
                } else {
                    // The storage flag is true when the system would show no rationale for camera
                    // or for write storage. After a denial this usually means the user chose not
                    // to be asked again.
                    showPermissionDialog(appContext, true, !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA) || !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE));
                }
            }
        } else if (requestCode == 896) {

            // For 896 only a denial of the first permission acts, showing the dialog with
            // hasCamera false. A grant does nothing here.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog(appContext, false, !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE));
            }

        }
    }


}
