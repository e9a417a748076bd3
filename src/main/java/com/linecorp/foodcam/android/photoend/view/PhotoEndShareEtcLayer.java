/*
 * Fills a LinearLayout with a grid of apps that accept ACTION_SEND for the image or video MIME
 * type, placing columnCount apps in each horizontal row. The column count and the side padding are
 * derived from the screen width and two dimension resources. Packages listed in ShareType and this
 * app's own packages are left out. Each icon gets a ShareTargetClickListener that holds this layer
 * and reads the activity, file and video flag back through the static accessors at the end of the
 * class.
 */
package com.linecorp.foodcam.android.photoend.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.photoend.model.ShareType;
import com.linecorp.foodcam.android.utils.ResourceUtils;
import com.linecorp.foodcam.android.utils.TouchHelper;
import com.linecorp.foodcam.android.utils.device.ScreenSizeHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ShareTargetClickListener;

public class PhotoEndShareEtcLayer {

    private LinearLayout container;

    private int columnCount;
    private int sidePadding;

    private final Activity activity;

    private View view;
    private String shareFile;
    private boolean video = false;

    public PhotoEndShareEtcLayer(Activity activity, View view, String shareFile, boolean video) {
        this.activity = activity;
        this.view = view;
        container = (LinearLayout) view.findViewById(R.id.share_etc_list_container);

        final int shareItemWidth = (int) ResourceUtils.getDimension(R.dimen.share_item_width);
        final int shareItemPadding = (int) ResourceUtils.getDimension(R.dimen.share_item_padding);
        // Worked example: a 1080 px screen, a 180 px item width and a 200 px padding give
        // floor(900 / 200) = 4 columns, and sidePadding = (1080 - 800) / 2 = 140. The floor of 3
        // columns holds even on narrow screens, where 3 * padding can exceed the width and make
        // sidePadding negative.
        columnCount = (int) Math.floor((double) (ScreenSizeHelper.getScreenWidth() - shareItemWidth) / shareItemPadding);
        columnCount = Math.max(columnCount, 3);
        sidePadding = (ScreenSizeHelper.getScreenWidth() - (shareItemPadding * columnCount)) / 2;
        // video has to be set before addShareTargets, because it picks the MIME type of the query.
        this.video = video;

        addShareTargets();
        // shareFile is not used while the rows are built. The click listeners read it later
        // through getShareFile.
        this.shareFile = shareFile;
    }

    private void addShareTargets() {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (video) {
            shareIntent.setType("video/*");
        } else {
            shareIntent.setType("image/*");
        }

        LinearLayout currRowLayout = createRow();

        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> installedPackages = pm.queryIntentActivities(shareIntent, 0);
        int appCount = 0;

        // The divider is added whenever any activity resolves, even if every one of them is
        // filtered out afterwards.
        if (installedPackages.size() != 0) {
            addDivider();
        }

        // The exclusion list holds the package of every ShareType entry, plus the two package
        // names of this app.
        List<String> filteredPackages = new ArrayList<String>();
        for (ShareType st : ShareType.values()) {
            filteredPackages.add(st.appType.packageName);
        }

        // 포함된거중에 삭제될것..
        filteredPackages.add("com.linecorp.foodcam.android.beta");
        filteredPackages.add("com.linecorp.foodcam.android");

        for (ResolveInfo resolveInfo : installedPackages) {

            // appCount counts the items in the current row only, and not the total number of apps.
            if (!filteredPackages.contains(resolveInfo.activityInfo.applicationInfo.packageName)) {

                appCount++;

                View item = createTargetItem();
                ImageView iconView = (ImageView) item.findViewById(R.id.share_etc_icon_imageview);
                int smallPadding = (int) ResourceUtils.getPixelFromDp(6);
                iconView.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
                iconView.setImageDrawable(resolveInfo.loadIcon(activity.getPackageManager()));
                iconView.setOnTouchListener(TouchHelper.pressedDim50TouchListener);
                TextView textView = (TextView) item.findViewById(R.id.share_etc_name_textview);
                textView.setText(resolveInfo.loadLabel(activity.getPackageManager()));

                iconView.setOnClickListener(new ShareTargetClickListener(this, resolveInfo));

                currRowLayout.addView(item);

                // Once a row holds columnCount items it is attached to the container and a fresh
                // row is started. For example, 5 apps in 4 columns give one full row plus one row
                // holding 1 app.
                if (appCount == columnCount) {
                    container.addView(currRowLayout);
                    currRowLayout = createRow();
                    appCount = 0;
                }
            }
        }

        // The last partial row is filled with blank items that have no icon, label or listener.
        // Because every item has weight 1, this keeps its items as wide as those in full rows: 1
        // app plus 3 blanks in the example above.
        if (appCount != 0) {
            while (appCount < columnCount) {
                View item = createTargetItem();
                currRowLayout.addView(item);
                appCount++;
            }
            container.addView(currRowLayout);
        }

        //마지막 padding 줄임.
        int lastIndex = container.getChildCount() - 1;
        // With no app that takes ACTION_SEND the list is empty and there is no last row.
        if (lastIndex >= 0) {
            // This replaces the side padding of createRow and adds 6 dp at the bottom. If every
            // app was filtered out, the last child is the divider instead of a row.
            container.getChildAt(lastIndex).setPadding(sidePadding, 0, sidePadding, (int) ResourceUtils.getPixelFromDp(6));
        }
    }

    private View createTargetItem() {
        final LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // Passing the container as the parent makes the inflater produce LinearLayout.LayoutParams
        // without attaching the item, which allows the cast and setting weight 1 so items share
        // the row width equally.
        View item = layoutInflater.inflate(R.layout.view_photoend_share_etc_target_item, container, false);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
        lp.weight = 1;
        return item;
    }

    private void addDivider() {
        View divider = new View(activity);
        divider.setBackgroundColor(ResourceUtils.getColor(R.color.photoend_etc_share_divider_color));
        container.addView(divider);

        // The view is added before its layout params are read, because addView supplies default
        // params when the view has none. The height is half the dimension rounded up, so 3 px
        // becomes 2.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) divider.getLayoutParams();
        lp.height = (int) Math.ceil(ResourceUtils.getDimension(R.dimen.share_divider_height) / 2f);
        lp.bottomMargin = (int) ResourceUtils.getDimension(R.dimen.share_item_margin);
    }

    private LinearLayout createRow() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(sidePadding, 0, sidePadding, 0);
        return layout;
    }

    /**
     * Static accessors that take the instance as an argument; ShareTargetClickListener receives
     * the layer and reads its state through them.
     */
    public static Activity getActivity(PhotoEndShareEtcLayer o) {
        return o.activity;
    }

    public static String getShareFile(PhotoEndShareEtcLayer o) {
        return o.shareFile;
    }

    public static boolean isVideo(PhotoEndShareEtcLayer o) {
        return o.video;
    }
}
