/** Stand-in for Fresco's DraweeController: loads an image into the view it is set on. */
package com.facebook.drawee.interfaces;

import com.facebook.drawee.view.DraweeView;

public interface DraweeController {

    /** Called by DraweeView.setController on the main thread. */
    void attach(DraweeView<?> view);
}
