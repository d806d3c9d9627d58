// Replacement for the maker's MyNameDetailView, which no registry serves: a row with a name and a
// switch; only the user's toggle calls onChecked.
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.youyi.yyviewsdklibrary.R;

public class MyNameDetailView extends LinearLayout {

    private final Switch mSwitch;
    private boolean mQuiet;
    private onItemClickListener mListener;

    public interface onItemClickListener {
        void onItemClick(View view);

        void onChecked(boolean isChecked);
    }

    public MyNameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyNameDetailView);
        TextView name = new TextView(context);
        name.setText(a.getString(R.styleable.MyNameDetailView_nd_name));
        a.recycle();
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSwitch = new Switch(context);
        addView(mSwitch);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (!mQuiet && mListener != null) {
                    mListener.onChecked(isChecked);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v);
                }
            }
        });
    }

    public void setChecked(boolean checked) {
        mQuiet = true;
        mSwitch.setChecked(checked);
        mQuiet = false;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }
}
