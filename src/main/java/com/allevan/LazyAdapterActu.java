/*
 * Binds each string map of the given list to an inflated row of sixteen text views and one image
 * view, and plays an entry animation on every bind. getView reuses rows through a ViewHolder
 * stored in the view tag, copies the map's values into the text views by fixed keys, hands the
 * image entry to an ImageLoader and picks the animation by comparing the position with the one
 * bound last.
 */
package com.allevan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnetro.otpoissy.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapterActu extends BaseAdapter {
    
    private Context activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so it is shared by every instance of this adapter and reassigned by each
     * constructor.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    ImageView thumb_image;
    /**
     * Position of the row bound most recently; -1 before the first bind so position 0 counts as
     * moving forward.
     */
    private int lastPosition = -1;
    
    public LazyAdapterActu(Context context, ArrayList<HashMap<String, String>> _data) {
        data=_data;
        activity=context;
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself, as getItemId does, rather than the row's map.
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
        
        
        
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // found in their tag.
        if(convertView==null) {
            
            vi = inflater.inflate(R.layout.list_row6, null);
            holder = new ViewHolder();
            holder.KEY_NAME = (TextView) vi.findViewById(R.id.title); 
            holder.KEY_DESC = (TextView) vi.findViewById(R.id.description); 
            holder.KEY_DATE = (TextView) vi.findViewById(R.id.date); 
            holder.KEY_HEUR = (TextView) vi.findViewById(R.id.heure);
            holder.KEY_INFO6 = (TextView) vi.findViewById(R.id.infos6);
            holder.KEY_INFO2 = (TextView) vi.findViewById(R.id.infos2);
            holder.KEY_INFO = (TextView) vi.findViewById(R.id.infos);
            holder.KEY_INFO5 = (TextView) vi.findViewById(R.id.infos5);
            holder.KEY_INFO3 = (TextView) vi.findViewById(R.id.infos3);
            holder.KEY_INFO4 = (TextView) vi.findViewById(R.id.infos4);
            holder.KEY_MAIL = (TextView) vi.findViewById(R.id.mail);
            holder.KEY_WEB = (TextView) vi.findViewById(R.id.web);
            holder.KEY_ADR = (TextView) vi.findViewById(R.id.adresse);
            holder.KEY_TEL = (TextView) vi.findViewById(R.id.tel);
            holder.START_EVENT= (TextView) vi.findViewById(R.id.startevent);
            holder.END_EVENT = (TextView) vi.findViewById(R.id.endevent);
            holder.thumb_image=(ImageView)vi.findViewById(R.id.list_image);
           
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
             
        
        HashMap<String, String> song = new HashMap<String, String>();
        // Every text view is set below, so a recycled row shows no text left from its earlier
        // position.
        song = data.get(position);
        
        // Setting all values in listview
        holder.KEY_NAME.setText(song.get("name"));
        holder.KEY_DESC.setText(song.get("description"));
        holder.KEY_DATE.setText(song.get("date"));
        holder.KEY_HEUR.setText(song.get("heure"));
        holder.KEY_INFO6.setText(song.get("infos6"));
        holder.KEY_INFO2.setText(song.get("infos2"));
        holder.KEY_INFO.setText(song.get("infos"));
        holder.KEY_INFO3.setText(song.get("infos3"));
        holder.KEY_INFO4.setText(song.get("infos4"));
        holder.KEY_INFO5.setText(song.get("infos5"));
        holder.KEY_MAIL.setText(song.get("mail"));
        holder.KEY_WEB.setText(song.get("siteweb"));
        holder.KEY_ADR.setText(song.get("adresse"));
        holder.KEY_TEL.setText(song.get("tel"));
        holder.START_EVENT.setText(song.get("startEvent"));
        holder.END_EVENT.setText(song.get("endEvent"));
        // Passes the row's image value and its image view to the ImageLoader, created once per
        // adapter with the application context.
        imageLoader.DisplayImage(song.get("image"), holder.thumb_image);
        // Here you apply the animation when the view is bound
        Animation animation = AnimationUtils.loadAnimation(activity, (position > lastPosition) ? R.anim.up_from_bottom
                        : R.anim.down_from_top);
        // Chosen above: binding position 5 after 4 loads up_from_bottom, while binding 2 after 8
        // loads down_from_top; an equal position, as when the same row is redrawn, also takes
        // down_from_top.
        vi.startAnimation(animation);
        // Updated after the animation is chosen so the next bind compares against this row.
        lastPosition = position;
        return vi;
    }

    private static class ViewHolder {
        public TextView KEY_NAME, KEY_DESC, KEY_HEUR, KEY_DATE, KEY_ADR, KEY_TEL, KEY_MAIL, 
			KEY_WEB, KEY_INFO, KEY_INFO2, KEY_INFO3, KEY_INFO4, KEY_INFO5, KEY_INFO6, START_EVENT, END_EVENT;
        public ImageView thumb_image;
    }
}
