// Replacement for the maker's drawing screen (no registry serves it): finger strokes draw on a white
// canvas bitmap shown scaled to fit; a save control returns it.
package com.youyi.yymarkviewlibrary.SDK;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MarkActivity extends Activity {

    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBitmap = Bitmap.createBitmap(Math.max(1, getIntent().getIntExtra("width", 1)),
                Math.max(1, getIntent().getIntExtra("height", 1)), Bitmap.Config.ARGB_8888);
        mBitmap.eraseColor(Color.WHITE);
        TextView save = new TextView(this);
        save.setText("保存");
        save.setGravity(Gravity.CENTER);
        save.setPadding(0, 30, 0, 30);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done(true, mBitmap);
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.GRAY);
        root.addView(new MarkView(this, mBitmap), new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(save, -1, -2);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        done(false, null);
    }

    private void done(boolean success, Bitmap bitmap) {
        finish();
        YYMarkViewSDK.OnMarkListener listener = YYMarkViewSDK.sListener;
        YYMarkViewSDK.sListener = null;
        if (listener != null) {
            listener.result(success, bitmap);
        }
    }

    private static class MarkView extends View {

        private final Bitmap mBitmap;
        private final Canvas mCanvas;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float mScale, mLeft, mTop, mLastX, mLastY;

        MarkView(Context context, Bitmap bitmap) {
            super(context);
            mBitmap = bitmap;
            mCanvas = new Canvas(bitmap);
            mPaint.setColor(Color.BLACK);
            mPaint.setStrokeWidth(8);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        private void fit() {
            mScale = Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
            mLeft = (getWidth() - mBitmap.getWidth() * mScale) / 2;
            mTop = (getHeight() - mBitmap.getHeight() * mScale) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            fit();
            canvas.translate(mLeft, mTop);
            canvas.scale(mScale, mScale);
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            fit();
            float x = (e.getX() - mLeft) / mScale, y = (e.getY() - mTop) / mScale;
            if (e.getAction() != MotionEvent.ACTION_DOWN) {
                mCanvas.drawLine(mLastX, mLastY, x, y, mPaint);
                invalidate();
            }
            mLastX = x;
            mLastY = y;
            return true;
        }
    }
}
