/*
 * Loads the photo named by the intent's data, flood-fills from its four borders over pixels whose
 * colour is close to the top-left pixel, and shows the result above an Accept button. Callers
 * chain activity()…start() to launch it for result, then read getUri on success or getError under
 * ERROR_CODE. onCreate runs removeBackground, which shares pixels, stack, background, edge and top
 * with reach; accept then writes the kept cutOut bitmap.
 */
package com.dalvovio.appx.backgroundremover.BackRemove;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The CutOut screen. The pixels joined to the photo's edge whose colour is close to the edge's
 * become transparent; bordered() outlines what remains in white along the cut. Accepting returns
 * the cut-out as a PNG under request code 368; a photo that can't be read ends in 3680.
 */
public class CutOut extends AppCompatActivity {
    public static final int REQUEST_CODE = 368, ERROR_CODE = 3680;
    /** The largest sum of the red, green and blue differences that counts as close. */
    static final int CLOSE = 60;
    Bitmap cutOut;
    int[] pixels, stack;
    boolean[] background;
    int edge, top;

    public static Builder activity() {
        return new Builder();
    }

    public static Uri getUri(Intent data) {
        return data.getData();
    }

    public static Exception getError(Intent data) {
        // This is the exception stored by onCreate or accept; it can travel as an extra because
        // Exception is Serializable.
        return (Exception) data.getSerializableExtra("error");
    }

    public static class Builder {
        Intent intent = new Intent();

        public Builder src(Uri uri) {
            intent.setData(uri);
            return this;
        }

        public Builder bordered() {
            intent.putExtra("bordered", true);
            return this;
        }

        /** The screen has no crop step. */
        public Builder noCrop() {
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(intent.setClass(activity, CutOut.class), REQUEST_CODE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while opening, decoding or processing reaches the catch. A missing file
        // throws FileNotFoundException from openInputStream, while a file that isn't an image
        // decodes to null and becomes an IOException here.
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            Bitmap photo = BitmapFactory.decodeStream(in);
            if (photo == null) {
                throw new IOException("Not an image: " + getIntent().getData());
            }
            cutOut = removeBackground(photo, getIntent().getBooleanExtra("bordered", false));
        } catch (Exception e) {
            setResult(ERROR_CODE, new Intent().putExtra("error", e));
            finish();
            return;
        }
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(cutOut);
        // Height 0 with weight 1 gives the image all the space the button leaves, so the button
        // sits at index 1 below it.
        screen.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button accept = new Button(this);
        accept.setText("Accept");
        accept.setOnClickListener(view -> accept());
        screen.addView(accept);
        setContentView(screen);
    }

    Bitmap removeBackground(Bitmap photo, boolean bordered) {
        int width = photo.getWidth(), height = photo.getHeight();
        pixels = new int[width * height];
        stack = new int[width * height];
        background = new boolean[width * height];
        photo.getPixels(pixels, 0, width, 0, 0, width, height);
        edge = pixels[0];
        for (int i = 0; i < pixels.length; i++) {
            // Seeds the fill with every pixel in the first or last row or column; reach keeps only
            // those close to edge.
            if (i < width || i >= pixels.length - width || i % width == 0 || i % width == width - 1) {
                reach(i);
            }
        }
        while (top > 0) {
            int i = stack[--top];
            // At a border each neighbour index falls back to i itself, and reach then does nothing
            // because background[i] is already true, so no separate bounds check is needed.
            reach(i % width > 0 ? i - 1 : i);
            reach(i % width < width - 1 ? i + 1 : i);
            reach(i >= width ? i - width : i);
            reach(i < pixels.length - width ? i + width : i);
        }
        int[] result = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            // A pixel is on the cut when any in-bounds neighbour is background. In a 20-pixel
            // photo with a 5-pixel blue margin, red (5,10) has background (4,10) beside it and
            // turns white when bordered, while (10,10) keeps its red.
            boolean cut = i % width > 0 && background[i - 1] || i % width < width - 1 && background[i + 1]
                    || i >= width && background[i - width] || i < pixels.length - width && background[i + width];
            result[i] = background[i] ? Color.TRANSPARENT : bordered && cut ? Color.WHITE : pixels[i];
        }
        return Bitmap.createBitmap(result, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Takes pixel i into the background when it is close to the edge's colour. */
    void reach(int i) {
        int pixel = pixels[i];
        // The distance is the sum of the absolute red, green and blue differences, with alpha
        // ignored. Against a blue edge, (20,20,235) sums to 60 and is taken; red (255,0,0) sums to
        // 510 and stays.
        if (!background[i] && Math.abs(Color.red(pixel) - Color.red(edge))
                + Math.abs(Color.green(pixel) - Color.green(edge))
                + Math.abs(Color.blue(pixel) - Color.blue(edge)) <= CLOSE) {
            // Marking a pixel before pushing it means it enters the stack at most once, so
            // width*height slots never overflow.
            background[i] = true;
            stack[top++] = i;
        }
    }

    void accept() {
        File file = new File(getCacheDir(), "cutout_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cutOut.compress(Bitmap.CompressFormat.PNG, 100, out);
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (IOException e) {
            setResult(ERROR_CODE, new Intent().putExtra("error", e));
        }
        // The screen closes whether or not the write succeeded, with RESULT_OK or ERROR_CODE
        // already set.
        finish();
    }
}
