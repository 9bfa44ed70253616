/*
 * Switches a child container between a nearby list fragment and a lazily created map fragment,
 * hiding one and showing the other through the child fragment manager. After re-creation it reuses
 * the restored list by tag and removes any restored map, so the map is rebuilt on the next
 * showMap. Location updates are started and stopped along with the map's visibility.
 */
package com.bribetia.weixiaowang.newactivity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribetia.wwwdr.R;

public class NearbyAllFragment extends Fragment {
	private FragmentManager fragmentManager;
	/**
	 * Replaced in onViewCreated by the restored instance tagged nearbyList, if there is one, so
	 * only one list fragment sits in fl_nearby.
	 */
	private NearbyListFragment nearbyListFragment = new NearbyListFragment();
	private NearbyMapFragment nearbyMapFragment = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getChildFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_newactivity_nearbyall,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Fragment restoredList = fragmentManager.findFragmentByTag("nearbyList");
		if (restoredList instanceof NearbyListFragment) {
			nearbyListFragment = (NearbyListFragment) restoredList;
		}
		Fragment restoredMap = fragmentManager.findFragmentByTag("nearbyMap");
		// The map field starts null on a new instance, so a restored map would otherwise stay in
		// fl_nearby without being tracked.
		if (restoredMap != null) {
			fragmentManager.beginTransaction().remove(restoredMap).commit();
		}
		showList();
	}

	public void showList() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (nearbyListFragment.isAdded()) {
			// the map fragment is only created once the map is first shown
			if (nearbyMapFragment != null) {
				transaction.hide(nearbyMapFragment);
				nearbyMapFragment.stopLocation();
			}
			transaction.show(nearbyListFragment).commit();
		} else {
			transaction.add(R.id.fl_nearby, nearbyListFragment, "nearbyList").commit();
		}
	}

	public void showMap() {
		if (nearbyMapFragment == null) {
			nearbyMapFragment = new NearbyMapFragment();
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (nearbyMapFragment.isAdded()) {
			transaction.hide(nearbyListFragment).show(nearbyMapFragment)
					.commit();
			// On the first add only the list is hidden, and startLocation is called only when an
			// already added map is shown again.
			nearbyMapFragment.startLocation();
		} else {
			transaction.hide(nearbyListFragment)
					.add(R.id.fl_nearby, nearbyMapFragment, "nearbyMap").commit();
		}
	}

	/**
	 * Does nothing until showMap has created the map fragment; true starts location updates and
	 * false stops them.
	 */
	public void setMapLocation(boolean restart) {
		if (nearbyMapFragment == null) {
			return;
		}
		if (restart) {
			nearbyMapFragment.startLocation();
		} else {
			nearbyMapFragment.stopLocation();
		}
	}
}
