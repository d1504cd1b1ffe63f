/*
 * Shows a two-column grid of bundled frame drawables and opens EditActivity when one is tapped,
 * first recording the tapped index in a static field. onCreate does the setup that everything else
 * relies on: it loads the other apps from string-array resources, samples connectivity once,
 * records the screen size, configures a shared image loader and builds the grid. The back key
 * branches on that connectivity flag. Online, it shows a sized exit dialog with four app tiles
 * whose icons load through the image loader and whose taps open the app links; offline, it shows a
 * plain yes/no confirmation. Toolbar items open store pages or the privacy screen when online and
 * an error dialog otherwise, and every launch goes through a startActivity override.
 */
package com.midevex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.mehendidesigns.ConnectionDetector;
import com.midevex.mehendidesigns.EditActivity;
import com.midevex.mehendidesigns.FrameAdapter;
import com.midevex.mehendidesigns.PrivacyActivity;
import com.midevex.mehendidesigns.R;
import com.midevex.mehendidesigns.RecyclerTouchListener;
import com.midevex.mehendidesigns.model.AppItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns off lint's newer-API warnings for the whole class; the dialog builders reach the Material
 * theme only behind an SDK_INT check.
 */
@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity {
    /**
     * Drawable ids of the 24 frames; array order is grid order, so grid cell n shows frameIds[n]
     * once getFrameObjectList has copied them.
     */
    public static int[] frameIds = {R.drawable.frame01, R.drawable.frame02, R.drawable.frame03, R.drawable.frame04,
            R.drawable.frame05, R.drawable.frame06, R.drawable.frame07, R.drawable.frame08, R.drawable.frame09,
            R.drawable.frame10, R.drawable.frame11, R.drawable.frame12, R.drawable.frame13, R.drawable.frame14, R.drawable.frame15,
            R.drawable.frame16, R.drawable.frame17, R.drawable.frame18, R.drawable.frame19,
            R.drawable.frame20, R.drawable.frame21, R.drawable.frame22, R.drawable.frame23, R.drawable.frame24};

    /**
     * Index of the last tapped grid cell, written just before EditActivity starts; being public
     * and static, it outlives this instance and needs no reference to it.
     */
    public static int selectedPosition;
    /**
     * Display size in pixels, filled in onCreate; exit() derives every dialog dimension from these
     * values.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Apps shown in the exit dialog; because it is static, onCreate clears it before reloading,
     * and each tile handler rechecks its size at tap time.
     */
    public static ArrayList<AppItem> apps = new ArrayList<AppItem>();
    Toolbar toolbar;
    RecyclerView recyclerView;
    ImageLoader imageLoader;
    int cardWidth = 121;
    int cardHeight = 212;
    /**
     * Holds Objects rather than ints so the grid's span lookup can test each entry's type;
     * getFrameObjectList fills it with boxed Integer ids.
     */
    List<Object> frameItems = new ArrayList<Object>();
    Dialog exitDialog;
    /**
     * Sampled once in onCreate and not refreshed; the back key, the exit tiles and all three menu
     * items branch on it.
     */
    boolean isConnected = false;
    /**
     * Pulse shared by the four exit-dialog icons; it is built at the end of onCreate, so exit()
     * must not run before creation completes.
     */
    Animation scaleAnimation;
    ConnectionDetector connectionDetector;
    /**
     * Tells the user the action needs a connection; both buttons only dismiss, so nothing is
     * retried.
     */
    public void No_Internet_Dialouge(){
        AlertDialog.Builder ad = null;
        // The Material alert theme exists only from Lollipop; older devices get the builder's
        // default theme.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            ad = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
        }
        else {
            ad = new AlertDialog.Builder(MainActivity.this);

        }
        ad.setMessage("Sorry No Internet Connection please try again later");
        ad.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                    }
                });
        ad.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        ad.create();
        ad.show();
    }
    /**
     * Builds the exit dialog from the newexit layout, sizing each part from the screen size, then
     * fills four app tiles when at least four apps are loaded. For a 1080x1920 screen, vWidth =
     * 1080 - 108 = 972 and vHeight = 1920 - 80 = 1840.
     */
    public void exit() {

        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.newexit);
        int vWidth = screenWidth - screenWidth / 10;
        int vHeight = screenHeight - (screenHeight / 24);
        LinearLayout exitLayout = exitDialog.findViewById(R.id.exitlinear);
        ViewGroup.LayoutParams params = exitLayout.getLayoutParams();
        // 1840 / 1.3 = 1415.38, truncated to 1415 pixels in the example.
        params.height = (int) (vHeight / 1.3);
        LinearLayout linearImage = exitDialog.findViewById(R.id.linear442);
        linearImage.getLayoutParams().width = vWidth;
        // Divisions are integer, so 1840 / 11 = 167 and this height is 1840 / 10 + (int)(4.5 *
        // 167) = 184 + 751 = 935.
        linearImage.getLayoutParams().height = vHeight / 10 + (int) (4.5 * (vHeight / 11));
        LinearLayout linear2 = exitDialog.findViewById(R.id.linear22);
        linear2.getLayoutParams().width = vWidth;
        // 6 * 167 = 1002 pixels in the example.
        linear2.getLayoutParams().height = 6 * (vHeight / 11);
        RelativeLayout real2 = exitDialog.findViewById(R.id.real12);
        real2.getLayoutParams().width = vWidth;
        // (int)(1.5 * 167) = (int)250.5 = 250 pixels for each of the two strips.
        real2.getLayoutParams().height = (int) (1.5 * (vHeight / 11));
        RelativeLayout real22 = exitDialog.findViewById(R.id.real22);
        real22.getLayoutParams().width = vWidth;
        real22.getLayoutParams().height = (int) (1.5 * (vHeight / 11));
        View view = exitDialog.findViewById(R.id.view2);
        view.getLayoutParams().width = vWidth;
        view.getLayoutParams().height = vHeight / 11;
        ImageView firstImage = exitDialog.findViewById(R.id.firstImage);
        // Square icons a third of the width minus a 20-pixel margin: 972 / 3 - 20 = 304 in the
        // example.
        firstImage.getLayoutParams().width = vWidth / 3 - 20;
        firstImage.getLayoutParams().height = vWidth / 3 - 20;
        ImageView secondImage = exitDialog.findViewById(R.id.secondImage);
        secondImage.getLayoutParams().width = vWidth / 3 - 20;
        secondImage.getLayoutParams().height = vWidth / 3 - 20;
        ImageView thirdImage = exitDialog.findViewById(R.id.thirdImage);
        thirdImage.getLayoutParams().width = vWidth / 3 - 20;
        thirdImage.getLayoutParams().height = vWidth / 3 - 20;
        ImageView fourthImage = exitDialog.findViewById(R.id.fourthImage);
        fourthImage.getLayoutParams().width = vWidth / 3 - 20;
        fourthImage.getLayoutParams().height = vWidth / 3 - 20;
        Button okButton = exitDialog.findViewById(R.id.exitImage);
        // Buttons are 972 / 4 = 243 wide and 972 / 6 = 162 high in the example.
        okButton.getLayoutParams().width = vWidth / 4;
        okButton.getLayoutParams().height = vWidth / 6;
        Button cancelButton = exitDialog.findViewById(R.id.cancelImage);
        cancelButton.getLayoutParams().width = vWidth / 4;
        cancelButton.getLayoutParams().height = vWidth / 6;
        // All four icons share one Animation object, so they pulse in step.
        firstImage.startAnimation(scaleAnimation);
        secondImage.startAnimation(scaleAnimation);
        thirdImage.startAnimation(scaleAnimation);
        fourthImage.startAnimation(scaleAnimation);
        TextView text1 = exitDialog.findViewById(R.id.firstText);
        TextView text2 = exitDialog.findViewById(R.id.secondText);
        TextView text3 = exitDialog.findViewById(R.id.thirdText);
        TextView text4 = exitDialog.findViewById(R.id.fourthText);
        // Names and icons are set only when at least four apps are loaded; with fewer, the tiles
        // keep what the layout gives them.
        if (apps != null && apps.size() >= 4) {
            text1.setText(apps.get(0).getAppName());
            text2.setText(apps.get(1).getAppName());
            text3.setText(apps.get(2).getAppName());
            text4.setText(apps.get(3).getAppName());
        }
        if (apps != null && apps.size() >= 4) {
            // Loads asynchronously through the shared loader, showing ic_stub while loading and
            // ic_empty on failure, as set by the options in onCreate.
            imageLoader.displayImage(apps.get(0).getImgUrl().toString(), firstImage);
            imageLoader.displayImage(apps.get(1).getImgUrl().toString(), secondImage);
            imageLoader.displayImage(apps.get(2).getImgUrl().toString(), thirdImage);
            imageLoader.displayImage(apps.get(3).getImgUrl().toString(), fourthImage);
            firstImage.startAnimation(scaleAnimation);
            secondImage.startAnimation(scaleAnimation);
            thirdImage.startAnimation(scaleAnimation);
            fourthImage.startAnimation(scaleAnimation);
        }
        // Tiles get click handlers only when online with four apps; otherwise tapping an icon does
        // nothing.
        if (isConnected) {
            if (apps != null && apps.size() >= 4) {
                firstImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rechecks the size because apps is static and is cleared and refilled by
                        // any later onCreate while this dialog may still be open.
                        if (apps != null && apps.size() >= 1) {
                            // The view intent goes through this class's startActivity override, so
                            // a link no installed app can handle is ignored.
                            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(0).getAppUrl()));
                            startActivity(appIntent);
                        }
                    }
                });
                secondImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (apps != null && apps.size() >= 2) {
                            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(1).getAppUrl()));
                            startActivity(appIntent);
                        }
                    }
                });
                thirdImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (apps != null && apps.size() >= 3) {
                            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(2).getAppUrl()));
                            startActivity(appIntent);
                        }
                    }
                });
                fourthImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (apps != null && apps.size() >= 4) {
                            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(3).getAppUrl()));
                            startActivity(appIntent);
                        }
                    }
                });
            }
        }
        // Cancel only closes the dialog; the activity stays.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                exitDialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismissing before finish keeps the dialog from outliving the activity window it
                // is attached to.
                exitDialog.dismiss();
                MainActivity.this.finish();

            }
        });
        // Not cancelable, so the back key and outside taps cannot close it; only the two buttons
        // do.
        exitDialog.setCancelable(false);
        exitDialog.show();

    }
    /**
     * Appends every frame id as a boxed Integer in array order; frameItems is never cleared, so a
     * second call would duplicate all 24 entries.
     */
    public void getFrameObjectList() {
        for (int i = 0; i < frameIds.length; i++) {
            frameItems.add(frameIds[i]);
        }
    }
    @Override
    public void onBackPressed() {
        // Online goes to the exit dialog with app tiles; offline gets a plain yes/no confirmation
        // with no images to load.
        if (isConnected) {
            exit();
        } else {
            AlertDialog.Builder ad = null;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ad = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
            }
            else
            {
                ad=new AlertDialog.Builder(MainActivity.this);
            }
            ad.setTitle("Confirm");
            ad.setMessage("Do you want to exit?");
            ad.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    // Yes finishes the activity; No only dismisses.
                    MainActivity.this.finish();
                    dialog.dismiss();

                }
            });
            ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            ad.create().show();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        // The publisher's apps for the exit dialog, read afresh on each creation so the static
        // list does not grow.
        apps.clear();
        // The three arrays are read in parallel by index, so icons and links need at least as many
        // entries as names, or the loop throws ArrayIndexOutOfBoundsException.
        String[] appNames = getResources().getStringArray(R.array.app_names);
        String[] appIcons = getResources().getStringArray(R.array.app_icons);
        String[] appLinks = getResources().getStringArray(R.array.app_links);
        for (int i = 0; i < appNames.length; i++) {
            apps.add(new AppItem(appNames[i], appIcons[i], appLinks[i]));
        }

        connectionDetector = new ConnectionDetector(MainActivity.this);
        // Checked only here; the result stays in isConnected for the life of this instance.
        isConnected = connectionDetector.isConnectingToInternet();

        DisplayMetrics dm = new DisplayMetrics();
        // Full display size in pixels; it is stored before the adapter below receives it.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        imageLoader = ImageLoader.getInstance();
        // Missing URIs and in-progress loads show ic_stub, failures show ic_empty, and results are
        // cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_stub)
                .showImageOnFail(R.drawable.ic_empty)
                .showImageOnLoading(R.drawable.ic_stub)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // 50 * 1024 * 1024 = 52,428,800 bytes for each cache, with five download threads.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(MainActivity.this)
                .defaultDisplayImageOptions(options).memoryCacheSize(50 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024).threadPoolSize(5).writeDebugLogs().build();
        imageLoader.init(config);
        // Both caches are emptied right after init, so icons are fetched again on each creation.
        imageLoader.getInstance().clearMemoryCache();
        imageLoader.getInstance().clearDiskCache();
        // Must fill frameItems before the span lookup and adapter below read it.
        getFrameObjectList();

        recyclerView = findViewById(R.id.card_recycler_view);
        recyclerView.setHasFixedSize(true);

        // Two columns, so a span of 2 fills a row and a span of 1 fills one cell.
        GridLayoutManager llm = new GridLayoutManager(this, 2);
        llm.setOrientation(GridLayoutManager.VERTICAL);

        // String items take the full row, frames take one column
        llm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (frameItems.get(position) instanceof String ? 2 : 1);
            }
        });
        recyclerView.setLayoutManager(llm);
        // The cache size equals the item count (24), so every off-screen row can be kept without
        // rebinding.
        recyclerView.setItemViewCacheSize(frameItems.size());
        FrameAdapter adapter = new FrameAdapter(MainActivity.this, frameItems,screenHeight,screenWidth,imageLoader);
        recyclerView.setAdapter(adapter);
        // Taps are reported with the adapter position, which indexes frameItems and frameIds alike
        // because they share one order.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(MainActivity.this, recyclerView, new RecyclerTouchListener.ItemClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View view, int position) {
                // Stored before starting EditActivity, so the index is already set when that
                // activity is created.
                selectedPosition = position;
                Intent i = new Intent(MainActivity.this, EditActivity.class);
                startActivity(i);
            }
        }));

        // Scales from full size to 90% about the view's centre; with REVERSE and INFINITE repeats,
        // each 300 ms pass alternates shrinking and growing, giving a 600 ms cycle.
        scaleAnimation = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
    }
    // The store and app links need a store app; without one the tap does nothing instead of crashing.
    @Override
    public void startActivity(Intent intent) {
        // Only ActivityNotFoundException is caught; any other failure still propagates.
        try {
            super.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each handled item returns true whether it navigated or showed the offline dialog, so the
        // menu event stops here.
        if (id == R.id.more) {
            if (isConnected) {
                Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://search?q=pub:Example+Publisher"));
                startActivity(goToMarket);
            }else {
                No_Internet_Dialouge();
            }

            return true;
        }
        if (id == R.id.action_privacy) {
            if(isConnected) {
                // This launch also has its own catch for any Exception, beyond what the override
                // catches.
                try {
                    Intent intent = new Intent(MainActivity.this, PrivacyActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                No_Internet_Dialouge();
            }
            return true;
        }
        if(id == R.id.like){
            if(isConnected){
                Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(goToMarket);
            }else {
                No_Internet_Dialouge();
            }
            return true;
        }

        // Ids not handled above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
