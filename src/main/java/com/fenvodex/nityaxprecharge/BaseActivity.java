/*
 * Base screen for the app's activities: shows the shared base layout and hands subclasses its
 * header text view and the content container they fill after calling super.onCreate.
 */
package com.fenvodex.nityaxprecharge;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseActivity extends Activity {
	protected TextView txtHeader;
	protected LinearLayout linearContentLayout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base);
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		linearContentLayout = (LinearLayout) findViewById(R.id.linearContentLayout);
	}
}
