package com.garnolix.networkanalyzer;

import android.view.View;

/**
 * Places the pointer marker on the photo at fractional coordinates within the displayed image.
 */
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
        // First run: the view is measured and the fitted image bounds computed; startX and lastX
        // hold height and top, startY and lastY hold width and left.
        if (activity.pointer.getVisibility() == View.GONE) {
            activity.startX = (float) activity.photoView.getHeight();
            activity.startY = (float) activity.photoView.getWidth();
            activity.lastX = (float) activity.photoView.getTop();
            activity.lastY = (float) activity.photoView.getLeft();
            float winR = activity.startX / activity.startY;
            float imgHeight = (float) activity.photoView.getDrawable().getIntrinsicHeight();
            float imgWidth = (float) activity.photoView.getDrawable().getIntrinsicWidth();
            float viewHeight = activity.startX;
            float viewWidth = activity.startY;
            // Fit the image into the view and center it along the shorter side.
            if (imgHeight / imgWidth < winR) {
                float fittedHeight = imgHeight * (viewWidth / imgWidth);
                activity.lastX += (viewHeight - fittedHeight) / 2.0f;
                activity.startX = fittedHeight;
            } else {
                float fittedWidth = imgWidth * (viewHeight / imgHeight);
                activity.lastY += (viewWidth - fittedWidth) / 2.0f;
                activity.startY = fittedWidth;
            }

            activity.pointer.setVisibility(View.VISIBLE);
            activity.pointer.bringToFront();
        } else if (activity.pointer.getVisibility() == View.INVISIBLE) {
            // The marker is shown again only when the pointer lies inside the fitted image bounds.
            if (x * activity.startY + activity.lastY >= activity.lastY
                    && x * activity.startY + activity.lastY <= activity.startY + activity.lastY
                    && y * activity.startX + activity.lastX >= activity.lastX
                    && y * activity.startX + activity.lastX <= activity.startX + activity.lastX) {
                activity.pointer.setVisibility(View.VISIBLE);
                activity.pointer.bringToFront();
            }
        }
        // Converts the fractions to pixels and shifts left and up by a fifth of the marker size.
        activity.pointerX = x * activity.startY + activity.lastY - activity.pointer.getWidth()
                / 5;
        activity.pointerY = y * activity.startX + activity.lastX - activity.pointer.getHeight()
                / 5;
        // Coordinates within 0.01 of an edge hide the marker.
        if (x < 0.01 || x > 0.99 || y < 0.01 || y > 0.99) {
            activity.pointer.setVisibility(View.INVISIBLE);
        }
        activity.pointer.setX(activity.pointerX);
        activity.pointer.setY(activity.pointerY);
    }

}
