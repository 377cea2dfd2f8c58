/*
 * Shows a banner ad image, downloaded over HTTP for the Publicite given to setPublicite, and opens
 * its web page when tapped. loadSTAd does the network work on a new background thread. It posts
 * every outcome through the handler, so the listener and the ImageView are only touched on the
 * handler's thread. After a successful load, a second thread waits for the ad's display time and
 * then posts a call that hides the whole view. setPublicite and setAdSTListener must be called
 * before loadSTAd, because every branch of the load calls the listener.
 */
package com.valrerex.livescore.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrerex.livescore.WebViewActivity;
import com.valrerex.livescore.entities.Publicite;
import com.valrerex.livescore.helper.DimensionHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class STAdView extends LinearLayout implements View.OnClickListener{
    private ImageView image;
    /**
     * Written by the download thread and read inside the posted runnable; handler.post is what
     * hands the decoded bitmap over between the two threads.
     */
    private Bitmap pub;
    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs this
     * view, so runnables posted from background threads run there.
     */
    private Handler handler = new Handler();
    private AdSTListener listener;
    private Publicite publicite;
    private Context context;


    public STAdView(Context context) {
        super(context);
        this.context=context;
        image = new ImageView(context);
        image.setOnClickListener(this);
        this.addView(image);
    }

    public STAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        image = new ImageView(context, attrs);
        image.setOnClickListener(this);
        this.addView(image);
    }

    /**
     * The only successful outcome is a decoded bitmap, which leads to onReceiveAd. A null
     * publicite, an empty image name, a malformed URL, an I/O error or data that cannot be decoded
     * each end in onFailedToReceiveAd.
     */
    public void loadSTAd() {
        Thread thread= new Thread(){
            public void run() {
                if(publicite!= null){
                    try {
                        if(!publicite.getUrlImage().equals("")){

                            // The address is a fixed base, then the image name, then the density
                            // suffix from DimensionHelper, then ".png", so the server must host
                            // one file per density variant of each ad.
                            String url="http://www.ads-server.example/meas/pubs/"+publicite.getUrlImage()+DimensionHelper.getPictureDensity(context)+".png";
                            URL urlObject= new URL(url);

                            HttpURLConnection connection = (HttpURLConnection) urlObject.openConnection();
                            try {
                                connection.setDoInput(true);
                                connection.connect();
                                InputStream inputStream = connection.getInputStream();
                                try {
                                    // decodeStream returns null rather than throwing when the
                                    // bytes are not a decodable image, which is why the result is
                                    // checked after the connection is closed.
                                    pub=BitmapFactory.decodeStream(inputStream);
                                } finally {
                                    // The stream is closed in the inner finally, before the outer
                                    // finally disconnects, so both are released even when decoding
                                    // throws.
                                    inputStream.close();
                                }
                            } finally {
                                connection.disconnect();
                            }
                            // Turning a null decode into an IOException sends it to the same
                            // failure callback as a network error.
                            if(pub==null){
                                throw new IOException("Image could not be decoded");
                            }

                            handler.post(new Runnable(){
                                @Override
                                public void run() {
                                    // The listener is told before the bitmap is set, so it runs
                                    // while the image is still empty.
                                    listener.onReceiveAd();
                                    image.setImageBitmap(pub);
                                    STAdView.this.invalidate();
                                    
                                    // Hide the ad once its display time has elapsed
                                    new Thread(){
                                    	public void run(){
                                    		try {
												// The display time is in seconds and converted to
												// milliseconds, so a value of 10 sleeps for 10000
												// ms. If the sleep is interrupted, the stack trace
												// is printed and the view is hidden at once.
												Thread.sleep(publicite.getTempsAffichage()*1000);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											// The visibility change is posted back through the
											// handler because this sleeping thread is not the one
											// the view belongs to.
											handler.post(new Runnable(){
												@Override
												public void run() {
													setVisibility(View.GONE);
												}
                                    		});
                                    	}
                                    }.start();
                                }
                            });

                        }else{
                            // An empty image name counts as a failure and no request is made.
                            handler.post(new Runnable(){
                                @Override
                                public void run() {
                                    listener.onFailedToReceiveAd();
                                }
                            });
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        handler.post(new Runnable(){
                            @Override
                            public void run() {
                                listener.onFailedToReceiveAd();
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.post(new Runnable(){
                            @Override
                            public void run() {
                                listener.onFailedToReceiveAd();
                            }
                        });
                    }
                }else{
                    // With no publicite set, the failure is reported without touching the network.
                    handler.post(new Runnable(){
                        @Override
                        public void run() {
                            listener.onFailedToReceiveAd();
                        }
                    });
                }
            }
        };
        thread.start();

    }

    /**
     * The listener is called in every branch of loadSTAd, so it has to be set first.
     */
    public void setAdSTListener(AdSTListener listener){
        this.listener=listener;
    }

    public interface AdSTListener{
        void onReceiveAd();
        void onFailedToReceiveAd();

    }

    @Override
    public void onClick(View v) {
        // Only a non-empty web address opens WebViewActivity, and the address is passed under the
        // extra key "URL".
        if(publicite.getUrlWeb()!=null && !publicite.getUrlWeb().equals("")){
	        Intent intent = new Intent(context, WebViewActivity.class);
	        intent.putExtra("URL", publicite.getUrlWeb());
	        context.startActivity(intent);
        }
    }

    public void setPublicite(Publicite publicite) {
        this.publicite = publicite;
    }
}
