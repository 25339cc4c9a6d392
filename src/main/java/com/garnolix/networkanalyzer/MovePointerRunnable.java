/*
 * Places a pointer view over a photo at a position given as fractions of the displayed image,
 * where 0 and 1 are its edges. The first run, while the pointer is GONE, measures the photo view
 * and stores the letterboxed image bounds in ViewPhotoActivity's shared fields, and later runs
 * reuse those bounds. An INVISIBLE pointer is shown again for a position inside the image, and any
 * position within 1% of an edge hides it.
 */
package com.garnolix.networkanalyzer;

import android.view.View;

class MovePointerRunnable implements Runnable {

    final ViewPhotoActivity activity;
    final float x;
    final float y;

    MovePointerRunnable(ViewPhotoActivity activity, float x, float y) {
        this.activity = activity;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        // First run: the view is measured and the fitted image bounds computed.
        if (activity.pointer.getVisibility() == View.GONE) {
            activity.imageHeight = activity.photoView.getHeight();
            activity.imageWidth = activity.photoView.getWidth();
            activity.imageTop = activity.photoView.getTop();
            activity.imageLeft = activity.photoView.getLeft();
            // winR is the view's height-to-width ratio. It is a float division because the
            // activity's image fields hold floats.
            float winR = activity.imageHeight / activity.imageWidth;
            float imgHeight = activity.photoView.getDrawable().getIntrinsicHeight();
            float imgWidth = activity.photoView.getDrawable().getIntrinsicWidth();
            float viewHeight = activity.imageHeight;
            float viewWidth = activity.imageWidth;
            // Fit the image into the view and center it along the shorter side.
            if (imgHeight / imgWidth < winR) {
                float fittedHeight = imgHeight * (viewWidth / imgWidth);
                activity.imageTop += (viewHeight - fittedHeight) / 2.0f;
                activity.imageHeight = fittedHeight;
            } else {
                float fittedWidth = imgWidth * (viewHeight / imgHeight);
                activity.imageLeft += (viewWidth - fittedWidth) / 2.0f;
                activity.imageWidth = fittedWidth;
            }

            activity.pointer.setVisibility(View.VISIBLE);
            activity.pointer.bringToFront();
        } else if (activity.pointer.getVisibility() == View.INVISIBLE) {
            // Once the offsets cancel, this test is simply 0 <= x <= 1 and 0 <= y <= 1.
            if (x * activity.imageWidth + activity.imageLeft >= activity.imageLeft
                    && x * activity.imageWidth + activity.imageLeft <= activity.imageWidth + activity.imageLeft
                    && y * activity.imageHeight + activity.imageTop >= activity.imageTop
                    && y * activity.imageHeight + activity.imageTop <= activity.imageHeight + activity.imageTop) {
                activity.pointer.setVisibility(View.VISIBLE);
                activity.pointer.bringToFront();
            }
        }
        // getWidth()/5 is integer division, so a 48-pixel pointer is shifted 9 pixels, not 9.6,
        // and a point one fifth into the pointer lands on the target.
        activity.pointerX = x * activity.imageWidth + activity.imageLeft - activity.pointer.getWidth()
                / 5;
        activity.pointerY = y * activity.imageHeight + activity.imageTop - activity.pointer.getHeight()
                / 5;
        // Near any edge the pointer is hidden, but its position is still updated below.
        if (x < 0.01 || x > 0.99 || y < 0.01 || y > 0.99) {
            activity.pointer.setVisibility(View.INVISIBLE);
        }
        activity.pointer.setX(activity.pointerX);
        activity.pointer.setY(activity.pointerY);
    }

}
