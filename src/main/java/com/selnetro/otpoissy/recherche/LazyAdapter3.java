/*
 * The adapter keeps the caller's list itself, so getCount and getView always read the current
 * contents of that list.
 */
package com.selnetro.otpoissy.recherche;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnetro.otpoissy.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Binds each search entry to a list_rowrecherche row showing its "text" value.
 */
public class LazyAdapter3 extends BaseAdapter {

	private Context activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater;

	public LazyAdapter3(Context context, ArrayList<HashMap<String, String>> _data) {
		data = _data;
		activity = context;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the position, not the map, so callers must read data themselves.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Reuses a recycled row when the list offers one and inflates a new row only when it does
		// not.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.list_rowrecherche, null);
		}
		TextView title = (TextView) vi.findViewById(R.id.title);
		// A map without "text" gives null here.
		title.setText(data.get(position).get("text"));
		return vi;
	}
}
