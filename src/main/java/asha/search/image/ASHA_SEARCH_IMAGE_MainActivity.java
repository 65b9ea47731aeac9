package asha.search.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import asha.search.image.SearchBy_Constant.ASHA_SEARCH_IMAGE_Constant;
import asha.search.image.SearchBy_Fab.ASHA_SEARCH_IMAGE_FloatingActionMenu;
import asha.search.image.SearchBy_Helper.ASHA_SEARCH_IMAGE_UtilMini;

/**
 * Main editing screen. FinalBitmap is the working image; it reaches the crop and search screens
 * through static fields in ASHA_SEARCH_IMAGE_Constant rather than Intent extras.
 */
public class ASHA_SEARCH_IMAGE_MainActivity extends AppCompatActivity {

    /**
     * Request codes; of these only GALLERY_PERMISSION is used here, passed to startGallary.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;
    public static final int GALLERY_PERMISSION = 11;
    public static final int CAMERA_PERMISSION = 12;

    Bitmap FinalBitmap;

    ASHA_SEARCH_IMAGE_FloatingActionMenu FabUp;
    ASHA_SEARCH_IMAGE_FloatingActionMenu FabBottom;

    ASHA_SEARCH_IMAGE_UtilMini helper;

    RelativeLayout EditLayout;

    ImageView mainImage,searchButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asha_search_image_activity_main);
        initView();
    }

    public void initView() {


        helper = new ASHA_SEARCH_IMAGE_UtilMini(this);

        // The edit controls and the search button start hidden.
        EditLayout = findViewById(R.id.EditLayout);
        EditLayout.setVisibility(View.GONE);
        searchButton=findViewById(R.id.searchButton);
        searchButton.setVisibility(View.GONE);

        mainImage = findViewById(R.id.mainImage);

        FabUp = findViewById(R.id.FabUp);
        FabBottom = findViewById(R.id.fab_menu);

    }


    public void onClickCamera(View v) {

    }

    public void onClickGallery(View v) {
        helper.startGallary(GALLERY_PERMISSION);
    }


    public void onClickCrop(View v) {
        // Every edit action does nothing until an image has arrived through onResume.
        if (FinalBitmap != null) {
            ASHA_SEARCH_IMAGE_Constant.CropBitmap = FinalBitmap;
            Intent ip = new Intent(ASHA_SEARCH_IMAGE_MainActivity.this, ASHA_SEARCH_IMAGE_ActivityCrop.class);
            startActivity(ip);
        }
    }

    public void onClickRotate(View v) {
        if (FinalBitmap != null) {
            // Each tap turns the image another 90 degrees and replaces FinalBitmap, so four taps
            // bring it back to the start.
            FinalBitmap = helper.rotateBitmap(FinalBitmap, 90);
            mainImage.setImageBitmap(FinalBitmap);
        }
    }


    public void onClickFlipHorizontal(View v) {
        if (FinalBitmap != null) {
            FinalBitmap = helper.flipBitmapHorizontally(FinalBitmap);
            mainImage.setImageBitmap(FinalBitmap);
        }
    }

    public void onClickFlipVertically(View v) {
        if (FinalBitmap != null) {
            FinalBitmap = helper.flipBitmapVertically(FinalBitmap);
            mainImage.setImageBitmap(FinalBitmap);
        }
    }





    public void onClickSearch(View v) {
        if (helper.isNetworkAvailable()) {
            // Hands over null if no image has arrived yet; the search screen reads it from the
            // static field.
            ASHA_SEARCH_IMAGE_Constant.SearchBitmap = FinalBitmap;
            Intent ip = new Intent(ASHA_SEARCH_IMAGE_MainActivity.this, ASHA_SEARCH_IMAGE_ActivitySearch.class);
            startActivity(ip);
        } else {
            helper.TOAST("No internet connection...");
        }

    }



    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, not only after cropping; whenever CropBitmap is
        // non-null it becomes the working image.
        if (ASHA_SEARCH_IMAGE_Constant.CropBitmap != null) {
            FinalBitmap = ASHA_SEARCH_IMAGE_Constant.CropBitmap;
            mainImage.setImageBitmap(FinalBitmap);
        }

    }


}
