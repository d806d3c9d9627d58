/*
 * Prints what the home screen shows: the labels of the note-type grid, then either the empty hint
 * or one line per listed note, then the version text. texts is shared with MainActivityTest to
 * read a row's fields as one string.
 */
package com.rensalia.sdfloatnote;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rensalia.sdfloatnote.Activity.MainActivity;

import org.junit.Test;

/** The README's start: the app as a debug build, printing what the home screen shows. */
public class HomeScreen extends BaseTest {

    /**
     * Joins the trimmed text of whichever of the four fields the row has, in this order, with " |
     * " between them; a missing field adds no separator, so a grid cell with only id_name gives
     * just its label, and a note row gives "OCR | words | date".
     */
    static String texts(View row) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.id_name, R.id.tv_title, R.id.id_text, R.id.id_date}) {
            TextView tv = row.findViewById(id);
            if (tv != null) {
                s.append(s.length() > 0 ? " | " : "").append(tv.getText().toString().trim());
            }
        }
        return s.toString();
    }

    static void print(MainActivity main, int id) {
        Adapter adapter = ((AdapterView<?>) main.findViewById(id)).getAdapter();
        // A view with no adapter prints nothing; each row is built fresh with no convertView or
        // parent.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            System.out.println("  " + texts(adapter.getView(i, null, null)));
        }
    }

    @Test
    public void show() {
        MainActivity main = startMain();
        System.out.println("Note types:");
        print(main, R.id.id_gridview);
        // The list is printed only when the empty hint is hidden; otherwise the hint's first child
        // supplies the message.
        if (main.findViewById(R.id.id_empty).getVisibility() == View.VISIBLE) {
            ViewGroup empty = main.findViewById(R.id.id_empty);
            System.out.println("Notes: none (" + ((TextView) empty.getChildAt(0)).getText() + ")");
        } else {
            System.out.println("Notes:");
            print(main, R.id.id_listview);
        }
        System.out.println(((TextView) main.findViewById(R.id.id_version)).getText());
    }
}
