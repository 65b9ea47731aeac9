/*
 * Adds nothing to the library menu; the two-argument constructor is the one layout inflation
 * calls, so the menu can be declared in XML.
 */
package asha.search.image.SearchBy_Fab;

import android.content.Context;
import android.util.AttributeSet;

import com.github.clans.fab.FloatingActionMenu;

// The main screen's floating action menus, FabUp and fab_menu.
public class ASHA_SEARCH_IMAGE_FloatingActionMenu extends FloatingActionMenu {

    public ASHA_SEARCH_IMAGE_FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
