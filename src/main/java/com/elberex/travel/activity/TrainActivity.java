/*
 * A plain activity that only shows the train layout, with no logic or listeners.
 */
package com.elberex.travel.activity;

import android.app.Activity;
import android.os.Bundle;

import com.elberex.travel.R;

public class TrainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_train);
	}

}
