/*
 * Shows the magazine screening layout when created; no views are bound and no data is read or
 * loaded.
 */
package com.bribetia.weixiaowang.magazine;

import android.app.Activity;
import android.os.Bundle;

import com.bribetia.wwwdr.R;

public class MagazineScreeningActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazine_screening);
    }

}
