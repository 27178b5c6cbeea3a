/*
 * Builds an about screen with the material-about builder when the view is created and places it in
 * a frame from the fragment's own layout. onCreateView stores that frame in the container field
 * before it calls buildAboutView, which attaches the built view to that frame. Any exception while
 * building or attaching is printed and leaves the frame empty.
 */
package com.lanvenor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vansuita.materialabout.builder.AboutBuilder;

public class AboutFragment extends Fragment {

    /**
     * Frame that receives the built about view; it stays null until onCreateView has inflated the
     * layout.
     */
    private FrameLayout container;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        this.container = view.findViewById(R.id.about);
        buildAboutView();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void buildAboutView() {
        View view;
        try {
            // getActivity() is the builder's context, so this works only while the fragment is
            // attached, as it is during onCreateView; the version name becomes the app subtitle
            // and the result is wrapped in a scroll view.
            view = AboutBuilder.with(getActivity())
                    .setPhoto(R.drawable.ic_toolbar_book)
                    .setName("Mr.Alex Carter")
                    .setSubTitle("Mobile Developer")
                    .setBrief("I'm a year 12 student who is passionate about optimum use of technology to make our life easier." +
                            "The aim behind this app is to make home library more organized and functional.")
                    .setAppName(R.string.app_name)
                    .setAppIcon(R.drawable.ic_toolbar_book)
                    .setShowDivider(true)
                    .setDividerDashWidth(13)
                    .setDividerHeight(4)
                    .addGooglePlayStoreLink("https://play.google.com/store/apps/details?id=com.lanvenor")
                    .addFacebookLink("https://www.facebook.com")
                    .addInstagramLink("https://www.instagram.com")
                    .addEmailLink("contact@mylibrary.example")
                    .addFiveStarsAction()
                    .addFeedbackAction("contact@mylibrary.example")
                    .setVersionNameAsAppSubTitle()
                    .addShareAction(R.string.app_name).setWrapScrollView(true).setLinksAnimated(false).build();

            container.addView(view);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
