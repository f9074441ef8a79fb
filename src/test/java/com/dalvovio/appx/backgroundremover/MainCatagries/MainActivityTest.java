/*
 * Robolectric tests that drive MainActivity's buttons and tiles and the screens they open. Shadows
 * deny and grant permissions, record activities started for result, and feed results back.
 * clickThroughPermissions walks the permission prompts, pickedPhotoGoesToCutOut answers the
 * gallery picker, and cutOutStartedWith checks the request that opens CutOut. photo writes a
 * two-colour PNG whose pixels the CutOut and card tests read back. Static fields on MainActivity
 * and Data carry state between screens, so the tests set or read them directly.
 */
package com.dalvovio.appx.backgroundremover.MainCatagries;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.dalvovio.appx.backgroundremover.BackRemove.CutOut;
import com.dalvovio.appx.backgroundremover.*;
import com.dalvovio.appx.backgroundremover.SavedWork.SaveWork;
import com.dalvovio.appx.backgroundremover.Templete.Templete;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.*;

/**
 * Native graphics mode makes drawing, compress and decode produce real pixels, which the getPixel
 * assertions depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    static MainActivity start() {
        // setup runs create, start and resume and makes the window visible, so the recycler has
        // laid out its tiles before tile() looks them up.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static MainHolder tile(MainActivity main, int position) {
        return (MainHolder) main.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /** The view at index in the screen that the activity set as its content. */
    static View shown(Activity activity, int index) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 of the content frame is the root passed to setContentView. In CutOut and
        // CreateCrad, index 0 is the picture and index 1 the button; in SaveWork, index 0 is the
        // list inside the scroll view.
        return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Clicks while each permission is refused in turn (the user then grants it), then once more. */
    static void clickThroughPermissions(MainActivity main, View view, String... permissions) {
        // Every permission is refused first, so each click meets the next missing one. The order
        // given must match the order in which MainActivity asks.
        shadowOf(main.getApplication()).denyPermissions(permissions);
        for (String permission : permissions) {
            view.performClick();
            assertEquals(permission, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
            Intent ask = shadowOf(main).getNextStartedActivity();
            // The prompt is expected as a started activity with this action. Answering it after
            // granting lets MainActivity move on to its next check.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
            shadowOf(main.getApplication()).grantPermissions(permission);
            shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent());
        }
        view.performClick();
    }

    static Uri cutOutStartedWith(MainActivity main) {
        IntentForResult cutOut = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CutOut.class.getName(), started(cutOut.intent));
        assertEquals(368, cutOut.requestCode);
        return cutOut.intent.getData();
    }

    /** Plays the gallery: a new media row is the picked photo. */
    static void pickedPhotoGoesToCutOut(MainActivity main) {
        IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "7.jpg");
        // Inserting a MediaStore row gives a content Uri that the resolver answers with a cursor,
        // as a real gallery pick would.
        Uri photo = main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, cutOutStartedWith(main));
    }

    /** A blue photo with a red square that leaves a margin round it. */
    static Uri photo(File file, int size, int margin) throws IOException {
        Bitmap photo = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // With size 20 and margin 5, the red square covers pixels 5 to 14 on each axis inside a
        // 5-pixel blue ring; with margin 0, the whole photo is red.
        new Canvas(photo).drawRect(margin, margin, size - margin, size - margin, red);
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void launcherShowsButtonsTwoColumnTilesAndBanner() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dalvovio.appx.backgroundremover");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(MainActivity.class.getName(), started(launch));
        for (View button : new View[]{main.template, main.create, main.gallery, main.save}) {
            assertTrue(button.isShown());
        }
        for (int i = 0; i < 4; i++) {
            assertEquals(Data.cataName[i], tile(main, i).cataName.getText().toString());
            assertEquals(Data.aboutCata[i], tile(main, i).aboutCata.getText().toString());
            assertNotNull(tile(main, i).cataImage.getBackground());
        }
        // Tiles 0 and 1 share a top and tile 2 sits lower, which shows the grid is two columns
        // wide.
        assertEquals(tile(main, 0).itemView.getTop(), tile(main, 1).itemView.getTop());
        assertTrue(tile(main, 2).itemView.getTop() > tile(main, 1).itemView.getTop());
        assertTrue(((LinearLayout) main.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        assertNotEquals(0, main.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Test
    public void templateButtonAsksForStorageThenPicksPhotoForCutOut() {
        MainActivity main = start();
        clickThroughPermissions(main, main.template, WRITE_EXTERNAL_STORAGE);
        pickedPhotoGoesToCutOut(main);
        // A picked photo whose provider gives no cursor goes to CutOut too.
        main.template.performClick();
        // No provider answers this authority, so a query yields no cursor. The permission is
        // already granted, so the click goes straight to the picker.
        Uri photo = Uri.parse("content://elsewhere/7");
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, cutOutStartedWith(main));
    }

    @Test
    public void createButtonAsksForCameraThenSendsItsPhotoToCutOut() throws IOException {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        clickThroughPermissions(main, main.create, CAMERA);
        IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.dalvovio.appx.backgroundremover.fileprovider", output.getAuthority());
        // The photo is written under the Pictures directory with the output Uri's last segment as
        // its name, as the camera would.
        photo(new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()), 8, 2);
        // Recreating the activity before the result arrives means the new instance must still know
        // the camera's output Uri.
        main = home.recreate().get(); // while the camera is in front
        // The result carries no data, so the Uri can only come from what MainActivity kept.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(output, cutOutStartedWith(main));
    }

    @Test
    public void galleryButtonAndTile3PickPhotoForCutOutEvenAfterTheCamera() {
        for (int source = 0; source < 2; source++) {
            MainActivity main = start();
            // These static flags outlive each activity, so they are set as after a camera use, and
            // the gallery path must still ask and pick.
            MainActivity.galleryBoolean = false;
            MainActivity.cameraBoolean = true;
            View view = source == 0 ? main.gallery : tile(main, 3).cardView;
            // Source 0 is the top button and source 1 the fourth tile; both must ask for write
            // storage and then read storage.
            clickThroughPermissions(main, view, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
            assertEquals(Data.gallery, Data.makeFor);
            pickedPhotoGoesToCutOut(main);
        }
    }

    @Test
    public void saveButtonAndTile2OpenSaveWork() {
        for (int source = 0; source < 2; source++) {
            MainActivity main = start();
            View view = source == 0 ? main.save : tile(main, 2).cardView;
            clickThroughPermissions(main, view, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
            assertEquals(SaveWork.class.getName(), started(shadowOf(main).getNextStartedActivity()));
        }
    }

    @Test
    public void tile1OpensCreateCradAndTile0TempleteWhoseChoiceBecomesTheCard() {
        MainActivity main = start();
        tile(main, 1).cardView.performClick();
        assertEquals(Data.create, Data.makeFor);
        assertEquals(CreateCrad.class.getName(), started(shadowOf(main).getNextStartedActivity()));
        tile(main, 0).cardView.performClick();
        assertEquals(Data.templete, Data.makeFor);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Templete.class.getName(), started(intent));
        Templete templete = Robolectric.buildActivity(Templete.class, intent).setup().get();
        // Index 1 of Templete's list is templete_yellow; its click intent is replayed into a new
        // CreateCrad.
        shown(templete, 1).performClick();
        intent = shadowOf(templete).getNextStartedActivity();
        CreateCrad card = Robolectric.buildActivity(CreateCrad.class, intent).setup().get();
        Bitmap background = ((BitmapDrawable) shown(card, 0).getBackground()).getBitmap();
        // The card's background must be the chosen drawable, read here as its top-left pixel.
        assertEquals(0xfffdd835, background.getPixel(0, 0));
    }

    @Test
    public void cutOutClearsTheBackgroundOutlinesWhatRemainsAndOpensCreateCrad() throws IOException {
        MainActivity main = start();
        CutOut.activity().src(photo(new File(main.getCacheDir(), "photo.png"), 20, 5)).bordered().noCrop().start(main);
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        CutOut cutOut = Robolectric.buildActivity(CutOut.class, request.intent).setup().get();
        shown(cutOut, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cutOut).getResultCode());
        Intent result = shadowOf(cutOut).getResultIntent();
        Bitmap image = BitmapFactory.decodeFile(CutOut.getUri(result).getPath());
        // Traced through removeBackground: (0,0) is blue like the edge, so it is cleared. (5,10)
        // is red next to the cleared (4,10), so it becomes white. (10,10) is red among red
        // neighbours, so it stays red.
        assertEquals(Color.TRANSPARENT, image.getPixel(0, 0));
        assertEquals(Color.WHITE, image.getPixel(5, 10));
        assertEquals(Color.RED, image.getPixel(10, 10));
        // Feeding the result back must store the cut-out Uri in MainActivity's static field and
        // open CreateCrad, which reads it.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals(CutOut.getUri(result), MainActivity.image_selected_Uri);
        assertEquals(CreateCrad.class.getName(), started(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void unreadablePhotoEndsCutOutWith3680AndItsError() throws IOException {
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        // An empty file exists but decodes to no image.
        new FileOutputStream(text).close();
        for (File file : new File[]{new File(text.getParent(), "missing.png"), text}) {
            Intent intent = new Intent().setData(Uri.fromFile(file));
            CutOut cutOut = Robolectric.buildActivity(CutOut.class, intent).setup().get();
            assertTrue(cutOut.isFinishing());
            assertEquals(3680, shadowOf(cutOut).getResultCode());
            Exception error = CutOut.getError(shadowOf(cutOut).getResultIntent());
            // The missing file fails in openInputStream with FileNotFoundException. The empty one
            // fails later with the IOException that CutOut throws for a null decode.
            assertEquals(file == text, !(error instanceof FileNotFoundException));
        }
    }

    @Test
    public void cardWithTheCutOutIsSavedAndListedBySaveWork() throws IOException {
        Activity home = start();
        // CreateCrad reads this static Uri in onCreate, so it must be set before the card is
        // built; margin 0 makes the photo all red.
        MainActivity.image_selected_Uri = photo(new File(home.getCacheDir(), "cut.png"), 10, 0);
        CreateCrad card = Robolectric.buildActivity(CreateCrad.class).setup().get();
        // setup has already laid the card out, so save has a non-zero size to draw.
        shown(card, 1).performClick();
        File[] saved = SaveWork.folder(card).listFiles();
        // Exactly one file means the folder held nothing before this save.
        assertEquals(1, saved.length);
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(Color.RED, image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
        // The square red photo is fitted into the middle of the card, while the corner still shows
        // the white default background.
        assertEquals(Color.WHITE, image.getPixel(0, 0));
        SaveWork work = Robolectric.buildActivity(SaveWork.class).setup().get();
        ViewGroup list = (ViewGroup) shown(work, 0);
        assertEquals(1, list.getChildCount());
        assertNotNull(((ImageView) list.getChildAt(0)).getDrawable());
    }

    @Test
    public void saveWorkWithNothingSavedSaysSo() {
        SaveWork work = Robolectric.buildActivity(SaveWork.class).setup().get();
        // With the folder empty, the list's only child is the text view.
        assertEquals("No saved work yet", ((TextView) ((ViewGroup) shown(work, 0)).getChildAt(0)).getText());
    }
}
