/*
 * Shows theme cards in a RecyclerView. The list of ThemeBean entries comes once from the
 * ThemeDataLoader singleton when the adapter is built. Each bound row loads a rounded cover image
 * by position, sets a corner badge and shows the praise text. The badge reads the loader's
 * selected position on every bind, so a new selection only shows once the affected rows are bound
 * again.
 */
package com.telbenex.themecollections.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbenex.launcher.theme.core.ThemeBean;
import com.telbenex.launcher.theme.config.ThemeDataLoader;
import com.telbenex.themecollections.R;
import com.telbenex.themecollections.component.RoundedBitmapTransform;
import com.telbenex.themecollections.config.ThemeConfig;
import com.telbenex.themecollections.util.PrefHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {

    private Context context;
    /**
     * Captured in the constructor; getItemCount and onBindViewHolder both index into this list, so
     * its size sets the row count.
     */
    private List<ThemeBean> themes;

    public ThemeAdapter(Context context) {
        this.context = context;
        this.themes = ThemeDataLoader.getInstance().getThemes();
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.theme_item, parent, false);
        return new ThemeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {
        ThemeBean bean = themes.get(position);

        float radius = context.getResources().getDimension(R.dimen.main_img_corners);
        // Covers are looked up by row position in ThemeConfig.coverIds, so that array needs an
        // entry for every index below themes.size(). Center-crop runs before rounding, so the
        // corners are cut from the already cropped bitmap. A half-size thumbnail loads first, and
        // dontAnimate avoids a fade when holders are reused.
        Glide.with(context).load(ThemeConfig.coverIds[position])
                .asBitmap()
                .thumbnail(0.5f)
                .transform(new CenterCrop(context), new RoundedBitmapTransform(context, PrefHelper.getRadius(context, radius)))
                .dontAnimate()
                .into(holder.coverImg);

        int currentPosition = ThemeDataLoader.getInstance().getSelectedPosition();
        // The applied badge wins over the 3D badge, so a selected theme of type 1 shows only the
        // applied one.
        if (currentPosition == position) {
            holder.subscriptImg.setImageResource(R.drawable.applying);
            holder.subscriptImg.setVisibility(View.VISIBLE);
        }else if (bean.type == 1) {
            holder.subscriptImg.setImageResource(R.drawable.theme_3d);
            holder.subscriptImg.setVisibility(View.VISIBLE);
        } else {
            // Both image and visibility are reset because the holder may be recycled from a row
            // that had a badge.
            holder.subscriptImg.setImageResource(0);
            holder.subscriptImg.setVisibility(View.GONE);
        }

        holder.praiseTxt.setText(bean.praise);
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    class ThemeViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImg;
        ImageView subscriptImg;
        TextView praiseTxt;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            coverImg = itemView.findViewById(R.id.cover_img);
            subscriptImg = itemView.findViewById(R.id.subscript_img);
            praiseTxt = itemView.findViewById(R.id.praise_txt);
        }
    }
}
