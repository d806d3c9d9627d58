// Replacement for the maker's TitleBarView, which no registry serves: a back button, a title and a
// menu button (shown when the tb_menu attribute has text).
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youyi.yyviewsdklibrary.R;

public class TitleBarView extends FrameLayout implements View.OnClickListener {

    private final ImageView mBack;
    private final TextView mTitle;
    private final TextView mMenu;
    private onItemClickListener mListener;

    public interface onItemClickListener {
        void onBackClick(View view);

        void onMenuClick(View view);

        void onTitleClick(View view);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        String title = a.getString(R.styleable.TitleBarView_tb_title);
        String menu = a.getString(R.styleable.TitleBarView_tb_menu);
        a.recycle();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mBack = new ImageView(context);
        mBack.setImageResource(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        mBack.setPadding(pad, 0, pad, 0);
        addView(mBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        mTitle = new TextView(context);
        mTitle.setId(R.id.titlebar_tv_title);
        mTitle.setText(title);
        mTitle.setTextSize(18);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.leftMargin = lp.rightMargin = pad * 5;   // clear of the back and menu buttons
        addView(mTitle, lp);
        mMenu = new TextView(context);
        mMenu.setText(menu);
        mMenu.setGravity(Gravity.CENTER);
        mMenu.setPadding(pad, 0, pad, 0);
        mMenu.setVisibility(TextUtils.isEmpty(menu) ? GONE : VISIBLE);
        addView(mMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        mBack.setOnClickListener(this);
        mTitle.setOnClickListener(this);
        mMenu.setOnClickListener(this);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v == mBack) {
            mListener.onBackClick(v);
        } else if (v == mMenu) {
            mListener.onMenuClick(v);
        } else {
            mListener.onTitleClick(v);
        }
    }
}
