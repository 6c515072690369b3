/** Stand-in for Fresco's DraweeView: an ImageView that keeps a hierarchy and lets its controller load the image. */
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;

public class DraweeView<DH> extends ImageView {

    private DH hierarchy;
    private DraweeController controller;

    public DraweeView(Context context) {
        super(context);
    }

    public DraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setHierarchy(DH hierarchy) {
        this.hierarchy = hierarchy;
    }

    public DH getHierarchy() {
        return hierarchy;
    }

    public void setController(DraweeController controller) {
        this.controller = controller;
        if (controller != null) {
            // Loads at once, even before the view is in a window; Fresco starts the load only once
            // the view is attached.
            controller.attach(this);
        }
    }

    public DraweeController getController() {
        return controller;
    }
}
