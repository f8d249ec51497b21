/*
 * A Picasso transformation that paints the source bitmap, through a shader, onto a new bitmap of
 * the same size as a rounded rectangle inset by margin. It then squares off the top or bottom band
 * when that side is not to be rounded. The source is recycled, and key() gives the cache a name
 * unique to the four settings.
 */
package com.evmerix.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Draws the bitmap with rounded corners, inset by margin; only the top corners or only the bottom
 * corners are rounded when the other flag is off.
 */
public class RoundedTransformation implements Transformation {
    private final int radius;
    private final int margin;
    private final boolean top;
    private final boolean bottom;

    public RoundedTransformation(int radius, int margin, boolean top, boolean bottom) {
        this.radius = radius;
        this.margin = margin;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        float right = source.getWidth() - margin;
        float lower = source.getHeight() - margin;
        // Pixels outside the inset rectangle stay transparent in the ARGB_8888 output, so the
        // margin becomes a clear border; for example, a 100x80 source with margin 4 is drawn from
        // (4,4) to (96,76).
        canvas.drawRoundRect(new RectF(margin, margin, right, lower), radius, radius, paint);
        // Square off the corners that stay sharp
        if (!top) {
            // A plain band radius high, painted with the same shader, covers the rounded top
            // corners and leaves only the bottom ones round; with both flags false, all four
            // corners end square.
            canvas.drawRect(new RectF(margin, margin, right, margin + radius), paint);
        }
        if (!bottom) {
            canvas.drawRect(new RectF(margin, lower - radius, right, lower), paint);
        }

        // Picasso's Transformation contract requires recycling the source when a new bitmap is
        // returned; output here is always freshly created, so the source is always recycled.
        if (source != output) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        // Must change with every setting, since Picasso caches transformed images by this key; for
        // example, radius 8, margin 0 and both flags true give "rounded(8,0,true,true)".
        return "rounded(" + radius + "," + margin + "," + top + "," + bottom + ")";
    }
}
