/*
 * Binds a list of string maps to animated rows of a list widget, one map per position, using the
 * list_rowtest layout. getView builds a row only when none is recycled, keeps its child views in a
 * ViewHolder stored as the tag, fills the text fields and passes the "image" URL to an
 * ImageLoader. Each bound row then plays a slide animation whose direction depends on whether its
 * position is past the one bound just before, which lastPosition tracks between calls.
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

public class LazyAdapterVoir extends BaseAdapter {
    
    private Context activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static and shared by all instances; each constructor overwrites it with an inflater from its
     * own context.
     */
    private static LayoutInflater inflater=null;
	/**
	 * Position bound by the previous getView call; starting at -1 makes row 0 count as moving
	 * forward.
	 */
	private int lastPosition = -1;
    public ImageLoader imageLoader; 
	ImageView thumb_image;

    public LazyAdapterVoir(Context context, ArrayList<HashMap<String, String>> _data) {
        data=_data;
        activity = context;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position rather than the row's map.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    /**
     * One row's child views, looked up once at inflation and reused while the row is recycled.
     */
    private static class ViewHolder{ // Ajouter a "viewHolder" tous les champs

        public TextView KEY_NAME;
        public TextView KEY_ADR;
        public TextView KEY_WEB ;
        public TextView KEY_INFO;
        public TextView KEY_INFO2;
        public TextView KEY_INFO3;
        public TextView KEY_INFO4;
 
        public TextView KEY_INFO5;
        public TextView KEY_INFO6 ;
        
        public TextView KEY_DESC;  
        public TextView KEY_TEL;  
        public TextView KEY_MAIL ;
        public ImageView thumb_image;

    }
    
    

    /**
     * Returns the row for position, reusing convertView when offered, rebinding all text and the
     * thumbnail, and animating the row.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        
        final ViewHolder viewHolder;
        
        if(convertView==null)
        {
            
            vi = inflater.inflate(R.layout.list_rowtest, null);
            
            viewHolder= new ViewHolder();
            viewHolder.KEY_NAME = (TextView)vi.findViewById(R.id.title);             
            viewHolder.KEY_DESC = (TextView)vi.findViewById(R.id.description);  
            
            viewHolder.KEY_INFO = (TextView)vi.findViewById(R.id.info);
            viewHolder.KEY_INFO6 = (TextView)vi.findViewById(R.id.info6);    
            viewHolder.KEY_INFO2 = (TextView)vi.findViewById(R.id.info2);
            viewHolder.KEY_INFO3 = (TextView)vi.findViewById(R.id.info3);
            viewHolder.KEY_INFO4 = (TextView)vi.findViewById(R.id.info4);
            viewHolder.KEY_INFO5 = (TextView)vi.findViewById(R.id.info5);
            
            viewHolder.KEY_MAIL = (TextView)vi.findViewById(R.id.mail);
       
            viewHolder.KEY_WEB = (TextView)vi.findViewById(R.id.web); 
            viewHolder.KEY_ADR = (TextView)vi.findViewById(R.id.adresse); 
            
            viewHolder.KEY_TEL = (TextView)vi.findViewById(R.id.tel); 
            
            viewHolder.thumb_image=(ImageView)vi.findViewById(R.id.list_image); // thumb image
           
            vi.setTag(viewHolder);
        }
        else
        {
        	// Works only for views inflated by this adapter, whose tag is a ViewHolder.
        	viewHolder = (ViewHolder) vi.getTag();
       
        }
        viewHolder.thumb_image.setVisibility(View.VISIBLE);
        
        HashMap<String, String> song = new HashMap<String, String>();
        song = data.get(position);
        
        // Setting all values in listview
        viewHolder.KEY_NAME.setText(song.get("name"));
         viewHolder.KEY_DESC.setText(song.get("description"));   
        
         // Map keys differ from view ids: "infos" fills view info, "infos5" fills info5 and so on,
         // and "siteweb" below fills view web.
         viewHolder.KEY_INFO.setText(song.get("infos")); 
 
         viewHolder.KEY_INFO5.setText(song.get("infos5")); 
         viewHolder.KEY_INFO6.setText(song.get("infos6")); 
         viewHolder.KEY_INFO2.setText(song.get("infos2")); 
         viewHolder.KEY_INFO3.setText(song.get("infos3")); 
         viewHolder.KEY_INFO4.setText(song.get("infos4")); 
         
         viewHolder.KEY_MAIL.setText(song.get("mail"));       
         viewHolder.KEY_WEB.setText(song.get("siteweb")); 
         viewHolder.KEY_ADR.setText(song.get("adresse"));     
        
         viewHolder.KEY_TEL.setText(song.get("tel"));     
         
        imageLoader.DisplayImage(song.get("image"), viewHolder.thumb_image);
        
        // Direction comes from comparing with the previously bound position: with lastPosition 4,
        // binding 5 uses up_from_bottom, and binding 2 next uses down_from_top; an equal position
        // also falls to down_from_top.
        Animation animation = AnimationUtils.loadAnimation(activity, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        // Started on every bind, whether the row is new or recycled.
        vi.startAnimation(animation);
        // Updated after each bind so the next call compares against this row's position.
        lastPosition = position;
        return vi;  
        
    }
}
