/*
 * Binds a list of drawable resource ids to fixed-size image cells. onCreateViewHolder makes a bare
 * ImageView sized from the screen dimensions passed in. onBindViewHolder hands the id to the
 * shared ImageLoader as a drawable URI, and the loader fills that view later rather than during
 * the bind. A recycled holder just receives a new URI for its position.
 */
package com.midevex.mehendidesigns;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of designs: each item is a drawable id, shown through the given ImageLoader in a cell of
 * half the screen's width and a third of its height.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {
    Context context;
    List<Object> frameItems;
    int screenHeight;
    int screenWidth;
    ImageLoader imageLoader;

    public FrameAdapter(Context context, List<Object> frameItems, int screenHeight, int screenWidth, ImageLoader imageLoader) {
        this.context = context;
        this.frameItems = frameItems;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        this.imageLoader = imageLoader;
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // Cell size comes from the screen, not the parent, so a 1080x1920 screen gives 540x640
        // cells and two columns fill the width.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(screenWidth / 2, screenHeight / 3));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new FrameHolder(imageView);
    }

    @Override
    public void onBindViewHolder(FrameHolder holder, int position) {
        imageLoader.displayImage("drawable://" + frameItems.get(position), holder.imageView);
    }

    @Override
    public int getItemCount() {
        return frameItems.size();
    }

    static class FrameHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        FrameHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
