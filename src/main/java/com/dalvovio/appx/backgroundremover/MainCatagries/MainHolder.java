/*
 * Holds the views of one grid card and turns a tap on it into that card's action, chosen by
 * adapter position. Each holder creates and loads its own interstitial ad when constructed, and
 * requests a new one after a failed load or after the ad closes. Taps show the ad only if it is
 * already loaded; they never wait for it. Positions 0 and 1 set Data.makeFor and open Templete or
 * CreateCrad. Position 2 opens SaveWork after permission checks. Position 3 starts the same
 * gallery pick as MainActivity by setting its static flags.
 */
package com.dalvovio.appx.backgroundremover.MainCatagries;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dalvovio.appx.backgroundremover.CreateCrad;
import com.dalvovio.appx.backgroundremover.Data;
import com.dalvovio.appx.backgroundremover.R;
import com.dalvovio.appx.backgroundremover.SavedWork.SaveWork;
import com.dalvovio.appx.backgroundremover.Templete.Templete;
import com.dalvovio.appx.backgroundremover.Utility;

public class MainHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView cataName,aboutCata;
    CardView cardView;
    ImageView cataImage;
    InterstitialAd interstitialAd;

    public MainHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.cardView);
        cataName = itemView.findViewById(R.id.cataName);
        cataImage = itemView.findViewById(R.id.cataImage);
        aboutCata =itemView.findViewById(R.id.aboutCata);

        // Only the card registers this listener, so onClick compares the clicked view against
        // cardView.
        cardView.setOnClickListener(this);

        InsAd(itemView.getContext());
    }

    public void InsAd(Context context) {

         interstitialAd = new InterstitialAd(context);
         interstitialAd.setAdUnitId(context.getString(R.string.ins_Ad));


        // Load ads into Interstitial Ads
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener(){
            public void onAdLoaded() {

            }
            // Every failed load triggers another request at once, with no delay and no limit on
            // retries.
            public void onAdFailedToLoad( int i) {
                // not loaded
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
            public void onAdOpened() {
                // open ad
            }

            public void onAdLeftApplication() {
            }

            // Loads a fresh ad after one is closed, so a later tap has an ad to show.
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });



    }


    @Override
    public void onClick(View view) {
        if (view == cardView) {
            // NO_POSITION (-1), returned while the item is unbound or being removed, matches no
            // branch, so such a tap does nothing.
            int position = getAdapterPosition();
            if (position == 0) {
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
                view.getContext().startActivity(new Intent(view.getContext(), Templete.class));
                // startActivity only queues the launch, so this value is already set by the time
                // the new screen is created.
                Data.makeFor = Data.templete;
            } else if (position == 1) {
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
                Data.makeFor = Data.create;
                view.getContext().startActivity(new Intent(view.getContext(), CreateCrad.class));


            } else if (position == 2) {
                // Position 2 checks read, then write permission. The ad and SaveWork appear only
                // when both pass.
                Utility utility = new Utility();
                if (utility.checkPermissionContects(view.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (utility.checkPermissionContects(view.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if(interstitialAd.isLoaded()){
                            interstitialAd.show();
                        }
                        view.getContext().startActivity(new Intent(view.getContext(), SaveWork.class));

                    }
                }


            } else if(position==3) {
                // At position 3 the ad is shown before the permission checks, so it can appear
                // even when no pick starts.
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
                Utility utility = new Utility();
                if (utility.checkPermissionContects(view.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (utility.checkPermissionContects(view.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        Data.makeFor = Data.gallery;
                        // These flags make MainActivity.onActivityResult treat the request-code-1
                        // result as a gallery pick. The cast below requires the card's context to
                        // be an Activity.
                        MainActivity.galleryBoolean = true; MainActivity.cameraBoolean = false;
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.putExtra("return-data", true);
                        ((Activity) view.getContext()).startActivityForResult(
                                intent, 1);
                    }
                }

            }
        }
    }
}
