/*
 * Feeds a list view from a list of string maps, revealing it one page at a time. The shown count
 * is the page size times the current page, capped at the list size. The row at the last index of
 * the current page becomes a button, and clicking it advances the page and asks the list to redraw
 * with the larger count. getView reuses row views through a ViewHolder tag and switches each row
 * between button mode and entry mode.
 */
package com.allevan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.selnetro.otpoissy.R;
import com.selnetro.otpoissy.pratique.GpsActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class GpsAdapter extends BaseAdapter implements View.OnClickListener {
    private Context activity;
    private ArrayList<HashMap<String, String>> restaulist;
    private LayoutInflater inflater;
    /**
     * current_page starts at 1 and is changed only by onClick, which increments it; pagination is
     * the number of rows per page.
     */
    private int current_page, pagination;
   
    public GpsAdapter(Context context, ArrayList<HashMap<String, String>> _restaulist, int _pagination) {
        restaulist = _restaulist;
        activity = context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        current_page = 1;
        pagination = _pagination;
    }

    public int getCount() {
        // Example: pagination 10 and 25 entries give 10 rows on page 1, 20 on page 2 and 25 from
        // page 3 on; with fewer than 10 entries the count stays at the list size.
        return Math.min(pagination * current_page, restaulist.size());
    }

    public Object getItem(int position) {
        return restaulist.size();
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
				
        if (convertView == null) {
            vi = inflater.inflate(R.layout.list_row4, null);
            holder = new ViewHolder();
            holder.button = (Button)vi.findViewById(R.id.button); 
            holder.KEY_NOM = (TextView) vi.findViewById(R.id.title);
            holder.KEY_ADR = (TextView) vi.findViewById(R.id.description);
            holder.KEY_ZIP = (TextView) vi.findViewById(R.id.adresse);
            holder.KEY_DIS = (TextView) vi.findViewById(R.id.cost);
            holder.KEY_TEL = (TextView) vi.findViewById(R.id.numero);
            holder.KEY_INFO = (TextView) vi.findViewById(R.id.info);
            
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        // With pagination 10 on page 1 this is position 9, so that row shows the button instead of
        // entry 9; after a click the button moves to position 19 and position 9 is drawn as an
        // entry. When the list is shorter than the current page, no position reaches this index
        // and no button appears.
        if (position == pagination * current_page - 1) {
            // the last item: the button
            holder.button.setVisibility(View.VISIBLE);
            
            holder.KEY_NOM.setVisibility(View.GONE); 
            holder.KEY_ADR.setVisibility(View.GONE); 
            holder.KEY_ZIP.setVisibility(View.GONE); 
            holder.KEY_DIS.setVisibility(View.GONE);
            holder.KEY_TEL.setVisibility(View.GONE);
            holder.KEY_INFO.setVisibility(View.GONE);
                
            holder.button.setOnClickListener(this);
        } else {
            // a normal item
            holder.button.setVisibility(View.GONE);
            
                 
            // Visibility is reset in both branches because a recycled row may still be in the
            // other mode.
            holder.KEY_NOM.setVisibility(View.VISIBLE); 
            holder.KEY_ADR.setVisibility(View.VISIBLE); 
            holder.KEY_ZIP.setVisibility(View.VISIBLE); 
            holder.KEY_DIS.setVisibility(View.VISIBLE);
            holder.KEY_TEL.setVisibility(View.VISIBLE);
            holder.KEY_INFO.setVisibility(View.VISIBLE);
             
            
            
            
            HashMap<String, String> restaux = new HashMap<String, String>();
                 
            restaux = restaulist.get(position);
                 
                
            // Setting all values in listview
            holder.KEY_NOM.setText(restaux.get("nom"));
            holder.KEY_ADR.setText(restaux.get("adresse"));
            // String concatenation turns a missing zip or ville into the text null, e.g. zip 75001
            // with no ville shows 75001 null.
            holder.KEY_ZIP.setText(restaux.get("zip") + " "+restaux.get("ville"));
            holder.KEY_DIS.setText(restaux.get(GpsActivity.KEY_DIS));
            holder.KEY_TEL.setText(restaux.get("tel"));
            holder.KEY_INFO.setText(restaux.get("info"));
            
           
           
           
        }
        return vi;
    }
    
    private static class ViewHolder {
        public TextView KEY_NOM, KEY_ADR, KEY_ZIP, KEY_DIS, KEY_TEL, KEY_INFO;
        public Button button;
    }
    @Override
    public void onClick(View v) {
        // notifyDataSetChanged makes the list query getCount again, so one more page of rows
        // appears.
        current_page++;
        notifyDataSetChanged();
    }
}
