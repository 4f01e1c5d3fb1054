/*
 * Binds each string map in the list to a row of twelve text views and one image view, with no
 * animation. getView inflates a row only when the list offers none to recycle, stores its views in
 * a ViewHolder tag, copies the map's values by fixed keys and passes the image entry to an
 * ImageLoader.
 */
package com.allevan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnetro.otpoissy.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapterNews extends BaseAdapter {
    
    private Context activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so it is shared by all instances of this adapter and replaced by each constructor.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    ImageView thumb_image;
    
    
    public LazyAdapterNews(Context context, ArrayList<HashMap<String, String>> _data) {
        data=_data;
        activity=context;
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One ImageLoader per adapter, built from the application context rather than the passed
        // context.
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position, as getItemId does, instead of the map at that position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        ViewHolder holder;
        
        
        
        // Views are looked up only for a newly inflated row; a recycled row brings its holder in
        // its tag.
        if(convertView==null) {
            
            vi = inflater.inflate(R.layout.list_row3, null);
            holder = new ViewHolder();
            holder.KEY_NAME = (TextView) vi.findViewById(R.id.title); 
            holder.KEY_DESC = (TextView) vi.findViewById(R.id.description); 
            holder.KEY_HOR = (TextView) vi.findViewById(R.id.horaire); 
            holder.KEY_HOR_W = (TextView) vi.findViewById(R.id.horairew);
            holder.KEY_TARIF = (TextView) vi.findViewById(R.id.tarif);
            holder.KEY_TARIF_W = (TextView) vi.findViewById(R.id.tarifw);
            holder.KEY_TARIF_M = (TextView) vi.findViewById(R.id.tarifm);
            holder.KEY_INFO = (TextView) vi.findViewById(R.id.info);
            holder.KEY_MAIL = (TextView) vi.findViewById(R.id.mail);
            holder.KEY_WEB = (TextView) vi.findViewById(R.id.web);
            holder.KEY_ADR = (TextView) vi.findViewById(R.id.adresse);
            holder.KEY_TEL = (TextView) vi.findViewById(R.id.tel);
            holder.thumb_image=(ImageView)vi.findViewById(R.id.list_image);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
             
        
        HashMap<String, String> song = new HashMap<String, String>();
             
        // All twelve text views are set below, so a recycled row keeps no text from its previous
        // position.
        song = data.get(position);
        
              
        // Setting all values in listview
        holder.KEY_NAME.setText(song.get("name"));
        holder.KEY_DESC.setText(song.get("description"));
        // Lookups are exact, case-sensitive HashMap keys; a map whose key is spelled differently
        // leaves that view empty.
        holder.KEY_HOR.setText(song.get("horaires"));
        holder.KEY_HOR_W.setText(song.get("horaires_we"));
        holder.KEY_TARIF.setText(song.get("tarif_semaine"));
        holder.KEY_TARIF_W.setText(song.get("tarif_we"));
        holder.KEY_TARIF_M.setText(song.get("tarif_mois"));
        holder.KEY_INFO.setText(song.get("infos"));
        holder.KEY_MAIL.setText(song.get("mail"));
        holder.KEY_WEB.setText(song.get("siteweb"));
        holder.KEY_ADR.setText(song.get("adresse"));
        holder.KEY_TEL.setText(song.get("tel"));
        // Hands the row's image value and image view to the adapter's ImageLoader.
        imageLoader.DisplayImage(song.get("image"), holder.thumb_image);
        return vi;
    }
    
    private static class ViewHolder {
        public TextView KEY_NAME, KEY_DESC, KEY_HOR, KEY_HOR_W, KEY_TARIF, KEY_TARIF_W, KEY_TARIF_M, KEY_INFO, KEY_ADR, KEY_TEL, KEY_MAIL, KEY_WEB;
        public ImageView thumb_image;
    }
}
