/*
 * Loads remote images, grouped by type folder, into ImageViews, and builds image URIs and
 * Universal Image Loader display options. DisplayImage picks a density-specific PNG URL, then
 * shows a memory-cached bitmap or shows a placeholder and queues a download on a stack. A single
 * background thread drains that stack: it reads or fills the disk cache, fills the memory cache
 * for types other than "equipes/", and posts the result to the UI thread only if the view still
 * wants that URL. The static getImageUri and getImageActionsUri apply their own URL rules without
 * loading anything, and the static option getters choose per-sport fallback drawables.
 */
package com.valrerex.livescore.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valrerex.livescore.R;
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

public class ImageDownloader {

	/**
	 * Holds the URL each view last requested; the loader compares against it so a reused view
	 * never shows an older request's image. It has weak keys, and a synchronized wrapper because
	 * both threads use it.
	 */
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	PhotosQueue photosQueue=new PhotosQueue();
    PhotosLoader photoLoaderThread=new PhotosLoader();
    FileCache fileCache;
    private Context context;
    
    public ImageDownloader(Context context){
        photoLoaderThread.setPriority(Thread.NORM_PRIORITY);
        fileCache = new FileCache(context);
        this.context = context;
    }

	public static final String	FOLDER_LOGOS	= "logos/";
	public static final String	FOLDER_LOGOS_ANDROID	= "logos/android/";
	public static final String	FOLDER_PUBS				= "pubs/";
	
	public void DisplayImage(String nomImage, Context activity, ImageView imageView, int vide, String type) {
		boolean chargementRessources = false;
		
		if (nomImage != null && !nomImage.equals("")) {
			String url = "http://www.logos-cdn.example/meas/";
			if (type.equals(FOLDER_PUBS)) {
				url+= FOLDER_PUBS + nomImage;
			} else {
				url += FOLDER_LOGOS_ANDROID + type + nomImage;
			}
			DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
			Configuration config = activity.getResources().getConfiguration(); // Ecran
			switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				url += "_ldpi";
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				// At medium density only ads get @2x, and only on extra-large screens.
				if (type.equals(FOLDER_PUBS) && (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					url += "@2x";
				} else {
					url += "_mdpi";
				}
				break;
			case DisplayMetrics.DENSITY_TV:
			case DisplayMetrics.DENSITY_XXHIGH:
				// At TV and extra-extra-high density, "equipes/" moves from logos/android/ to
				// logos/ with @2x; other types append @2x to the path already built.
				if (type.equals("equipes/")) {
					url = "http://www.logos-cdn.example/meas/" + FOLDER_LOGOS + type + nomImage + "@2x";
				} else {
					url += "@2x";
				}
				break;
			case DisplayMetrics.DENSITY_HIGH:
			case DisplayMetrics.DENSITY_XHIGH:
			case DisplayMetrics.DENSITY_400:
			case DisplayMetrics.DENSITY_560:
			default:
				url += "_hdpi";
				break;
		}
		// Extra-large screens send "equipes/" to the @2x file in logos/ at every density,
		// replacing the suffix picked above.
		if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE && type.equals("equipes/")) {
			url = "http://www.logos-cdn.example/meas/" + FOLDER_LOGOS + type + nomImage + "@2x";
		}
			url += ".png";
			
			if (nomImage != null) {
				if (!nomImage.equals("")) {
					// The mapping is set before the cache check, so even a cache hit makes the
					// loader drop any earlier download still pending for this view.
					imageViews.put(imageView, url);

					if (type.equals("pays/"))
						nomImage = "p_" + nomImage; // Indiquer que c'est un
													// drawable pour pas quil
													// rentre en conflit avec un
													// ID existant

					if (chargementRessources && activity.getResources().getIdentifier(nomImage, "drawable", activity.getPackageName()) > 0) {
						Drawable d = activity.getResources().getDrawable(activity.getResources().getIdentifier(nomImage, "drawable",	activity.getPackageName()));
						imageView.setImageDrawable(d);
						
					} else {
						Bitmap bitmap = Cache.getInstance(context).memoryCache.get(url);

						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
						else {
							// The placeholder shows while loading, and BitmapDisplayer puts it
							// back if the result is null.
							queuePhoto(url, activity, imageView, vide, type);
							imageView.setImageResource(vide);
						}
					}
				}
			}
		}
	}
        
    private void queuePhoto(String url, Context activity, ImageView imageView,int vide,String typeImage)
    {
        PhotoToLoad p=new PhotoToLoad(url, imageView,vide,typeImage);
        // Push and notify happen under the lock the loader waits on, so a waiting loader wakes for
        // this request.
        synchronized(photosQueue.photosToLoad){
            photosQueue.photosToLoad.push(p);
            photosQueue.photosToLoad.notifyAll();
        }

        //start thread if it's not started yet
        try{
        	// Only a thread still in the NEW state is started, so after stopThread the loader
        	// stays terminated and nothing drains later requests.
        	if(photoLoaderThread.getState()==Thread.State.NEW)
        		photoLoaderThread.start();
        } catch(ArrayIndexOutOfBoundsException ex){
        	  ex.printStackTrace();
        }
    }

    //Task for the queue
    private class PhotoToLoad
    {
        public String url;
        public ImageView imageView;
        public int temporaryDrawable;
        public String type;
        
        public PhotoToLoad(String u, ImageView i, int t, String typeImage){
            url=u; 
            imageView=i;
            temporaryDrawable = t;
            type = typeImage;
        }
    }
    
    public void stopThread()
    {
        photoLoaderThread.interrupt();
    }

    class PhotosQueue
    {
        /**
         * Used as a stack, so the newest request loads first.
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
                        Bitmap bmp = getBitmap(photoToLoad.url, photoToLoad.type);
                        
                        // Images of type "equipes/" are kept out of the memory cache. getBitmap also
                        // deletes their disk copy, so each request for one downloads it again.
                        if(!photoToLoad.type.equals("equipes/")) Cache.getInstance(context).memoryCache.put(photoToLoad.url, bmp);
                        
                        String tag=imageViews.get(photoToLoad.imageView);
                        if(tag!=null && tag.equals(photoToLoad.url)){
                            BitmapDisplayer bd=new BitmapDisplayer(bmp, photoToLoad.imageView,photoToLoad.temporaryDrawable);
                            // The cast needs the view's context to be an Activity; otherwise the
                            // ClassCastException is caught below and the item is skipped.
                            Activity a=(Activity)(photoToLoad.imageView.getContext());
                            a.runOnUiThread(bd);
                        }
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Checked after each item, so an interrupt that lands during a download ends
                    // the loop once that item finishes.
                    if(Thread.interrupted())
                        break;
                }
            } catch (InterruptedException e) {}
        }
    }
    
    /**
     * Disk cache first, then network; the downloaded bytes land in the cache file and are decoded
     * from there. Failures are logged and rethrown, and the loader logs them again and moves on.
     */
    private Bitmap getBitmap(String url, String type) throws Exception 
    {
        File f = fileCache.getFile(url);
        
        //from SD cache
        Bitmap b = decodeFile(f);
        if(b != null)
            return b;
        
        //from web
        Bitmap bitmap = null;
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
            // Connect and read timeouts are 30 seconds each.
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
                // The input is closed and the connection released even if the copy throws; the
                // inner finally has already closed the output file.
                Utils.closeQuietly(is);
                conn.disconnect();
            }
            bitmap = decodeFile(f);
            if (type.equals("equipes/")) f.delete();
        } catch (FileNotFoundException ex){
        	ex.printStackTrace();
        	throw ex;
        } catch (Exception ex){
           ex.printStackTrace();
           throw ex;
        }
        
     	return bitmap;
    }

    //decodes image and scales it to reduce memory consumption
    private Bitmap decodeFile(File f)
    {
        // Stays null when the cache file does not exist, which getBitmap reads as a cache miss.
        Bitmap bitmap = null;
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(f);
            try {
                BitmapFactory.decodeStream(boundsStream,null,o);
            } finally {
                Utils.closeQuietly(boundsStream);
            }
            
            //Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE=70;
            int width_tmp=o.outWidth, height_tmp=o.outHeight;
            int scale=1;
            // Halves both sides while each half stays at least 70. Example: 1000x500 goes to
            // 500x250 with scale 2, then 250x125 with scale 4, then 125x62 stops it, so it decodes
            // at about 250x125; an image under 140 on either side decodes at full size.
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
            FileInputStream decodeStream = new FileInputStream(f);
            try {
                bitmap = BitmapFactory.decodeStream(decodeStream, null, o2);
            } finally {
                Utils.closeQuietly(decodeStream);
            }
        } catch (FileNotFoundException e) {}
        return bitmap;
    }
    
    //Used to display bitmap in the UI thread
    class BitmapDisplayer implements Runnable
    {
        Bitmap bitmap;
        ImageView imageView;
        int temporaryDrawable;
        
        public BitmapDisplayer(Bitmap b, ImageView i, int t){
            bitmap=b;
            imageView=i;
            temporaryDrawable = t;
        }
        public void run()
        {
            // A null result from getBitmap restores the placeholder passed as vide.
            if(bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(temporaryDrawable);
            }
        }
    }
    
    public static String getImageUri(Context context, String type, String nomImage, int sportID) {
    	String uri = "";
		if (nomImage != null && !nomImage.equals("")) {
			if (type.equals(FOLDER_PUBS)) {
				uri = "http://www.logos-cdn.example/meas/" + FOLDER_PUBS + nomImage;
				} else {
					uri = "http://www.logos-cdn.example/meas/" + FOLDER_LOGOS_ANDROID + type + nomImage;
				}
				DisplayMetrics metrics = context.getResources().getDisplayMetrics();
				Configuration config = context.getResources().getConfiguration(); // Ecran
				switch (metrics.densityDpi) {
				case DisplayMetrics.DENSITY_LOW:
					uri += "_ldpi";
					break;
				case DisplayMetrics.DENSITY_MEDIUM:
					if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
						if (type.equals(FOLDER_PUBS)) {
							uri += "@2x";
						} else {
							if (type.equals("equipes/")) {
								uri = "http://www.logos-cdn.example/meas/" + FOLDER_LOGOS + type + nomImage + "@2x";
							} else {
								uri += "_hdpi";
							}
						}
					} else {
						uri += "_mdpi";
					}
					break;
				case DisplayMetrics.DENSITY_TV:
				case DisplayMetrics.DENSITY_XXHIGH:
					if (type.equals("pays/")) {
						uri += "_hdpi";
					} else if (type.equals("equipes/")) {
						uri = "http://www.logos-cdn.example/meas/" + FOLDER_LOGOS + type + nomImage + "@2x";
					} else {
						uri += "@2x";
					}
					break;
				case DisplayMetrics.DENSITY_HIGH:
				case DisplayMetrics.DENSITY_XHIGH:
				case DisplayMetrics.DENSITY_400:
				case DisplayMetrics.DENSITY_560:
				default:
					uri += "_hdpi";
					break;
				}
				
				uri += ".png";
		}    	
    	return uri;
    }
    
    public static String getImageActionsUri(Context context, String type, String nomImage) {
    	String uri = "";
		if (nomImage != null && !nomImage.equals("")) {
			uri = "http://www.logos-cdn.example/meas/" + FOLDER_LOGOS_ANDROID + type + nomImage;
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			Configuration config = context.getResources().getConfiguration(); // Ecran
			switch (metrics.densityDpi) {
	        case DisplayMetrics.DENSITY_LOW:
	        	uri += "_ldpi";
				break;
	        case DisplayMetrics.DENSITY_MEDIUM:
	        	if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
	        		uri += "_hdpi";
	        	} else {
	        		uri += "_mdpi";
	        	}
				break;
	        case DisplayMetrics.DENSITY_HIGH: 
	        	uri += "_hdpi";			
	        	break;
	        case DisplayMetrics.DENSITY_XHIGH:
	        case DisplayMetrics.DENSITY_TV:
	        case DisplayMetrics.DENSITY_400:
	        case DisplayMetrics.DENSITY_560:
	        default:
				uri += "_hdpi";
				break;
			}
			uri += ".png";
		}    	
    	return uri;
    }    
    
    /**
     * Shared by the three getters below; each call builds a fresh options object and overwrites
     * this field, so it holds only the last one built.
     */
    private static DisplayImageOptions displayOptions;
    
    /**
     * Uses the sport's default drawable while loading, for an empty URI and on failure; caches in
     * memory and on disk, and clears the view before each load.
     */
    public static DisplayImageOptions getDisplayOptions(int sportID) {
			displayOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(getDefaultPaysDrawable(sportID))
			.showStubImage(getDefaultPaysDrawable(sportID))
			.showImageOnFail(getDefaultPaysDrawable(sportID))
			.cacheInMemory()
			.cacheOnDisc()
			.resetViewBeforeLoading()
			.build();  	
    	
		return displayOptions;
    }
    
    /**
     * Only a failed load gets a fallback image, R.drawable.vide.
     */
    public static DisplayImageOptions getDisplayActionsOptions() {
    	displayOptions = new DisplayImageOptions.Builder()
    		.showImageOnFail(R.drawable.vide)
    		.cacheInMemory()
    		.cacheOnDisc()
    		.resetViewBeforeLoading()
    		.build();  	
            
        return displayOptions;
       
    }
    
    /**
     * Same as getDisplayOptions but uses the sport's equipe default drawable and does not reset
     * the view before loading.
     */
    public static DisplayImageOptions getDisplayFicheOptions(int sportID) {
		displayOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(getDefaultEquipeDrawable(sportID))
		.showStubImage(getDefaultEquipeDrawable(sportID))
		.showImageOnFail(getDefaultEquipeDrawable(sportID))
		.cacheInMemory()
		.cacheOnDisc()
		.build();  	
	
		return displayOptions;
    }
    
    /**
     * Sport IDs other than 1, 2, 3, 4 and 8 return -1.
     */
    private static int getDefaultEquipeDrawable(int sportID) {
        int defaultDrawable = -1;
        
        switch (sportID) {
		case 1:
			defaultDrawable = R.drawable.foot_defaut;
			break;
		case 2:
			defaultDrawable = R.drawable.vide; //Pas d'image par défaut pour l'instant
			break;
		case 8:
			defaultDrawable = R.drawable.handball_defaut;
			break;
		case 3:
			defaultDrawable = R.drawable.basket_defaut;
			break;
		case 4:
			defaultDrawable = R.drawable.rugby_defaut;
			break;
		}
        
        return defaultDrawable;
    }	
    
    /**
     * Returns the drawable name as a String typed Object; an unmapped sport gives an empty string.
     */
    public static Object getDefaultPaysDrawableName(int sport) {
        String defaultDrawable = "";
        
        switch (sport) {
		case 1:
			defaultDrawable = "football_item";
			break;
		case 2:
			defaultDrawable = "tennis_item";
			break;
		case 8:
			defaultDrawable = "handball_item";
			break;
		case 3:
			defaultDrawable = "basket_item";
			break;
		case 4:
			defaultDrawable = "rugby_item";
			break;
		}
        
        return defaultDrawable;
    }	
    
    /**
     * Uses the same IDs as getDefaultPaysDrawableName but returns resource IDs; an unmapped sport
     * gives -1.
     */
    public static int getDefaultPaysDrawable(int sport) {
        int defaultDrawable = -1;
        
        switch (sport) {
		case 1:
			defaultDrawable = R.drawable.football_item;
			break;
		case 2:
			defaultDrawable = R.drawable.tennis_item;
			break;
		case 8:
			defaultDrawable = R.drawable.handball_item;
			break;
		case 3:
			defaultDrawable = R.drawable.basket_item;
			break;
		case 4:
			defaultDrawable = R.drawable.rugby_item;
			break;
		}
        
        return defaultDrawable;
    }	

}
