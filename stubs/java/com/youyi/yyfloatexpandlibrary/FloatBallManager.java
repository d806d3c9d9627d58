// Replacement for the maker's floating-ball library, which no registry serves: a ball (the icon) in an
// overlay window; a tap opens a row of the items' icons in a second overlay window below it, and a tap
// on an item closes the row and runs the item's action().
package com.youyi.yyfloatexpandlibrary;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youyi.yyfloatexpandlibrary.Core.menu.MenuItem;

import java.util.List;

public class FloatBallManager {
    private static int mSize, mIconRes;
    private static List<MenuItem> mItems;
    private static ImageView mBall;
    private static LinearLayout mMenu;

    public static void style(Context context, int size, int iconRes) {
        mSize = size;
        mIconRes = iconRes;
    }

    public static void initSinglePageFloatball(Context context, boolean b1, boolean b2, List<MenuItem> items) {
        mItems = items;
    }

    public static void show(Context context) {
        hide();
        final Context app = context.getApplicationContext();
        final int px = (int) (mSize * app.getResources().getDisplayMetrics().density);
        mBall = new ImageView(app);
        mBall.setImageResource(mIconRes);
        mBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenu != null) {
                    closeMenu();
                    return;
                }
                mMenu = new LinearLayout(app);
                for (final MenuItem item : mItems) {
                    ImageView icon = new ImageView(app);
                    icon.setImageDrawable(item.mDrawable);
                    icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeMenu();
                            item.action();
                        }
                    });
                    mMenu.addView(icon, new LinearLayout.LayoutParams(px, px));
                }
                windowManager(app).addView(mMenu, params(WindowManager.LayoutParams.WRAP_CONTENT, px, px));
            }
        });
        windowManager(app).addView(mBall, params(px, px, 0));
    }

    public static void hide() {
        closeMenu();
        if (mBall != null) {
            windowManager(mBall.getContext()).removeView(mBall);
            mBall = null;
        }
    }

    private static void closeMenu() {
        if (mMenu != null) {
            windowManager(mMenu.getContext()).removeView(mMenu);
            mMenu = null;
        }
    }

    private static WindowManager windowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private static WindowManager.LayoutParams params(int width, int height, int y) {
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(width, height, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.y = y;
        return lp;
    }
}
