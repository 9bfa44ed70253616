/*
 * onCreate copies the paths from MyApplication.list into selected, fills photos from MediaStore
 * and only then attaches the grid adapter. A tap toggles an image's membership in selected,
 * matched by path, then redraws the counter and the grid. selected is the shared state: convert
 * reads it to draw each tick, showCount counts it, and "完成" hands it back unchanged.
 */
package com.bribetia.wwwdr.util.photoselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.photoselector.bean.ImageName;
import com.bribetia.wwwdr.util.photoselector.util.CommonAdapter;
import com.bribetia.wwwdr.util.photoselector.util.ViewHolder;

import java.util.ArrayList;

/**
 * Album picker: shows the device's images, newest first, and lets the user tick up to MAX_COUNT of
 * them. The images already in MyApplication.list start ticked, because the caller replaces that
 * list with the result. "完成" returns RESULT_OK with the ticked images as the ParcelableArrayList
 * extra "list" (ImageName.getBookName = file path); back returns RESULT_CANCELED.
 */
public class PhotoSelectorActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /** The editor posts at most 9 images. */
    public static final int MAX_COUNT = 9;

    private GridView gv_photos;
    private TextView tv_photo_done;
    private ImageButton btn_return;

    /**
     * The adapter keeps a reference to this list, so the grid shows whatever it holds at the next
     * layout or notify.
     */
    private ArrayList<ImageName> photos = new ArrayList<ImageName>();
    /**
     * Entries are compared by path, never by identity, and may be copies from MyApplication.list
     * or the same objects held in photos.
     */
    private ArrayList<ImageName> selected = new ArrayList<ImageName>();
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_photo_selector);
        gv_photos = (GridView) findViewById(R.id.gv_photos);
        tv_photo_done = (TextView) findViewById(R.id.tv_photo_done);
        btn_return = (ImageButton) findViewById(R.id.btn_return);
        tv_photo_done.setOnClickListener(this);
        btn_return.setOnClickListener(this);
        gv_photos.setOnItemClickListener(this);

        // Each copy carries only the path. A path that MediaStore no longer lists still counts
        // toward MAX_COUNT and is returned, though no cell shows it.
        for (ImageName image : MyApplication.list) {
            ImageName copy = new ImageName();
            copy.setBookName(image.getBookName());
            selected.add(copy);
        }
        // Photos are loaded before the adapter is attached so the first layout already counts
        // them; filling the list later would need notifyDataSetChanged.
        loadPhotos();
        adapter = new PhotoAdapter();
        gv_photos.setAdapter(adapter);
        showCount();
    }

    /** Reads the file paths of the device's images from MediaStore, newest first. */
    private void loadPhotos() {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // ContentResolver.query can return null, and then the grid just stays empty.
        if (cursor == null) {
            return;
        }
        // getColumnIndexOrThrow throws IllegalArgumentException if the column is missing.
        int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        while (cursor.moveToNext()) {
            String path = cursor.getString(column);
            // Skipping null paths keeps path.equals in indexOfSelected from throwing when it is
            // called with an image from photos.
            if (path != null) {
                ImageName image = new ImageName();
                image.setBookName(path);
                photos.add(image);
            }
        }
        cursor.close();
    }

    /** The index in selected of the image with that path, or -1. */
    private int indexOfSelected(String path) {
        // Linear scan over at most MAX_COUNT entries, run once per cell each time a cell is bound.
        for (int i = 0; i < selected.size(); i++) {
            if (path.equals(selected.get(i).getBookName())) {
                return i;
            }
        }
        return -1;
    }

    private void showCount() {
        // For example, with two images ticked this reads 完成(2/9).
        tv_photo_done.setText("完成(" + selected.size() + "/" + MAX_COUNT + ")");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageName image = photos.get(position);
        int index = indexOfSelected(image.getBookName());
        // A ticked image is always removed, even at the limit. An unticked one at 9 gets a toast
        // and returns with no redraw. Otherwise the object from photos itself is added.
        if (index >= 0) {
            selected.remove(index);
        } else if (selected.size() >= MAX_COUNT) {
            Toast.makeText(this, "最多只能" + MAX_COUNT + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(image);
        }
        showCount();
        // Rebinding the visible cells makes convert recompute every tick from selected.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_photo_done:
                Intent data = new Intent();
                // This works because ImageName is Parcelable; the receiver gets new objects
                // holding the same paths.
                data.putParcelableArrayListExtra("list", selected);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.btn_return:
                // No setResult here, so the caller gets Android's default RESULT_CANCELED.
                finish();
                break;
            default:
                break;
        }
    }

    /** One grid cell: the thumbnail and a tick that shows whether the image is chosen. */
    private class PhotoAdapter extends CommonAdapter<ImageName> {
        PhotoAdapter() {
            super(PhotoSelectorActivity.this, photos, R.layout.e_item_photo_selector);
        }

        @Override
        public void convert(ViewHolder helper, ImageName item) {
            // The placeholder goes in first because setImageByUrl leaves the view unchanged when
            // decoding fails, and a recycled cell would otherwise keep its previous photo.
            helper.setImageResource(R.id.iv_photo, R.drawable.pictures_no);
            helper.setImageByUrl(R.id.iv_photo, item.getBookName());
            helper.setImageResource(R.id.iv_photo_check,
                    indexOfSelected(item.getBookName()) >= 0 ? R.drawable.e_photo_checked
                            : R.drawable.e_photo_unchecked);
        }
    }
}
