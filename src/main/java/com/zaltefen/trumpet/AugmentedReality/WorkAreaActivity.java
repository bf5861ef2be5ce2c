/*
 * Runs the product work area: a libGDX ModelViewer draws the product model over a room background
 * image or, in live mode, over a camera preview, with a slide-out drawer of part panels and a
 * pop-up action menu. onCreate looks up the ARProduct, builds the renderer, collects background
 * image paths, then binds the drawer and picks default parts. Each panel fills an AttributeWidget,
 * and its selection callbacks write choices into the shared product before materials and
 * attachments are pushed to the renderer. Renderer callbacks drive screenshot saving, error
 * snackbars and the animate button through an app broadcast.
 */
package com.zaltefen.trumpet.AugmentedReality;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.core.AppConfig;
import app.core.AppUtils;
import app.core.ScreenUtils;
import app.database.ArDatabase;
import app.model.AnimationState;

import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.AugmentedReality.Camera.CameraView;
import com.zaltefen.trumpet.AugmentedReality.pojo.ARProduct;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import catalog.model.ColorInfo;
import catalog.model.Frame;
import catalog.model.Glass;
import catalog.model.GlassSubType;
import catalog.model.Handle;
import catalog.model.MeshGrill;
import catalog.model.ProductType;
import catalog.model.RoomBackground;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import ua.ModelViewer;

import ui.AcousticDialog;
import ui.CaptureTask;
import ui.EnergyDialog;
import ui.ImageSaveTask;
import ui.InfoDialog;

import request.ModelRequest;

import action.ActionCallback;

import callbacks.CaptureCallback;
import callbacks.ViewerCallbacks;

/**
 * Extends AndroidApplication so initializeForView can embed the ModelViewer as a plain view inside
 * container3d. Every view registered with setOnClickListener(this) is routed to the single onClick
 * switch, so a new button needs both a registration and a case there.
 */
public class WorkAreaActivity extends AndroidApplication implements View.OnClickListener {


    /**
     * The product being edited, read from ArDatabase by the arproduct_id extra. When it is null,
     * onCreate hides the drawer and skips bindViews. The panel callbacks change its selected
     * frame, glass, subtype, handle, mesh or grill and their colors in place, and
     * updateButtonVisibility reads those choices back.
     */
    ARProduct product;
    /**
     * Created in setupRenderer before anything else in onCreate touches it. It is the listener
     * handed to initializeForView, and it calls back into this activity through the
     * ViewerCallbacks given to its constructor.
     */
    ModelViewer arRenderer;

    private TextView productNameText;
    private TextView breadcrumbText;
    private ImageView productImage;

    private ImageButton backButton;
    private ImageButton nextButton,drawerArrowButton;
    private ImageButton prevButton;
    private ImageButton openFrameButton;
    private LinearLayout drawerToggle;

    private LinearLayout backgroundLayout;

    private RelativeLayout frameButton, glassButton, handleButton;
    private RelativeLayout accessoriesButton;
    private RelativeLayout acousticButton, energyButton;

    private RelativeLayout drawerLayout;

    private RelativeLayout selectedFrame;
    private RelativeLayout unselectedFrame;
    private RelativeLayout insideDrawer;

    FrameLayout container, container3d, cameraContainer;
    ImageView coachMarkView;

    private LinearLayout attributeContainer;
    private RelativeLayout changeBgLayout;

    FloatingActionButton menuFab;

    FrameLayout uiFrame;
    Button doneButton;
    /**
     * Stays false until the first type pick in an open panel, so that pick leaves the widget on
     * its current block and later type picks move on with selectNextBlock. It is static and is
     * shared by the frame, glass and handle panels; closeOptionPanel and onDestroy set it back to
     * false.
     */
    static Boolean initialSwitch = false;
    /**
     * Position, in the insertion order of a panel's blocks map, of the block whose option was just
     * picked; it is passed to selectNextBlock. With blocks Type, Color and SubType, a Type pick
     * stores 0 and a Color pick stores 1.
     */
    static int selectedIndex=0;
    /**
     * Does for glass color picks what initialSwitch does for type picks. It is used only when the
     * glass panel has a SubType block, meaning more than two blocks, and is cleared by
     * closeOptionPanel and onDestroy.
     */
    static Boolean subTypeSwitch = false;
    /**
     * Static handle on the productName label, assigned in onCreate and given the product name
     * there when a product was found.
     */
    public static TextView productNameView=null;

    ImageView rotateToggle;
    /**
     * True while the renderer is in translate mode. onCreate ends in translate mode to match, and
     * toggleRotation flips this flag together with the renderer mode.
     */
    boolean translating = true;
    LinearLayout menuLayout;
    ListView menuList;

    /**
     * Filled once by loadMenuItems. The click handler in setupMenu changes the labels of the live
     * toggle and rotate entries in place, then calls notifyDataSetChanged so the list shows the
     * new text.
     */
    List<AnimationState> menuItems = new ArrayList<>();
    MenuAdapter menuAdapter;
    /**
     * Set while a mesh or grill attachment is being applied. showPlayButton only re-shows the
     * animate button while this is false.
     */
    private static Boolean animating=false;

    public static Boolean isAnimating() {
        return animating;
    }

    public static void setAnimating(Boolean animating) {
        WorkAreaActivity.animating = animating;
    }

    /**
     * Rows come from menuItems, with each AnimationState used as a menu entry. getMenuId is the
     * action code switched on in setupMenu, getIconId is the icon drawable id, and getLabel is
     * the text.
     */
    public class MenuAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return menuItems.size();
        }

        @Override
        public Object getItem(int position) {
            return menuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows keep the layout they were inflated with. debugEnabled decides between
            // the two row layouts, and both must contain the icon and itemname ids read just
            // below.
            if (convertView == null){

                if (AppConfig.debugEnabled){
                    convertView = getLayoutInflater().inflate(R.layout.view_ar_drawer_item_tv, null);
                }else {
                    convertView = getLayoutInflater().inflate(R.layout.view_ar_drawer_item,null);
                }

            }

            ImageView icon = (ImageView)convertView.findViewById(R.id.icon);
            icon.setImageResource(menuItems.get(position).getIconId());
            ((TextView)convertView.findViewById(R.id.itemname)).setText(menuItems.get(position).getLabel());
            // The text size is set on each bind, not only at inflate time, so a recycled row gets
            // the right size too: 14 on large screens and 12 otherwise.
            if(AppUtils.isLargeScreen(WorkAreaActivity.this)){
                ((TextView)convertView.findViewById(R.id.itemname)).setTextSize(14);
            }else{
                ((TextView)convertView.findViewById(R.id.itemname)).setTextSize(12);
            }
            return convertView;
        }

    }

    /**
     * Closed-drawer x position in dp. toggleDrawer overwrites it on each call, -285 for large and
     * xlarge screens and -195 for others, and converts it to pixels with intDpToPx.
     */
    private int drawerOffset=-285;

    ImageView animateIcon;
    ImageView energyIcon;
    ImageView acousticIcon;
    View animateButton;
    /**
     * Screen size name from ScreenUtils, set at the start of onCreate. It picks the content layout
     * here and the drawer offset in toggleDrawer, so both use the same size class.
     */
    String sizeClass = "normal";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The comparison ignores case, so both "xLarge" and "xlarge" choose the large layout; any
        // other size name, including an unknown one, gets the small layout.
        sizeClass = ScreenUtils.getScreenSizeName(this);
        if(sizeClass.equalsIgnoreCase("large")
                || sizeClass.equalsIgnoreCase("xLarge")
        ) {
            setContentView(R.layout.activity_work_area);

        }else{
            setContentView(R.layout.activity_work_area_small);
        }

        // Looked up before bindViews because toggleDrawer rotates this arrow, and the renderer
        // stop callback can call toggleDrawer even when bindViews never runs. Its click listener
        // is added in bindViews.
        drawerArrowButton = (ImageButton) findViewById(R.id.btnDrawerArrow);
        // The menu is built before the product is loaded. loadMenuItems needs no product, and the
        // item handlers read product only when an entry is tapped.
        setupMenu();
        String prod_id = getIntent().getStringExtra("arproduct_id");
        // The rest of onCreate treats a null result as "no product" and checks for it before each
        // use of product.
        product = ArDatabase.getInstance(this).getProduct(prod_id);
        // The roomType extra is stored on the product. Every background lookup below uses it
        // as the room key, together with the type id.
        if (product != null) product.setRoomType(getIntent().getStringExtra("roomType"));
        menuFab = findViewById(R.id.fabMenu);
        menuFab.setOnClickListener(this);

        rotateToggle = findViewById(R.id.toggleRotate);
        rotateToggle.setOnClickListener(this);

        energyIcon = findViewById(R.id.energy_efficiency);
        // In debug mode the energy, acoustic and other icons switch to their _tv drawables, and
        // the rotate toggle, menu button and animate icon get larger minimum sizes.
        if(AppConfig.debugEnabled){
            energyIcon.setImageResource(R.drawable.energy_efficiency_tv);
        }

        acousticIcon = findViewById(R.id.accousticImg);
        if(AppConfig.debugEnabled){
            acousticIcon.setImageResource(R.drawable.acoustic_tv);
        }

        animateButton = findViewById((R.id.btnAnimate));
        animateButton.setOnClickListener(this);

        animateIcon = findViewById(R.id.animate_icon);
        if(AppConfig.debugEnabled) {
            rotateToggle.setMinimumWidth(80);
            rotateToggle.setMinimumHeight(80);
            menuFab.setMinimumWidth(80);
            menuFab.setMinimumHeight(80);

            animateIcon.setMinimumWidth(50);
            animateIcon.setMinimumHeight(50);

        }

        uiFrame = findViewById(R.id.ui_frame);
        changeBgLayout = findViewById(R.id.changeBg);

        prevButton = (ImageButton) findViewById(R.id.btnPrev);
        nextButton = (ImageButton) findViewById(R.id.btnNext);
        doneButton = (Button) findViewById(R.id.btnDone);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        container = findViewById(R.id.container);
        cameraContainer = findViewById(R.id.camera_container);

        container3d = findViewById(R.id.container_3d);

        productNameView=findViewById(R.id.productName);
        coachMarkView=findViewById(R.id.work_area_coach_marks);
        // A tap on the coach mark overlay hides it for the rest of this visit.
        coachMarkView.setOnClickListener(view -> {
            // Handle the image click here
            coachMarkView.setVisibility(View.GONE);
        });

        // The coach marks are shown on the first three visits of the work area.

        SharedPreferences sharedPreferences = getSharedPreferences("WorkAreaCouchMark", MODE_PRIVATE);
        // The count lives under "count" in the WorkAreaCouchMark preferences. Example: a stored 2
        // shows the overlay and writes 3, so on later visits this block leaves the view at its
        // layout visibility. apply() writes the new value asynchronously.
        int visitCount = sharedPreferences.getInt("count",0);
        if(visitCount < 3)
        {
            coachMarkView.setVisibility(View.VISIBLE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("count",visitCount+1);
            editor.apply();
        }

        backgroundLayout = findViewById(R.id.btnBackground);

        // setupRenderer must come before the block below, which calls loadBackgroundImage on the
        // renderer it creates.
        setupRenderer();

        if (arRenderer!=null && product != null){

            // posAndroid is a comma list read as integer x, integer y and, where used, a decimal
            // scale. A value that does not parse throws NumberFormatException here, and a missing
            // part throws ArrayIndexOutOfBoundsException.
            RoomBackground bg = ArDatabase.getInstance(this).getRoomBackground(product.getRoomType(), product.getTypeId());
            String data = bg.getPosAndroid();
            String[] vector = data.split(",");
            // For type "D" the background is placed 50 less than the stored y: a stored
            // "400,700,1.2" gives 400 and 650. Other types use the stored pair unchanged and pass
            // an empty type string.
            if (product.getTypeId().equalsIgnoreCase("D")){
                arRenderer.loadBackgroundImage(bg.getBgImage(), Integer.parseInt(vector[0]), Integer.parseInt(vector[1])-50, "D");
            }else{
                arRenderer.loadBackgroundImage(bg.getBgImage(), Integer.parseInt(vector[0]), Integer.parseInt(vector[1]), "");
            }

            // Fills wFrontPaths and otherPaths. This has to run before bindViews, because
            // loadProductParts ends with cycleImage, which reads those lists.
            loadImagePaths();
        }

        // With no product, the drawer and its toggle are hidden and bindViews is skipped, so the
        // part panel views are never looked up.
        if (product == null){
            hideDrawer();

        }else {
            bindViews();
        }
        // Translate mode matches translating = true, so the first tap on the rotate toggle switches
        // to rotate mode.
        arRenderer.setTranslateMode();

        if (product != null) productNameView.setText(product.getName()); // Sets the product name on the WorkArea screen.

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The switch flags are static, so they are cleared here to keep a later instance of this
        // screen from starting with the previous one's state.
        selectedIndex=0;
        initialSwitch =false;
        subTypeSwitch=false;
        // Pairs with the registerReceiver call in setupRenderer.
        this.unregisterReceiver(this.visibilityReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the renderer is in transparent, live mode, the camera preview is opened again each
        // time the activity resumes.
        if (arRenderer != null && arRenderer.isTransparentBackground()) {
            openCamera();
        }
    }

    /**
     * Handles the "visible_btnAnimation" broadcasts sent by the renderer callbacks, the
     * accessories panel and the animate button. A missing "visible" extra counts as true and shows
     * the button.
     */
    BroadcastReceiver visibilityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isvisible = intent.getBooleanExtra("visible", true);
            if (isvisible) {
                animateButton.setVisibility(View.VISIBLE);
            } else {
                animateButton.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Needs a non-null product, because it sets the product name and image. It looks up the drawer
     * views, routes their clicks to onClick, puts the drawer in its collapsed-panel state, and
     * ends by choosing default parts.
     */
    private void bindViews(){

        backButton = (ImageButton) findViewById(R.id.btnBack);
        openFrameButton = (ImageButton) findViewById(R.id.btnOpenFrame);
        drawerToggle =  findViewById(R.id.drawerToggle);

        productNameText = (TextView) findViewById(R.id.prod_name);
        breadcrumbText = (TextView) findViewById(R.id.txtBreadCrumbs);
        productImage = (ImageView) findViewById(R.id.prod_image);

        attributeContainer =  findViewById(R.id.attributeContainer);

        insideDrawer = findViewById(R.id.insideDrawer);
        drawerLayout = (RelativeLayout) findViewById(R.id.drawer);

        selectedFrame = (RelativeLayout)findViewById(R.id.selectedFrame);
        unselectedFrame = (RelativeLayout)findViewById(R.id.unselectedFrame);

        frameButton = findViewById(R.id.btnFrame);
        glassButton = findViewById(R.id.btnGlass);
        handleButton = findViewById(R.id.btnHandle);
        accessoriesButton = (RelativeLayout)findViewById(R.id.btnAccessories);

        acousticButton = (RelativeLayout)findViewById(R.id.btnAcoustic);
        energyButton = (RelativeLayout)findViewById(R.id.btnEnergy);

        backButton.setOnClickListener(this);
        drawerLayout.setOnClickListener(this);
        drawerArrowButton.setOnClickListener(this);
        drawerToggle.setOnClickListener(this);
        openFrameButton.setOnClickListener(this);

        frameButton.setOnClickListener(this);
        glassButton.setOnClickListener(this);
        handleButton.setOnClickListener(this);
        accessoriesButton.setOnClickListener(this);

        acousticButton.setOnClickListener(this);
        energyButton.setOnClickListener(this);

        //We hide the openFrame and selectedFrame Button from the User by making the visibility attribute gone at the beginning.
        selectedFrame.setVisibility(View.GONE);
        unselectedFrame.setVisibility(View.VISIBLE);
        openFrameButton.setVisibility(View.GONE);

        productNameText.setText(product.getName());

        // The product image is requested at 512 dp in both directions, converted to pixels for
        // this device.
        AppUtils.loadImageInActivity(this, product.getImage(), AppUtils.intDpToPx(this, 512), AppUtils.intDpToPx(this, 512), productImage);

        //Checking for screen Size using the method isLargeScreen.
        if(AppUtils.isLargeScreen(this)){
        // Large screens get 16 for the name text and others get 13, matching the larger row text
        // used in MenuAdapter.
        productNameText.setTextSize(16);}
        else{
            productNameText.setTextSize(13);
        }

        // Runs last because updateButtonVisibility, which loadProductParts calls, changes the
        // visibility of backgroundLayout and energyButton, and those were found above.
        loadProductParts();

    }

    /**
     * Each tap first closes the menu, then dispatches on the entry's menu id rather than its
     * position, and finally redraws the list so labels changed by the live and rotate cases show
     * up.
     */
    private void setupMenu(){

        menuLayout = findViewById(R.id.menu);
        menuList = findViewById(R.id.menu_options);
        menuAdapter = new MenuAdapter();
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener((parent, view, position, id) -> {

            // The menu is open when an entry is tapped, so toggleMenu takes its closing branch
            // here.
            toggleMenu();

            AnimationState state = menuItems.get(position);

            switch (state.getMenuId()){

                case 0:
                    //toggle ar
                    //--- hide drawer if showing
                    if (drawerLayout.getX() == 0){
                        toggleDrawer();
                    }
               // In debug mode this case does nothing beyond closing the drawer; loadMenuItems
               // also leaves the live entry out in debug mode.
               if (!AppConfig.debugEnabled){
                   if (arRenderer != null){
                       // Each tap flips the renderer between camera and background mode. The label
                       // is set to the string for the mode the next tap will switch to, so the
                       // entry reads live while the background is shown.
                       if(arRenderer.isTransparentBackground()) {
                           arRenderer.setTransparentBackground(false);
                           state.setLabel(getString(R.string.live));
                           // Leaving live mode only removes the preview view; openCamera removes
                           // any old preview and adds a new CameraView when entering live mode.
                           clearCameraContainer();
                       }else {
                           arRenderer.setTransparentBackground(true);
                           state.setLabel(getString(R.string.playground));
                           openCamera();
                       }

                   }
               }
                    break;

                case 1:
                    //play animations
                    if (arRenderer != null)
                        arRenderer.restartAnimations();
                    break;

                case 2:
                    //Toggle Rotate / motion
                    //--- hide drawer if showing
                    if (drawerLayout.getX() == 0){
                        toggleDrawer();
                    }

                    if (arRenderer != null){
                        // interactionMode is compared with "rotate" ignoring case. The new label
                        // names the mode the next tap will switch to, as in the live toggle.
                        if(arRenderer.interactionMode.equalsIgnoreCase("rotate")){
                            arRenderer.setTranslateMode();
                            state.setLabel(getString(R.string.toggle_rotation));

                        }else{
                            arRenderer.setRotateMode();
                            state.setLabel(getString(R.string.toggle_translate));
                        }
                    }

                    break;

                // The screenshot name travels back through onScreenshotSaved. "requestQuote" ends in an
                // InfoDialog with the saved path; "bitmap" ends in a success message with a View
                // action.
                case 3:
                    if (drawerLayout.getX() == 0){
                        toggleDrawer();
                    }
                    if (arRenderer != null)
                        arRenderer.requestScreenshot("requestQuote");
                    break;

                case 4:
                    //take screenshot
                    if (drawerLayout.getX() == 0){
                        toggleDrawer();
                    }

                    if (arRenderer != null)
                        arRenderer.requestScreenshot("bitmap");

                    break;

                case 5:
                    //product info
                    Intent intent = new Intent(this,ProductInfoDialog.class);
                    // Passes the product id and room type so the info screen can read the same
                    // product record.
                    intent.putExtra("ar_product",product.getProdId());
                    intent.putExtra("roomType", product.getRoomType());
                    startActivity(intent);
                    break;

                case 6:
                    //Change background
                    uiFrame.setVisibility(View.GONE);
                    changeBgLayout.setVisibility(View.VISIBLE);
                    // Type "W" cycles through wFrontPaths and every other type cycles through
                    // otherPaths, the same split used by the prev and next buttons.
                    cycleImage(true,product.getTypeId().equalsIgnoreCase("W")?wFrontPaths:otherPaths);
                    break;

                case 7:
                    //Reset
                    RoomBackground bg = ArDatabase.getInstance(this).getRoomBackground(product.getRoomType(), product.getTypeId());

                    String data = bg.getPosAndroid();
                    String[] vector = data.split(",");

                    // Reset restores the x, y and scale that setupRenderer first used for
                    // loadModel. applySize repeats the 50 shift for type "D".
                    applySize(Integer.parseInt(vector[0]), Integer.parseInt(vector[1]), Double.parseDouble(vector[2]));
                    break;
            }

            menuAdapter.notifyDataSetChanged();
        });
        loadMenuItems();
    }


    /**
     * Builds the model request, embeds the libGDX view in container3d and, for a found product,
     * places the model from the stored room position. It also registers for animate-button
     * broadcasts, which pairs with the unregister in onDestroy.
     */
    private void setupRenderer(){

        // Clearing first means a repeated call replaces the game view instead of stacking a second
        // one on top.
        container3d.removeAllViews();
        // With no product, the renderer gets an empty request, and the loadModel step below is
        // skipped.
        ModelRequest req = product == null ? new ModelRequest() : new ModelRequest()
                .withName(product.getName())
                .withImage(product.getImage())
                .withAndroid(product.getAndroid())
                .withTextures(product.getTextures());

        arRenderer = new ModelViewer(WorkAreaActivity.this, getResources().getDisplayMetrics(), new ViewerCallbacks() {

            @Override
            public void onScreenshotSaved(File file, String name) {

                // In live mode, saveScreenshot combines the rendered frame with a camera picture.
                // Otherwise the rendered file alone is decoded and saved.
                if(getRenderer(WorkAreaActivity.this) != null && getRenderer(WorkAreaActivity.this).isTransparentBackground()) {
                    //screenshot taken
                    saveScreenshot(WorkAreaActivity.this, file, name);
                }else{
                    saveBitmapFor(WorkAreaActivity.this, BitmapFactory.decodeFile(file.getAbsolutePath()),name, result -> {

                        // Only captures not named "bitmap" (the quote request) open an InfoDialog
                        // with the saved path. runOnUiThread makes sure the dialog is built on the
                        // UI thread whichever thread delivers the result.
                        if (!name.equalsIgnoreCase("bitmap")){
                            runOnUiThread(() -> {
                                new InfoDialog(WorkAreaActivity.this, product, result.toString()).show();
                            });
                        }

                    });
                }

            }

            @Override
            public void stop() {
                // The Handler is created inside the runOnUiThread block, so the delayed
                // toggleDrawer runs on the UI thread one second later.
                runOnUiThread(() -> new Handler().postDelayed(() -> toggleDrawer(),1000L));
            }

             @SuppressLint("SuspiciousIndentation")
            @Override
            public void showPlayButton() {
                // While a mesh or grill attachment is being applied, the play button stays hidden
                // even if the renderer asks to show it.
                if (!isAnimating()) {
                    sendBroadcast(new Intent("visible_btnAnimation").putExtra("visible", true));
                }
            }

            @Override
            public void hidePlayButton() {
                sendBroadcast(new Intent("visible_btnAnimation").putExtra("visible", false));
            }

            @Override
            public void showError(String error) {
                // The snackbar shows the screenshot_capture_error string, and its Reload action
                // finishes the activity.
                showSnackbarFor(WorkAreaActivity.this, getString(R.string.screenshot_capture_error), "Reload", res -> {
                    finish();
                });
            }

        },req);



        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.a=8;
        cfg.b=8;
        cfg.g=8;
        cfg.r=8;
        // numSamples asks the libGDX backend for 2x multisampling, and stencil asks for an 8-bit
        // stencil buffer.
        cfg.numSamples=2;
        cfg.stencil=8;



        View gameView = initializeForView(arRenderer, cfg);

        container3d.addView(gameView);

        // A translucent pixel format, with the GL surface ordered as a media overlay, puts the
        // rendered scene above the camera preview SurfaceView so its transparent pixels show the
        // camera picture.
        if (graphics.getView() instanceof SurfaceView) {
            SurfaceView glView = (SurfaceView) graphics.getView();
            glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            glView.setZOrderMediaOverlay(true);
        }

        if (product != null) {
            RoomBackground bg = ArDatabase.getInstance(this).getRoomBackground(product.getRoomType(), product.getTypeId());
            String data = bg.getPosAndroid();
            String[] vector = data.split(",");
            // Places the model from the same x, y and scale that the Reset menu entry later
            // restores, passing the product type id.
            arRenderer.loadModel(Integer.parseInt(vector[0]), Integer.parseInt(vector[1]), Double.parseDouble(vector[2]),product.getTypeId());
        }

        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app. Each call to
        // setupRenderer registers it again, and onDestroy unregisters it once.
        this.registerReceiver(visibilityReceiver, new IntentFilter("visible_btnAnimation"), RECEIVER_NOT_EXPORTED);


    }

    private void clearCameraContainer() {
        cameraContainer.removeAllViews();
    }

    /**
     * Tries the back camera first through the FEATURE_CAMERA check, then the front camera at index
     * 0, which also sets the front flag on the CameraView. A failure to open shows the exception
     * message in a snackbar without an action.
     */
    private void openCamera() {
        cameraContainer.removeAllViews();

        //check camera feature
        boolean isFrontCamera=false;
        PackageManager packageManager = this.getPackageManager();

        try {
            if(packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                // device has a camera
                camera = Camera.open();
            }else if(packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
                // device has front camera instead
                camera = Camera.open(0);
                isFrontCamera=true;
            }else{
                // no camera, handle the situation
                Toast.makeText(this, "Device doesn't have a Camera", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            showMessage(e.getMessage(),"",null);

        }

        // The preview is added only when the camera field is set; saveScreenshot later uses both
        // camera and cameraView.
        if (camera != null) {
            cameraView = new CameraView(this, camera);

            cameraView.setFrontCamera(isFrontCamera);
            cameraContainer.addView(cameraView);
        }

    }

    /**
     * Returns the renderer of the given activity; the screenshot callback uses it to check
     * transparent mode at the moment the file arrives.
     */
    ModelViewer getRenderer(WorkAreaActivity workAreaActivity) {
        return workAreaActivity.arRenderer;
    }

    /**
     * Delegates to showMessage, which posts the snackbar to the UI thread.
     */
    void showSnackbarFor(WorkAreaActivity workAreaActivity, String str, String actionStr, ActionCallback callback) {

        showMessage(str,actionStr,callback);

    }

    void saveBitmapFor(WorkAreaActivity workAreaActivity, Bitmap bitmap, String name, CaptureCallback callback) {

        saveBitmap(bitmap, name, callback);

    }

    /**
     * Live-mode capture. After takePicture returns, startPreview resumes the preview, which the
     * Camera API leaves stopped after a picture. Only a Bitmap result goes on to runCapture; a
     * null or other result ends the capture with no message.
     */
    void saveScreenshot(WorkAreaActivity workAreaActivity, File file, String name) {
        // Combines the camera picture with the rendered screenshot
        cameraView.takePicture(result -> {
            camera.startPreview();
            if (result != null && result instanceof Bitmap) {
                runCapture(name, (Bitmap) result, BitmapFactory.decodeFile(file.getAbsolutePath()), result1 -> {
                    if (!name.equalsIgnoreCase("bitmap")) {
                        runOnUiThread(() -> new InfoDialog(WorkAreaActivity.this, product, result1.toString()).show());
                    }
                });
            }
        });
    }

    /**
     * Moves the start of the save task onto the UI thread, because screenshot callbacks can arrive
     * from other threads.
     */
    private void saveBitmap(Bitmap bitmap, String name, CaptureCallback callback) {

        runOnUiThread(() -> saveBitmapTask(callback,name,bitmap));

    }

    /**
     * On success the path goes to callback, and a "bitmap" capture also offers a View action that
     * opens the file. A null result shows the error message and callback is not called.
     */
    private void saveBitmapTask(CaptureCallback callback,String name,Bitmap bitmap) {
        ImageSaveTask saveTask = new ImageSaveTask(WorkAreaActivity.this, result -> {
            if (result != null){
                callback.onResult(result.toString());
                if (name.equalsIgnoreCase("bitmap")){
                    showMessage(getString(R.string.screenshot_capture_success),"View",
                            result1 -> openCapturedFile(result, result1));
                }
            }
            else {
                showMessage(getString(R.string.screenshot_capture_error),"",null);
            }
        });
        saveTask.execute(bitmap);
    }

    @SuppressLint("WrongConstant")
    private void showMessage(String text, String actionLabel, ActionCallback callback) {


        // Every snackbar goes through here, so callers on any thread can report results.
        runOnUiThread(() -> {
            showSnackbar(actionLabel,text,callback);
        });
    }

    /**
     * Show Snackbar
     * @param actionLabel optional button Text - omit to display snackbar without button
     * @param text text to display
     * @param callback optional ActionCallback to handle button actions, ignore if actionLabel is not provided.
     */
    @SuppressLint("WrongConstant")
    private void showSnackbar(String actionLabel, String text, ActionCallback callback) {
        // An empty label gives a plain snackbar. A non-empty label needs a non-null callback,
        // which is called with null when the action is tapped.
        if (actionLabel.isEmpty()){
            Snackbar snackbar= Snackbar.make(uiFrame,text,Snackbar.LENGTH_SHORT);
            snackbar.show();
        }else {
            Snackbar snackbar=Snackbar.make(uiFrame,text,Snackbar.LENGTH_SHORT).setAction(actionLabel, view -> callback.onAction(null));
            snackbar.show();
        }
    }

    /**
     * Opens the saved file at the path the save task returned; the snackbar action calls it with
     * the null it gets from showSnackbar.
     */
    private void openCapturedFile(Object path, Object callback) {

        openFile(path.toString());

    }

    private void openFile(String filePath) {
        // Create an implicit intent to open the file
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority string must match the FileProvider declared for the app. getUriForFile
        // throws IllegalArgumentException for a file outside the provider's configured paths.
        Uri uri = FileProvider.getUriForFile(this, "com.zaltefen.trumpet.provider", new File(filePath));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Grants the viewing app read access to the content URI; without it the viewer cannot open
        // the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(intent);
    }
    /**
     * Starts the combining task on the UI thread, for the same reason as saveBitmap.
     */
    private void runCapture(String name, Bitmap cameraBitmap, Bitmap renderBitmap, CaptureCallback callback) {
        runOnUiThread(() -> startCaptureTask(cameraBitmap,renderBitmap,name,callback));
    }

    private void startCaptureTask(Bitmap cameraBitmap,Bitmap renderBitmap,String name,CaptureCallback callback) {
        // A Bitmap result goes through the same saveBitmap path as a background-mode capture, so
        // naming and the quote dialog behave the same. Any other result shows the capture error.
        CaptureTask captureTask = new CaptureTask(WorkAreaActivity.this, cameraBitmap, renderBitmap, result -> {
            if (result != null && result instanceof Bitmap){
                saveBitmap((Bitmap)result,name,callback);
            }
            else {
                showMessage(getString(R.string.screenshot_capture_error),"",null);
            }
        });
        captureTask.execute();
    }

    //Camera
    private CameraView cameraView;

    /**
     * Set by openCamera and reused by saveScreenshot to restart the preview after a picture.
     */
    private Camera camera;
    /**
     * Background image paths for type "W" products, in the order cycleImage steps through them.
     * loadImagePaths only appends to these two lists and never clears them.
     */
    List<String> wFrontPaths = new ArrayList<>();
    List<String> otherPaths = new ArrayList<>();

    /**
     * All product types from the database, stored by loadImagePaths; each one supplies one or more
     * outer images for the background lists.
     */
    List<ProductType> productGroups = new ArrayList<>();
    /**
     * List order is display order. The number passed to setMenuId is the action code handled in
     * setupMenu: 0 live toggle, 3 quote, 4 screenshot, 5 info, 6 background, 7 reset. Debug mode
     * leaves out the live toggle. Codes 1 and 2 have handlers but no entry here.
     */
    private void loadMenuItems(){
        if (AppConfig.debugEnabled){
            menuItems.add(new AnimationState().setMenuId(6).setLabel(getString(R.string.change_bg)).setIconId(R.drawable.change_bg_tv));
            menuItems.add(new AnimationState().setMenuId(5).setLabel(getString(R.string.product_info)).setIconId(R.drawable.description_icon_tv));
            menuItems.add(new AnimationState().setMenuId(4).setLabel(getString(R.string.screenshot)).setIconId(R.drawable.screenshot_tv));
            menuItems.add(new AnimationState().setMenuId(3).setLabel(getString(R.string.request_quote)).setIconId(R.drawable.request_quotation_tv));
            menuItems.add(new AnimationState().setMenuId(7).setLabel(getString(R.string.reset)).setIconId(R.drawable.ic_reset_tv));
        }else {
            menuItems.add(new AnimationState().setMenuId(0).setLabel(getString(R.string.live)).setIconId(R.drawable.ar));
            menuItems.add(new AnimationState().setMenuId(6).setLabel(getString(R.string.change_bg)).setIconId(R.drawable.change_bg));
            menuItems.add(new AnimationState().setMenuId(5).setLabel(getString(R.string.product_info)).setIconId(R.drawable.description_icon));
            menuItems.add(new AnimationState().setMenuId(4).setLabel(getString(R.string.screenshot)).setIconId(R.drawable.screenshot));
            menuItems.add(new AnimationState().setMenuId(3).setLabel(getString(R.string.request_quote)).setIconId(R.drawable.request_quotation));
            menuItems.add(new AnimationState().setMenuId(7).setLabel(getString(R.string.reset)).setIconId(R.drawable.ic_reset));
        }

        // The list is refreshed once after every entry is added.
        menuAdapter.notifyDataSetChanged();

        // On screens other than large and xlarge the menu list height is capped at a third of the
        // screen height; a 1920 px high screen gives a 640 px list.
        if(!ScreenUtils.getScreenSizeName(WorkAreaActivity.this).equalsIgnoreCase("large")
        && !ScreenUtils.getScreenSizeName(WorkAreaActivity.this).equalsIgnoreCase("xlarge")){
                 menuList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ScreenUtils.getScreenHeight(this)/3));
        }
    }

    private void toggleMenu(){

        // Scrolls back to the first entry so the menu opens at the top whichever way it is
        // toggled.
        menuList.smoothScrollToPosition(0);

        // The pivot is the floating button's position relative to the menu, so the menu grows out
        // of and shrinks back into that button.
        menuLayout.setPivotX(menuFab.getX()-menuLayout.getX());
        menuLayout.setPivotY(menuFab.getY()-menuLayout.getY());

        // A scale of 0 means closed. When opening, the layout is made visible at the start of the
        // 300 ms scale-up; when closing, it is hidden only after the scale-down ends. The button
        // turns 180 degrees in 200 ms either way.
        if (menuLayout.getScaleX() == 0){

            menuLayout.animate().scaleX(1f).scaleY(1f).setDuration(300).withStartAction(this::showMenuLayout).setInterpolator(new LinearInterpolator());
            menuFab.animate().rotationBy(180f).setDuration(200).setUpdateListener(this::onMenuOpenUpdate);

        }else {

            menuLayout.animate().scaleX(0f).scaleY(0f).setDuration(300).withEndAction(this::hideMenuLayout).setInterpolator(new LinearInterpolator());
            menuFab.animate().rotationBy(180f).setDuration(200).setUpdateListener(this::onMenuCloseUpdate);

        }

    }

    /**
     * Shared by both path lists and starts at -1, so the first forward step lands on index 0, the
     * background that loadImagePaths put first.
     */
    private int imageIndex = -1;
    /**
     * Steps through imagePaths with wrap-around and sends the chosen path to the renderer as a
     * texture. With three paths, forward steps go -1, 0, 1, 2, 0; backward from 0 goes to 3 and
     * then 2. An empty list, a missing product or a missing renderer changes nothing.
     */
    private void cycleImage(boolean next,List<String>imagePaths) {
        if (product != null && arRenderer != null) {

            if (imagePaths.size() > 0) {
                if (next) {
                    if (imageIndex >= imagePaths.size()-1) {
                        imageIndex = 0;
                    } else {
                        imageIndex += 1;
                    }
                } else {
                    if (imageIndex <= 0) {
                        imageIndex = imagePaths.size();
                    }
                    imageIndex -= 1;

                }

                arRenderer.setTexture(imagePaths.get(imageIndex));
                System.out.println("<------------"+imageIndex +"------------->");

            }
        }


    }
    /**
     * Builds the background choices from every product type. Type "W" entries go to wFrontPaths
     * and all others go to otherPaths, each joined onto filesDir/.outer. An entry whose text
     * contains the current background's file name is inserted at index 0, so the first cycleImage
     * step shows the background already in use.
     */
    private void loadImagePaths(){

        productGroups = ArDatabase.getInstance(this).getProductTypes();
        // bgName is the last segment of the room's default outer image: ".../rooms/hall.jpg" gives
        // "hall.jpg", which is then searched for in each product type's outer image text.
        String bgPath = ArDatabase.getInstance(this).getRoomBgDefaultOuter(product.getRoomType(), product.getTypeId());
        String[]parts=bgPath.split("/");
        String bgName=parts[parts.length - 1];

        for (int i=0;i<productGroups.size();i++) {
            int count = 0;
            int index = 0;

            // Search for all occurrences of the substring "http"
            while (index != -1) {
                index = productGroups.get(i).getOuterImage().indexOf("http", index);
                if (index != -1) {
                    count++;
                    index += 4; // Move to the next position after the found "http"
                }
            }

            // More than one "http" means the outer image field holds several URLs separated by
            // commas, and each part becomes its own entry. A field with two URLs adds two paths; a
            // field with zero or one is taken as a single entry.
            if(count>1){
                try{
                    String[]names=productGroups.get(i).getOuterImage().split(",");

                    for (int j=0;j<names.length;j++){
                        if(productGroups.get(i).typeId.equalsIgnoreCase("W")){
                            if(names[j].contains(bgName)){
                                // Each match is inserted at index 0, so if several entries match,
                                // the last one found ends up first in the list.
                                wFrontPaths.add(0, AppUtils.joinLastSegment(getFilesDir().getAbsolutePath() + "/.outer", names[j]));
                            }else{
                                wFrontPaths.add( AppUtils.joinLastSegment(getFilesDir().getAbsolutePath() + "/.outer", names[j]));
                            }


                        }else{
                            if(names[j].contains(bgName)){
                                otherPaths.add(0, AppUtils.joinLastSegment(getFilesDir().getAbsolutePath() + "/.outer", names[j]));
                            }else{
                                otherPaths.add(AppUtils.joinLastSegment(getFilesDir().getAbsolutePath() + "/.outer", names[j]));
                            }

                        }

                    }
                }catch (Exception e){

                }

            }else{
                if(productGroups.get(i).typeId.equalsIgnoreCase("W")){
                    if(productGroups.get(i).getOuterImage().contains(bgName)){
                        wFrontPaths.add(0, AppUtils.joinLastSegment(getFilesDir().getAbsolutePath() + "/.outer", productGroups.get(i).getOuterImage()));
                    }else{
                        wFrontPaths.add( AppUtils.joinLastSegment(getFilesDir().getAbsolutePath() + "/.outer", productGroups.get(i).getOuterImage()));
                    }

                }else{
                    if(productGroups.get(i).getOuterImage().contains(bgName)){
                        otherPaths.add(0, AppUtils.joinLastSegment(getFilesDir().getAbsolutePath() + "/.outer", productGroups.get(i).getOuterImage()));
                    }else{
                        otherPaths.add(AppUtils.joinLastSegment(getFilesDir().getAbsolutePath() + "/.outer", productGroups.get(i).getOuterImage()));
                    }
                }

            }
        }




    }
    /**
     * scale is the model scale. Type "D" is placed 50 higher, the same shift used for its
     * background.
     */
    private void applySize(int x, int y, double scale) {

        if (product == null || arRenderer == null) return;
        // The scale is narrowed from double to float for the renderer.
        arRenderer.setModelScale((float) scale);

        if (product.getTypeId().equalsIgnoreCase("D")) {
            arRenderer.alignToScreenPoint(x, y - 50, "D");
        } else {
            arRenderer.alignToScreenPoint(x, y, "");
        }

        // Rotation is refreshed after the move, and requestRendering asks libGDX for a new frame
        // so the change shows even when the view is not rendering continuously.
        arRenderer.refreshRotation();
        Gdx.graphics.requestRendering();

    }

    /**
     * Picks the default parts: the first frame and its first color, the first glass and its first
     * color, and the first subtype. When a glass color exists, the subtypes are reloaded from the
     * database for the first frame. Then it picks the first handle and its first color, pushes
     * everything to the renderer, and shows the first background.
     */
    private void loadProductParts() {
        if (product == null) return;

        if (product.getFrameItems().size() > 0) {
            product.setSelectedFrame(product.getFrameItems().get(0));
            if (product.getFrameItems().get(0).colorInfos.size() > 0)
                product.setFrameColor(product.getFrameItems().get(0).colorInfos.get(0));
        }
        if (product.getGlassItems().size()>0) {
            product.setSelectedGlass(product.getGlassItems().get(0));
            if(product.getGlassItems().get(0).colorInfos.size()>0){
                product.setGlassColor(product.getGlassItems().get(0).colorInfos.get(0));

            }
        }
        if(product.getSubTypeItems().size()>0){
            product.setSelectedSubType(product.getSubTypeItems().get(0));
        }
        // Once a glass with a color is chosen, the subtypes for that frame, glass and color are
        // read from the database, and the first subtype becomes the default again.
        if(product.getSelectedGlass()!=null && product.getGlassColor()!=null){
            // This lookup uses the first frame, so a product with a glass color must also have at
            // least one frame. The result must be non-empty, because its first element is read on
            // the next line but one.
            List<GlassSubType>items=ArDatabase.getInstance(this).getSolutionSubtypesWithOpacity(product.getProdId(),product.getFrameItems().get(0).frameId,product.getSelectedGlass().glassId, product.getGlassColor().colorId);
            product.setSubTypeItems(items);
            product.setSelectedSubType(product.getSubTypeItems().get(0));
        }


            if (product.getHandleItems().size() > 0){
                product.setSelectedHandle(product.getHandleItems().get(0));
                // The first handle must have at least one color, since color index 0 is read
                // without a size check.
                product.setHandleColor(product.getSelectedHandle().colorInfos.get(0));
            }


            // updateButtonVisibility reads the selected subtype and handle, so both must be set by
            // this point.
            updateButtonVisibility();
            cycleImage(true,product.getTypeId().equalsIgnoreCase("W")?wFrontPaths:otherPaths);
    }

    /**
     * Load Meshes to attributeContainer, see {@link #attributeContainer}
     */
    private void showAccessoriesPanel() {

        // Builds up to two blocks, Mesh and Grill, from the product's mesh and grill items,
        // filtered by their type field. A block with no matching items is left out. Both blocks
        // preselect the currently chosen item id, or "" when none is chosen.
        breadcrumbText.setText("Accessories > Type");
        attributeContainer.removeAllViews();

        LinkedHashMap<String, AttributeWidget.Block> blocks = new LinkedHashMap<>();
        Boolean visible = false;

        AttributeWidget.Block typeBlock = new AttributeWidget.Block();
        typeBlock.name = "Mesh";
        typeBlock.imageResId = R.drawable.ic_grid;
        typeBlock.selectedValue = product.getSelectedMeshGrill()!=null? product.getSelectedMeshGrill().meshGrillId:"";

        for(MeshGrill m : product.getMeshGrillItems()){
            if (m.type.equalsIgnoreCase("Mesh")){

                AttributeWidget.Option op = new AttributeWidget.Option();
                op.value = m.meshGrillId;
                op.label = m.name;

                typeBlock.options.put(op.value, op);
                visible = true;

            }
        }

        if (visible) blocks.put("Mesh", typeBlock);

        visible = false;

        typeBlock = new AttributeWidget.Block();
        typeBlock.name = "Grill";
        typeBlock.imageResId = R.drawable.ic_grid;
        typeBlock.selectedValue = product.getSelectedMeshGrill()!=null? product.getSelectedMeshGrill().meshGrillId:"";

        for(MeshGrill m : product.getMeshGrillItems()){
            if (m.type.equalsIgnoreCase("Grill")){

                AttributeWidget.Option op = new AttributeWidget.Option();
                op.value = m.meshGrillId;
                op.label = m.name;

                typeBlock.options.put(op.value, op);
                visible = true;

            }
        }

        if (visible) blocks.put("Grill", typeBlock);

        // The accessories widget is the only one built with true as its second argument; the part
        // panels pass false.
        AttributeWidget widget = new AttributeWidget(WorkAreaActivity.this, true);

        widget.setData("accessories", blocks, new AttributeWidget.SelectionListener() {
            @Override
            public void onBlockSelected(String key, AttributeWidget.Block block) {
                // Uppercases the first letter of the panel key for the breadcrumb: "accessories"
                // with the Grill block gives "Accessories > Grill". String.replace swaps every
                // copy of that letter, and the panel keys used here each contain it once.
                String blockTitle = key.replace(key.substring(0,1), key.substring(0,1).toUpperCase());
                setBreadcrumb(blockTitle+" > "+block.name);

            }

            @Override
            public void onOptionSelected(String key, AttributeWidget.Block block, AttributeWidget.Option option) {

                // A null option clears the mesh or grill choice, lets the animate button show
                // again and removes the added nodes from the model.
                if (option==null){

                    getProduct(WorkAreaActivity.this).setSelectedMeshGrill(null);
                    sendBroadcast(new Intent("visible_btnAnimation").putExtra("visible",true));
                    setAnimating(false);
                    getRenderer(WorkAreaActivity.this).detachAddedNodes();
                }else{

                    List<MeshGrill>items=getProduct(WorkAreaActivity.this).getMeshGrillItems();

                    // If no item matches the option id, the previous selection stays and
                    // replaceAttachment reloads that item's model.
                    for(MeshGrill m: items){
                        if(m.meshGrillId.equalsIgnoreCase(option.value)){
                            getProduct(WorkAreaActivity.this).setSelectedMeshGrill(m);

                        }                         }
                    // Hiding the button and flagging animating keeps showPlayButton from showing it
                    // again while the new attachment is applied.
                    sendBroadcast(new Intent("visible_btnAnimation").putExtra("visible",false));
                    setAnimating(true);

                    // The attachment is replaced using the selected item's android model
                    // reference.
                    getRenderer(WorkAreaActivity.this).replaceAttachment(getProduct(WorkAreaActivity.this).getSelectedMeshGrill().android);

                }

            }
        });


        attributeContainer.addView(widget, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // selectFirstBlock is called after the widget is attached, so the first block's callbacks
        // find the widget in place.
        widget.selectFirstBlock();
        System.out.println("----------- Y : " + attributeContainer.getY());
    }

    /**
     * Builds a Type block of all frames and a Color block for the selected frame. Type picks
     * rebuild the Color options for the new frame; color picks store the color on both the product
     * and the frame. Both kinds of pick end in refreshControls.
     */
    private void showFramePanel() {

        breadcrumbText.setText("Frame > Type");
        attributeContainer.removeAllViews();

        LinkedHashMap<String, AttributeWidget.Block> blocks = new LinkedHashMap<>();

        AttributeWidget.Block typeBlock = new AttributeWidget.Block();
        typeBlock.name = "Type";
        typeBlock.imageResId = R.drawable.type_icon;

        // Options are keyed by frameId in a LinkedHashMap, so frames with the same id collapse
        // into one option and the order shown follows getFrameItems.
        for (Frame item : product.getFrameItems()) {
            AttributeWidget.Option op = new AttributeWidget.Option();
            op.value = item.frameId;
            op.label = item.name;
            typeBlock.options.put(op.value, op);
        }

        blocks.put("Type", typeBlock);

        AttributeWidget.Block colorBlock = new AttributeWidget.Block();

        //when u choose - change the selected color
        colorBlock.name = "Color";
        colorBlock.imageResId = R.drawable.color_icon;


        // Restores the frame chosen earlier by matching frameId. With none chosen, the first frame
        // becomes the selected frame and the Type block has no preselection.
        Frame mSelectedFrame = null;


        if (product.getFrameItems().size() > 0) {
            if (product.getSelectedFrame()==null) {
                mSelectedFrame = product.getFrameItems().get(0);
                product.setSelectedFrame(mSelectedFrame);
            }
            else {

                for(Frame f: product.getFrameItems()){
                    if(f.frameId.equalsIgnoreCase(product.getSelectedFrame().frameId)){

                        product.setSelectedFrame(f);
                        mSelectedFrame = f;
                        // Only a restored frame preselects the Type option. With no earlier
                        // choice, the frame is set on the product but the block has no selected
                        // value.
                        typeBlock.selectedValue = f.frameId;
                    }
                }

            }
        }



        if (mSelectedFrame != null) {
            for (ColorInfo item : mSelectedFrame.colorInfos) {
                AttributeWidget.Option op = new AttributeWidget.Option();
                op.value = item.colorId;  //colorId optionName  = colorName
                op.code = item.frameColorHex;   //hex
                op.label = item.colorName;    //colorName
                op.hint = item.texture;     // texture

                colorBlock.options.put(op.value, op);
            }
            // A color already remembered on the frame is restored. Otherwise the first color is
            // chosen and stored on the frame, so reopening the panel shows the same color.
            if (mSelectedFrame.colorInfos.size()>0){
                if (mSelectedFrame.selectedColor!=null){
                    colorBlock.selectedValue = mSelectedFrame.selectedColor.colorId;
                    product.setFrameColor(mSelectedFrame.selectedColor); //selected color
                }  else{
                    colorBlock.selectedValue = mSelectedFrame.colorInfos.get(0).colorId;
                    product.setFrameColor(mSelectedFrame.colorInfos.get(0)); //selected color
                    mSelectedFrame.selectedColor = product.getFrameColor();
                }
            }
        }

        blocks.put("Color", colorBlock);

        AttributeWidget widget = new AttributeWidget(WorkAreaActivity.this, false);

        widget.setData("frame", blocks, new AttributeWidget.SelectionListener() {
            @Override
            public void onBlockSelected(String key, AttributeWidget.Block block) {
                String blockTitle = key.replace(key.substring(0, 1), key.substring(0, 1).toUpperCase());
                setBreadcrumb(blockTitle+" > "+block.name);
            }

            @Override
            public void onOptionSelected(String key, AttributeWidget.Block block, AttributeWidget.Option selectedOption) {

                if (block.name.equalsIgnoreCase("type")){
                    // An empty selection returns early and skips refreshControls.
                    if(block.selectedValue==null||block.selectedValue.isEmpty()){
                        return;
                    }

                    AttributeWidget.Option val = blocks.get("Type").options.get(block.selectedValue);

                    if (val != null) {

                        AttributeWidget.Block cBlock = blocks.get("Color");
                        Frame mSelectedFrame = null;

                        if (getProduct(WorkAreaActivity.this).getFrameItems().size() > 0) {
                            for (Frame f : getProduct(WorkAreaActivity.this).getFrameItems()) {
                                if (f.frameId.equalsIgnoreCase(val.value)) {
                                    mSelectedFrame = f;
                                }
                            }
                        }

                        if (mSelectedFrame!=null){
                            getProduct(WorkAreaActivity.this).setSelectedFrame(mSelectedFrame);
                            cBlock.options.clear();
                            for (ColorInfo item : mSelectedFrame.colorInfos) {
                                AttributeWidget.Option op = new AttributeWidget.Option();
                                op.value = item.colorId;
                                op.label = item.colorName;
                                op.code = item.frameColorHex;
                                op.hint = item.texture;

                                cBlock.options.put(op.value, op);
                            }

                            // A frame with no remembered color falls back to its first color, so
                            // the selected frame must have at least one color.
                            if (mSelectedFrame.selectedColor==null){
                                mSelectedFrame.selectedColor = mSelectedFrame.colorInfos.get(0);
                            }

                            getProduct(WorkAreaActivity.this).setFrameColor(mSelectedFrame.selectedColor);


                            int i=0;
                            // Walks the blocks in insertion order to find the index of the block
                            // just used, then passes it to selectNextBlock once initialSwitch is
                            // set, moving the user on from Type.
                            for ( AttributeWidget.Block b :blocks.values()){
                                if (b.name.equalsIgnoreCase((block.name))){
                                    selectedIndex=i;
                                }
                                i++;
                            }
                            if (initialSwitch) {
                                widget.selectNextBlock(selectedIndex);
                            }
                            initialSwitch = true;



                        }
                    }

                }else if (block.name.equalsIgnoreCase("color")){

                    // A color pick sets frameColor and remembers it on the current frame.
                    // refreshControls below pushes it to the renderer.
                    if(block.selectedValue!=null && !block.selectedValue.isEmpty()){

                        AttributeWidget.Option val = blocks.get("Color").options.get(block.selectedValue);

                        // The color is matched against the selected frame's own color list, so the
                        // product's frame color always comes from the current frame.
                        List<ColorInfo>items=getProduct(WorkAreaActivity.this).getSelectedFrame().colorInfos;


                        for(ColorInfo option:items){
                            if(option.colorId.equalsIgnoreCase(val.value)){
                                getProduct(WorkAreaActivity.this).setFrameColor(option);
                                getProduct(WorkAreaActivity.this).getSelectedFrame().selectedColor = option;
                            }
                        }
                    }

                } else {
                    // Picks in any block other than Type or Color return without refreshing the
                    // model.
                    return;
                }
                // Pushes the new frame, glass and handle materials to the renderer and updates the
                // acoustic and energy controls.
                refreshControls(WorkAreaActivity.this);

            }
        });


        attributeContainer.addView(widget, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        widget.selectFirstBlock();
        System.out.println("----------- Y : " + attributeContainer.getY());
    }

    /**
     * Load Glass Options to attributeContainer, see {@link #attributeContainer}
     */
    private void showGlassPanel() {
        // Builds Type and Color blocks like the frame panel, plus a SubType block. A color pick
        // reloads the subtypes for the selected frame, glass and color, rebuilds the SubType
        // options and selects the first subtype before the model is refreshed.
        breadcrumbText.setText("Glass > Type");
        attributeContainer.removeAllViews();

        LinkedHashMap<String, AttributeWidget.Block> blocks = new LinkedHashMap<>();

        AttributeWidget.Block typeBlock = new AttributeWidget.Block();
        typeBlock.name = "Type";
        typeBlock.imageResId = R.drawable.type_icon;

        for (Glass item : product.getGlassItems()) {
            AttributeWidget.Option op = new AttributeWidget.Option();
            op.value = item.glassId;
            op.label = item.name;
            typeBlock.options.put(op.value, op);
        }

        blocks.put("Type", typeBlock);
        AttributeWidget.Block colorBlock = new AttributeWidget.Block();
        //when u choose - change the selected color
        colorBlock.name = "Color";
        colorBlock.imageResId = R.drawable.color_icon;
        Glass mSelectedGlass = null;

        if (product.getGlassItems().size() > 0) {

            if (product.getSelectedGlass()==null) {
                mSelectedGlass = product.getGlassItems().get(0);
                product.setSelectedGlass(mSelectedGlass);

            }
            else {
                for(Glass f: product.getGlassItems()){
                    if(f.glassId.equalsIgnoreCase(product.getSelectedGlass().glassId)){

                        product.setSelectedGlass(f);
                        mSelectedGlass = f;
                        typeBlock.selectedValue = f.glassId;

                    }
                }

            }

        }



        if (mSelectedGlass != null) {
            for (ColorInfo item : mSelectedGlass.colorInfos) {
                AttributeWidget.Option op = new AttributeWidget.Option();
                op.value = item.colorId;  //colorId optionName  = colorName
                // Glass and handle colors take their hex code from hex, while frame colors use
                // frameColorHex.
                op.code = item.hex;   //hex
                op.label = item.colorName;    //colorName
                op.hint = item.texture;     // texture

                colorBlock.options.put(op.value, op);
            }
            if (mSelectedGlass.colorInfos.size()>0){
                if (mSelectedGlass.selectedColor!=null){
                    colorBlock.selectedValue = mSelectedGlass.selectedColor.colorId;
                    product.setGlassColor(mSelectedGlass.selectedColor); //selected color
                }  else{
                    colorBlock.selectedValue = mSelectedGlass.colorInfos.get(0).colorId;
                    product.setGlassColor(mSelectedGlass.colorInfos.get(0)); //selected color
                    mSelectedGlass.selectedColor = product.getGlassColor();
                }
            }
        }

        blocks.put("Color", colorBlock);


        // Subtypes are listed from getSubTypeItems, and opening the panel always resets the default
        // to the first subtype. The block is shown only when the first subtype has a name.
        AttributeWidget.Block subTypeBlock = new AttributeWidget.Block();
        subTypeBlock.name = "SubType";
        subTypeBlock.imageResId = R.drawable.ar;
        for(GlassSubType subType: product.getSubTypeItems()){
            AttributeWidget.Option op=new AttributeWidget.Option();
            op.value=subType.subTypeId;
            op.label= subType.name;
            subTypeBlock.options.put(op.value, op);
        }
        if(product.getSubTypeItems().size()>0){
            subTypeBlock.selectedValue=product.getSubTypeItems().get(0).subTypeId;
            product.setSelectedSubType(product.getSubTypeItems().get(0));
        }
        if(product.getSubTypeItems().size()>0){
            if(!product.getSubTypeItems().get(0).name.isEmpty()){
                blocks.put("SubType", subTypeBlock);
            }

        }

        AttributeWidget widget = new AttributeWidget(WorkAreaActivity.this, false);

        widget.setData("glass", blocks, new AttributeWidget.SelectionListener() {
            @Override
            public void onBlockSelected(String key, AttributeWidget.Block block) {
                String blockTitle = key.replace(key.substring(0, 1), key.substring(0, 1).toUpperCase());
                setBreadcrumb(blockTitle+" > "+block.name);
            }
            @Override
            public void onOptionSelected(String key, AttributeWidget.Block block, AttributeWidget.Option selectedOption) {

                if (block.name.equalsIgnoreCase("type")) {
                    // The breadcrumb is reset before the checks, so it reads Glass > Type even
                    // when the pick is then ignored.
                    breadcrumbText.setText("Glass > Type");

                    if(block.selectedValue==null||block.selectedValue.isEmpty()){
                        return;
                    }

                    AttributeWidget.Option val = blocks.get("Type").options.get(block.selectedValue);

                    if(val==null) return;

                    AttributeWidget.Block cBlock = blocks.get("Color");
                    Glass mSelectedGlass = null;

                    if (getProduct(WorkAreaActivity.this).getGlassItems().size() > 0) {
                        for (Glass f : getProduct(WorkAreaActivity.this).getGlassItems()) {
                            if (f.glassId.equalsIgnoreCase(val.value)) {

                                mSelectedGlass = f;
                            }
                        }
                    }

                    if (mSelectedGlass!=null){
                        getProduct(WorkAreaActivity.this).setSelectedGlass(mSelectedGlass);

                        cBlock.options.clear();
                        for (ColorInfo item : mSelectedGlass.colorInfos) {
                            AttributeWidget.Option op = new AttributeWidget.Option();
                            op.value = item.colorId;
                            op.label = item.colorName;
                            op.code = item.hex;
                            op.hint = item.texture;

                            cBlock.options.put(op.value, op);
                        }

                        if (mSelectedGlass.selectedColor==null){
                            // Falls back to the first color, so each selectable glass must have at
                            // least one color.
                            mSelectedGlass.selectedColor = mSelectedGlass.colorInfos.get(0);
                        }

                        getProduct(WorkAreaActivity.this).setGlassColor(mSelectedGlass.selectedColor);

                        int i=0;
                        for ( AttributeWidget.Block b :blocks.values()){
                            if (b.name.equalsIgnoreCase((block.name))){
                                selectedIndex=i;
                            }
                            i++;
                        }
                        if (initialSwitch) {
                            widget.selectNextBlock(selectedIndex);
                        }
                        initialSwitch = true;

                    }


                }
                else if (block.name.equalsIgnoreCase("color")){

                    if(block.selectedValue!=null && !block.selectedValue.isEmpty()){

                        AttributeWidget.Option val = blocks.get("Color").options.get(block.selectedValue);

                        List<ColorInfo>items=getProduct(WorkAreaActivity.this).getSelectedGlass().colorInfos;

                        for(ColorInfo option:items){
                            if(option.colorId.equalsIgnoreCase(val.value)){
                                getProduct(WorkAreaActivity.this).setGlassColor(option);
                                getProduct(WorkAreaActivity.this).getSelectedGlass().selectedColor = option;
                            }
                        }

                        // Needs a selected frame, since its frameId is part of the lookup;
                        // loadProductParts uses the first frame for the same lookup.
                        List<GlassSubType>subTypeItems = ArDatabase.getInstance(WorkAreaActivity.this).getSolutionSubtypesWithOpacity(getProduct(WorkAreaActivity.this).getProdId(),getProduct(WorkAreaActivity.this).getSelectedFrame().frameId,getProduct(WorkAreaActivity.this).getSelectedGlass().glassId, getProduct(WorkAreaActivity.this).getGlassColor().colorId);
                        getProduct(WorkAreaActivity.this).setSubTypeItems(subTypeItems);

                        AttributeWidget.Block cBlock = blocks.get("SubType");
                        // The SubType block exists only when the panel opened with a named first
                        // subtype; without it the new subtypes are stored on the product but not
                        // shown.
                        if (cBlock != null) {
                            cBlock.options.clear();
                            for (GlassSubType item : getProduct(WorkAreaActivity.this).getSubTypeItems()) {
                                AttributeWidget.Option op = new AttributeWidget.Option();
                                op.value = item.subTypeId;
                                op.label = item.name;
                                op.code = "";
                                op.hint = "";

                                cBlock.options.put(op.value, op);
                            }
                        }

                        if(getProduct(WorkAreaActivity.this).getSubTypeItems()!=null){
                            if(getProduct(WorkAreaActivity.this).getSubTypeItems().size()>0){
                                getProduct(WorkAreaActivity.this).setSelectedSubType(getProduct(WorkAreaActivity.this).getSubTypeItems().get(0));
                            }
                        }

                        int i=0;
                        for (AttributeWidget.Block b :blocks.values()){
                            if (b.name.equalsIgnoreCase((block.name))){
                                selectedIndex=i;
                            }
                            i++;
                        }

                        // More than two blocks means the SubType block is present. Only then does
                        // a color pick move the widget on, and only after the first color pick has
                        // set subTypeSwitch.
                        if (blocks.size()>2){
                            if (subTypeSwitch) {
                                widget.selectNextBlock(selectedIndex);
                            }
                            subTypeSwitch = true;
                        }
                    }

                }else {

                    // A subtype pick makes the matching subtype the selected one.
                    // updateButtonVisibility uses its opacity, acoustic and energy values.
                    if(block.selectedValue!=null && !block.selectedValue.isEmpty()){
                        AttributeWidget.Block cBlock = blocks.get("SubType");

                        if(cBlock!=null){
                            AttributeWidget.Option val = cBlock.options.get(block.selectedValue);

                            // The pick is matched against the subtypes last stored on the product,
                            // which the most recent color pick reloaded from the database.
                            List<GlassSubType>items=getProduct(WorkAreaActivity.this).getSubTypeItems();
                            for(GlassSubType option:items){
                                if(option.subTypeId.equalsIgnoreCase(val.value)){
                                    getProduct(WorkAreaActivity.this).setSelectedSubType(option);
                                }
                            }
                        }
                    }


                }

               refreshControls(WorkAreaActivity.this);

            }
        });

        attributeContainer.addView(widget, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        widget.selectFirstBlock();
        System.out.println("----------- Y : " + attributeContainer.getY());
    }

    /**
     * Load Handles to attributeContainer, see {@link #attributeContainer}
     */
    private void showHandlePanel() {
        // Builds Type and Color blocks from the product's handles. Unlike the frame and glass
        // panels, its picks push changes straight to the renderer: a type pick adds the handle
        // attachment and a color pick sets the tint from the color's hex.
        breadcrumbText.setText("Handles > Type");
        attributeContainer.removeAllViews();

        LinkedHashMap<String, AttributeWidget.Block> blocks = new LinkedHashMap<>();

        AttributeWidget.Block typeBlock = new AttributeWidget.Block();
        typeBlock.name = "Type";
        typeBlock.imageResId = R.drawable.type_icon;

        for (Handle item : product.getHandleItems()) {
            AttributeWidget.Option op = new AttributeWidget.Option();
            op.value = item.handleId;
            op.label = item.name;
            typeBlock.options.put(op.value, op);
        }

        blocks.put("Type", typeBlock);

        AttributeWidget.Block colorBlock = new AttributeWidget.Block();

        //when u choose - change the selected color
        colorBlock.name = "Color";
        colorBlock.imageResId = R.drawable.color_icon;


        Handle mSelectedHandle = null;


        if (product.getFrameItems().size() > 0) {
            if (product.getSelectedHandle()==null) {
                // Reads handle index 0 without its own size check; onClick opens this panel only
                // when the product has at least one handle.
                mSelectedHandle = product.getHandleItems().get(0);
                product.setSelectedHandle(mSelectedHandle);
            }
            else {

                for(Handle f: product.getHandleItems()){
                    if(f.handleId.equalsIgnoreCase(product.getSelectedHandle().handleId)){

                        product.setSelectedHandle(f);
                        mSelectedHandle = f;
                        typeBlock.selectedValue = f.handleId;
                    }
                }

            }
        }



        if (mSelectedHandle != null) {
            for (ColorInfo item : mSelectedHandle.colorInfos) {
                AttributeWidget.Option op = new AttributeWidget.Option();
                op.value = item.colorId;  //colorId optionName  = colorName
                op.code = item.hex;   //hex
                op.label = item.colorName;    //colorName
                op.hint = item.texture;     // texture

                colorBlock.options.put(op.value, op);
            }
            if (mSelectedHandle.colorInfos.size()>0){
                if (mSelectedHandle.selectedColor!=null){
                    colorBlock.selectedValue = mSelectedHandle.selectedColor.colorId;
                    product.setHandleColor(mSelectedHandle.selectedColor); //selected color
                }  else{
                    colorBlock.selectedValue = mSelectedHandle.colorInfos.get(0).colorId;
                    product.setHandleColor(mSelectedHandle.colorInfos.get(0)); //selected color
                    mSelectedHandle.selectedColor = product.getHandleColor();
                }
            }
        }

        blocks.put("Color", colorBlock);

        AttributeWidget widget = new AttributeWidget(WorkAreaActivity.this, false);

        widget.setData("handle", blocks, new AttributeWidget.SelectionListener() {
            @Override
            public void onBlockSelected(String key, AttributeWidget.Block block) {
                String blockTitle = key.replace(key.substring(0, 1), key.substring(0, 1).toUpperCase());
                setBreadcrumb(blockTitle+" > "+block.name);
            }

            @Override
            public void onOptionSelected(String key, AttributeWidget.Block block, AttributeWidget.Option option) {

                System.out.println("handle --> "+option.value+"  "+option.label);

                if (block.name.equalsIgnoreCase("type")){

                    if(block.selectedValue!=null && !block.selectedValue.isEmpty()) {

                        AttributeWidget.Option val = blocks.get("Type").options.get(block.selectedValue);

                        if (val != null) {


                            AttributeWidget.Block cBlock = blocks.get("Color");
                            Handle mSelectedHandles = null;

                            if (getProduct(WorkAreaActivity.this).getHandleItems().size() > 0) {
                                for (Handle f : getProduct(WorkAreaActivity.this).getHandleItems()) {
                                    if (f.handleId.equalsIgnoreCase(val.value)) {
                                        mSelectedHandles = f;
                                    }
                                }
                            }

                            if (mSelectedHandles != null) {
                                getProduct(WorkAreaActivity.this).setSelectedHandle(mSelectedHandles);
                                cBlock.options.clear();
                                for (ColorInfo item : mSelectedHandles.colorInfos) {
                                    AttributeWidget.Option op = new AttributeWidget.Option();
                                    op.value = item.colorId;
                                    op.label = item.colorName;
                                    op.code = item.hex;
                                    op.hint = item.texture;

                                    cBlock.options.put(op.value, op);
                                }

                                if (mSelectedHandles.selectedColor == null) {
                                    // Falls back to the handle's first color, so each selectable
                                    // handle needs at least one color.
                                    mSelectedHandles.selectedColor = mSelectedHandles.colorInfos.get(0);
                                }

                                getProduct(WorkAreaActivity.this).setHandleColor(mSelectedHandles.selectedColor);
                                int i = 0;
                                for (AttributeWidget.Block b : blocks.values()) {
                                    if (b.name.equalsIgnoreCase((block.name))) {
                                        selectedIndex = i;
                                    }
                                    i++;
                                }
                                if (initialSwitch) {
                                    widget.selectNextBlock(selectedIndex);
                                }
                                initialSwitch = true;

                            }
                            // The attachment is added only when the selected handle has a
                            // non-empty android model reference.
                            if(getProduct(WorkAreaActivity.this).getSelectedHandle().android!=null && !getProduct(WorkAreaActivity.this).getSelectedHandle().android.isEmpty()) {
                                getRenderer(WorkAreaActivity.this).addAttachment(getProduct(WorkAreaActivity.this).getSelectedHandle().android.isEmpty() ? "" : getProduct(WorkAreaActivity.this).getSelectedHandle().android);
                            }
                        }
                    }
                } else  if (block.name.equalsIgnoreCase("color")){

                   if(block.selectedValue!=null&& !block.selectedValue.isEmpty()){
                       AttributeWidget.Option val = blocks.get("Color").options.get(block.selectedValue);

                       List<ColorInfo>items=getProduct(WorkAreaActivity.this).getSelectedHandle().colorInfos;

                       for(ColorInfo info:items){
                           if(info.colorId.equalsIgnoreCase(val.value)){
                               getProduct(WorkAreaActivity.this).setHandleColor(info);
                               getProduct(WorkAreaActivity.this).getSelectedHandle().selectedColor = info;
                           }
                       }
                   }

                   // The tint is applied from the product's handle color, so a pick that matches
                   // no color reapplies the previous tint.
                   if(getProduct(WorkAreaActivity.this).getHandleColor()!=null){
                       getRenderer(WorkAreaActivity.this).setTintColor(getProduct(WorkAreaActivity.this).getHandleColor().hex);
                   }
                }




            }
        });


        attributeContainer.addView(widget, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        widget.selectFirstBlock();
        System.out.println("----------- Y : " + attributeContainer.getY());
    }

    /**
     * Switches the drawer to its expanded state and fills the attribute area with the chosen
     * panel. An unknown name changes only the visibility of those views.
     */
    private void showOptionPanel(String where) {

        selectedFrame.setVisibility(View.VISIBLE);
        unselectedFrame.setVisibility(View.GONE);
        openFrameButton.setVisibility(View.VISIBLE);

        switch (where){

            case "frame":

                showFramePanel();
                break;

            case "glass":
                showGlassPanel();
                break;

            case "handle":
                showHandlePanel();
                break;

            case "accessories":
                showAccessoriesPanel();
                break;

        }

    }
    /**
     * Shows the panel and block names that the widgets' onBlockSelected callbacks build.
     */
    public void setBreadcrumb(String text){
        breadcrumbText.setText(text);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.btnPrev:
                //prev image preview
                cycleImage(false,product.getTypeId().equalsIgnoreCase("W")?wFrontPaths:otherPaths);
                break;

            case R.id.btnNext:
                //next image preview
                cycleImage(true,product.getTypeId().equalsIgnoreCase("W")?wFrontPaths:otherPaths);
                break;

            case R.id.btnDone:
                //exit image preview panel
                changeBgLayout.setVisibility(View.GONE);
                uiFrame.setVisibility(View.VISIBLE);
                break;


            case R.id.btnFrame:
                showOptionPanel("frame");
                break;

            case R.id.btnGlass:
                showOptionPanel("glass");
                break;

            case R.id.btnHandle:
                // The handle and accessories panels open only when the product has items for them;
                // otherwise a toast explains why.
                if (product.getHandleItems().size()>0){
                    showOptionPanel("handle");
                }
                else{
                    Toast.makeText(this, "No handles available", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btnAccessories:
                if (product.getMeshGrillItems().size()>0){
                    showOptionPanel("accessories");
                }
                else{
                    Toast.makeText(this, "No mesh and grill available", Toast.LENGTH_SHORT).show();
                }
                break;

            // The acoustic and energy dialogs are ignored while renderer animations play. They
            // also need a chosen subtype, held as selectedSubType.
            case R.id.btnAcoustic:
                // Taps are ignored while renderer animations play. A selected subtype is needed
                // because both dialogs are built from the product with that subtype chosen.
                if (!arRenderer.animationsPlaying){

                    if (product.getSelectedSubType()!=null){
                        new AcousticDialog(WorkAreaActivity.this, product).show();
                    }else {
                        Toast toast = Toast.makeText(this, "Please select a glass color sub-Type first.", Toast.LENGTH_SHORT);
                        toast.show();

                    }
                }

                break;

            case R.id.btnEnergy:
                if (!arRenderer.animationsPlaying){
                    if (product.getSelectedSubType()!=null){
                        new EnergyDialog(WorkAreaActivity.this,product).show();
                    }else {
                        Toast toast = Toast.makeText(this, "Please select a glass color sub-Type first.", Toast.LENGTH_SHORT);
                        toast.show();

                    }
                }
                break;

            case R.id.btnOpenFrame:
                closeOptionPanel();
                break;

            case R.id.drawerToggle:
            case R.id.drawer:
            case R.id.btnDrawerArrow: {

                // The drawer stays where it is while renderer animations play, so it cannot move
                // mid-animation.
                if (!arRenderer.animationsPlaying){
                    toggleDrawer();
                }

                break;
            }
            case R.id.fabMenu:
                // The menu opens only for a found product and while no animation is playing,
                // because its entries read product.
                if (product != null && !arRenderer.animationsPlaying){
                    toggleMenu();
                }

                break;

            case R.id.toggleRotate:
                if (arRenderer != null){
                    toggleRotation();
                }

                break;

            case R.id.btnAnimate:
                // The drawer is closed before the animations restart, and the button is hidden
                // both directly and by broadcast so the receiver and the view agree.
                if ( arRenderer!=null && drawerLayout.getX() == 0){
                    toggleDrawer();
                }
                findViewById(R.id.btnAnimate).setVisibility(View.GONE);
                sendBroadcast(new Intent("visible_btnAnimation").putExtra("visible",false));
                arRenderer.restartAnimations();
                break;

            case R.id.btnBack:
                finish();
                break;
        }

    }

    /**
     * translating true means translate mode is active. Each tap flips the mode and turns the icon
     * 180 degrees, and halfway through the icon swaps to the next state's picture.
     */
    private void toggleRotation(){
        if (translating){
            if (arRenderer!=null){
                arRenderer.setRotateMode();
                translating = false;
            }

            // Entering rotate mode swaps the icon to the move picture and entering translate mode
            // swaps it to the rotate picture, so the icon shows what the next tap does.
            rotateToggle.animate().rotationBy(180f).setDuration(200).setUpdateListener(this::onMoveUpdate);

        }else {
            if (arRenderer!=null) {
                arRenderer.setTranslateMode();
                translating = true;
            }
            rotateToggle.animate().rotationBy(180f).setDuration(200).setUpdateListener(this::onRotateUpdate);
        }

    }

    /**
     * Returns the drawer to its collapsed state and clears the three static switch flags, so the
     * next panel opened starts with no automatic block advance.
     */
    private void closeOptionPanel() {
        selectedIndex=0;
        initialSwitch =false;
        subTypeSwitch=false;
        selectedFrame.setVisibility(View.GONE);
        unselectedFrame.setVisibility(View.VISIBLE);
        openFrameButton.setVisibility(View.GONE);
    }

    /**
     * Returns the given activity's product; the panel callbacks read the current product through
     * it on each pick.
     */
    public ARProduct getProduct(WorkAreaActivity workAreaActivity) {
        return workAreaActivity.product;
    }

    /**
     * An x of 0 means open, so the drawer slides to drawerOffset dp, for example -285 dp, which is
     * -570 px at density 2; otherwise it slides back to 0. The arrow turns to 180 or 0 only when
     * the 300 ms slide ends.
     */
    private void toggleDrawer() {

        if (sizeClass.equalsIgnoreCase("large")
                || sizeClass.equalsIgnoreCase("xlarge")
        ){
            drawerOffset = -285;
        } else{
            drawerOffset = -195;
        }

        if (drawerLayout.getX() == 0){
            // view.animate() returns the view's shared animator, so each call sets a new listener
            // and replaces the one from the previous toggle.
            drawerLayout.animate().x(AppUtils.intDpToPx(this,drawerOffset)).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    getDrawerArrow(WorkAreaActivity.this).setRotation(180);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }else {

            drawerLayout.animate().x(0).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    getDrawerArrow(WorkAreaActivity.this).setRotation(0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }

    }
    ImageButton getDrawerArrow(WorkAreaActivity workAreaActivity){
        return workAreaActivity.drawerArrowButton;
    }

    /**
     * Every panel pick funnels through this into updateButtonVisibility.
     */
    private void refreshControls(WorkAreaActivity workAreaActivity) {
        updateButtonVisibility();
    }

    /**
     * Pushes the chosen frame color, glass and handle to the renderer, with a non-empty texture
     * taking precedence over the hex color. It needs a selected subtype and a selected handle to be
     * set. An empty or unset acoustic value hides backgroundLayout, and an empty or unset energyEff
     * hides energyButton.
     */
    private void updateButtonVisibility(){
        // The renderer calls run only when both product and renderer exist. The visibility checks
        // after this block read the product's selected subtype without that check.
        if (product!=null && arRenderer!=null){

            if (product.getFrameColor()!=null){
                // A frame color with a null texture sends no frame material; an empty texture
                // sends the hex code instead.
                if(product.getFrameColor().texture!=null){
                    arRenderer.setFrameMaterial(product.getFrameColor().texture.isEmpty() ? product.getFrameColor().hex : product.getFrameColor().texture);
                }
            }
            if (product.getGlassColor()!=null){
                // The glass uses the selected subtype's androidOpacity, so a subtype must be
                // selected whenever a glass color is.
                arRenderer.setGlassMaterial((product.getGlassColor().texture.isEmpty()?product.getGlassColor().hex:product.getGlassColor().texture), product.getSelectedSubType().androidOpacity);

            }

            // The handle attachment is added again on each refresh whenever the selected handle
            // has an android model reference.
            if(product.getSelectedHandle().android!=null && !product.getSelectedHandle().android.isEmpty()){
                arRenderer.addAttachment(product.getSelectedHandle().android.isEmpty()?"":product.getSelectedHandle().android);
            }

            if (product.getHandleColor() != null) {
                arRenderer.setTintColor(product.getHandleColor().hex);
            }


        }

        // backgroundLayout holds the btnBackground view. It and energyButton are shown only when
        // the selected subtype has non-empty acoustic or energy values.
        if (product.getSelectedSubType().acoustic == null || product.getSelectedSubType().acoustic.isEmpty()){
            backgroundLayout.setVisibility(View.GONE);
        }else {
            backgroundLayout.setVisibility(View.VISIBLE);
        }

        if (product.getSelectedSubType().energyEff == null || product.getSelectedSubType().energyEff.isEmpty()){
            energyButton.setVisibility(View.GONE);
        }else {
            energyButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The update listener runs on every animation frame. Once the animation passes 0.5 of its 200
     * ms (100 ms), the menu button shows the cancel icon for the rest of the turn.
     */
    private void onMenuOpenUpdate(ValueAnimator animation) {
        float animCompletion = animation.getAnimatedFraction();

        if (animCompletion > 0.5f){
            menuFab.setImageResource(R.drawable.cancel);

        }
    }

    private void showMenuLayout(){
        menuLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Past halfway through the closing turn, the menu button switches back to the menu icon.
     */
    private void onMenuCloseUpdate(ValueAnimator animation) {
        float animCompletion = animation.getAnimatedFraction();

        if (animCompletion > 0.5f){
            menuFab.setImageResource(R.drawable.menu);
        }

    }

    private void hideMenuLayout(){
        menuLayout.setVisibility(View.GONE);
    }

    /**
     * Past halfway through the turn into rotate mode, the toggle shows the move icon.
     */
    private void onMoveUpdate(ValueAnimator animation) {
        float animCompletion = animation.getAnimatedFraction();

        if (animCompletion > 0.5f){
            rotateToggle.setImageResource(R.drawable.move);
        }

    }

    /**
     * Past halfway through the turn into translate mode, the toggle shows the rotate icon.
     */
    private void onRotateUpdate(ValueAnimator animation) {
        float animCompletion = animation.getAnimatedFraction();

        if (animCompletion > 0.5f){
            rotateToggle.setImageResource(R.drawable.rotate);
        }

    }

    /**
     * Used when no product was found; the drawer and its toggle are found by id here, because
     * bindViews never ran.
     */
    private void hideDrawer(){
        findViewById(R.id.drawer).setVisibility(View.GONE);
        findViewById(R.id.drawerToggle).setVisibility(View.GONE);
    }

}
