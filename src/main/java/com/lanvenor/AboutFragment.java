package com.lanvenor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows an about card built in code and added into the R.id.about frame.
 */
public class AboutFragment extends Fragment {

    private FrameLayout container;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // Must be assigned before buildAboutView runs, because it adds the card to this frame.
        this.container = view.findViewById(R.id.about);
        buildAboutView();
        return view;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    /**
     * Needs an attached activity, since getActivity() is passed to the builder. Any exception
     * while building is printed, and the frame then stays empty.
     */
    public void buildAboutView() {
        View view;
        try {
            view = com.vansuita.materialabout.a.a_2.a(getActivity())
                    .c(R.drawable.ic_toolbar_book)
                    .a("Mr.Alex Carter")
                    .b("Mobile Developer")
                    .c("I'm a year 12 student who is passionate about optimum use of technology to make our life easier." +
                            "The aim behind this app is to make home library more organized and functional.")
                    .a(R.string.app_name)
                    .d(R.drawable.ic_toolbar_book)
                    .a(true)
                    .f(13)
                    .e(4)
                    .h("https://play.google.com/store/apps/details?id=com.lanvenor")
                    .f("https://www.facebook.com")
                    .g("https://www.instagram.com")
                    .i("contact@mylibrary.example")
                    .b()
                    .l("contact@mylibrary.example")
                    .a()
                    .g(R.string.app_name).b(true).c(false).B();

            container.addView(view);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
