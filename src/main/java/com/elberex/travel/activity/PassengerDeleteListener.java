/*
 * Deletes one passenger from the database and from the in-memory list behind the adapter, then
 * refreshes the list view.
 */
package com.elberex.travel.activity;

import android.view.View;

import com.elberex.travel.adapter.DeleteAdapter;

class PassengerDeleteListener implements DeleteAdapter.OnDeleteListener {
	final PassengerActivity activity;

	PassengerDeleteListener(PassengerActivity outerActivity) {
		activity = outerActivity;
	}

	@Override
	public void onDelete(View v, int position) {
		// The id is read before removal, and position must index passengers, so the list and the
		// rows shown must keep the same order.
		activity.dbHelper.deletePassenger(activity.passengers.get(position).getId());
		activity.passengers.remove(position);
		activity.passengerAdapter.notifyDataSetChanged();
	}
}
