package asha.search.image;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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
     * Request codes; GALLERY_REQUEST tags the gallery pick and CAMERA_REQUEST the camera
     * capture, and onActivityResult tells them apart by these.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;
    public static final int GALLERY_REQUEST = 11;
    public static final int CAMERA_REQUEST = 12;

    Bitmap FinalBitmap;

    ASHA_SEARCH_IMAGE_FloatingActionMenu FabUp;
    ASHA_SEARCH_IMAGE_FloatingActionMenu FabBottom;

    ASHA_SEARCH_IMAGE_UtilMini helper;

    RelativeLayout EditLayout;

    ImageView mainImage,searchButton;

    Uri fileUri;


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


    /**
     * Like the camera on the first and crop screens: the photo is written to a new MediaStore
     * entry, which onActivityResult reads back from fileUri.
     */
    public void onClickCamera(View v) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager())!=null){
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE,"image/jpeg");
            fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent,CAMERA_REQUEST);
        }
    }

    public void onClickGallery(View v) {
        helper.startGallary(GALLERY_REQUEST);
    }


    public void onClickCrop(View v) {
        // Every edit action does nothing until an image has arrived, from onActivityResult or
        // onResume. The crop screen shows SelectedBitmap.
        if (FinalBitmap != null) {
            ASHA_SEARCH_IMAGE_Constant.SelectedBitmap = FinalBitmap;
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

    /**
     * A picked or captured image becomes the working image; one that can't be decoded leaves
     * things as they are.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == GALLERY_REQUEST || requestCode == CAMERA_REQUEST)) {
            Bitmap image = helper.getBitmapFromUri(requestCode == GALLERY_REQUEST ? data.getData() : fileUri);
            if (image != null) {
                FinalBitmap = image;
                mainImage.setImageBitmap(FinalBitmap);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A finished crop becomes the working image once; it is cleared, so that a later return
        // to this screen keeps a newer pick, photo or edit.
        if (ASHA_SEARCH_IMAGE_Constant.CropBitmap != null) {
            FinalBitmap = ASHA_SEARCH_IMAGE_Constant.CropBitmap;
            ASHA_SEARCH_IMAGE_Constant.CropBitmap = null;
            mainImage.setImageBitmap(FinalBitmap);
        }

    }


}
