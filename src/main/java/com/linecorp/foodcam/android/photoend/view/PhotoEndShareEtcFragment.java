/*
 * Shows a scrollable sheet of share targets for one file, whose rows are built by
 * PhotoEndShareEtcLayer from the path and video flag stored by createInstance. As the
 * DoubleScrollLayout listener, it passes that layout's scroll, fling and scroll-position requests
 * to the inner ScrollView and hands it the inner view. The dim background fades in when the view
 * is created and fades out when the layout reports exitStart. The fragment removes itself only at
 * exitEnd, so a back press runs the full exit sequence instead of removing it at once.
 */
package com.linecorp.foodcam.android.photoend.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.infra.widget.DoubleScrollLayout;
import com.linecorp.foodcam.android.utils.anim.AlphaAnimationUtils;

public class PhotoEndShareEtcFragment extends Fragment implements DoubleScrollLayout.DoubleScrollListener {

    public static String AREA_CODE_SHARE;

    public static final String FRAGMENT_TAG = "photoEndShareEtcFragment";

    private ScrollView scrollView;
    private View innerView;
    private DoubleScrollLayout doubleScrollLayout;
    private PhotoEndShareEtcLayer layer;


    /**
     * Stores the path and video flag under the same keys that onCreateView reads back, so the two
     * places must be changed together.
     */
    public static PhotoEndShareEtcFragment createInstance(String shareFile, boolean video) {
        PhotoEndShareEtcFragment frag = new PhotoEndShareEtcFragment();
        Bundle args = new Bundle();
        args.putString("shareFragmentShareFile", shareFile);
        args.putBoolean("shareFragmentContentType", video);
        frag.setArguments(args);
        return frag;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_photoend_share_etc, container, false);

        // Without arguments the layer is built with an empty path and treats the content as an
        // image.
        String shareFile = "";
        boolean video = false;

        Bundle args = getArguments();
        if (args != null) {
            shareFile = args.getString("shareFragmentShareFile");
            video = args.getBoolean("shareFragmentContentType");
        }

        layer = new PhotoEndShareEtcLayer(getActivity(), view, shareFile, video);

        scrollView = (ScrollView) view.findViewById(R.id.share_etc_scrollview);
        innerView = view.findViewById(R.id.share_etc_inner_layout);
        doubleScrollLayout = (DoubleScrollLayout) view.findViewById(R.id.share_etc_root_layout);
        doubleScrollLayout.setDoubleScrollListener(this);
        doubleScrollLayout.enter(0.5f);

        // 시작시, 배경화면을 fade-in 시키자.
        final View dim = view.findViewById(R.id.share_etc_dim);
        AlphaAnimationUtils.start(dim, View.VISIBLE, false);

        return view;
    }

    public void onBackPressed() {
        // Goes through the layout's exit so that exitStart and then exitEnd are called. It needs
        // onCreateView to have run first, because doubleScrollLayout is only assigned there.
        doubleScrollLayout.triggerExit();
    }

    @Override
    public void scrollBy(int scrollXInt, int scrollYInt) {
        scrollView.scrollBy(scrollXInt, scrollYInt);
    }

    @Override
    public int getScrollY() {
        return scrollView.getScrollY();
    }

    @Override
    public void fling(int velocityY) {
        scrollView.fling(velocityY);
    }

    @Override
    public View getInnerView() {
        return innerView;
    }

    @Override
    public void exitStart() {
        // onCreateView keeps the dim view only in a local, so it is looked up again from the
        // fragment's view here.
        View dim = getView().findViewById(R.id.share_etc_dim);
        AlphaAnimationUtils.start(dim, View.INVISIBLE, false);
    }

    @Override
    public void exitEnd() {
        removeFragment();
    }

    private void removeFragment() {
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, where a plain commit would throw.
        getActivity().getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
