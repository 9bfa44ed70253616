/*
 * Shows the product-grid layout, finds its page-counter text view and creates an empty string
 * list, but loads nothing into a grid. Its item-click handler opens MagazineDetailActivity with a
 * bare intent, so the detail screen gets no goods id, logo or cls extras.
 */
package com.bribetia.weixiaowang.magazine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.bribetia.weixiaowang.adapter.GoodsAdapter;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

public class MagazineNewPActivity extends Activity implements AdapterView.OnItemClickListener {

	private GridView gv_goods;
	private TextView tv_page;
	private GoodsAdapter mAdapter;
	private ArrayList<String> mArrayList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_product);
		tv_page = (TextView) findViewById(R.id.tv_page);
		mArrayList = new ArrayList<String>();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(MagazineNewPActivity.this,
				MagazineDetailActivity.class);
		startActivity(intent);
	}

}
