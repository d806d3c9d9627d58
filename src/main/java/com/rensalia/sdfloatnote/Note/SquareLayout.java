/*
 * A RelativeLayout that measures itself using its width constraints for both axes, so its height
 * follows its width.
 */
package com.rensalia.sdfloatnote.Note;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout  extends RelativeLayout {
        public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);
        }
        public SquareLayout(Context context, AttributeSet attrs) {
                super(context, attrs);
        }
        public SquareLayout(Context context) {
                super(context);
        }
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Passing the width spec as the height spec makes both sides equal when the width
                // is fixed; for example, an EXACTLY 300px width also yields a 300px height.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
}
