/*
 * Shows an interstitial ad whose Bitmap is already held by the Publicite, so nothing is downloaded
 * here. loadSTAd posts to the handler, which adds the image only when a bitmap is present and then
 * tells the listener the outcome. A tap opens WebViewActivity with the web address of the
 * interstitial held in the Cache singleton, not the address of the publicite field.
 */
package com.valrerex.livescore.views;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrerex.livescore.WebViewActivity;
import com.valrerex.livescore.cache.Cache;
import com.valrerex.livescore.entities.Publicite;

public class STInterstitielView extends LinearLayout implements View.OnClickListener{
    private ImageView image;
    private volatile Handler handler = new Handler();
    private InterstitielSTListener listener;
    private Publicite publicite;
    private Context context;


    public STInterstitielView(Context context) {
        super(context);
        this.context = context;
        image = new ImageView(context);
        // The image fills its parent but is not added in the constructor; it becomes a child only
        // when loadSTAd finds a bitmap.
        image.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        image.setOnClickListener(this);

        // This replaces the handler made by the field initializer. Both are bound to the Looper of
        // the constructing thread.
        handler= new Handler();
    }

    public STInterstitielView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        image = new ImageView(context, attrs);
        image.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        image.setOnClickListener(this);
        handler= new Handler();
    }

    public void loadSTAd() {
        // Posting defers the check and the callbacks until the handler's thread gets to them, even
        // though no network work is involved.
        handler.post(new Runnable(){
            @Override
            public void run() {
                if(publicite!= null && publicite.getBitmap()!= null){
                    image.setImageBitmap(publicite.getBitmap());
                    addView(image);
                    listener.onReceiveAd();
                }else{
                    // A missing publicite and a missing bitmap are reported the same way, with a
                    // fresh NullPointerException passed as the error.
                    listener.onFailedToReceiveAd(new NullPointerException());
                }
            }
        });
    }


    public void setAdSTListener(InterstitielSTListener listener){
        this.listener=listener;
    }

    public interface InterstitielSTListener{
        void onReceiveAd();
        void onFailedToReceiveAd(Exception e);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The click target is read from Cache on each tap, so it does not depend on what
        // setPublicite received.
        String ua = Cache.getInstance(context).publiciteIntertitiel.getUrlWeb();
        intent.putExtra("URL",ua );
        context.startActivity(intent);
    }

    public void setPublicite(Publicite publicite) {
        this.publicite = publicite;
    }
}
