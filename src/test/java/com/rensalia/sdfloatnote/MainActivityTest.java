package com.rensalia.sdfloatnote;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.rensalia.sdfloatnote.Activity.MainActivity;
import com.rensalia.sdfloatnote.Base.MyApp;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends BaseTest {

    @Test
    public void startShowsNoteTypesEmptyListAndVersion() {
        MainActivity main = startMain();
        assertTrue(main.getApplication() instanceof MyApp);
        GridView grid = main.findViewById(R.id.id_gridview);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            labels.append(((TextView) cell.findViewById(R.id.id_name)).getText()).append(' ');
        }
        assertEquals("速记 OCR 拍照 涂鸦 ", labels.toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_empty).getVisibility());
        assertEquals("当前版本：1.0", ((TextView) main.findViewById(R.id.id_version)).getText().toString());
    }
}
