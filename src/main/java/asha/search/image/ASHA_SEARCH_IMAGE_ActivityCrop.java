/*
 * Lets the user adjust an image before searching. onCreate binds the views and wires show/hide
 * toggles for the add-image panel and the edit panel, and initView loads the shared SelectedBitmap
 * into the crop view. The rotate and flip buttons act on the crop view directly, while camera and
 * gallery results replace its bitmap through onActivityResult. Done goes through the interstitial
 * ad: doNext runs when a shown ad closes, or at once when no ad is loaded, and only doNext reads
 * the crop. fileUri must survive recreation, so it travels through the saved-instance bundle.
 */
package asha.search.image;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import asha.search.image.SearchBy_Constant.ASHA_SEARCH_IMAGE_Constant;
import asha.search.image.SearchBy_Helper.ASHA_SEARCH_IMAGE_DesignHelper;
import asha.search.image.SearchBy_Helper.ASHA_SEARCH_IMAGE_UtilMini;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

/**
 * Crop screen. It shows the bitmap left in ASHA_SEARCH_IMAGE_Constant.SelectedBitmap and lets the user
 * rotate, flip or replace it from the camera or gallery. On done it passes the cropped result to
 * the preview screen through ASHA_SEARCH_IMAGE_Constant.CropBitmap.
 */
public class ASHA_SEARCH_IMAGE_ActivityCrop extends AppCompatActivity {

    /**
     * Request codes passed to startActivityForResult. onActivityResult tells the two image sources
     * apart by them, so they only need to differ from each other.
     */
    public static final int GALLERY_REQUEST = 11;
    public static final int CAMERA_REQUEST = 12;

    CropImageView cropImageView;

    ASHA_SEARCH_IMAGE_UtilMini helper;

    LinearLayout navButtonLayout;
    LinearLayout editImageView;
    ImageView openCamera, openGallery, openButton;
    ImageView cropImage, rotateImage, flipVertical, flipHor, editImage;
    private InterstitialAd mInterstitialAd;
    LinearLayout searchLayout;
    LinearLayout editImageLayout;
    LinearLayout addImageLayout;

    File file ;
    /**
     * Content URI of the MediaStore entry created for the camera. captureImage sets it, and
     * onActivityResult reads it back when CAMERA_REQUEST returns.
     */
    Uri fileUri;

    ASHA_SEARCH_IMAGE_DesignHelper design;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asha_search_image_activity_crop);
        // The ad starts loading first, so it has the whole time on this screen to become ready
        // before Done is pressed.
        initFulScreenAd();

        design = new ASHA_SEARCH_IMAGE_DesignHelper(this);
        helper = new ASHA_SEARCH_IMAGE_UtilMini(this);

        // attach the buttons
        navButtonLayout = findViewById(R.id.navButtonLayout);
        // Both panels start hidden, and only the openButton and editImage toggles show them.
        navButtonLayout.setVisibility(View.GONE);

        editImageView = findViewById(R.id.editImageView);
        editImageView.setVisibility(View.GONE);

        openCamera = findViewById(R.id.openCamera);
        openGallery = findViewById(R.id.openGallery);
        openButton = findViewById(R.id.openButton);

        cropImage = findViewById(R.id.cropImage);
        rotateImage = findViewById(R.id.rotateImage);
        flipVertical = findViewById(R.id.flipVertical);
        flipHor = findViewById(R.id.flipHor);
        editImage = findViewById(R.id.editImage);

        searchLayout = findViewById(R.id.searchLayout);
        editImageLayout = findViewById(R.id.editImageLayout);
        addImageLayout = findViewById(R.id.addImageLayout);

        openCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapse the panel and reset the icon before leaving, so that on return the
                // button and the panel agree that it is closed.
                openButton.setImageResource(R.drawable.plus);
                navButtonLayout.setVisibility(View.GONE);
                onClickCamera();
            }
        });
        openGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openButton.setImageResource(R.drawable.plus);
                navButtonLayout.setVisibility(View.GONE);
                onClickGallery();
            }
        });

        rotateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the image in the crop view by 90 degrees per click, so four clicks bring
                // it back to where it started.
                cropImageView.rotateImage(90);
            }
        });

        flipHor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.flipImageHorizontally();
            }
        });
        flipVertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.flipImageVertically();
            }
        });

        ImageView back = findViewById(R.id.back);
        design._RelativeLayoutMargin(back,60,60,
                RelativeLayout.CENTER_VERTICAL,0,0,0,30);
        ImageView doneButton = findViewById(R.id.doneButton);
        design._LinearLayoutWeightSized(doneButton,110,110,
                0,0,30,0,Gravity.CENTER);

        design._ViewParamsLinearLayout(cropImage,140,140,Gravity.CENTER);
        design._ViewParamsLinearLayout(flipHor,140,140,Gravity.CENTER);
        design._ViewParamsLinearLayout(editImage,200,200);


        design._ViewParamsLinearLayout(flipVertical,140,140,Gravity.CENTER);
        design._ViewParamsLinearLayout(rotateImage,140,140,Gravity.CENTER);

        design._ViewParamsLinearLayout(openButton,200,200);
        design._ViewParamsLinearLayout(openCamera,200,200);
        design._ViewParamsLinearLayout(openGallery,200,200);

        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The icon mirrors the panel: plus_h while the panel is open, plus while it is
                // closed. Visibility is the only state kept, so any code that hides the panel must
                // also reset the icon, as the camera and gallery handlers do.
                if (navButtonLayout.getVisibility()==View.GONE){
                    openButton.setImageResource(R.drawable.plus_h);
                    navButtonLayout.setVisibility(View.VISIBLE);
                }else{
                    openButton.setImageResource(R.drawable.plus);
                    navButtonLayout.setVisibility(View.GONE);
                }
            }
        });

        editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle pattern for the rotate and flip panel, with adjustment_h shown while
                // it is open.
                if (editImageView.getVisibility()==View.GONE){
                    editImage.setImageResource(R.drawable.adjustment_h);
                    editImageView.setVisibility(View.VISIBLE);
                }else{
                    editImage.setImageResource(R.drawable.adjustment);
                    editImageView.setVisibility(View.GONE);
                }
            }
        });

        // Must run inside onCreate, because the click handlers and onActivityResult all use
        // cropImageView, which initView assigns.
        initView();
    }


    public void onClickCamera() {

        captureImage();
    }

    public void onClickGallery() {
        helper.startGallary(GALLERY_REQUEST);
    }

    private void captureImage(){

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Goes on only when some app can handle the capture intent. With no camera app the click
        // does nothing and fileUri keeps its old value.
        if (intent.resolveActivity(getPackageManager())!=null){

            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE,"image/jpeg");

            // Creates an empty JPEG entry in external MediaStore and hands its content URI to the
            // camera as EXTRA_OUTPUT, so the photo is written there. The grant flags let the
            // camera app read and write that URI.
            fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent,CAMERA_REQUEST);
        }

    }

    /**
     * Closes only this screen and returns to the activity beneath it.
     */
    public void onClickBack(View view){
        finish();
    }

    /**
     * The camera writes to fileUri, which onActivityResult reads. It is kept in the saved state,
     * as the system may recreate this activity while the camera app is in front.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("fileUri", fileUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fileUri = savedInstanceState.getParcelable("fileUri");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or capture leaves the current image in the crop view untouched.
        if (resultCode==RESULT_OK){

            if (requestCode==GALLERY_REQUEST){
                // The gallery returns the chosen image's URI in the result intent itself.
                Uri selectedImage = data.getData();
                Bitmap image = helper.getBitmapFromUri(selectedImage);
                // If the helper returns a null bitmap, the previous image stays in the crop view.
                if (image!=null){

                    cropImageView.setImageBitmap(image);
                }
            }

            if (requestCode==CAMERA_REQUEST){
                // The camera result carries no URI, so the image is read from fileUri, the entry
                // captureImage created. onRestoreInstanceState restores fileUri if the activity
                // was recreated.
                Bitmap image = helper.getBitmapFromUri(fileUri);
                if (image!=null){
                    cropImageView.setImageBitmap(image);
                }
            }
        }
    }

    public void initView(){
        cropImageView = findViewById(R.id.cropImageView);
        // Sets the crop area's height from the helper's getDisplayWidth, so its height follows the
        // screen width.
        cropImageView.getLayoutParams().height = new ASHA_SEARCH_IMAGE_UtilMini(this).getDisplayWidth();
        // Shows the bitmap the previous screen stored. This static field is the hand-off between
        // the activities in place of an Intent extra.
        cropImageView.setImageBitmap(ASHA_SEARCH_IMAGE_Constant.SelectedBitmap);
    }

    public void onClickDone(View view) {
        // Done does not crop here; showFullScreenAD decides when doNext runs.
        showFullScreenAD();

    }

    private void initFulScreenAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_ad_id));
        // The listener is set once here and stays in place for later shows; only onAdClosed has
        // work to do.
        mInterstitialAd.setAdListener(new AdListener(){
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
                // Loads the next ad before moving on, so that a later return to this screen and
                // another Done can show one again.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                doNext();
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void doNext(){
        // The crop is read only at this moment, so rotations and flips made before Done are
        // included. The result reaches the preview screen through the static CropBitmap, and this
        // activity is not finished, so it stays beneath the preview.
        ASHA_SEARCH_IMAGE_Constant.CropBitmap = cropImageView.getCroppedImage();
        startActivity(new Intent(this,ASHA_SEARCH_IMAGE_PreviewActivity.class));
    }

    private void showFullScreenAD() {

        // Both branches end in doNext: directly when no ad is ready, or from onAdClosed after the
        // ad is shown.
        if (mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }else{
            doNext();
        }
    }
}
