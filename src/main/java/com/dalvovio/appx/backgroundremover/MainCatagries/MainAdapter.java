/*
 * Feeds the home-screen grid from the MainCons list it is given. Each item inflates R.layout.main
 * into a MainHolder and binds the category image, title and description for that position.
 */
package com.dalvovio.appx.backgroundremover.MainCatagries;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvovio.appx.backgroundremover.R;

import java.util.ArrayList;

public class MainAdapter extends RecyclerView.Adapter<MainHolder> {
    ArrayList<MainCons> cata;

    public MainAdapter(ArrayList<MainCons> cata) {
        this.cata = cata;
    }

    @Override
    public MainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main, parent, false);
        return new MainHolder(view);
    }

    @Override
    public void onBindViewHolder(MainHolder holder, int position) {
        MainCons mainCons = cata.get(position);
        holder.cataImage.setBackgroundResource(mainCons.getCataImage());
        holder.cataName.setText(mainCons.getCataText());
        holder.aboutCata.setText(mainCons.getAboutCata());
        // An alpha of 100 out of 255 makes the card background about 39% opaque.
        holder.cardView.getBackground().setAlpha(100);
    }

    @Override
    public int getItemCount() {
        return cata.size();
    }
}
