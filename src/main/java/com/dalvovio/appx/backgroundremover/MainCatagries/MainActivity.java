/*
 * Home screen: it shows the category grid and a banner ad, and sends a picked or photographed
 * image to CutOut. Button clicks check permissions, set the static galleryBoolean and
 * cameraBoolean flags, and start either a gallery pick or a camera capture. Both use request code
 * 1, so onActivityResult relies on those flags to tell the two results apart. It then decodes the
 * image and passes its URI to CutOut. When CutOut returns OK, its output URI goes into the static
 * image_selected_Uri and CreateCrad is started. MainHolder can start the same gallery pick by
 * setting the flags itself.
 */
package com.dalvovio.appx.backgroundremover.MainCatagries;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.dalvovio.appx.backgroundremover.BackRemove.CutOut;
import com.dalvovio.appx.backgroundremover.CreateCrad;
import com.dalvovio.appx.backgroundremover.Data;
import com.dalvovio.appx.backgroundremover.HideNaviBar;
import com.dalvovio.appx.backgroundremover.R;
import com.dalvovio.appx.backgroundremover.SavedWork.SaveWork;
import com.dalvovio.appx.backgroundremover.Utility;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    ArrayList<MainCons> cata = new ArrayList<MainCons>();
    Button template, create, gallery, save;
    public static Uri photoURI;
    private String mCurrentPhotoPath;
    /**
     * This has the same value, 1, as the gallery picks, so a requestCode check alone cannot tell a
     * capture result from a pick result.
     */
    private final int REQUEST_IMAGE_CAPTURE = 1;
    public static Uri galleryImage;
    /**
     * Each launcher sets one of these true and the other false just before it starts.
     * onActivityResult reads them before it reads the request code, and they stay set until the
     * next launch.
     */
    public static boolean galleryBoolean = false, cameraBoolean = false;
    Uri selectedImage;
    public static Bitmap imageBitmap;
    /**
     * This first holds the source image URI sent to CutOut. After a successful cut-out it holds
     * CutOut's result URI. Being public static, other classes can read it.
     */
    public static Uri image_selected_Uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StartAppSDK.init(this,"YOUR_STARTAPP_APP_ID",false);

        new HideNaviBar().hideNaviBar(this);

        template = findViewById(R.id.template);
        create = findViewById(R.id.create);
        gallery = findViewById(R.id.gallery);
        save = findViewById(R.id.save);

        template.setOnClickListener(this);
        create.setOnClickListener(this);
        gallery.setOnClickListener(this);
        save.setOnClickListener(this);


        recyclerView = findViewById(R.id.recylerView);
        // The grid has two columns. Card positions follow Data's array order, and MainHolder maps
        // positions 0 to 3 to fixed actions.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        loadCata();
        // The adapter keeps this same list, so items added to cata later would show after a notify
        // call.
        MainAdapter mainAdapter = new MainAdapter(cata);
        recyclerView.setAdapter(mainAdapter);


        // The banner unit id comes from resources. The view is attached to its container before
        // the load request.
        AdView adView = new AdView(MainActivity.this, getString(R.string.fbBannerAd), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();



    }

    private void loadCata() {
        // Data.cataName sets the count, and the same index reads cataImage and aboutCata, so those
        // arrays must be at least as long. Each call appends, and onCreate calls it once.
        for (int i = 0; i < Data.cataName.length; i++) {
            MainCons mainCons = new MainCons(Data.cataImage[i], Data.cataName[i],Data.aboutCata[i]);
            cata.add(mainCons);
        }
    }

    /**
     * This is reached only from the template button, after the flags are set for a gallery pick.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 1);

    }

    /**
     * With EXTRA_OUTPUT the camera writes the full-size photo into the given file. The result
     * intent does not carry that location, so photoURI is kept in a static field, which a recreated
     * activity still reads in onActivityResult.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Create the File where the photo should go
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            // Error occurred while creating the File: there is nowhere for the photo to go
            return;
        }
        // The authority must match a FileProvider declared for this app, or getUriForFile throws
        // IllegalArgumentException. The camera app gets a content URI rather than a raw file path.
        photoURI = FileProvider.getUriForFile(this,
                getApplicationContext().getPackageName() +
                        ".fileprovider",
                photoFile);

        takePictureIntent.putExtra("return-data", true);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);

    }

    /**
     * The file name is "JPEG_" plus a second-resolution timestamp plus "_". createTempFile adds a
     * generated part before ".jpg", so two captures in the same second still get distinct files.
     * Files go to the app's own Pictures directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a launch that set galleryBoolean lets a request-code-1 result be read as a gallery
        // pick.
        if (galleryBoolean) {
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(
                                selectedImage, filePathColumn, null, null, null);
                        // A provider may return no cursor, no row or no DATA column; CutOut
                        // needs only the URI.
                        if (cursor != null) {
                            boolean hasRow = cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String picturePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                            cursor.close();
                        }
                        // The bitmap is cleared first, so a failed decode leaves null rather than
                        // the previous image. CutOut still starts with the URI because it needs
                        // nothing else.
                        imageBitmap = null;
                        try {
                            image_selected_Uri = selectedImage;
                            imageBitmap = getBitmapFromUri(selectedImage);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        CutOut.activity()
                                .src(image_selected_Uri)
                                .bordered()
                                .noCrop()
                                .start(this);


                    }
                }
            }
        }

        // The camera branch reads photoURI, saved before the capture, because the result intent
        // does not say where the photo went.
        if (cameraBoolean) {
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                if (resultCode == RESULT_OK) {

                    imageBitmap = null;
                    try {
                        image_selected_Uri = photoURI;
                        imageBitmap = getBitmapFromUri(photoURI);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    CutOut.activity()
                            .src(image_selected_Uri)
                            .bordered()
                            .noCrop()
                            .start(this);
                }
            }

        }

        // result of the CutOut screen
        if (requestCode == CutOut.REQUEST_CODE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // CreateCrad is started only on success, after its input has been stored in
                    // the shared static URI.
                    Uri uri = CutOut.getUri(data);
                    image_selected_Uri = uri;
                    startActivity(new Intent(this, CreateCrad.class));
                    break;
                case CutOut.ERROR_CODE:
                    Exception ex = CutOut.getError(data);
                    break;

                // Any other result code, such as a cancel, only prints a message.
                default:
                    System.out.print("User cancelled the CutOut screen");
            }

        }

    }

    /**
     * The method opens the URI read-only and decodes a bitmap from the descriptor. The finally
     * block closes the descriptor even when decoding throws.
     */
    public Bitmap getBitmapFromUri(Uri uri) throws IOException {

        ParcelFileDescriptor parcelFileDescriptor =
                getContentResolver().openFileDescriptor(uri, "r");
        try {
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            FileOutputStream fos = new FileOutputStream(fileDescriptor);

            Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            // A null decode result becomes an IOException, so callers handle a failed decode in
            // their existing catch.
            if (image == null) throw new IOException("Can't decode " + uri);
            image.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();
            fos.close();
            return image;
        } finally {
            // Closed on every path, so an error leaks no descriptor.
            parcelFileDescriptor.close();
        }
    }

    @Override
    public void onClick(View view) {
        // The template button runs a gallery pick after the write-storage check. If permission is
        // missing, only Utility is called and no pick starts on this click.
        if (view == template) {
            Utility utility = new Utility();
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                utility.checkPermissionContects(MainActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                galleryBoolean = true;
                cameraBoolean = false;
                pickImageFromGallery();
            }

        } else if (view == create) {
            // The create button launches the camera once CAMERA permission is granted. Otherwise
            // it calls Utility and stops.
            Utility utility = new Utility();
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                utility.checkPermissionContects(MainActivity.this,
                        Manifest.permission.CAMERA);
            } else {
                galleryBoolean = false;
                cameraBoolean = true;
                dispatchTakePictureIntent();
            }


        } else if (view == gallery) {
            Utility utility = new Utility();
            // Here the Boolean results of checkPermissionContects gate the pick: both write and
            // read must pass. Unlike the template button, this branch also sets Data.makeFor to
            // gallery.
            if (utility.checkPermissionContects(view.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (utility.checkPermissionContects(view.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Data.makeFor =Data.gallery;
                    galleryBoolean = true; cameraBoolean = false;
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.putExtra("return-data", true);
                    ((Activity) view.getContext()).startActivityForResult(
                            intent, 1);
                }
            }
        } else if (view == save) {
            Utility utility = new Utility();
            // Save Work opens only when both read and write checks pass.
            if (utility.checkPermissionContects(view.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (utility.checkPermissionContects(view.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    startActivity(new Intent(view.getContext(), SaveWork.class));
                }
            }
        }
    }

}
