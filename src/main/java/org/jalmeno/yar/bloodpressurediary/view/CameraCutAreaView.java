/*
 * Inflates a camera region layout into itself and resizes its framing border on every measure
 * pass, so the frame follows the space the view is given. Callers switch the frame between a green
 * and a white background through the two public repaint methods.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.jalmeno.yar.bloodpressurediary.R;

public class CameraCutAreaView extends RelativeLayout{

    public CameraCutAreaView(Context context) {
        this(context, null);
    }

    public CameraCutAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraCutAreaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadLayout(context);
    }

    private void loadLayout(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.camera_region_layout, this);
    }

    /**
     * method providing set specific sizes of camera frame and cut area
     */
    private void setSizeOfArea(int width, int height) {
        ImageView imageBorder = (ImageView) findViewById(R.id.imageBorder);
        ViewGroup.LayoutParams params;
        params = imageBorder.getLayoutParams();
        // In portrait, the frame height is half the view height and its width is two thirds of
        // that. For example, a 1200 px tall view gives a 600 x 400 frame.
        params.height = (int) (height * 0.5f);
        params.width = params.height * 2 / 3;

        // In landscape, the frame is based on the width instead: 1920 px wide gives 672 px tall
        // and 448 px wide, keeping the same 2:3 shape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            params.height = (int) (width * 0.35f);
            params.width = params.height * 2 / 3;
        }
        imageBorder.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent is measured first. The sizes from the measure specs then set the frame's
        // layout parameters for the following layout pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setSizeOfArea(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * method providing painting cameras frame to green color
     */
    public void repaintInGreenColor() {
        View imageBorder = findViewById(R.id.imageBorder);
        // Only the border drawable changes; the frame's size stays as last measured.
        imageBorder.setBackgroundResource(R.drawable.border_for_camera_green);
    }

    /**
     * method providing painting cameras frame to white color
     */
    public void repaintInWhiteColor() {
        View imageBorder = findViewById(R.id.imageBorder);
        imageBorder.setBackgroundResource(R.drawable.border_for_camera);
    }
}
