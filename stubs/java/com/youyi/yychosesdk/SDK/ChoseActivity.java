// Replacement for the maker's picker screen (no registry serves it): lists the jpg/png files of the
// Pictures and DCIM folders, or asks the system camera for a photo in a new file of the app's own.
package com.youyi.yychosesdk.SDK;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.youyi.yychosesdk.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChoseActivity extends Activity {

    private File mPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("camera", false)) {
            if (savedInstanceState != null) {
                mPhoto = (File) savedInstanceState.getSerializable("photo");
                return;
            }
            mPhoto = new File(getFilesDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mPhoto));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                startActivityForResult(intent, 1);
            } catch (Exception e) {
                done(null);
            }
            return;
        }
        final List<String> paths = new ArrayList<>();
        find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), paths);
        find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), paths);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                done(paths.get(position));
            }
        });
        setContentView(list);
    }

    private static void find(File dir, List<String> paths) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                find(f, paths);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                paths.add(f.getPath());
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photo", mPhoto);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        done(resultCode == RESULT_OK && mPhoto.length() > 0 ? mPhoto.getPath() : null);
    }

    @Override
    public void onBackPressed() {
        done(null);
    }

    private void done(String path) {
        finish();
        YYChoseSDK.OnSelectListener listener = YYChoseSDK.sListener;
        YYChoseSDK.sListener = null;
        if (listener == null) {
            return;
        }
        if (path == null) {
            listener.onCancel();
        } else {
            ArrayList<Photo> photos = new ArrayList<>();
            photos.add(new Photo(path));
            listener.onResult(photos, false);
        }
    }
}
