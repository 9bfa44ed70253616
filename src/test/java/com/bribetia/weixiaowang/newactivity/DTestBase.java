package com.bribetia.weixiaowang.newactivity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;

import com.bribetia.weixiaowang.newactivity.bean.TopicBean;
import com.bribetia.wwwdr.AppTestBase;

import java.time.Duration;

/** Helpers shared by the events and trainings tests. */
public abstract class DTestBase extends AppTestBase {

	/** Whether the server saw exactly that GET request ("path?query"). */
	protected static boolean asked(String request) {
		return requests(request.substring(0, request.indexOf('?'))).contains("GET " + request);
	}

	/** Runs the main looper on for that many milliseconds of the app's clock. */
	protected static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The event ids an events list shows, in order, joined by ",". */
	protected static String ids(AdapterView<?> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			sb.append(i == 0 ? "" : ",").append(((TopicBean.TopicInfo) list.getAdapter().getItem(i)).getId());
		}
		return sb.toString();
	}

	/** The child fragment of that class (directly or further down) of the given fragment. */
	@SuppressWarnings("unchecked")
	protected static <T extends Fragment> T child(Fragment parent, Class<T> c) {
		for (Fragment f : parent.getChildFragmentManager().getFragments()) {
			if (f.getClass() == c) {
				return (T) f;
			}
			T deeper = child(f, c);
			if (deeper != null) {
				return deeper;
			}
		}
		return null;
	}
}
