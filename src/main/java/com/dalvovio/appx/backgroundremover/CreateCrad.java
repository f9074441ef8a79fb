/*
 * Builds a card screen above a Save button. The card is a FrameLayout whose background is the
 * drawable id passed in the intent, holding an ImageView of the shared cut-out Uri. save renders
 * the card at its laid-out size into a bitmap and writes it into the SaveWork folder, so it only
 * works once layout has given the card a size.
 */
package com.dalvovio.appx.backgroundremover;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvovio.appx.backgroundremover.MainCatagries.MainActivity;
import com.dalvovio.appx.backgroundremover.SavedWork.SaveWork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The card: the cut-out in MainActivity.image_selected_Uri on the template chosen in Templete
 * (extra "templete"), or on plain white. Save writes the card as a PNG into SaveWork's folder.
 */
public class CreateCrad extends AppCompatActivity {
    FrameLayout card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        card = new FrameLayout(this);
        card.setBackgroundResource(getIntent().getIntExtra("templete", android.R.color.white));
        ImageView cutOut = new ImageView(this);
        cutOut.setImageURI(MainActivity.image_selected_Uri);
        card.addView(cutOut);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the card all the space above the button, which ends up at
        // index 1 of the screen.
        screen.addView(card, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(view -> save());
        screen.addView(save);
        setContentView(screen);
    }

    void save() {
        // The bitmap takes the card's current size; a card not yet laid out has zero width or
        // height, and createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        // The timestamped name keeps each save as a separate file, which SaveWork lists as its own
        // row.
        File file = new File(SaveWork.folder(this), "card_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(this, "Saved to your saved work", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
