/** Stand-in for Fresco's SimpleDraweeView: shows the hierarchy's placeholder until the controller's image arrives. */
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;

public class SimpleDraweeView extends DraweeView<GenericDraweeHierarchy> {

    public SimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context);
        setHierarchy(hierarchy);
    }

    public SimpleDraweeView(Context context) {
        super(context);
        setHierarchy(new GenericDraweeHierarchy());
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout attributes such as placeholderImage or roundAsCircle are not read here; Fresco's
        // view builds its hierarchy from them, but this one starts empty.
        setHierarchy(new GenericDraweeHierarchy());
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHierarchy(new GenericDraweeHierarchy());
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setHierarchy(new GenericDraweeHierarchy());
    }

    @Override
    public void setController(DraweeController controller) {
        int placeholder = getHierarchy().getPlaceholderImage();
        if (placeholder != 0) {
            setImageResource(placeholder);
        }
        super.setController(controller);
    }

    /** Loads uri through a new controller; null shows only the placeholder. */
    @Override
    public void setImageURI(Uri uri) {
        setController(Fresco.newDraweeControllerBuilder().setUri(uri).setOldController(getController()).build());
    }
}
