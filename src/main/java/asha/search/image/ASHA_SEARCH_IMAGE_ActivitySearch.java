/*
 * Runs the reverse-image search for the bitmap stored in ASHA_SEARCH_IMAGE_Constant.SearchBitmap
 * and shows the result in a WebView. initView starts GoogleImageHashJob, which calls
 * ASHA_SEARCH_IMAGE_GoogleImageHash.hashFromBitmap off the main thread. On return the job loads
 * the string it got as a URL and stores it in _URL. The copy, share and browser buttons act on
 * _URL and do nothing until it is set. Leaving, by the back key or the back button, goes through
 * the interstitial ad before finish.
 */
package asha.search.image;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import asha.search.image.SearchBy_Constant.ASHA_SEARCH_IMAGE_Constant;
import asha.search.image.SearchBy_Google.ASHA_SEARCH_IMAGE_GoogleImageHash;
import asha.search.image.SearchBy_Helper.ASHA_SEARCH_IMAGE_DesignHelper;
import asha.search.image.SearchBy_Helper.ASHA_SEARCH_IMAGE_UtilMini;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ASHA_SEARCH_IMAGE_ActivitySearch extends AppCompatActivity {

    WebView SearchView;
    private InterstitialAd mInterstitialAd;
    /**
     * Result URL from the job. It stays null while the job runs and if the job failed.
     */
    String _URL;
    ASHA_SEARCH_IMAGE_UtilMini helper ;

    ASHA_SEARCH_IMAGE_DesignHelper design;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asha_search_image_activity_search);

        initFulScreenAd();

        helper = new ASHA_SEARCH_IMAGE_UtilMini(this);
        design = new ASHA_SEARCH_IMAGE_DesignHelper(this);
        initView();

        ImageView back = findViewById(R.id.back);
        design._RelativeLayoutMargin(back,60,60,RelativeLayout.CENTER_VERTICAL,0,0,0,30);

        ImageView copy = findViewById(R.id.copy);
        ImageView share = findViewById(R.id.share);
        ImageView brows = findViewById(R.id.brows);
        design._LinearLayoutWeightSized(share,60,60,0,0,30,30,Gravity.CENTER);
        design._LinearLayoutWeightSized(brows,60,60,0,0,30,30,Gravity.CENTER);
        design._LinearLayoutWeightSized(copy,60,60,0,0,30,30,Gravity.CENTER);

    }
    public void onClickBack(View view){
        // Routes through onBackPressed, so the back button and the back key both pass through the
        // ad.
        onBackPressed();
    }

    public void initView(){

        SearchView = findViewById(R.id.SearchView);
        // JavaScript is enabled before the job loads the result page into this view.
        SearchView.getSettings().setJavaScriptEnabled(true);
        GoogleImageHashJob googleImageHashJob = new GoogleImageHashJob();
        // execute is called from the main thread, as AsyncTask requires, and the job's constructor
        // shows its progress dialog here too.
        googleImageHashJob.execute(ASHA_SEARCH_IMAGE_Constant.SearchBitmap);
    }

    public void onClickBrowser(View view) {
        if (_URL!=null){
            helper.openLinkInBrowser(_URL);
        }


    }

    public void onClickCopy(View view) {
        if (_URL!=null){
            helper.copyStringInClipBoard(_URL);
        }
    }

    public void onClickShare(View view) {
        if (_URL!=null){
            helper.shareTextIntent(_URL);
        }
    }
    class GoogleImageHashJob extends AsyncTask<Bitmap, Void, Integer> {

        ProgressDialog dialog ;
        String hash ;


        public GoogleImageHashJob() {

            // The dialog is created and shown in the constructor, so it is on screen before
            // execute starts; onPostExecute dismisses it.
            dialog = new ProgressDialog(ASHA_SEARCH_IMAGE_ActivitySearch.this);
            dialog.setTitle("Please wait loading results");
            dialog.show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Integer doInBackground(Bitmap... bitmap) {

            try {
                // Any exception leaves hash null, which onPostExecute treats as a failure. The
                // returned 0 is never used.
                hash = ASHA_SEARCH_IMAGE_GoogleImageHash.hashFromBitmap(bitmap[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            System.out.println("LINK_IMAGE_"+hash);
            // A plain WebViewClient keeps links followed from the result page inside this WebView
            // instead of handing them to a browser.
            SearchView.setWebViewClient(new WebViewClient());
            // A failed upload loads nothing and says so.
            if (hash == null) {
                helper.TOAST("Could not load the results...");
            } else {
                SearchView.loadUrl(hash);
            }
            // Stored even when null, which keeps the copy, share and browser buttons inactive.
            _URL = hash ;
            dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this screen directly; showFullScreenAD calls finish either right
        // away or when the shown ad closes.
        showFullScreenAD();
    }

    private void initFulScreenAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_ad_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showFullScreenAD(){
        if (mInterstitialAd.isLoaded()){

            // The listener is attached just before show, so that finish is tied to the closing of
            // this ad.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int i) {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    finish();
                }
            });

            mInterstitialAd.show();

        }else{
            finish();
        }
    }
}
