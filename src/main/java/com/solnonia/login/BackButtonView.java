package com.solnonia.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * The tool bar's back button: a left-pointing arrow head drawn in the middle of the view.
 * barHeight is the height of the bar it sits in, in px; the stroke is scaled from it.
 */
public class BackButtonView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public BackButtonView(Context context, int barHeight) {
        super(context);
        paint.setColor(Color.parseColor("#363636"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(Math.max(1, barHeight / 14));
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // Pressed: the arrow is drawn lighter.
        paint.setAlpha(isPressed() ? 0x80 : 0xFF);
        path.reset();
        path.moveTo(w * 0.6f, h * 0.3f);
        path.lineTo(w * 0.4f, h * 0.5f);
        path.lineTo(w * 0.6f, h * 0.7f);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
