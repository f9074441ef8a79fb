/*
 * Fills the screen with one stretched tile per drawable in templetes, each of equal height through
 * weight 1. A click starts CreateCrad with that drawable's resource id under the "templete" extra.
 */
package com.dalvovio.appx.backgroundremover.Templete;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvovio.appx.backgroundremover.CreateCrad;
import com.dalvovio.appx.backgroundremover.R;

/** Shows the card templates; choosing one opens CreateCrad with it as the card's background. */
public class Templete extends AppCompatActivity {
    public static final int[] templetes = {R.drawable.templete_red, R.drawable.templete_yellow,
            R.drawable.templete_teal};
    LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // Each lambda captures its own loop value, so a tile sends the id it shows. Index 1 in
        // this order is templete_yellow.
        for (int templete : templetes) {
            ImageView image = new ImageView(this);
            image.setImageResource(templete);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setOnClickListener(view -> startActivity(
                    new Intent(this, CreateCrad.class).putExtra("templete", templete)));
            list.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(list);
    }
}
