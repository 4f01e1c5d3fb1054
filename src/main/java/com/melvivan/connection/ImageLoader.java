package com.melvivan.connection;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**Handels loading Images from the network for you, then returning them to your imageview. 
 * Also gives important functions like a cache, a SD storage cache and a function to return the SD storage file.
 * */
public class ImageLoader {

	
	private static final String TAG = "ImageLoader";
	private static final String STORAGE_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath()+"/ImageLoader/images/";//the directory within the SD card that the images are stored in
	private static ImageLoader instance;

	//data:
	final Handler threadHandler = new Handler();
	/**
	 * Posted from the worker thread, so onLoad and all view updates run on the thread that first
	 * called getInstance.
	 */
	final Runnable threadCallback = new Runnable() {
		public void run() {
			onLoad();
		}
	};
	private Group currentGroup;
	private Bitmap currentBitmap;
	private HashMap<String, Bitmap> urlToBitmap;
	private Queue<Group> queue;
	private boolean busy;
	private Bitmap missing;

	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	private ImageLoader() {
		urlToBitmap = new HashMap<String, Bitmap>();
		queue = new LinkedList<Group>();
		busy = false;
	}

//methods:
	public void load(ImageView image, String url) {
		load(image, url, false, false);
	}

	public void load(ImageView image, String url, boolean cacheMemory, boolean cacheSD) {
		// delete any requests for this image, so a reused view keeps only its last url
		Iterator<Group> itr = queue.iterator();
		while (itr.hasNext()) {
			if (itr.next().image == image) {
				itr.remove();
				break;
			}
		}
		if (urlToBitmap.get(url) != null) {
			image.setImageBitmap(urlToBitmap.get(url));
		} else {
			Bitmap temp = getCacheBitmap(url);
			if(temp==null){
				// Clears the view so a reused ImageView does not show its old image while queued.
				image.setImageBitmap(null);
				queue(image, url, cacheMemory, cacheSD);
			}else{
				urlToBitmap.put(url, temp);
				// A disk hit always fills the memory cache whatever cacheMemory says.
				image.setImageBitmap(temp);
			}
		}
	}
	
	public Bitmap getCacheBitmap(String url){//returns null if it doesn't exist on phone yet.
		
		Bitmap mImage = null;

    	try {
			//get the file name
    		URL urlr = new URL(url);
			String path = urlr.getPath();
			if("".equals(path) || "/".equals(path) ){return null;}//invalid url name
			
			//directory and file name of the cached copy
			String finalDirectory = STORAGE_DIRECTORY + path.substring(0, path.lastIndexOf("/"));
			// For "/a/b/pic.png" the directory is STORAGE_DIRECTORY + "/a/b" and the name
			// "pic.file"; "/a/b/pic" gives "pic.file" too.
			String finalName = path.substring(path.lastIndexOf("/")+1).replaceFirst("\\.[^.]*$", "")+".file";
			
		    //checks if the media exists already and returns
	    	File cacheMediaFile = new File(finalDirectory, finalName );

	        if(cacheMediaFile.exists()){
	        	mImage = BitmapFactory.decodeFile(finalDirectory+"/"+finalName);
	        }
		} catch (MalformedURLException e) {
			Log.e(TAG, "MalformedURLException "+e.getMessage());
		}
	    return mImage;
	}
	
	
	
	public void cacheImageFile(String url, Bitmap currentBitmap){
		
		
    	try {
			URL urlr = new URL(url);
			String path = urlr.getPath();
			
			String finalDirectory = STORAGE_DIRECTORY + path.substring(0, path.lastIndexOf("/"));
			String finalName = path.substring(path.lastIndexOf("/")+1).replaceFirst("\\.[^.]*$", "")+".file";
			
			
			createDirectoryIfNeeded(finalDirectory);
			     
			File cacheMediaFile = new File(finalDirectory, finalName);
	        try {
	        	FileOutputStream out;
	        		out = new FileOutputStream(cacheMediaFile);
	        	
	            // Cached files are always JPEG at quality 100, whatever the source format, so
	            // transparency is lost.
	            currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
	            closeStream(out);
	        } catch (FileNotFoundException e) {
	        	Log.e(TAG, "FileNotFoundException "+e.getMessage());
	        }
		} catch (MalformedURLException e2) {
			Log.e(TAG, "MalformedURLException "+e2.getMessage());
		}
    	
		
	}
	private void createDirectoryIfNeeded(String directoryName) {

		
	    File direct;
	    File path = Environment.getExternalStorageDirectory();
	    boolean txt_exist = path.canWrite();
	    if (!txt_exist) {
	        Log.e(this.getClass().getName(), "ERROR : SDCARD IS NOT WRITEABLE");
	    }

	        direct = new File(directoryName);

	            if (!direct.isDirectory()) {
	                direct.mkdirs();
	            }

	}
	
	public void queue(ImageView image, String url, boolean cacheMemory, boolean cacheSD) {

		// delete any requests for this image
		Iterator<Group> itr = queue.iterator();
		while (itr.hasNext()) {
			// Compared by identity. Each add follows this removal, so a view has at most one
			// pending request. A load already running is not touched and may set its bitmap first.
			if (itr.next().image == image) {
				itr.remove();
				break;
			}
		}

		// add new request
		queue.add(new Group(image, url, cacheMemory, cacheSD));
		loadNext();
	}

	/**Clears all images waiting to be loaded. Note this will not stop the current loading image.*/
	public void clearQueue() {
		queue = new LinkedList<Group>();
		currentBitmap = null;
		currentGroup = null;
	}

	/**Clears all Images cached*/
	public void clearCache() {
		urlToBitmap = new HashMap<String, Bitmap>();
	}
	
	/**Sets the image to display if one of the loaded images is missing.
	 * @param bitmap. A bitmap of the image you want.
	 */
	public void setMissingBitmap(Bitmap bitmap) {
		missing = bitmap;
	}

	private void loadNext() {
		Iterator<Group> itr = queue.iterator();
		// busy keeps to one worker thread, so requests load one at a time in FIFO order.
		if (!busy && itr.hasNext()) {
			busy = true;
			currentGroup = itr.next();
			itr.remove();

			// async loading
			Thread thread = new Thread() {
				public void run() {
					doLoad();
					// Posted even when the load fails, so busy is reset and the queue keeps
					// moving.
					threadHandler.post(threadCallback);
				}
			};
			thread.start();
		}
	}

	private void doLoad() {
		currentBitmap = null;
		InputStream in = null;
		OutputStream out = null;
		final int IO_BUFFER_SIZE = 1024*1024;

		try {
			in = new BufferedInputStream(new URL(currentGroup.url).openStream(), IO_BUFFER_SIZE);
			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			out = new BufferedOutputStream(dataStream, 4 * 1024);
			copy(in, out);
			out.flush();

			final byte[] data = dataStream.toByteArray();
			currentBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			
		} catch (IOException e) {
			Log.e(TAG, "1IOException "+e.getMessage());
		} catch (OutOfMemoryError e) {
			// Drops pending requests and the memory cache on the handler's thread, before onLoad.
			// currentGroup becomes null, so onLoad touches no view but still resets busy.
			threadHandler.post(new Runnable() {
				public void run() {
					clearQueue();
					clearCache();
				}
			});
			Log.e(TAG, "OutOfMemoryError "+e.getMessage());
		} finally {
			closeStream(in);
			closeStream(out);
		}
	}

	private void onLoad() {
		// currentGroup is null when clearQueue ran during the load; the result is then discarded.
		if (currentGroup != null) {
			if (currentBitmap != null) {

				if (currentGroup.cacheMemory) {
					urlToBitmap.put(currentGroup.url, currentBitmap);
				}
				if (currentGroup.cacheSD) {
					cacheImageFile(currentGroup.url, currentBitmap);
				}
				currentGroup.image.setImageBitmap(currentBitmap);

			} else {
				// With no missing bitmap, a failed load leaves the view empty, as it was cleared
				// when queued.
				if (missing != null) {
					currentGroup.image.setImageBitmap(missing);
				}
			}
		}

		// Reset before loadNext so the next request can start.
		busy = false;
		currentBitmap = null;
		currentGroup = null;
		loadNext();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[4 * 1024];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}
	private static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				Log.e(TAG, "2IOException "+e.getMessage());
			}
		}
	}

	private class Group {
		public ImageView image;
		public String url;
		public boolean cacheMemory;
		public boolean cacheSD;
		
		public Group(ImageView _image, String _url, boolean _cacheMemory, boolean cacheSD) {
			image = _image;
			url = _url;
			cacheMemory = _cacheMemory;
			this.cacheSD = cacheSD;
		}
	}
}
