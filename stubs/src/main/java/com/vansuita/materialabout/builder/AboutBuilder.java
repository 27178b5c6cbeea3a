/*
 * Stand-in for the material-about-library's AboutBuilder, which no registry here serves: a plain
 * card with the photo, name, sub-title, brief, the app's name, icon and version in the order they
 * are set, a dashed divider, then one clickable entry per link and action that starts its intent.
 */
package com.vansuita.materialabout.builder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class AboutBuilder {
    private final Context context;
    private final LinearLayout card;
    private final LinearLayout links;
    private boolean showDivider;
    private int dividerDashWidth;
    private int dividerHeight;
    private boolean wrapScrollView;
    private boolean linksAnimated;

    private AboutBuilder(Context context) {
        this.context = context;
        card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(32, 32, 32, 32);
        links = new LinearLayout(context);
        links.setOrientation(LinearLayout.VERTICAL);
    }

    public static AboutBuilder with(Context context) {
        return new AboutBuilder(context);
    }

    private AboutBuilder addText(LinearLayout parent, CharSequence text, int size) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(size);
        parent.addView(view);
        return this;
    }

    private AboutBuilder addImage(int image) {
        ImageView view = new ImageView(context);
        view.setImageResource(image);
        card.addView(view);
        return this;
    }

    private AboutBuilder addLink(String label, final Intent intent) {
        addText(links, label, 18);
        View entry = links.getChildAt(links.getChildCount() - 1);
        entry.setPadding(0, 16, 0, 16);
        entry.setOnClickListener(view -> context.startActivity(intent));
        return this;
    }

    public AboutBuilder setPhoto(int photo) {
        return addImage(photo);
    }

    public AboutBuilder setName(String name) {
        return addText(card, name, 22);
    }

    public AboutBuilder setSubTitle(String subTitle) {
        return addText(card, subTitle, 16);
    }

    public AboutBuilder setBrief(String brief) {
        return addText(card, brief, 14);
    }

    public AboutBuilder setAppName(int appName) {
        return addText(card, context.getString(appName), 18);
    }

    public AboutBuilder setAppIcon(int appIcon) {
        return addImage(appIcon);
    }

    public AboutBuilder setVersionNameAsAppSubTitle() {
        try {
            return addText(card, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName, 14);
        } catch (PackageManager.NameNotFoundException e) {
            return this;
        }
    }

    public AboutBuilder setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        return this;
    }

    public AboutBuilder setDividerDashWidth(int dividerDashWidth) {
        this.dividerDashWidth = dividerDashWidth;
        return this;
    }

    public AboutBuilder setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        return this;
    }

    public AboutBuilder setWrapScrollView(boolean wrapScrollView) {
        this.wrapScrollView = wrapScrollView;
        return this;
    }

    public AboutBuilder setLinksAnimated(boolean linksAnimated) {
        this.linksAnimated = linksAnimated;
        return this;
    }

    public AboutBuilder addGooglePlayStoreLink(String url) {
        return addLink("Google Play", new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public AboutBuilder addFacebookLink(String url) {
        return addLink("Facebook", new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public AboutBuilder addInstagramLink(String url) {
        return addLink("Instagram", new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public AboutBuilder addEmailLink(String email) {
        return addLink("E-mail", new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    public AboutBuilder addFiveStarsAction() {
        return addLink("Rate this app", new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }

    public AboutBuilder addFeedbackAction(String email) {
        return addLink("Feedback", new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    public AboutBuilder addShareAction(int appName) {
        return addLink("Share", new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, context.getString(appName)));
    }

    /**
     * The library's build returns its own AboutView type, but this stub returns a plain View: the
     * card itself, or a ScrollView holding the card when wrapping is set.
     */
    public View build() {
        if (showDivider) {
            GradientDrawable line = new GradientDrawable();
            line.setShape(GradientDrawable.LINE);
            line.setStroke(dividerHeight, Color.GRAY, dividerDashWidth, dividerDashWidth);
            View divider = new View(context);
            divider.setBackgroundDrawable(line);
            card.addView(divider, LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight * 4);
        }
        card.addView(links);
        if (linksAnimated) {
            links.setAlpha(0f);
            links.animate().alpha(1f);
        }
        if (!wrapScrollView) {
            return card;
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(card);
        return scrollView;
    }
}
