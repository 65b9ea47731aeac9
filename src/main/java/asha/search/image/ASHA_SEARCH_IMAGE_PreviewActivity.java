/*
 * Shows the shared CropBitmap as a preview, with views sized by ASHA_SEARCH_IMAGE_DesignHelper
 * from a 1080x1920 reference, and loads a banner ad at creation. Search copies CropBitmap into
 * SearchBitmap and opens ASHA_SEARCH_IMAGE_ActivitySearch only when a network is available;
 * otherwise it shows a toast. Back just finishes the screen.
 */
package asha.search.image;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import asha.search.image.SearchBy_Constant.ASHA_SEARCH_IMAGE_Constant;
import asha.search.image.SearchBy_Helper.ASHA_SEARCH_IMAGE_DesignHelper;
import asha.search.image.SearchBy_Helper.ASHA_SEARCH_IMAGE_UtilMini;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ASHA_SEARCH_IMAGE_PreviewActivity extends AppCompatActivity {

    ImageView previewImage;
    ImageView searchImage;

    ASHA_SEARCH_IMAGE_DesignHelper design;

    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asha_search_image_activity_preview);
        initBannerAd();
        design=new ASHA_SEARCH_IMAGE_DesignHelper(this);
        previewImage = findViewById(R.id.previewImage);
        searchImage = findViewById(R.id.searchImage);
        // CropBitmap is read once here, so a later assignment to the static field is not shown
        // until the activity is created again.
        previewImage.setImageBitmap(ASHA_SEARCH_IMAGE_Constant.CropBitmap);

        ImageView back = findViewById(R.id.back);
        design._RelativeLayoutMargin(back,60,60,RelativeLayout.CENTER_VERTICAL,0,0,0,30);

        design._LinearLayoutWeightFill(previewImage,1080,1080,10,10,50,50,Gravity.CENTER_HORIZONTAL);
        design._ViewParamsLinearLayout(searchImage,200,200, Gravity.CENTER);
    }

    public void onClickBack(View v) {
        finish();
    }

    public void onClickSearch(View v) {
        // A new helper is built for each check and for the toast, since this screen keeps none.
        if (new ASHA_SEARCH_IMAGE_UtilMini(this).isNetworkAvailable()) {
            // SearchBitmap is set before startActivity, as the search button on
            // ASHA_SEARCH_IMAGE_MainActivity also does; CropBitmap is left in place.
            ASHA_SEARCH_IMAGE_Constant.SearchBitmap = ASHA_SEARCH_IMAGE_Constant.CropBitmap;
            Intent ip = new Intent(ASHA_SEARCH_IMAGE_PreviewActivity.this, ASHA_SEARCH_IMAGE_ActivitySearch.class);
            startActivity(ip);
        } else {
            new ASHA_SEARCH_IMAGE_UtilMini(this).TOAST("No internet connection...");
        }

    }

    private void initBannerAd() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }




}
