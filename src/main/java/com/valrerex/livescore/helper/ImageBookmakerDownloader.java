/*
 * Loads bookmaker logo bitmaps into ImageViews and falls back to a text label when no logo can be
 * had. DisplayImage builds a density-specific PNG URL, then serves the logo from a bundled
 * drawable or the shared memory cache, or pushes a request onto a stack. One background thread
 * drains that stack: it reads the disk cache or downloads into it, stores the bitmap in memory,
 * and posts a BitmapDisplayer to the UI thread only if imageViews still maps the view to that URL.
 * The loader thread starts with the first queued request and does not come back after stopThread.
 */
package com.valrerex.livescore.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerex.livescore.cache.Cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

public class ImageBookmakerDownloader {

	/**
	 * Holds the URL each view last asked for, so the loader can tell stale results apart; weak
	 * keys let discarded views drop out, and the synchronized wrapper is there because the UI
	 * thread writes it while the loader thread reads it.
	 */
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	PhotosQueue photosQueue=new PhotosQueue();
    PhotosLoader photoLoaderThread=new PhotosLoader();
    FileCache fileCache;
    private Context context;
    
    public ImageBookmakerDownloader(Context context){
        photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1);
        fileCache = new FileCache(context);
        this.context = context;
    }

    private static final String	FOLDER_LOGOS	= "logos/";
	private static final String	FOLDER_LOGOS_ANDROID	= "logos/android/";
    
    public void DisplayImage(String nomImage, Context activity, ImageView imageView,int vide, String type, TextView nomBookmaker) 
    {
        String url = "http://www.logos-cdn.example/meas/" + FOLDER_LOGOS_ANDROID + type + nomImage;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
    	Configuration config = activity.getResources().getConfiguration(); // Ecran
        switch (metrics.densityDpi) {
        case DisplayMetrics.DENSITY_LOW:
        	url += "_ldpi";
			break;
        case DisplayMetrics.DENSITY_MEDIUM:
        	url += "_mdpi";
			break;
        case DisplayMetrics.DENSITY_TV:
        case DisplayMetrics.DENSITY_XXHIGH:
        	url = "http://www.logos-cdn.example/meas/" + FOLDER_LOGOS + type + nomImage + "@2x";
			break;
        case DisplayMetrics.DENSITY_HIGH: 
        case DisplayMetrics.DENSITY_XHIGH:
        case DisplayMetrics.DENSITY_400:
        case DisplayMetrics.DENSITY_560:
        default:
        	url += "_hdpi";
			break;
		}
        // Extra-large screens override the density choice with the @2x file from the plain logos/
        // folder, not logos/android/.
        if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
        	url = "http://www.logos-cdn.example/meas/" + FOLDER_LOGOS + type + nomImage + "@2x";
        }
        url += ".png";
          
        // A null or empty name only clears the view's mapping, so a download still pending for it
        // is not shown there; the view keeps its current image and label.
        if (nomImage == null || nomImage.equals("")) {
        	imageViews.remove(imageView);
        }
        if (nomImage != null) {
        	if (!nomImage.equals("")) {
        		imageViews.put(imageView, url);
        	
        		// A drawable bundled in the app under the same name wins over any download; this
        		// branch leaves the bookmaker label's visibility as it is.
        		if (activity.getResources().getIdentifier(nomImage, "drawable", activity.getPackageName()) > 0) {
        			Drawable d = activity.getResources().getDrawable(activity.getResources().getIdentifier(nomImage, "drawable", activity.getPackageName()));
                	imageView.setImageDrawable(d);    
        		} else {
	        		// On a memory-cache hit the logo shows at once and the text label that stands
	        		// in for a missing logo is hidden.
	        		Bitmap bitmap = Cache.getInstance(context).memoryCache.get(url);
	        		if(bitmap != null) {
	        			imageView.setImageBitmap(bitmap);
	        			nomBookmaker.setVisibility(View.GONE);
	        		}
	                else
	                {
	                    // On a miss the view keeps its current content until the loader posts a
	                    // result.
	                    queuePhoto(url, activity, nomBookmaker, imageView,vide, nomImage);
	                }
        		}
        	}
        }
    }
        
    private void queuePhoto(String url, Context activity, TextView textView, ImageView imageView,int vide, String nomImage)
    {
        PhotoToLoad p=new PhotoToLoad(url, imageView, textView,vide,nomImage);
        // Push and notify happen under the same lock the loader waits on, so a loader blocked in
        // wait() wakes for this request.
        synchronized(photosQueue.photosToLoad){
            photosQueue.photosToLoad.push(p);
            photosQueue.photosToLoad.notifyAll();
        }

        //start thread if it's not started yet
        if(photoLoaderThread.getState()==Thread.State.NEW)
            photoLoaderThread.start();
    }

    /**
     * Tries the file cache first and downloads only on a miss; the download is written to that
     * same cache file and then decoded from it, so later calls for the URL hit the disk.
     */
    private Bitmap getBitmap(String url) throws Exception 
    {
        File f = fileCache.getFile(url);
        //from SD cache
        final Bitmap b = decodeFile(f);
        if(b!=null){
            return b;
        }
        
        //from web
        try {
            URL imageUrl = new URL(url);
            // Both timeouts are 30 seconds; the nested finally blocks close the file, then the
            // input stream, then disconnect, even when the copy fails.
            HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
            try {
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                InputStream is = conn.getInputStream();
                try {
                    OutputStream os = new FileOutputStream(f);
                    try {
                        Utils.CopyStream(is, os);
                    } finally {
                        os.close();
                    }
                } finally {
                    is.close();
                }
            } finally {
                conn.disconnect();
            }
            // Decodes the file just written rather than the network stream, so the size-reducing
            // decode in decodeFile applies.
            Bitmap bitmap = decodeFile(f);
            return bitmap;
        } catch (Exception ex){
           ex.printStackTrace();
           // Any failure is rethrown, and the loader's catch then drops that request and goes on
           // with the rest of the queue.
           throw ex;
        }
    }

    //decodes image and scales it to reduce memory consumption
    private Bitmap decodeFile(File f)
    {
        // Stays null when the cache file does not exist yet, which getBitmap treats as a cache
        // miss.
        Bitmap bitmap = null;
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream in1 = new FileInputStream(f);
            try {
                BitmapFactory.decodeStream(in1,null,o);
            } finally {
                Utils.closeQuietly(in1);
            }
            
            //Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE=70;
            int width_tmp=o.outWidth, height_tmp=o.outHeight;
            int scale=1;
            // Halves both sides while each half stays at least 70. Example: 300x200 becomes
            // 150x100 with scale 2, then 75x50 stops the loop, so the image decodes at about
            // 150x100.
            while(true){
                if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
                    break;
                width_tmp/=2;
                height_tmp/=2;
                scale*=2;
            }

            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize=scale;
            FileInputStream in2 = new FileInputStream(f);
            try {
                bitmap = BitmapFactory.decodeStream(in2, null, o2);
            } finally {
                Utils.closeQuietly(in2);
            }
        } catch (FileNotFoundException e) {}
        return bitmap;
    }
    
    //Task for the queue
    private class PhotoToLoad
    {
        public String url;
        public ImageView imageView;
        public TextView textView;
        public int temporaryDrawable;
        public String namePicture;
        
        public PhotoToLoad(String u, ImageView i, TextView nom, int t, String n){
            url=u; 
            imageView=i;
            textView = nom;
            temporaryDrawable = t;
            namePicture = n;
        }
    }
    
    /**
     * The loader exits either from wait() or at the check after its current item, and it is not
     * restarted, because queuePhoto only starts a thread still in the NEW state.
     */
    public void stopThread()
    {
        photoLoaderThread.interrupt();
    }

    class PhotosQueue
    {
        /**
         * Used as a stack, so the most recently queued request loads first.
         */
        private Stack<PhotoToLoad> photosToLoad=new Stack<PhotoToLoad>();
    }
    
    class PhotosLoader extends Thread {
        public void run() {
            try {
                while(true)
                {
                    //thread waits until there are any images to load in the queue
                    synchronized(photosQueue.photosToLoad){
                        // The lock is released during wait() and taken back when queuePhoto
                        // notifies.
                        if(photosQueue.photosToLoad.size()==0)
                            photosQueue.photosToLoad.wait();
                    }
                    try {
                    if(photosQueue.photosToLoad.size()!=0)
                    {
                        PhotoToLoad photoToLoad;
                        synchronized(photosQueue.photosToLoad){
                            photoToLoad=photosQueue.photosToLoad.pop();
                        }
                        
                        Bitmap bmp = getBitmap(photoToLoad.url);
                        Cache.getInstance(context).memoryCache.put(photoToLoad.url, bmp);
                        // This check drops results for views that have since asked for another URL
                        // or were collected. The bitmap is still cached above either way.
                        String tag=imageViews.get(photoToLoad.imageView);
                        if(tag!=null && tag.equals(photoToLoad.url)){
                            BitmapDisplayer bd=new BitmapDisplayer(bmp, photoToLoad);
                            // The view's context must be an Activity, or the cast throws and that
                            // request is dropped.
                            Activity a=(Activity)(photoToLoad.imageView.getContext());
                            a.runOnUiThread(bd);
                        }
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Checked after every item, so an interrupt that arrives during a download
                    // still ends the loop once that item is done.
                    if(Thread.interrupted())
                        break;
                }
            } catch (InterruptedException e) {}
        }
    }
    
    //Used to display bitmap in the UI thread
    class BitmapDisplayer implements Runnable
    {
        Bitmap bitmap;
        ImageView imageView;
        TextView textView;
        int temporaryDrawable;
        
        public BitmapDisplayer(Bitmap b, PhotoToLoad p)
    	{
    		bitmap = b;
    		imageView = p.imageView;
    		textView = p.textView;
    		temporaryDrawable = p.temporaryDrawable;
    	}
    	
    	public void run()
    	{
    		// A null bitmap means the download or decode gave nothing, so the bookmaker's name is
    		// shown in place of the logo.
    		if (bitmap != null) {
    			
    			textView.setVisibility(View.GONE);
    			imageView.setImageBitmap(bitmap);
    		} else {
    			textView.setVisibility(View.VISIBLE);
    		}
    	}
    }
}
