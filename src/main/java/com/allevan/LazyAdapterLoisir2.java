/*
 * Binds each string map in the list to a row of twelve text views and an image view, and animates
 * each row as it is bound. getView inflates a row only when none is recycled and keeps its views
 * in a ViewHolder tag. It then forces the image view visible, fills the text views by fixed keys
 * and passes the image entry to an ImageLoader. Finally it chooses the animation by whether the
 * position is above the last bound one.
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

public class LazyAdapterLoisir2 extends BaseAdapter {
    
    private Context activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so every instance of this adapter shares it and each constructor reassigns it.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    ImageView thumb_image;
    /**
     * Last bound position; starts at -1 so binding position 0 first counts as moving forward.
     */
    private int lastPosition = -1;
    
    public LazyAdapterLoisir2(Context context, ArrayList<HashMap<String, String>> _data) {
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
     * Returns the position, as getItemId does, not the map at that position.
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
        
        
        
        // The twelve text views and the image view are looked up once per inflated row and then
        // reused through the tag.
        if(convertView==null) {
            
            vi = inflater.inflate(R.layout.list_rowtest, null);
            holder = new ViewHolder();
            holder.KEY_NAME = (TextView) vi.findViewById(R.id.title); 
            holder.KEY_DESC = (TextView) vi.findViewById(R.id.description); 
            holder.KEY_INFO = (TextView) vi.findViewById(R.id.info); 
            holder.KEY_INFO6 = (TextView) vi.findViewById(R.id.info6);
            holder.KEY_INFO2 = (TextView) vi.findViewById(R.id.info2);
            holder.KEY_INFO3 = (TextView) vi.findViewById(R.id.info3);
            holder.KEY_INFO4 = (TextView) vi.findViewById(R.id.info4);
            holder.KEY_INFO5 = (TextView) vi.findViewById(R.id.info5);
            holder.KEY_MAIL = (TextView) vi.findViewById(R.id.mail);
            holder.KEY_WEB = (TextView) vi.findViewById(R.id.web);
            holder.KEY_ADR = (TextView) vi.findViewById(R.id.adresse);
            holder.KEY_TEL = (TextView) vi.findViewById(R.id.tel);
            holder.thumb_image=(ImageView)vi.findViewById(R.id.list_image);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
             
        
        
        // Set on every bind, so a recycled row shows its image view whatever visibility it was
        // left with.
        holder.thumb_image.setVisibility(android.view.View.VISIBLE); 
        
        
            
        HashMap<String, String> song = new HashMap<String, String>();
             
        // Each text view is overwritten below, so no text carries over from the row's earlier
        // position.
        song = data.get(position);
        
              
        // Setting all values in listview
        holder.KEY_NAME.setText(song.get("name"));
        holder.KEY_DESC.setText(song.get("description"));
        holder.KEY_INFO.setText(song.get("infos"));
        holder.KEY_INFO5.setText(song.get("infos5"));
        holder.KEY_INFO6.setText(song.get("infos6"));
        holder.KEY_INFO2.setText(song.get("infos2"));
        holder.KEY_INFO3.setText(song.get("infos3"));
        holder.KEY_INFO4.setText(song.get("infos4"));
        holder.KEY_MAIL.setText(song.get("mail"));
        holder.KEY_WEB.setText(song.get("siteweb"));
        holder.KEY_ADR.setText(song.get("adresse"));
        holder.KEY_TEL.setText(song.get("tel"));
        // Hands the row's image value and image view to the adapter's ImageLoader, built from the
        // application context.
        imageLoader.DisplayImage(song.get("image"), holder.thumb_image);
        // Here you apply the animation when the view is bound
        Animation animation = AnimationUtils.loadAnimation(activity, (position > lastPosition) ? R.anim.up_from_bottom
                        : R.anim.down_from_top);
        // Chosen above: position 3 bound after 2 uses up_from_bottom, while 1 after 6, or the same
        // position bound twice in a row, uses down_from_top.
        vi.startAnimation(animation);
        // Stored after the choice so the next bind is compared with this one.
        lastPosition = position;
        return vi;
    }

    private static class ViewHolder {
        public TextView KEY_NAME, KEY_DESC, KEY_INFO, KEY_ADR, KEY_TEL, KEY_MAIL, 
		KEY_WEB, KEY_INFO2, KEY_INFO3, KEY_INFO4, KEY_INFO5, KEY_INFO6;
        public ImageView thumb_image;
    }
}
