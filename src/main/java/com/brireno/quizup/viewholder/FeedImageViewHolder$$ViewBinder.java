/*
 * Binds the five views of a feed image row to the holder's fields by resource id and clears those
 * fields again on unbind.
 */
package com.brireno.quizup.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.brireno.quizup.R;

public class FeedImageViewHolder$$ViewBinder<T extends FeedImageViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the row layout; the quoted field name
        // only labels that failure.
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = finder.castView(view, R.id.image, "field 'image'");
        view = finder.findRequiredView(source, R.id.single_image_layout, "field 'singleImageLayout'");
        target.singleImageLayout = view;
        view = finder.findRequiredView(source, R.id.gif, "field 'gifIcon'");
        target.gifIcon = view;
        view = finder.findRequiredView(source, R.id.grid_image, "field 'gridImage'");
        target.gridImage = finder.castView(view, R.id.grid_image, "field 'gridImage'");
        view = finder.findRequiredView(source, R.id.gif_image, "field 'gifImageView'");
        target.gifImageView = finder.castView(view, R.id.gif_image, "field 'gifImageView'");
    }

    /**
     * Nulling every bound field keeps the holder from holding on to views after unbind.
     */
    @Override public void unbind(T target) {
        target.image = null;
        target.singleImageLayout = null;
        target.gifIcon = null;
        target.gridImage = null;
        target.gifImageView = null;
    }
}
