// Replacement for the maker's YYSDK, which no registry serves: toasts, a popup list at a view, and
// the signature check stand-in (no key exists, so it always refuses).
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;

public class YYSDK {

    private static final YYSDK INSTANCE = new YYSDK();
    private static Context sContext;

    public enum YToastEnum {success, warn, err}

    public static YYSDK getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        sContext = app;
    }

    public static void toast(YToastEnum type, String msg) {
        Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
    }

    public boolean isRightSign(SignEnum sign) {
        return false;
    }

    /** A list of names (with icons when given) at the anchor; a choice closes it and calls back. */
    public void showPopup(final Activity activity, final String[] names, final int[] icons, View anchor,
                          final OnSelectListener listener) {
        final float density = activity.getResources().getDisplayMetrics().density;
        final ListPopupWindow popup = new ListPopupWindow(activity);
        popup.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                if (icons != null) {
                    Drawable icon = activity.getDrawable(icons[position]);
                    icon.setBounds(0, 0, (int) (24 * density), (int) (24 * density));
                    tv.setCompoundDrawables(icon, null, null, null);
                    tv.setCompoundDrawablePadding((int) (12 * density));
                }
                return tv;
            }
        });
        popup.setAnchorView(anchor);
        popup.setContentWidth((int) (160 * density));
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                listener.onSelect(position, names[position]);
            }
        });
        popup.show();
    }
}
