/*
 * Starts the app flow. onCreate loads the banner ad, wires the add-image panel toggle and, on API
 * 23 and later, asks for the permissions in permissionsList that are not yet granted. The camera
 * path goes through captureImage, which stores a MediaStore URI in fileUri, and the gallery path
 * goes through the helper's startGallary; both end in onActivityResult. There, a bitmap that
 * decodes is stored in the shared SelectedBitmap before the crop screen starts, so the crop screen
 * can read it in its onCreate. The menu icon opens the popup screen.
 */
package asha.search.image;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import asha.search.image.SearchBy_Constant.ASHA_SEARCH_IMAGE_Constant;
import asha.search.image.SearchBy_Helper.ASHA_SEARCH_IMAGE_DesignHelper;
import asha.search.image.SearchBy_Helper.ASHA_SEARCH_IMAGE_UtilMini;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry screen. It requests runtime permissions and takes an image from the camera or gallery. The
 * image goes into ASHA_SEARCH_IMAGE_Constant.SelectedBitmap and the crop screen opens; the menu opens
 * the popup screen.
 */
public class ASHA_SEARCH_IMAGE_FirstActivity extends AppCompatActivity {

    /**
     * Request codes for the two image sources, which onActivityResult matches to tell them apart.
     */
    public static final int GALLERY_REQUEST = 11;
    public static final int CAMERA_REQUEST = 12;
    /**
     * Tag for the single combined permission request, matched in onRequestPermissionsResult.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;

    /**
     * Last decoded image. It matters only until it is copied into SelectedBitmap.
     */
    Bitmap FinalBitmap;
    LinearLayout navButtonLayout;
    ImageView openCamera, openGallery, openButton;

    ASHA_SEARCH_IMAGE_DesignHelper design;

    /**
     * checkPermissions checks these one by one and requests only those not yet granted, all in a
     * single request.
     */
    String[] permissionsList = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    ImageView menu ;
    TextView titleText ;

    private AdView mAdView ;

    File file ;
    Uri fileUri;

    ASHA_SEARCH_IMAGE_UtilMini helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asha_search_image_activity_first);
        // Needs the AdView with id adView from this layout, so it must come after setContentView.
        initBannerAd();

        helper = new ASHA_SEARCH_IMAGE_UtilMini(this);
        design = new ASHA_SEARCH_IMAGE_DesignHelper(this);
        openButton = findViewById(R.id.openButton);
        navButtonLayout = findViewById(R.id.navButtonLayout);

        openCamera = findViewById(R.id.openCamera);
        openGallery = findViewById(R.id.openGallery);

        menu = findViewById(R.id.menu);
        titleText = findViewById(R.id.titleText);

        navButtonLayout.setVisibility(View.GONE);
        // Runtime permission prompts exist from API 23, the first level above LOLLIPOP_MR1. Older
        // devices grant permissions at install, so the check is skipped there.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1){
            checkPermissions();
        }

        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The icon mirrors the panel: plus_h while it is open, plus while it is closed.
                // The camera and gallery handlers reset both before they leave the screen.
                if (navButtonLayout.getVisibility()==View.GONE){
                    openButton.setImageResource(R.drawable.plus_h);
                    navButtonLayout.setVisibility(View.VISIBLE);
                }else{
                    openButton.setImageResource(R.drawable.plus);
                    navButtonLayout.setVisibility(View.GONE);
                }
            }
        });
        openCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        design._ViewParamsLinearLayout(openButton,200,200);
        design._ViewParamsLinearLayout(openCamera,200,200);
        design._ViewParamsLinearLayout(openGallery,200,200);

        design._RelativeLayoutMargin(menu,60,60,RelativeLayout.ALIGN_PARENT_RIGHT,30,0,30,0);
        design._RelativeLayoutWrapContentMargin(titleText,60,60,RelativeLayout.ALIGN_PARENT_LEFT,30,0,0,30);

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens on top, and this activity stays beneath it.
                startActivity(new Intent(ASHA_SEARCH_IMAGE_FirstActivity.this,ASHA_SEARCH_IMAGE_PopupActivity.class));
            }
        });
    }

    public void onClickCamera() {

        captureImage();
    }

    public void onClickGallery() {
        // The picker result is expected under GALLERY_REQUEST, the code onActivityResult matches.
        helper.startGallary(GALLERY_REQUEST);
    }

    private void takePhoto() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            file = new File(Environment.getExternalStorageDirectory() + "/" + "Pic.jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(file.getAbsolutePath()));
            fileUri = Uri.parse(file.getAbsolutePath());
            startActivityForResult(intent, CAMERA_REQUEST);
            helper.TOAST(fileUri.getPath());
        } catch (Exception e) {
            helper.TOAST(e.toString());
        }
    }

    private void captureImage(){

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // With no app to handle the capture intent, nothing is created and the click has no
        // effect.
        if (intent.resolveActivity(getPackageManager())!=null){

            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE,"image/jpeg");

            // Inserts an empty JPEG entry into external MediaStore, and the camera writes the
            // photo to its content URI. The grant flags give the camera app read and write access
            // to it.
            fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent,CAMERA_REQUEST);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or capture does nothing, and the user stays on this screen.
        if (resultCode==RESULT_OK){

            if (requestCode==GALLERY_REQUEST){
                // The gallery result carries the chosen image's URI.
                Uri selectedImage = data.getData();
                FinalBitmap = helper.getBitmapFromUri(selectedImage);
                if (FinalBitmap!=null){
                    // The static field is set before startActivity, so the crop screen finds the
                    // bitmap when its initView reads it. A null decode starts nothing.
                    ASHA_SEARCH_IMAGE_Constant.SelectedBitmap = FinalBitmap;
                    startActivity(new Intent(this,ASHA_SEARCH_IMAGE_ActivityCrop.class));
                }
            }

            if (requestCode==CAMERA_REQUEST){
                // The camera result carries no URI, so the image is read from fileUri, which
                // onRestoreInstanceState restores if this activity was recreated.
                FinalBitmap = helper.getBitmapFromUri(fileUri);
                if (FinalBitmap!=null){
                    ASHA_SEARCH_IMAGE_Constant.SelectedBitmap = FinalBitmap;
                    startActivity(new Intent(this,ASHA_SEARCH_IMAGE_ActivityCrop.class));
                }
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the request tagged MULTIPLE_PERMISSIONS is handled; any other code falls through
        // and is ignored.
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {
                // Every requested permission must be granted. One refusal, or an empty array as
                // from an interrupted request, counts as a denial. A denial closes every activity
                // in the task.
                boolean allGranted = grantResults.length > 0;
                for (int grantResult : grantResults) {
                    // Worked case: for results {GRANTED, DENIED}, allGranted starts true because
                    // the length is 2, stays true after the first result and becomes false after
                    // the second.
                    allGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
                }
                if (allGranted) {
                } else {
                    finishAffinity();
                }
                return;
            }
        }
    }
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        // Collects only the permissions not yet granted, so once all are granted a later launch
        // asks nothing.
        for (String p : permissionsList) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // The answer arrives later in onRequestPermissionsResult. The false return only says
            // that a request was made.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    private void initBannerAd(){
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
