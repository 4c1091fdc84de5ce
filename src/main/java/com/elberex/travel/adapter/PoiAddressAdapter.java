/*
 * Fills address rows from two parallel string lists, one of addresses and one of snippets, with a
 * collect icon in each row. The row count comes from the address list alone, so the snippet list
 * must be at least as long. Each bind attaches a new CollectClickListener to the icon, and that
 * listener keeps the selected flag in the row's ViewHolder, which getView never resets.
 */
package com.elberex.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.travel.R;

import java.util.List;

public class PoiAddressAdapter extends BaseAdapter{
	private List<String> list;
	private List<String> addresses;
	private List<String> snippets;
	private Context context;
	private LayoutInflater inflater;
	class ViewHolder{
		TextView addressText;
		TextView snippetText;
		ImageView collectImage;//收藏
		int collectState = 0;//是否选中收藏标识  0: 未选中  1:选中
	}
	public PoiAddressAdapter(Context context, List<String> items, List<String> snips){
		this.context = context;
		this.addresses = items;
		this.snippets = snips;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if(view == null)
		{
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.address_adapter, null);
			holder.addressText = (TextView) view.findViewById(R.id.round_address);
			holder.snippetText = (TextView) view.findViewById(R.id.round_snippet);
			holder.collectImage = (ImageView) view.findViewById(R.id.im_addresss_collect);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		holder.addressText.setText(addresses.get(position));
		// Snippets are read at the same position as addresses, so a shorter snippet list throws
		// IndexOutOfBoundsException for the extra rows.
		holder.snippetText.setText(snippets.get(position));
		holder.collectImage.setFocusable(true);
		// Setting a new listener replaces the one from the previous bind of this row view.
		holder.collectImage.setOnClickListener(new CollectClickListener(this,holder));
		return view;
	}

}
