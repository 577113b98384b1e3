package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import java.text.DateFormat;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;

/**
 * The view, which draws the pressure and heart rate with date, time, time of the day, pulse and
 * user note (if it exists) (detailed view)
 */
public class PressureDataView extends View {


    // The height of measurement chart
    private final static int HEIGHT = 60;

    // The block parameters (x-axis displacement, y-axis displacement and length)
    private int scaleBeginX;
    private int scaleEndX;
    private int scaleOrdinate;
    private float scaleY;

    private boolean isFullDateShown = true;

    /**
     * Block, which display measurement's data
     */
    private BloodPressureMeasurement data;

    private Paint pressurePen;
    private Paint scalePen;
    private Paint textPen;

    private int scaleBegin;
    private int scaleEnd;

    public PressureDataView(Context context) {
        super(context, null);
    }

    public PressureDataView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initiateView();
    }


    /**
     * Initialise the PressureDataView
     */
    private void initiateView() {

        setBackgroundResource(R.drawable.pressureview_bg_selector);
        setOptimumHeight();
    }


    /**
     * @param data the measurement's data for this view
     */
    public void setData(BloodPressureMeasurement data) {

        // This only stores the reference and does not redraw. It must be set before the first
        // draw, and getUserNote must return non-null for the check in onDraw.
        this.data = data;
    }


    private void initialisePenStyles() {

        pressurePen = new Paint();
        pressurePen.setColor(0xFF000090);
        pressurePen.setStrokeWidth(3 * scaleY); // 3dp
        pressurePen.setShadowLayer(3, 2, 1, Color.DKGRAY);

        scalePen = new Paint();
        scalePen.setColor(0xFFA0A0F0);
        scalePen.setStrokeWidth(2 * scaleY); // 2dp

        textPen = new Paint();
        textPen.setTextSize(15 * scaleY); // 15dp
        textPen.setTextSkewX(-0.25f);
        textPen.setFlags(Paint.ANTI_ALIAS_FLAG);
    }


    /**
     *  Set the optimum view height (depends on the screen resolution)
     */
    private void setOptimumHeight() {

        int height = getContext().getResources().getDimensionPixelSize(R.dimen.pressure_data_view_height);
        setMinimumHeight(height);
    }


    /**
     * There is no default range, so both values stay 0 until this is called.
     */
    public void setScale(int scaleBegin, int scaleEnd) {

        this.scaleBegin = scaleBegin;
        this.scaleEnd = scaleEnd;
    }


    /**
     * Calculate the params for this block
     */
    private void initParams() {

        // HEIGHT is 60, so every size noted as "dp" in this class is really a sixtieth of the view
        // height, not a density unit. A 120 px tall view gives scaleY 2, scaleBeginX 80, scaleEndX
        // width - 70 and scaleOrdinate 54.
        scaleY = (float)(getHeight()) / HEIGHT;

        scaleBeginX = (int)(scaleY * 40);
        scaleEndX = getWidth() - (int)(scaleY * 35);
        scaleOrdinate = (getHeight() * 9) / 20;
    }


    private void drawDate(Canvas canvas) {

        String dateStr = "";

        // The full date is shown by default. Turning it off leaves only the locale time format,
        // without the ", " separator.
        if (isFullDateShown)
            dateStr = DateFormat.getDateInstance(DateFormat.MEDIUM).format(data.getDatetime()) + ", ";

        dateStr += android.text.format.DateFormat.getTimeFormat(BloodPressureDiary.getAppContext())
                    .format(data.getDatetime());

        // The x offset uses integer division, so any width under 120 gives x = 0. The baseline
        // sits at a quarter of the height.
        canvas.drawText(dateStr, getWidth() / 120, getHeight() * 3 / 12 , textPen);
    }


    /**
     * Draw the pulse
     */
    private void drawPulse(Canvas canvas) {

        Bitmap bitmap = ((BitmapDrawable)(getContext().getResources().getDrawable(R.drawable.pulse))).getBitmap();

        // scale the bitmap
        Matrix matrix = new Matrix();

        // This scales the icon to 14 height units. With scaleY 2 and a 56 px bitmap, the scale is
        // 0.5.
        float scale = scaleY * 14 / bitmap.getHeight(); // 14dp height for pulse image

        matrix.postScale(scale, scale);

        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // draw the pulse bitmap
        int pulseDisplacement = getWidth() - (int)(32 * scaleY); // 32dp padding from the right corner

        // The icon is shifted 1.3 icon widths left of the number's x, which leaves a gap of 0.3
        // widths between them.
        canvas.drawBitmap(resizedBitmap, pulseDisplacement - (int)(resizedBitmap.getWidth() * 1.3),
                                            getHeight() / 17, textPen);

        // From here textPen stays bold and unskewed, 19 units high, until drawScaleRange overrides
        // it.
        textPen.setTextSize(scaleY * 19); // 19dp
        textPen.setTextSkewX(0.0f);
        textPen.setTypeface(Typeface.DEFAULT_BOLD);

        canvas.drawText(Integer.toString(data.getPulse()), pulseDisplacement, getHeight() * 3 / 11, textPen);
    }


    /**
     * Draw bitmap, which tells the user that this measurement has a note
     * @param canvas
     */
    private void drawNote(Canvas canvas) {

        Bitmap bitmap = ((BitmapDrawable)(getContext().getResources().getDrawable(R.drawable.note))).getBitmap();

        // scale the bitmap
        Matrix matrix = new Matrix();

        float scale = scaleY * 16 / bitmap.getHeight(); // 16dp height for note image

        matrix.postScale(scale, scale);

        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        float noteHorizontalDisplacement = 1 * scaleY;
        // This places the icon's bottom edge at 95% of the view height.
        float noteVerticalDisplacement = getHeight() * 0.95f - resizedBitmap.getHeight();

        canvas.drawBitmap(resizedBitmap, noteHorizontalDisplacement, noteVerticalDisplacement, textPen);
    }


    private void drawScale(Canvas canvas) {

        canvas.drawLine(scaleBeginX, scaleOrdinate, scaleEndX, scaleOrdinate, scalePen);

        // This counts segments of 10, not a size. A scale of 50..150 gives 10 segments and 11
        // ticks, at 50, 60, … 150.
        int segSize = (scaleEnd - scaleBegin) / 10;

        for (int i = 0;i <= segSize;i++) {

            int pos = scaleBeginX + (int)((scaleEndX - scaleBeginX) * ((float)i / (segSize)));

            // Ticks whose value is a multiple of 50 are drawn twice as long. This only lines up if
            // scaleBegin is a multiple of 10.
            if ((scaleBegin + i * 10) % 50 == 0) {

                canvas.drawLine(pos, scaleOrdinate - 6 * scaleY, pos,
                        scaleOrdinate + 6 * scaleY, scalePen);

            } else
                canvas.drawLine(pos, scaleOrdinate - 3 * scaleY, pos,
                        scaleOrdinate + 3 * scaleY, scalePen);

            drawScaleRange(canvas);
        }
    }


    /**
     * Draw the range of the scale (beginning and end)
     * @param canvas
     */
    private void drawScaleRange(Canvas canvas) {

        textPen.setTextSize(scaleY * 10); // 10dp
        textPen.setColor(scalePen.getColor());
        textPen.setTypeface(Typeface.DEFAULT);
        textPen.setTextAlign(Paint.Align.CENTER);

        canvas.drawText(Integer.toString(scaleBegin), scaleBeginX,
                scaleOrdinate + 14 * scaleY, textPen);

        canvas.drawText(Integer.toString(scaleEnd), scaleEndX,
                scaleOrdinate + 14 * scaleY, textPen);
    }


    private void drawPressure(Canvas canvas) {

        // This maps a pressure value linearly to x. With scaleBeginX 80, scaleEndX 480 and a
        // 50..150 scale, k = 4 and b = -120, so 80 maps to 200 and 120 maps to 360.
        float k = (float)(scaleEndX - scaleBeginX)
                                    /(scaleEnd - scaleBegin);
        float b = scaleBeginX - scaleBegin * k;


        int diax = (int)(data.getDiastolic() * k + b);
        int sysx = (int)(data.getSystolic() * k + b);

        drawPressureLine(canvas, diax, sysx);

        textPen.setTypeface(Typeface.DEFAULT_BOLD);
        textPen.setTextSize(22 * scaleY); // 22dp
        textPen.setColor(pressurePen.getColor());
        textPen.setTextAlign(Paint.Align.LEFT);

        // The systolic label is left-aligned at its tick so it extends right. The diastolic label
        // below is right-aligned so it extends left, which keeps the two on either side of the
        // bar.
        canvas.drawText(Integer.toString(data.getSystolic()), sysx, getHeight() * 29 / 30, textPen);

        textPen.setTextAlign(Paint.Align.RIGHT);

        canvas.drawText(Integer.toString(data.getDiastolic()), diax, getHeight() * 29 / 30, textPen);
    }


    /**
     * Draw the pressure's line
     * @param canvas
     * @param diax abscissa of the diastolic
     * @param sysx abscissa of the systolic
     */
    private void drawPressureLine(Canvas canvas, int diax, int sysx) {

        canvas.drawLine(diax, scaleOrdinate - 7 * scaleY,
                diax, scaleOrdinate + 7 * scaleY, pressurePen);

        canvas.drawLine(sysx, scaleOrdinate - 7 * scaleY,
                sysx, scaleOrdinate + 7 * scaleY, pressurePen);

        // These lines are drawn with the shadow. The end ticks are then drawn again without it, so
        // the shadow shows only behind them. The shadow comes back on the next draw because
        // initialisePenStyles rebuilds pressurePen.
        canvas.drawLine(diax, scaleOrdinate, sysx, scaleOrdinate, pressurePen);

        // now draw without the shadow
        pressurePen.setShadowLayer(0, 0, 0, Color.DKGRAY);

        canvas.drawLine(diax, scaleOrdinate - 7 * scaleY,
                diax, scaleOrdinate + 7 * scaleY, pressurePen);

        canvas.drawLine(sysx, scaleOrdinate - 7 * scaleY,
                sysx, scaleOrdinate + 7 * scaleY, pressurePen);

        textPen.setTextSkewX(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // calculate the measurements of canvas
        initParams();
        // This runs after initParams because the pen widths use scaleY. The pens are rebuilt on
        // every draw because the draw methods below change textPen's size, skew, typeface, colour
        // and alignment, and turn off pressurePen's shadow.
        initialisePenStyles();

        // draw the date and the time
        drawDate(canvas);

        // draw the pulse
        drawPulse(canvas);

        // draw the scale
        drawScale(canvas);

        // draw the pressure
        drawPressure(canvas);

        // draw the user note if it exists
        if (data.getUserNote().length() != 0)
            drawNote(canvas);
    }


    /**
     * Set if the view will show
     * <p><b>Examples: </b>September 23, 12:00 or only 12:00
     * @param isFullDateShown full date or only time
     */
    public void setFullDateShown(boolean isFullDateShown) {

        this.isFullDateShown = isFullDateShown;
    }
}
