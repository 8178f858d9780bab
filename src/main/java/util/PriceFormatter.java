package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.format.DateUtils;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import java.util.Locale;

import appconfig.BuildConfig;
import core.SupportInfo;

import prices.Prices;

import res.StringIds;

/**
 * Static helpers of the app's screens: word pictures, and the store and support links (the app's
 * store page, the support mail and the store's subscription management).
 */
public final class PriceFormatter {
    /** The longer side of a stored word picture, in pixels. */
    private static final int PICTURE_SIZE = 512;

    private PriceFormatter() {
    }

    /** Scales a downloaded picture down so its longer side fits PICTURE_SIZE, keeping its proportions. */
    public static Bitmap prepare(Bitmap bitmap) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= PICTURE_SIZE) {
            return bitmap;
        }
        float scale = (float) PICTURE_SIZE / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Opens the app's page in the store this build is made for, or that store's website when no
     * store app takes the link. The campaign tags (null for none) go into Play's referrer.
     */
    public static void openStorePage(Activity activity, String packageName, String appGalleryId,
                                     String campaignSource, String campaignName) {
        switch (BuildConfig.getStoreType()) {
            case APP_GALLERY:
                open(activity, "appmarket://details?id=" + packageName, "https://appgallery.huawei.com/app/C" + appGalleryId);
                break;
            case RU_STORE:
                open(activity, "rustore://apps.rustore.ru/app/" + packageName, "https://apps.rustore.ru/app/" + packageName);
                break;
            default:
                String referrer = campaignSource == null ? "" : "&referrer=" + Uri.encode(
                        "utm_source=" + campaignSource + (campaignName == null ? "" : "&utm_campaign=" + campaignName));
                open(activity, "market://details?id=" + packageName + referrer,
                        "https://play.google.com/store/apps/details?id=" + packageName + referrer);
        }
    }

    /** What support needs to know of this install: app version, Android version, device, language. */
    public static String getSupportRequestInfo(Context context) {
        String version = "?";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "\n\n---\nApp: " + context.getPackageName() + " " + version
                + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nLanguage: " + Locale.getDefault();
    }

    /** Starts a mail to support, with the request info below the user's text. */
    public static void openSupport(Context context, String requestInfo) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(StringIds.support_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(StringIds.support_subject, context.getString(StringIds.app_name)));
        intent.putExtra(Intent.EXTRA_TEXT, requestInfo);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Opens Google Play's page where the user manages (and cancels) the app's subscription. */
    public static void openSubscriptionManagement(Context context, SupportInfo supportInfo) {
        String sku = supportInfo.getPurchasedSku();
        open(context, "https://play.google.com/store/account/subscriptions?package=" + context.getPackageName()
                + (sku == null ? "" : "&sku=" + sku), null);
    }

    private static void open(Context context, String link, String fallbackLink) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            if (fallbackLink != null) {
                open(context, fallbackLink, null);
            }
        }
    }

    /** The price of one month, from a price in micros for the given months. */
    public static String formatMonthlyPrice(String price, String currencyCode, int months) {
        return Prices.formatMonthly(price, currencyCode, months);
    }

    /** Makes the user id fit for a path segment of a link. */
    public static String encode(String userId) {
        return Uri.encode(userId);
    }

    public static String getTermsUrl(Context context) {
        return context.getString(StringIds.terms_url);
    }

    public static String getPrivacyUrl(Context context) {
        return context.getString(StringIds.privacy_url);
    }

    /** Shows HTML text with its links clickable. */
    public static void setHtmlText(TextView textView, String html) {
        textView.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Opens the link in the browser. */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The time left until the next review, e.g. "Next review in 25 min."; null when no review is
     * planned. nextReviewTime is in unix seconds.
     */
    public static String formatRepeatHint(Resources resources, Long nextReviewTime) {
        if (nextReviewTime == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        CharSequence left = DateUtils.getRelativeTimeSpanString(Math.max(nextReviewTime * 1000L, now + DateUtils.MINUTE_IN_MILLIS),
                now, DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
        return resources.getString(StringIds.word_next_review, left);
    }
}
