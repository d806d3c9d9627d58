// Replacement for the maker's floating-ball library, which no registry serves: one item of the ball's
// menu, its icon and what a tap on it does.
package com.youyi.yyfloatexpandlibrary.Core.menu;

import android.graphics.drawable.Drawable;

public abstract class MenuItem {
    public Drawable mDrawable;

    public MenuItem(Drawable drawable) {
        mDrawable = drawable;
    }

    public abstract void action();
}
