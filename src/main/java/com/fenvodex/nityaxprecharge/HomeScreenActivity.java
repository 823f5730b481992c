/*
 * Home screen: puts the home layout into BaseActivity's content area under the header "Home", and
 * its Offers button opens OffersActivity.
 */
package com.fenvodex.nityaxprecharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class HomeScreenActivity extends BaseActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.home, linearContentLayout);

		txtHeader.setText("Home");
		findViewById(R.id.btnOffers).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(HomeScreenActivity.this, OffersActivity.class));
				// Finishing drops Home from the back stack, so the back key in OffersActivity has
				// to start a new Home, as OffersActivityTest checks.
				finish();
			}
		});
	}
}
