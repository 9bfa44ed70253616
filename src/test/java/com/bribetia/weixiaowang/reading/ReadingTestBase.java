package com.bribetia.weixiaowang.reading;

import android.app.Dialog;
import android.content.Context;

import com.bribetia.stub.Json;
import com.bribetia.wwwdr.AppTestBase;
import com.bribetia.wwwdr.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Helpers shared by the book store tests. */
public abstract class ReadingTestBase extends AppTestBase {

	protected static String lastRequest(String path) {
		List<String> all = requests(path);
		return all.isEmpty() ? null : all.get(all.size() - 1).substring(4);
	}

	/** Waits for the region-conflict dialog and presses its "清空购物车" (or cancel) button. */
	protected static void answerRegionDialog(boolean empty) {
		waitFor("the region dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(empty ? R.id.dialog_positive : R.id.dialog_negative).performClick();
		idle();
	}

	/** The cart lines of a user as "book id x quantity", in table order. */
	protected static List<String> cart(String uid) {
		List<String> out = new ArrayList<String>();
		for (com.google.gson.JsonObject c : server.table("carts").where("uid", uid)) {
			out.add(Json.str(c, "sid") + "x" + Json.str(c, "quantity"));
		}
		return out;
	}

	/** The delivery region the magazine screen stores and the book carts send. */
	protected void setRegion(String regionId) {
		context().getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE).edit()
				.putString("magazine_region_id", regionId).commit();
	}
}
