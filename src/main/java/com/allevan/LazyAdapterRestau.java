/*
 * Binds a list of string maps to rows of a list widget, one map per row, filling each row's text
 * fields and thumbnail from keyed entries. The list widget asks getCount for the row total and
 * calls getView for each position it shows. getView inflates list_row only when no recycled row is
 * offered, caches that row's child views in a ViewHolder stored as the row's tag, and on reuse
 * reads the holder back instead of searching the layout again. The URL under "image" is passed
 * with the row's thumbnail view to the adapter's ImageLoader.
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

public class LazyAdapterRestau extends BaseAdapter {
    
    /**
     * Context used to reach the layout inflater service and, through its application context, to
     * build the ImageLoader.
     */
    private Context activity;
    /**
     * Held by reference, not copied, so later changes to the caller's list show here; its size
     * sets the row count and entry i feeds row i.
     */
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so all instances share one inflater; each constructor replaces it with one obtained
     * from its own context.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
	ImageView thumb_image;

    /**
     * Must run before any getView call, since getView inflates through the inflater set here.
     */
    public LazyAdapterRestau(Context context, ArrayList<HashMap<String, String>> _data) {
        data=_data;
        activity = context;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    /**
     * Row total is the list size; an empty list yields zero rows.
     */
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position boxed as an Integer rather than the row's map, so code needing the row
     * data reads it from the list given to the constructor.
     */
    public Object getItem(int position) {
        return position;
    }

    /**
     * The id is the position itself, so a row's id shifts when entries are inserted or removed
     * ahead of it.
     */
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Caches one row's child views so a recycled row skips findViewById; each field is paired with
     * one view id in getView's inflate branch and with one map key when binding.
     */
    private static class ViewHolder{ // Ajouter a "viewHolder" tous les champs

        public TextView KEY_NAME;
        public TextView KEY_TEL;
        public TextView KEY_TEL1;

        public TextView KEY_WEB1 ;
        public TextView KEY_NOM;
        public TextView KEY_NOM1 ;
        public TextView KEY_ADR;
        public TextView KEY_ADR1;

        public TextView KEY_HOR1;
        public TextView KEY_HORSAM ;
        public TextView  KEY_RES ;
        
        public TextView  KEY_PERS ;
        public TextView  KEY_PERS1 ;
        public TextView  KEY_PERS2 ;
        public TextView  KEY_PERS3 ;
        public TextView  KEY_PERS4 ;
        public TextView  KEY_PERS5 ;
        public TextView  KEY_PERS6 ;
        public TextView  KEY_PERS7 ;
        public TextView  KEY_PERS8 ;
        public TextView  KEY_PERS9 ;
        public TextView  KEY_PERS10 ;
        public TextView  KEY_PERS11 ;
        public TextView  KEY_PERS12 ;
        public TextView  KEY_PERS13 ;
        public TextView  KEY_PERS14 ;
        public TextView  KEY_PERS15 ;
        public TextView  KEY_PERS16 ;
        
        public TextView KEY_INFO ;
        public TextView KEY_MAIL ;
        
        public TextView KEY_HOR2 ;
        public TextView KEY_HOR3 ;
        
        public ImageView thumb_image;

    }
    
    

    /**
     * Returns the row view for position, building a new one or reusing convertView. Every field is
     * rebound on each call, reused rows included, so no text from a row's earlier position
     * remains.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        
        final ViewHolder viewHolder;
        
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views looked up once; otherwise the holder saved as the tag is reused.
        if(convertView==null)
        {
            
            // Inflated without a parent; the returned view is handed back to the list widget,
            // which attaches it.
            vi = inflater.inflate(R.layout.list_row, null);
            
            viewHolder= new ViewHolder();
            
            viewHolder.KEY_NAME = (TextView)vi.findViewById(R.id.title); 
       
            viewHolder.KEY_TEL = (TextView)vi.findViewById(R.id.tel); 
            viewHolder.KEY_TEL1 = (TextView)vi.findViewById(R.id.tel1); 

            viewHolder.KEY_WEB1 = (TextView)vi.findViewById(R.id.web); 
            viewHolder.KEY_NOM = (TextView)vi.findViewById(R.id.nom); 
            viewHolder.KEY_NOM1 = (TextView)vi.findViewById(R.id.nom1); 
            viewHolder.KEY_ADR = (TextView)vi.findViewById(R.id.adresse); 
            viewHolder.KEY_ADR1 = (TextView)vi.findViewById(R.id.adresse1); 
           
            viewHolder.KEY_HOR1 = (TextView)vi.findViewById(R.id.hor); 
            viewHolder.KEY_HORSAM = (TextView)vi.findViewById(R.id.horsam); 
            viewHolder.KEY_RES = (TextView)vi.findViewById(R.id.adreseau);
            
            viewHolder.KEY_PERS = (TextView)vi.findViewById(R.id.pers);
            viewHolder.KEY_PERS1 = (TextView)vi.findViewById(R.id.pers1);
            viewHolder.KEY_PERS2 = (TextView)vi.findViewById(R.id.pers2);
            viewHolder.KEY_PERS3 = (TextView)vi.findViewById(R.id.pers3);
            viewHolder.KEY_PERS4 = (TextView)vi.findViewById(R.id.pers4);
            viewHolder.KEY_PERS5 = (TextView)vi.findViewById(R.id.pers5);
            viewHolder.KEY_PERS6 = (TextView)vi.findViewById(R.id.pers6);
            viewHolder.KEY_PERS7 = (TextView)vi.findViewById(R.id.pers7);
            viewHolder.KEY_PERS8 = (TextView)vi.findViewById(R.id.pers8);
            viewHolder.KEY_PERS9 = (TextView)vi.findViewById(R.id.pers9);
            viewHolder.KEY_PERS10 = (TextView)vi.findViewById(R.id.pers10);
            viewHolder.KEY_PERS11 = (TextView)vi.findViewById(R.id.pers11);
            viewHolder.KEY_PERS12 = (TextView)vi.findViewById(R.id.pers12);
            viewHolder.KEY_PERS13 = (TextView)vi.findViewById(R.id.pers13);
            viewHolder.KEY_PERS14 = (TextView)vi.findViewById(R.id.pers14);
            viewHolder.KEY_PERS15 = (TextView)vi.findViewById(R.id.pers15);
            viewHolder.KEY_PERS16 = (TextView)vi.findViewById(R.id.pers16);
            
            viewHolder.KEY_INFO = (TextView)vi.findViewById(R.id.info);
            viewHolder.KEY_MAIL = (TextView)vi.findViewById(R.id.mail);
            
            viewHolder.KEY_HOR2 = (TextView)vi.findViewById(R.id.hor1);
            viewHolder.KEY_HOR3 = (TextView)vi.findViewById(R.id.hor2);
            
            viewHolder.thumb_image=(ImageView)vi.findViewById(R.id.list_image); // thumb image
           
            // Saved as the tag so the else branch can recover the holder; a reused view must carry
            // a ViewHolder tag or the cast there fails.
            vi.setTag(viewHolder);
        }
        else
        {
        	viewHolder = (ViewHolder) vi.getTag();
       
        }
        // Set on every bind so a recycled row shows its thumbnail whatever visibility it had
        // before.
        viewHolder.thumb_image.setVisibility(View.VISIBLE);
        
        // The new map is replaced at once by the stored entry, so song refers to the list's own
        // map and any change made through it would alter the data.
        HashMap<String, String> song = new HashMap<String, String>();
        song = data.get(position);
        
        // Setting all values in listview
        
        viewHolder.KEY_RES.setText(song.get("adreseau"));
        // Any key missing from the row's map makes get return null, which is passed to setText
        // unchanged.
        viewHolder.KEY_NAME.setText(song.get("name"));
         viewHolder.KEY_TEL.setText(song.get("tel"));
         viewHolder.KEY_TEL1.setText(song.get("tel1"));
         viewHolder.KEY_WEB1.setText(song.get("web"));     
        
         viewHolder.KEY_NOM.setText(song.get("nom"));
         viewHolder.KEY_NOM1.setText(song.get("nom1"));
         viewHolder.KEY_ADR.setText(song.get("adresse"));     
         viewHolder.KEY_ADR1.setText(song.get("adresse1"));     
     
         viewHolder.KEY_HOR1.setText(song.get("hor"));     
         viewHolder.KEY_HORSAM.setText(song.get("horsam"));  
         
         viewHolder.KEY_PERS.setText(song.get("pers"));         
         viewHolder.KEY_PERS1.setText(song.get("pers1"));
         viewHolder.KEY_PERS2.setText(song.get("pers2"));
         viewHolder.KEY_PERS3.setText(song.get("pers3"));
         viewHolder.KEY_PERS4.setText(song.get("pers4"));
         viewHolder.KEY_PERS5.setText(song.get("pers5"));
         viewHolder.KEY_PERS6.setText(song.get("pers6"));
         viewHolder.KEY_PERS7.setText(song.get("pers7"));
         viewHolder.KEY_PERS8.setText(song.get("pers8"));
         viewHolder.KEY_PERS9.setText(song.get("pers9"));
         viewHolder.KEY_PERS10.setText(song.get("pers10"));
         viewHolder.KEY_PERS11.setText(song.get("pers11"));
         viewHolder.KEY_PERS12.setText(song.get("pers12"));
         viewHolder.KEY_PERS13.setText(song.get("pers13"));
         viewHolder.KEY_PERS14.setText(song.get("pers14"));
         viewHolder.KEY_PERS15.setText(song.get("pers15"));
         viewHolder.KEY_PERS16.setText(song.get("pers16"));
         viewHolder.KEY_MAIL.setText(song.get("mail"));     
      
         
         viewHolder.KEY_INFO.setText(song.get("info"));         
         // Key and field names are offset here: "hor1" fills KEY_HOR2 (view hor1) and "hor2" fills
         // KEY_HOR3 (view hor2), matching the lookups in the inflate branch.
         viewHolder.KEY_HOR2.setText(song.get("hor1"));       
         viewHolder.KEY_HOR3.setText(song.get("hor2"));   
        
        
        // Called on every bind, reused rows included, with the current entry's "image" value; a
        // missing key passes null as the URL.
        imageLoader.DisplayImage(song.get("image"), viewHolder.thumb_image);
        return vi; 
        
    }
}
