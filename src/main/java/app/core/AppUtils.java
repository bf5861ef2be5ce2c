/*
 * Static helpers for an Android app: dp-to-pixel conversion, comma-list splitting and joining,
 * thumbnail-name derivation, Picasso image loading, a side menu, and sharing a log file. Much of
 * the state they share lives in static AppConfig fields. registerThumbnail fills urlLog, and
 * shareUrlLog writes it out when the contact-us menu entry runs. buildMenuItems fills itemList,
 * and handleMenuItemClick dispatches on the ids stored there. Both image loaders read debugEnabled
 * and the screen size, and sort each url into three cases: blank or "null", an http address, or a
 * local file path.
 */
package app.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.activities.OurAppsActivity;
import com.zaltefen.trumpet.activities.QueryActivity;
import com.zaltefen.trumpet.activities.VideoListActivity;
import com.zaltefen.trumpet.activities.WebViewActivity;

import app.model.AnimationState;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

public class AppUtils {

    /**
     * Replaces the last dot and everything after it with "tv.jpg", so "img/a.png" becomes
     * "img/atv.jpg". The pair "name : derived" is recorded once in AppConfig.urlLog, which
     * shareUrlLog writes out later. With no dot, lastIndexOf returns -1 and substring throws, so
     * the original thumb comes back unchanged and nothing is recorded.
     */
    public static String registerThumbnail(String name, String thumb) {
        try {
            String tvThumb = thumb.substring(0, thumb.lastIndexOf(".")) + "tv.jpg";
            String urlName = name + " : " + tvThumb;

            if (!AppConfig.urlLog.contains(urlName)) {
                AppConfig.urlLog.add(urlName);
            }
            return tvThumb;
        } catch (Exception ignored) {
            return thumb;
        }
    }

    /**
     * applyDimension multiplies dp by the display density and the cast truncates the result. For
     * example, 10.5dp at density 2.0 gives 21, and 1.3dp at density 1.5 gives 1.95, which becomes
     * 1.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Same conversion for whole dp values; adjustEllipsisPadding uses this one for its 50dp
     * padding.
     */
    public static int intDpToPx(Context mContext, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    public static List<String> splitCommaList(String commaList) {
        // TextUtils.split returns an empty array for an empty string, so "" yields an empty list.
        // Arrays.asList wraps the array in a fixed-size list, so callers cannot add to or remove
        // from the result.
        String[] split = TextUtils.split(commaList, ",");
        return Arrays.asList(split);
    }

    /**
     * Also stores the files directory path in AppConfig.filesDirPath, so readers of that field
     * depend on this having run.
     */
    public static String getFilesDirPath(Context context) {
        AppConfig.filesDirPath = context.getFilesDir().getAbsolutePath();
        return AppConfig.filesDirPath;
    }

    public static String joinLastSegment(String localDir, String url) {
        try {
            if (url == null || url.isEmpty()) {
                return "";
            }
            String fileName = url.substring(url.lastIndexOf("/"));
            return localDir + fileName;
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Reverses splitCommaList, and an empty list joins to "". An element that itself contains a
     * comma comes back as two elements after a split.
     */
    public static String joinCommaList(List<String> list) {
        return TextUtils.join(",", list);
    }

    /**
     * Clears first so repeated calls don't duplicate entries. The add order is the menu order.
     * setMenuId carries the id that handleMenuItemClick switches on, and setIconId carries the
     * icon drawable.
     */
    public static void buildMenuItems(Context context) {
        AppConfig.itemList.clear();
        // Colors are ARGB ints with full alpha; for example 0xFF00FF00 is opaque green.
        AppConfig.itemList.add(new AnimationState().setMenuId(R.id.menu_about).setIconId(R.drawable.info_icon_menu).setLabel(context.getString(R.string.menu_about)).setColor(0xFF00FF00));
        AppConfig.itemList.add(new AnimationState().setMenuId(R.id.menu_ais_advantage).setIconId(R.drawable.advantage).setLabel(context.getString(R.string.menu_advantage)).setColor(0xFFFF0000));
        AppConfig.itemList.add(new AnimationState().setMenuId(R.id.menu_queries).setIconId(R.drawable.queries_icon_menu).setLabel(context.getString(R.string.menu_queries)).setColor(0xFFFF00FF));
        AppConfig.itemList.add(new AnimationState().setMenuId(R.id.video).setIconId(R.drawable.video).setLabel(context.getString(R.string.video)).setColor(0xFF00FFFF));
        AppConfig.itemList.add(new AnimationState().setMenuId(R.id.menu_our_apps).setIconId(R.drawable.play_store_mini).setLabel(context.getString(R.string.our_apps)).setColor(0xFFFFFFFF));
        AppConfig.itemList.add(new AnimationState().setMenuId(R.id.menu_rate_us).setIconId(R.drawable.rating_star).setLabel(context.getString(R.string.rate_us)).setColor(0xFFFFFFFF));
        AppConfig.itemList.add(new AnimationState().setMenuId(R.id.menu_policy).setIconId(R.drawable.privacy_icon_menu).setLabel(context.getString(R.string.menu_privacy)).setColor(0xFFFFFFFF));
        AppConfig.itemList.add(new AnimationState().setMenuId(R.id.menu_contact_us).setIconId(R.drawable.contact_us_icon_menu).setLabel(context.getString(R.string.menu_contact)).setColor(0xFF00FFFF));
    }

    /**
     * Compares each running task's base activity class name with the given class's canonical name,
     * ignoring case. Only the activity at the root of a task is matched. The class must be a named
     * class, because getCanonicalName returns null for anonymous and local classes and the call on
     * it would then throw. The result is a boxed Boolean but is always true or false.
     */
    public static Boolean isActivityRunning(Context context, Class activityClass) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningTaskInfo task : activityManager.getRunningTasks(Integer.MAX_VALUE)) {
            if (activityClass.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName()))
                return true;
        }
        return false;
    }

    public static boolean enabled;

    /**
     * Masks screenLayout down to its size bits, so only LARGE and XLARGE return true; SMALL,
     * NORMAL and UNDEFINED fall through to false. If reading the configuration throws, the stack
     * trace is printed and the result is false.
     */
    public static boolean isLargeScreen(Context context) {
        try {
            if ((context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                return true;
            } else if ((context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                return true;
            }
            return (context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_LARGE;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Shows one of three sources in target. A blank url or the text "null" loads the placeholder
     * drawable. An http url goes through CacheHolder and has one fallback. Any other url is
     * treated as a file path, and the placeholder is shown when that file is missing. When
     * debugEnabled is set, requests are resized to the stored screen size instead of reqWidth by
     * reqHeight. The http branch applies no resize.
     */
    public static void loadImage(Context context, String url, int reqWidth, int reqHeight, ImageView target) {
        // The literal text "null", in any case, counts as missing, the same as a null or empty
        // url.
        if (url == null || url.isEmpty() || url.equalsIgnoreCase("null")) {
            if (AppConfig.debugEnabled) {
                RequestCreator request = Picasso
                        .with(context)
                        .load(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder)
                        .resize(AppConfig.screenWidth, AppConfig.screenHeight);

                request.noFade()
                        .error(R.drawable.placeholder)
                        .into(target, new Callback() {
                            @Override
                            public void onError() {
                            }

                            @Override
                            public void onSuccess() {
                                target.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                        });
            } else {
                RequestCreator request = Picasso
                        .with(context)
                        .load(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder)
                        .resize(reqWidth, reqHeight);

                request.noFade()
                        .error(R.drawable.placeholder).into(target, new Callback() {
                            @Override
                            public void onError() {
                            }

                            @Override
                            public void onSuccess() {
                                target.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                        });
            }
            return;
        }
        // startsWith("http") also covers https addresses.
        if (url.startsWith("http")) {
            final String nUrl = url.replaceAll(" ", "%20");
            // NetworkPolicy.OFFLINE limits this first attempt to the disk cache, and
            // skipMemoryCache keeps it out of the memory cache. An image that has never been
            // downloaded therefore fails here and reaches onError.
            RequestCreator request = CacheHolder.getCache(context).load(nUrl).placeholder(android.R.color.transparent)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .skipMemoryCache()
                    .error(R.drawable.placeholder);
            // On failure the same URL is retried through Picasso.with instead of CacheHolder,
            // without the OFFLINE network policy.
            request.into(target, new Callback() {
                @Override
                public void onError() {
                    // CENTER_INSIDE is set before the retry, so whatever it produces, the image or
                    // the error placeholder, is shown whole rather than cropped.
                    target.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    Picasso
                            .with(context)
                            .load(nUrl)
                            .placeholder(android.R.color.transparent)
                            .error(R.drawable.placeholder)
                            .skipMemoryCache()
                            .into(target);
                }

                @Override
                public void onSuccess() {
                    target.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            });
            return;
        }

        RequestCreator request;

        // A url that is not http is read as a filesystem path. The check is only for existence and
        // does not test whether the file can be read.
        File file = new File(url);
        if (file.exists()) {
            // The scale type is set at once here, not in a callback, because these file requests
            // are started without one.
            target.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (!AppConfig.debugEnabled) {
                request = CacheHolder
                        .getCache(context)
                        .load(file)
                        .placeholder(R.drawable.placeholder)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .resize(reqWidth, reqHeight);
            } else {
                request = CacheHolder
                        .getCache(context)
                        .load(file)
                        .placeholder(R.drawable.placeholder)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .resize(AppConfig.screenWidth, AppConfig.screenHeight);
            }
        } else {
            // With no file, the placeholder drawable is loaded under CENTER_INSIDE in place of the
            // image.
            target.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (!AppConfig.debugEnabled) {
                request = Picasso
                        .with(context)
                        .load(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .resize(reqWidth, reqHeight);
            } else {
                request = Picasso
                        .with(context)
                        .load(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .resize(AppConfig.screenWidth, AppConfig.screenHeight);
            }
        }
        // noFade and the error placeholder apply to both the existing-file and the
        // missing-file request.
        request.noFade().error(R.drawable.placeholder).into(target);
    }

    /**
     * Follows the same three cases as loadImage, but cropping is done by Picasso's centerCrop on
     * the resized bitmap, so target's scale type is never changed. Every request here calls resize
     * first, which centerCrop needs.
     */
    public static void loadImageInActivity(Activity activity, String url, int reqWidth, int reqHeight, ImageView target) {
        if (url == null || url.isEmpty() || url.equalsIgnoreCase("null")) {
            RequestCreator request;
            if (!AppConfig.debugEnabled) {
                request = Picasso
                        .with(activity)
                        .load(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder)
                        .resize(reqWidth, reqHeight);
            } else {
                request = Picasso
                        .with(activity)
                        .load(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder)
                        .resize(AppConfig.screenWidth, AppConfig.screenHeight);
            }
            request
                    .centerCrop()
                    .error(R.drawable.placeholder)
                    .into(target);
            return;
        }
        if (url.startsWith("http")) {
            final String nUrl = url.replaceAll(" ", "%20");

            RequestCreator builder;
            // debugEnabled decides the resize size here, and is read again inside onError, so the
            // retry uses the flag's value at the time of failure.
            if (AppConfig.debugEnabled) {
                // The first attempt has no network policy, so the cache holder may fetch from the
                // network. Only the fallback is limited to OFFLINE.
                builder = CacheHolder.getCache(activity)
                        .load(nUrl)
                        .placeholder(R.drawable.placeholder)
                        .resize(AppConfig.screenWidth, AppConfig.screenHeight)
                        .centerCrop()
                        .error(R.drawable.placeholder);
                Callback loadListener = new Callback() {
                    @Override
                    public void onError() {
                        if (AppConfig.debugEnabled) {
                            // The retry goes through Picasso.with(activity) with
                            // NetworkPolicy.OFFLINE instead of the cache holder.
                            Picasso
                                    .with(activity)
                                    .load(nUrl)
                                    .placeholder(R.drawable.placeholder)
                                    .networkPolicy(NetworkPolicy.OFFLINE)
                                    .resize(AppConfig.screenWidth, AppConfig.screenHeight)
                                    .centerCrop()
                                    .error(R.drawable.placeholder)
                                    .into(target);
                        } else {
                            Picasso
                                    .with(activity)
                                    .load(nUrl)
                                    .placeholder(R.drawable.placeholder)
                                    .networkPolicy(NetworkPolicy.OFFLINE)
                                    .resize(reqWidth, reqHeight)
                                    .centerCrop()
                                    .error(R.drawable.placeholder)
                                    .into(target);
                        }
                    }

                    @Override
                    public void onSuccess() {
                    }
                };
                builder.into(target, loadListener);
            } else {
                builder = CacheHolder.getCache(activity)
                        .load(nUrl)
                        .placeholder(R.drawable.placeholder)
                        .resize(reqWidth, reqHeight)
                        .centerCrop()
                        .error(R.drawable.placeholder);
                // This callback has the same body as the debug one above; the two differ only in
                // which builder they are attached to.
                Callback loadListener = new Callback() {
                    @Override
                    public void onError() {
                        if (AppConfig.debugEnabled) {
                            Picasso
                                    .with(activity)
                                    .load(nUrl)
                                    .placeholder(R.drawable.placeholder)
                                    .networkPolicy(NetworkPolicy.OFFLINE)
                                    .resize(AppConfig.screenWidth, AppConfig.screenHeight)
                                    .centerCrop()
                                    .error(R.drawable.placeholder)
                                    .into(target);
                        } else {
                            Picasso
                                    .with(activity)
                                    .load(nUrl)
                                    .placeholder(R.drawable.placeholder)
                                    .networkPolicy(NetworkPolicy.OFFLINE)
                                    .resize(reqWidth, reqHeight)
                                    .centerCrop()
                                    .error(R.drawable.placeholder)
                                    .into(target);
                        }
                    }

                    @Override
                    public void onSuccess() {
                    }
                };
                builder.into(target, loadListener);
            }
            return;
        }

        RequestCreator request;

        File file = new File(url);
        // Unlike loadImage, an existing file here gets no up-front scale type, and a missing file
        // loads the placeholder without an OFFLINE policy.
        if (file.exists()) {
            if (AppConfig.debugEnabled) {
                request = CacheHolder
                        .getCache(activity)
                        .load(file)
                        .placeholder(R.drawable.placeholder)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .resize(AppConfig.screenWidth, AppConfig.screenHeight);
            } else {
                request = CacheHolder
                        .getCache(activity)
                        .load(file)
                        .placeholder(R.drawable.placeholder)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .resize(reqWidth, reqHeight);
            }
        } else {
            if (!AppConfig.debugEnabled) {
                request = Picasso
                        .with(activity)
                        .load(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder)
                        .resize(reqWidth, reqHeight);
            } else {
                request = Picasso
                        .with(activity)
                        .load(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder)
                        .resize(AppConfig.screenWidth, AppConfig.screenHeight);
            }
        }
        // centerCrop and the error drawable apply to whichever request the file check chose.
        request.centerCrop()
                .error(R.drawable.placeholder).into(target);
    }

    /**
     * Opens this app's store listing. With no app handling market: links there is nothing to open,
     * and the tap does nothing.
     */
    public static void openStoreListing(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Dispatches on the menu id that buildMenuItems stored through setMenuId. Rate us, our apps
     * and video start at once and return, so they never get the "title" extra. An unlisted id
     * leaves intent null and starts nothing.
     */
    public static void handleMenuItemClick(Context context, AnimationState menuItem) {
        // Only the web-page and queries cases reach the shared code at the end; each of them
        // leaves intent set and breaks.
        Intent intent = null;
        switch (menuItem.getMenuId()) {
            case R.id.menu_about:
                // Web pages are built from AppConfig.baseUrl plus a fixed path and passed to
                // WebViewActivity as "urlPath".
                intent = new Intent(context, WebViewActivity.class)
                        .putExtra("urlPath", AppConfig.baseUrl + "AIS-html/aboutus.html");
                break;
            case R.id.menu_ais_advantage:
                intent = new Intent(context, WebViewActivity.class)
                        .putExtra("urlPath", AppConfig.baseUrl + "AIS-html/aisadvantage.html");
                break;
            case R.id.menu_queries:
                intent = new Intent(context, QueryActivity.class);
                break;
            case R.id.menu_rate_us:
                openStoreListing(context);
                return;
            case R.id.menu_policy:
                intent = new Intent(context, WebViewActivity.class)
                        .putExtra("urlPath", AppConfig.baseUrl + "AIS-html/privacy-policy.html");
                break;
            case R.id.menu_contact_us:
                // shareUrlLog runs first and starts its own send activity when urlLog is not
                // empty. The contact web page is then started after it, so two activities can open
                // from one tap.
                shareUrlLog(context);
                intent = new Intent(context, WebViewActivity.class)
                        .putExtra("urlPath", AppConfig.baseUrl + "AIS-html/contactus.html");
                break;
            case R.id.menu_our_apps:
                intent = new Intent(context, OurAppsActivity.class);
                context.startActivity(intent);
                return;
            case R.id.video:
                intent = new Intent(context, VideoListActivity.class);
                context.startActivity(intent);
                return;
        }

        if (intent != null) {
            // The label is the localized string that buildMenuItems attached to this item.
            intent.putExtra("title", menuItem.getLabel());
            context.startActivity(intent);
        }
    }

    /**
     * The TextView gets 50dp of right padding, and all other sides are set to 0. If its current
     * layout shows ellipsized characters on the last line, all padding goes back to 0. When
     * getLayout returns null, for example before the view has been laid out, the 50dp padding
     * stays.
     */
    public static void adjustEllipsisPadding(final Context context, final TextView textView) {
        // 50dp comes to 100px at density 2.0 through intDpToPx.
        int rPadded = 50;
        textView.setPadding(0, 0, AppUtils.intDpToPx(context, rPadded), 0);
        final Layout tvLayout = textView.getLayout();
        if (tvLayout != null) {
            int lineCount = tvLayout.getLineCount();
            if (lineCount > 0) {
                int ellipsisCount = tvLayout.getEllipsisCount(lineCount - 1);
                if (ellipsisCount > 0) {
                    textView.setPadding(0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * Writes AppConfig.urlLog as one bracketed, comma-separated line, e.g. "[a : btv.jpg, c
     * : dtv.jpg]", to a new timestamp-named file in public Downloads, then offers it through
     * ACTION_SEND. It does nothing when the list is empty, and any failure is printed and
     * swallowed.
     */
    public static void shareUrlLog(Context context) {
        if (!AppConfig.urlLog.isEmpty()) {
            try {
                // Arrays.toString adds the brackets and the ", " separators. urlLog is never
                // cleared here, so a later call writes every earlier entry again into a new file.
                String fileContents = Arrays.toString(AppConfig.urlLog.toArray(new String[0]));
                File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // The millisecond timestamp gives each call its own file name rather than
                // overwriting an earlier file.
                File file = new File(sdCard.getAbsolutePath(), "urls_" + System.currentTimeMillis() + ".txt");
                // try-with-resources closes the stream even when write throws. getBytes uses the
                // platform default charset, which is UTF-8 on Android.
                try (FileOutputStream outStream = new FileOutputStream(file)) {
                    outStream.write(fileContents.getBytes());
                    outStream.flush();
                }
                // The authority must match a FileProvider declared in the manifest whose paths
                // include this Downloads file. Otherwise getUriForFile throws, and the catch below
                // swallows the error.
                Uri contentUri = FileProvider.getUriForFile(context, "com.zaltefen.trumpet.provider", file);
                context.grantUriPermission(context.getPackageName(), contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.setType("*/*");
                // This flag gives whichever app receives the intent read access to the content
                // Uri.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(shareIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Neighbouring items end up a full spacing apart, with half a spacing at each outer edge. For
     * example, spacing 16 gives 8 + 8. Odd values lose a pixel to integer division: 15 gives 7 + 7
     * = 14 between items.
     */
    public static class HorizontalSpacingDecoration extends RecyclerView.ItemDecoration {
        public final int spacing; // in pixels

        public HorizontalSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        /**
         * RecyclerView zeroes outRect before calling this, so top and bottom stay 0.
         */
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Apply half spacing on left and right
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }
    }

    /**
     * Every item, the last one included, gets the full spacing below it and no offset on its other
     * sides. For example, spacing 12 leaves 12px under each row.
     */
    public static class BottomSpacingDecoration extends RecyclerView.ItemDecoration {
        public final int spacing; // in pixels

        public BottomSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.bottom = spacing;
        }
    }
}
