/*
 * Tests posting to the baby feed from EditorBabyHeadlinesActivity: text, a visibility choice, and
 * pictures from the album picker and the camera. The pictures come from a content provider
 * registered under MediaStore's authority. device() runs before each test: it mounts storage,
 * installs Media and empties MyApplication.list, the static list of chosen pictures that the
 * picker fills and the editor uses. galleryPicture writes a PNG first and then inserts its row so
 * the picker can list it. For the camera, the test writes the file at the path of the row the
 * editor inserted. The post is found on the server by its content, and each uploaded image is
 * downloaded and compared byte for byte with the file that was written.
 */
package com.bribetia.weixiaowang.newbaby.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;

import com.bribetia.weixiaowang.newbaby.BabyTestBase;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.photoselector.PhotoSelectorActivity;
import com.bribetia.wwwdr.util.photoselector.bean.ImageName;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class EditorBabyHeadlinesActivityTest extends BabyTestBase {

	/** The device's media store as the gallery and the camera fill it: image rows with their file (_data). */
	public static class Media extends ContentProvider {
		/**
		 * Row i holds _ID i + 1, so an id maps back to its row at index id - 1, which the camera
		 * step relies on; delete removes nothing.
		 */
		final List<ContentValues> rows = new ArrayList<ContentValues>();

		@Override
		public boolean onCreate() {
			return true;
		}

		/** A new row gets its id and, as the system's store gives a camera, a file of its own. */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			ContentValues row = new ContentValues(values);
			// Ids are 1-based and follow the current size: the first insert gets 1, the second 2.
			long id = rows.size() + 1;
			row.put(MediaStore.Images.Media._ID, id);
			// Gallery rows already name their file. Other rows, such as the one the editor inserts
			// for the camera, get DCIM/IMG_<id>.png under external storage; the file itself is not
			// created here.
			if (!row.containsKey(MediaStore.Images.Media.DATA)) {
				row.put(MediaStore.Images.Media.DATA, new File(Environment.getExternalStorageDirectory(), "DCIM/IMG_" + id + ".png").getPath());
			}
			rows.add(row);
			return ContentUris.withAppendedId(uri, id);
		}

		/** Newest first; one row when the uri names it. */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			// Walking backwards returns the last insert first, which is why the picker's position
			// 0 is b.png, the later picture.
			for (int i = rows.size() - 1; i >= 0; i--) {
				ContentValues row = rows.get(i);
				// A uri ending in digits selects the one row with that id; any other uri, such as
				// EXTERNAL_CONTENT_URI, returns every row. Selection, args and order are ignored.
				if (uri.getLastPathSegment().matches("\\d+") && ContentUris.parseId(uri) != row.getAsLong(MediaStore.Images.Media._ID)) {
					continue;
				}
				Object[] values = new Object[projection.length];
				for (int k = 0; k < projection.length; k++) {
					// Columns the row lacks come out null.
					values[k] = row.get(projection[k]);
				}
				c.addRow(values);
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private Media media;

	@Before
	public void device() {
		mountStorage();
		// Registering under MediaStore.AUTHORITY routes the app's MediaStore inserts and queries
		// to this provider for the test.
		media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		// Resetting the static list keeps pictures chosen in one test out of the next.
		MyApplication.list = new ArrayList<ImageName>();
	}

	/** Writes a small picture of that colour to the file. */
	private static byte[] picture(String path, int colour) throws IOException {
		File f = new File(path);
		f.getParentFile().mkdirs();
		// An 8×8 bitmap of one colour: different colours give different PNG bytes, so each upload
		// can be matched to its source.
		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Returns the bytes exactly as they were written to disk, for the upload comparison.
		return Files.readAllBytes(f.toPath());
	}

	/** A picture saved to the gallery: its file, then its row in the media store. */
	private byte[] galleryPicture(String name, int colour) throws IOException {
		String path = new File(Environment.getExternalStorageDirectory(), "Pictures/" + name).getPath();
		byte[] bytes = picture(path, colour);
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DATA, path);
		context().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		return bytes;
	}

	private EditorBabyHeadlinesActivity openEditor(NewBabyHeadlineActivity feed) {
		feed.findViewById(R.id.ib_baby_headlines_editor).performClick();
		return follow(feed);
	}

	@Test
	public void publishesTextVisibilityAndPicturesFromAlbumAndCamera() throws IOException {
		loginAs("1");
		byte[] older = galleryPicture("a.png", 0xFFFF0000);
		byte[] newer = galleryPicture("b.png", 0xFF00FF00);
		NewBabyHeadlineActivity feed = openSection(5);
		EditorBabyHeadlinesActivity editor = openEditor(feed);
		((EditText) editor.findViewById(R.id.ed_baby_headlines_content)).setText("今天去动物园啦");
		// The 7-character text leaves 133 of the editor's 140.
		assertEquals("133", text(editor, R.id.txt_baby_headlines_remaining));
		// Each tap toggles visibility between 仅自己可见 and 公开; it ends on public, which publish=1 in
		// the request confirms.
		editor.findViewById(R.id.txt_baby_headlines_when).performClick();
		assertEquals("仅自己可见", text(editor, R.id.txt_baby_headlines_when));
		editor.findViewById(R.id.txt_baby_headlines_when).performClick();
		assertEquals("公开", text(editor, R.id.txt_baby_headlines_when));

		// the album: the device's pictures, newest first; both ticked
		editor.findViewById(R.id.iv_baby_headlines_album).performClick();
		Intent album = nextStarted(editor);
		PhotoSelectorActivity picker = start(PhotoSelectorActivity.class, album);
		AdapterView<?> photos = picker.findViewById(R.id.gv_photos);
		// Two rows in Media, so two photos.
		assertEquals(2, photos.getCount());
		clickItem(photos, 0);
		clickItem(photos, 1);
		// The counter shows the number chosen out of the 9-picture limit.
		assertEquals("完成(2/9)", text(picker, R.id.tv_photo_done));
		picker.findViewById(R.id.tv_photo_done).performClick();
		// Hands the picker's result to the editor and then resumes it, in the order the system
		// uses.
		comeBack(editor, album, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		// the camera writes its picture into the row the editor made for it
		editor.findViewById(R.id.iv_baby_headlines_pictures).performClick();
		Intent camera = nextStarted(editor);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The id at the end of the target uri, minus one, indexes the row the editor inserted;
		// writing a blue PNG at its _data path does the camera's part.
		byte[] shot = picture(media.rows.get((int) ContentUris.parseId(target) - 1).getAsString(MediaStore.Images.Media.DATA), 0xFF0000FF);
		comeBack(editor, camera, Activity.RESULT_OK, null);
		AdapterView<?> grid = editor.findViewById(R.id.id_gridView);
		// Two album pictures plus the camera shot.
		assertEquals(3, grid.getCount());

		editor.findViewById(R.id.txt_baby_headlines_submit).performClick();
		waitFor("the post", () -> "发布成功".equals(lastToast()));
		assertTrue(editor.isFinishing());
		// A successful post empties the shared list of chosen pictures.
		assertEquals(0, MyApplication.list.size());
		String sent = requests("api/baby/save_new").get(0);
		// The body must end with three file parts, numbered from 0.
		assertTrue(sent, sent.contains("_uid=1") && sent.contains("publish=1") && sent.endsWith("img0=<file>&img1=<file>&img2=<file>"));
		List<JsonObject> posts = server.table("baby_series").where(r -> "今天去动物园啦".equals(field(r, "content")));
		assertEquals("1", field(posts.get(0), "uid"));
		// Uploads keep the order of selection: the newer album picture (position 0), then the
		// older, then the camera shot.
		byte[][] expected = { newer, older, shot };
		for (int i = 0; i < 3; i++) {
			String img = posts.get(0).getAsJsonArray("imgs").get(i).getAsString();
			assertArrayEquals(expected[i], download(img));
		}

		// the new post heads the feed with its three pictures
		new Instrumentation().callActivityOnResume(feed);
		AdapterView<?> list = feed.findViewById(R.id.listview_headlines);
		waitFor("the feed again", () -> requests("api/baby_series/list").size() == 2);
		waitForCount(list, 10);
		// The logged-in user's new post, under that name, leads the feed.
		assertTrue(shown(list), shown(list).startsWith("小明妈妈|"));
		AdapterView<?> pictures = list.getChildAt(0).findViewById(R.id.gridview);
		assertEquals(3, pictures.getCount());
	}

	@Test
	public void keepsNinePicturesAtMostAndNeedsText() throws IOException {
		loginAs("1");
		// Ten pictures, one more than the limit; each colour differs by i, so every file differs.
		for (int i = 0; i < 10; i++) {
			galleryPicture(i + ".png", 0xFF000000 + i);
		}
		EditorBabyHeadlinesActivity editor = openEditor(openSection(5));
		editor.findViewById(R.id.iv_baby_headlines_album).performClick();
		Intent album = nextStarted(editor);
		PhotoSelectorActivity picker = start(PhotoSelectorActivity.class, album);
		AdapterView<?> photos = picker.findViewById(R.id.gv_photos);
		// The tenth tap is refused with a toast, and the count stays at 9.
		for (int i = 0; i < 10; i++) {
			clickItem(photos, i);
		}
		assertEquals("最多只能9张图片", lastToast());
		assertEquals("完成(9/9)", text(picker, R.id.tv_photo_done));
		picker.findViewById(R.id.tv_photo_done).performClick();
		comeBack(editor, album, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(9, MyApplication.list.size());

		// With nine chosen, the camera button only shows a toast and starts nothing.
		editor.findViewById(R.id.iv_baby_headlines_pictures).performClick();
		assertEquals("最多只能9张图片", lastToast());
		assertEquals(null, nextStarted(editor));

		// the picker starts with the chosen ones ticked; backing out changes nothing
		editor.findViewById(R.id.iv_baby_headlines_album).performClick();
		PhotoSelectorActivity again = start(PhotoSelectorActivity.class, nextStarted(editor));
		assertEquals("完成(9/9)", text(again, R.id.tv_photo_done));
		again.findViewById(R.id.btn_return).performClick();
		// Backing out returns RESULT_CANCELED, so the nine chosen pictures stay as they were.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());

		// Pictures without text are refused before any request is sent.
		editor.findViewById(R.id.txt_baby_headlines_submit).performClick();
		assertEquals("内容不能为空", lastToast());
		assertTrue(requests("api/baby/save_new").isEmpty());
	}

	/**
	 * Fetches a stored image over HTTP from the test server's base URL plus the path the post row
	 * holds.
	 */
	private static byte[] download(String path) throws IOException {
		try (java.io.InputStream in = new java.net.URL(server.base() + path).openStream()) {
			return in.readAllBytes();
		}
	}
}
