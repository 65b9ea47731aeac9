/*
 * Builds layout params for views whose parent is a LinearLayout, RelativeLayout or FrameLayout.
 * Each method reads the context's display metrics at call time and turns horizontal sizes and
 * margins into pixels by widthPixels/1080 and vertical ones by heightPixels/1920. It then sets the
 * result as the view's layout params. The params object is new on each call, so whatever the view
 * had before, from XML or an earlier call, is replaced rather than merged, and of two calls on one
 * view the last wins. Callers pick the method whose params class matches the view's parent.
 */
package asha.search.image.SearchBy_Helper;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

// Sizes and margins are given for a 1080x1920 reference screen and scaled to the device.
public class ASHA_SEARCH_IMAGE_DesignHelper {

    /**
     * Only its resources' display metrics are used, and they are read on every call, so each call
     * sees the metrics current at that moment.
     */
    Context mContext;

    public ASHA_SEARCH_IMAGE_DesignHelper(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * The arguments come height first, then width, the reverse of the LayoutParams constructor,
     * which gets the scaled width first. Multiplying before dividing keeps precision under integer
     * division: width 200 on a 1440-pixel-wide screen gives 1440*200/1080 = 266, with the fraction
     * dropped.
     */
    public void _ViewParamsLinearLayout(View view, int hieght, int width) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels * width / 1080), (mContext.getResources().getDisplayMetrics().heightPixels * hieght) / 1920);
        view.setLayoutParams(params);

    }

    /**
     * Scaling is the same as in the three-argument form, and gravity places the view in its
     * LinearLayout slot. ASHA_SEARCH_IMAGE_PreviewActivity passes 200x200 with Gravity.CENTER,
     * which becomes 133x133 pixels on a 720x1280 screen.
     */
    public void _ViewParamsLinearLayout(View view, int hieght, int width, int gravity) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels * width / 1080), (mContext.getResources().getDisplayMetrics().heightPixels * hieght) / 1920);
        params.gravity = gravity;
        view.setLayoutParams(params);

    }

    /**
     * Width always fills the parent and only height scales: 960 is 960 pixels on a 1920-tall
     * screen and 640 on a 1280-tall one.
     */
    public void _ViewParamsLinearLayout(View view, int hieght) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (mContext.getResources().getDisplayMetrics().heightPixels * hieght) / 1920);
        view.setLayoutParams(params);

    }







    /**
     * This is the RelativeLayout form of the sized LinearLayout method. It adds no rule, so the
     * view sits at the parent's top-left corner.
     */
    public void _ViewParamsRelativeLayout(View view, int hieght, int width) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels * width / 1080), (mContext.getResources().getDisplayMetrics().heightPixels * hieght) / 1920);
        view.setLayoutParams(params);

    }


    /**
     * Meant for the child of a frame-type parent such as a ScrollView, it fills the width, scales
     * the height and always adds a bottom margin of 25 reference pixels. That margin is 25 pixels
     * on a 1920-tall screen and 16 on a 1280-tall one.
     */
    public void _ScrollViewParam(View view, int hieght) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (mContext.getResources().getDisplayMetrics().heightPixels * hieght) / 1920);
        params.setMargins(0, 0, 0, (mContext.getResources().getDisplayMetrics().heightPixels * 25) / 1920);
        view.setLayoutParams(params);
    }


    /**
     * A one-argument addRule sets that rule to true, so only rules that need no sibling anchor,
     * such as CENTER_VERTICAL or ALIGN_PARENT_RIGHT, fit here. Gravity constants do not belong
     * here.
     */
    public void _ViewParamsRelativeLayout(View view, int hieght, int width, int gravity) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels * width / 1080), (mContext.getResources().getDisplayMetrics().heightPixels * hieght) / 1920);
        params.addRule(gravity);
        view.setLayoutParams(params);
    }


    /**
     * Frame parents take a real Gravity value here, unlike the RelativeLayout methods, which take
     * a rule.
     */
    public void _ViewParamsFrameLayout(View view, int hieght, int width, int gravity) {

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels * width / 1080), (mContext.getResources().getDisplayMetrics().heightPixels * hieght) / 1920);
        params.gravity = gravity;
        view.setLayoutParams(params);

    }


    /**
     * Margins arrive as top, bottom, right, left, but setMargins wants left, top, right, bottom,
     * so the code reorders them. Left and right scale by width, top and bottom by height: on
     * 720x1280, marginTop 30 becomes 20 pixels and marginLeft 30 becomes 20.
     */
    public void _FrameLayoutMargin(View view, int hieght, int width, int gravity, int marginTop, int marginBottom, int marginRight, int marginLeft) {

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels * width / 1080), (mContext.getResources().getDisplayMetrics().heightPixels * hieght) / 1920);

        params.setMargins(
                (mContext.getResources().getDisplayMetrics().widthPixels * marginLeft / 1080),
                (mContext.getResources().getDisplayMetrics().heightPixels * marginTop / 1920),
                (mContext.getResources().getDisplayMetrics().widthPixels * marginRight / 1080),
                (mContext.getResources().getDisplayMetrics().heightPixels * marginBottom / 1920)
        );

        params.gravity = gravity;
        view.setLayoutParams(params);

    }

    /**
     * ASHA_SEARCH_IMAGE_PreviewActivity uses this form for its back button with height 60, width
     * 60, CENTER_VERTICAL and left margin 30. On a 720x1280 screen that is a 40x40 pixel view, 20
     * pixels from the left and centred vertically.
     */
    public void _RelativeLayoutMargin(View view, int hieght, int width, int gravity, int marginTop, int marginBottom, int marginRight, int marginLeft) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels * width / 1080), (mContext.getResources().getDisplayMetrics().heightPixels * hieght) / 1920);

        params.setMargins(
                (mContext.getResources().getDisplayMetrics().widthPixels * marginLeft / 1080),
                (mContext.getResources().getDisplayMetrics().heightPixels * marginTop / 1920),
                (mContext.getResources().getDisplayMetrics().widthPixels * marginRight / 1080),
                (mContext.getResources().getDisplayMetrics().heightPixels * marginBottom / 1920)
        );

        params.addRule(gravity);
        view.setLayoutParams(params);

    }


    /**
     * Both rules are added with addRule, for instance one vertical and one horizontal placement.
     * The argument order differs from the single-rule form, so check the arguments when moving a
     * call between the two.
     */
    public void _RelativeLayoutMargin(View view, int hieght, int width, int gravity1, int gravity, int marginTop, int marginBottom, int marginRight, int marginLeft) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels * width / 1080), (mContext.getResources().getDisplayMetrics().heightPixels * hieght) / 1920);

        params.setMargins(
                (mContext.getResources().getDisplayMetrics().widthPixels * marginLeft / 1080),
                (mContext.getResources().getDisplayMetrics().heightPixels * marginTop / 1920),
                (mContext.getResources().getDisplayMetrics().widthPixels * marginRight / 1080),
                (mContext.getResources().getDisplayMetrics().heightPixels * marginBottom / 1920)

        );
        params.addRule(gravity);
        params.addRule(gravity1);
        view.setLayoutParams(params);

    }


    /**
     * FILL_PARENT is the older name for MATCH_PARENT, so width fills the parent and only height
     * scales.
     */
    public void _RelativeLayoutVideoView(View view, int hieght) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (mContext.getResources().getDisplayMetrics().heightPixels * hieght) / 1920);

        view.setLayoutParams(params);

    }

    /**
     * This matches the RelativeLayout version above, but for a LinearLayout parent.
     */
    public void _LinearLayoutVideoView(View view, int hieght) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((LinearLayout.LayoutParams.FILL_PARENT), (mContext.getResources().getDisplayMetrics().heightPixels * hieght) / 1920);
        view.setLayoutParams(params);

    }


    /**
     * The view takes the parent's width and its own content height; only the margins scale,
     * reordered into setMargins order.
     */
    public void _LinearLayoutMargin(View view, int marginTop, int marginBottom, int marginRight, int marginLeft) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((LinearLayout.LayoutParams.MATCH_PARENT), (LinearLayout.LayoutParams.WRAP_CONTENT));
        params.setMargins(
                (mContext.getResources().getDisplayMetrics().widthPixels * marginLeft / 1080),
                (mContext.getResources().getDisplayMetrics().heightPixels * marginTop / 1920),
                (mContext.getResources().getDisplayMetrics().widthPixels * marginRight / 1080),
                (mContext.getResources().getDisplayMetrics().heightPixels * marginBottom / 1920)
        );
        view.setLayoutParams(params);

    }


    /**
     * hieght and width are accepted but unused: the view wraps its content, and only the margins
     * and the rule apply.
     */
    public void _RelativeLayoutWrapContentMargin(View view, int hieght, int width, int gravity, int marginTop, int marginBottom, int marginRight, int marginLeft) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams.WRAP_CONTENT), (RelativeLayout.LayoutParams.WRAP_CONTENT));

        params.setMargins(
                (mContext.getResources().getDisplayMetrics().widthPixels * marginLeft / 1080),
                (mContext.getResources().getDisplayMetrics().heightPixels * marginTop / 1920),
                (mContext.getResources().getDisplayMetrics().widthPixels * marginRight / 1080),
                (mContext.getResources().getDisplayMetrics().heightPixels * marginBottom / 1920)
        );

        params.addRule(gravity);
        view.setLayoutParams(params);

    }


    /**
     * Like the four-margin LinearLayout form, but the view wraps its content in both directions
     * instead of filling the width.
     */
    public void _LinearLayoutMarginLast(View view, int marginTop, int marginBottom, int marginRight, int marginLeft) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((LinearLayout.LayoutParams.WRAP_CONTENT), (LinearLayout.LayoutParams.WRAP_CONTENT));
        params.setMargins(
                (mContext.getResources().getDisplayMetrics().widthPixels * marginLeft / 1080),
                (mContext.getResources().getDisplayMetrics().heightPixels * marginTop / 1920),
                (mContext.getResources().getDisplayMetrics().widthPixels * marginRight / 1080),
                (mContext.getResources().getDisplayMetrics().heightPixels * marginBottom / 1920)
        );
        view.setLayoutParams(params);

    }


    /**
     * Size and margins both scale, with no gravity or weight set.
     */
    public void _LinearLayoutMargin(View view, int hieght, int width, int marginTop, int marginBottom, int marginRight, int marginLeft) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels * width / 1080), (mContext.getResources().getDisplayMetrics().heightPixels * hieght) / 1920);
        params.setMargins(
                (mContext.getResources().getDisplayMetrics().widthPixels * marginLeft / 1080),
                (mContext.getResources().getDisplayMetrics().heightPixels * marginTop / 1920),
                (mContext.getResources().getDisplayMetrics().widthPixels * marginRight / 1080),
                (mContext.getResources().getDisplayMetrics().heightPixels * marginBottom / 1920)
        );
        view.setLayoutParams(params);

    }

    /**
     * Size and margins scale as usual, and weight 1 lets the parent LinearLayout give the view a
     * share of spare space along its orientation, on top of the scaled size.
     */
    public void _LinearLayoutWeightSized(View view, int hieght, int width, int marginTop, int marginBottom, int marginRight, int marginLeft, int gravity) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels * width / 1080), (mContext.getResources().getDisplayMetrics().heightPixels * hieght) / 1920);
        params.setMargins(
                (mContext.getResources().getDisplayMetrics().widthPixels * marginLeft / 1080),
                (mContext.getResources().getDisplayMetrics().heightPixels * marginTop / 1920),
                (mContext.getResources().getDisplayMetrics().widthPixels * marginRight / 1080),
                (mContext.getResources().getDisplayMetrics().heightPixels * marginBottom / 1920)
        );
        params.gravity = gravity;
        params.weight = 1;
        view.setLayoutParams(params);

    }

    /**
     * Margins are reordered and scaled as in the other methods: marginRight 54 stays 54 pixels on
     * a 1080-wide screen and becomes 36 on a 720-wide one.
     */
    public void _Recycler(View view, int marginTop, int marginBottom, int marginRight, int marginLeft) {

        // The view fills its parent inside the scaled margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(
                (mContext.getResources().getDisplayMetrics().widthPixels * marginLeft / 1080),
                (mContext.getResources().getDisplayMetrics().heightPixels * marginTop / 1920),
                (mContext.getResources().getDisplayMetrics().widthPixels * marginRight / 1080),
                (mContext.getResources().getDisplayMetrics().heightPixels * marginBottom / 1920)
        );
        view.setLayoutParams(params);

    }


    /**
     * hieght and width are unused; the view fills its parent both ways within the margins, and
     * gravity aligns it in the LinearLayout. RelativeLayout's MATCH_PARENT is the value
     * LinearLayout uses too, since both inherit it from ViewGroup.LayoutParams.
     */
    public void _LinearLayoutMargin(View view, int hieght, int width, int marginTop, int marginBottom, int marginRight, int marginLeft, int gravity) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((RelativeLayout.LayoutParams.MATCH_PARENT), (RelativeLayout.LayoutParams.MATCH_PARENT));

        params.setMargins(
                (mContext.getResources().getDisplayMetrics().widthPixels * marginLeft / 1080),
                (mContext.getResources().getDisplayMetrics().heightPixels * marginTop / 1920),
                (mContext.getResources().getDisplayMetrics().widthPixels * marginRight / 1080),
                (mContext.getResources().getDisplayMetrics().heightPixels * marginBottom / 1920)
        );
        params.gravity = gravity;
        view.setLayoutParams(params);

    }


    /**
     * ASHA_SEARCH_IMAGE_PreviewActivity uses this for its preview image: the 1080 size arguments
     * are ignored and the view fills its parent with weight 1. Its margins of 10 top, 10 bottom,
     * 50 right and 50 left become 6, 6, 33 and 33 pixels on a 720x1280 screen.
     */
    public void _LinearLayoutWeightFill(View view, int hieght, int width, int marginTop, int marginBottom, int marginRight, int marginLeft, int gravity) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((RelativeLayout.LayoutParams.MATCH_PARENT), (RelativeLayout.LayoutParams.MATCH_PARENT));

        params.setMargins(
                (mContext.getResources().getDisplayMetrics().widthPixels * marginLeft / 1080),
                (mContext.getResources().getDisplayMetrics().heightPixels * marginTop / 1920),
                (mContext.getResources().getDisplayMetrics().widthPixels * marginRight / 1080),
                (mContext.getResources().getDisplayMetrics().heightPixels * marginBottom / 1920)
        );
        params.gravity = gravity;
        params.weight = 1;
        view.setLayoutParams(params);

    }


    /**
     * The view fills a RelativeLayout parent inside the scaled margins, with no rule added.
     */
    public void _RelativeLayoutMargin(View view, int marginTop, int marginBottom, int marginRight, int marginLeft) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams.MATCH_PARENT), (RelativeLayout.LayoutParams.MATCH_PARENT));

        params.setMargins(
                (mContext.getResources().getDisplayMetrics().widthPixels * marginLeft / 1080),
                (mContext.getResources().getDisplayMetrics().heightPixels * marginTop / 1920),
                (mContext.getResources().getDisplayMetrics().widthPixels * marginRight / 1080),
                (mContext.getResources().getDisplayMetrics().heightPixels * marginBottom / 1920)
        );

        view.setLayoutParams(params);

    }


    /**
     * This is the same, plus one addRule rule; as in the other RelativeLayout methods, the value
     * is a rule, not a Gravity.
     */
    public void _RelativeLayoutMargin(View view, int marginTop, int marginBottom, int marginRight, int marginLeft, int gravity) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams.MATCH_PARENT), (RelativeLayout.LayoutParams.MATCH_PARENT));

        params.setMargins(
                (mContext.getResources().getDisplayMetrics().widthPixels * marginLeft / 1080),
                (mContext.getResources().getDisplayMetrics().heightPixels * marginTop / 1920),
                (mContext.getResources().getDisplayMetrics().widthPixels * marginRight / 1080),
                (mContext.getResources().getDisplayMetrics().heightPixels * marginBottom / 1920)
        );
        params.addRule(gravity);
        view.setLayoutParams(params);

    }


}
