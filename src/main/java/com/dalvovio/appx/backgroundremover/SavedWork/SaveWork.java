/*
 * Lists every file in the app's external SavedWork folder as a scrolling column of full-width
 * images, each 600 pixels high.
 */
package com.dalvovio.appx.backgroundremover.SavedWork;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/** Shows the cards that CreateCrad saved; with none, says so. */
public class SaveWork extends AppCompatActivity {
    LinearLayout list;

    /** The one folder that the cards are saved in. */
    public static File folder(Context context) {
        // getExternalFilesDir creates the directory when it is needed, so CreateCrad can write
        // into it without making it first.
        return context.getExternalFilesDir("SavedWork");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // listFiles gives no fixed order, so the cards may appear in any order.
        File[] cards = folder(this).listFiles();
        if (cards.length == 0) {
            TextView none = new TextView(this);
            none.setText("No saved work yet");
            list.addView(none);
        }
        for (File card : cards) {
            ImageView image = new ImageView(this);
            image.setImageURI(Uri.fromFile(card));
            list.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
