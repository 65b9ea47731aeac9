/*
 * Builds the app's store page link from the running package name and passes it to UtilMini, which
 * offers it in a share chooser or opens it for viewing.
 */
package asha.search.image;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import asha.search.image.SearchBy_Helper.ASHA_SEARCH_IMAGE_UtilMini;

/**
 * Menu screen shown as a dialog over the first screen: share the app's store link or open it to
 * rate the app.
 */
public class ASHA_SEARCH_IMAGE_PopupActivity extends AppCompatActivity {

    /**
     * Set in onCreate; a click before that would hit null.
     */
    ASHA_SEARCH_IMAGE_UtilMini helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asha_search_image_activity_popup);
        helper = new ASHA_SEARCH_IMAGE_UtilMini(this);
    }

    private String storeLink() {
        // Follows getPackageName, so the link ends in whatever package the build installs.
        return "https://play.google.com/store/apps/details?id=" + getPackageName();
    }

    public void onClickShare(View view) {
        helper.shareTextIntent(storeLink());
    }

    public void onClickRate(View view) {
        helper.openLinkInBrowser(storeLink());
    }
}
