/*
 * Runs a one-page photo editor. The working image sits in a centred square frame, and a strip of
 * tool thumbnails either opens an in-page panel (filters, crop, background, tone sliders, text,
 * orientation, effects, blur) or launches a separate editing activity for a result. this.bitmap
 * holds the committed image, and the static Utils.tempbitmap holds the working preview shared with
 * those activities; backPage records which panel is open. The apply button calls
 * performActivityChange, which closes that panel and either commits Utils.tempbitmap into
 * this.bitmap or reverts it. Saving writes a JPEG to external storage and then opens DoneImage.
 */
package selfie.beautyplus.b612.com.njdev.piceditor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GestureStroke;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import selfie.beautyplus.b612.R;
import selfie.beautyplus.b612.com.drawactivity.DrawActivity;
import selfie.beautyplus.b612.com.multitouch.TouchListener;
import selfie.beautyplus.b612.com.nj.BitmapUtils.BitmapCompression;
import selfie.beautyplus.b612.com.nj.BitmapUtils.MyCropListAdapter;
import selfie.beautyplus.b612.com.nj.BitmapUtils.Utils;
import selfie.beautyplus.b612.com.nj.canvastext.DrawText;
import selfie.beautyplus.b612.com.nj.canvastext.fontlistAdapter;
import selfie.beautyplus.b612.com.nj.editorpack.DrawingView;
import selfie.beautyplus.b612.com.nj.editorpack.FocusTouch;
import selfie.beautyplus.b612.com.nj.editorpack.HsBoundRuntime;
import selfie.beautyplus.b612.com.nj.editorpack.LightenEffect;
import selfie.beautyplus.b612.com.nj.editorpack.PhotoThumb;
import selfie.beautyplus.b612.com.nj.editorpack.RotationAdjust;
import selfie.beautyplus.b612.com.nj.mask.MaskActivity;
import selfie.beautyplus.b612.com.njdev.callouts.BCallOutPage;
import selfie.beautyplus.b612.com.njdev.filter.IF1977Filter;
import selfie.beautyplus.b612.com.njdev.filter.IFAmaroFilter;
import selfie.beautyplus.b612.com.njdev.filter.IFBrannanFilter;
import selfie.beautyplus.b612.com.njdev.filter.IFEarlybirdFilter;
import selfie.beautyplus.b612.com.njdev.filter.IFHefeFilter;
import selfie.beautyplus.b612.com.njdev.filter.IFHudsonFilter;
import selfie.beautyplus.b612.com.njdev.filter.IFImageSepiaFilter;
import selfie.beautyplus.b612.com.njdev.filter.IFInkwellFilter;
import selfie.beautyplus.b612.com.njdev.filter.IFLomoFilter;
import selfie.beautyplus.b612.com.njdev.filter.IFLordKelvinFilter;
import selfie.beautyplus.b612.com.njdev.filter.IFNashvilleFilter;
import selfie.beautyplus.b612.com.njdev.filter.IFRiseFilter;
import selfie.beautyplus.b612.com.njdev.filter.IFSierraFilter;
import selfie.beautyplus.b612.com.njdev.filter.IFSutroFilter;
import selfie.beautyplus.b612.com.njdev.filter.IFToasterFilter;
import selfie.beautyplus.b612.com.njdev.filter.IFValenciaFilter;
import selfie.beautyplus.b612.com.njdev.filter.IFWaldenFilter;
import selfie.beautyplus.b612.com.njdev.filter.IFXprollFilter;
import selfie.beautyplus.b612.com.njdev.frameactivity.FrameActivity;
import selfie.beautyplus.b612.com.stickers.MultiStickersActivity;
import selfie.beautyplus.b612.customViews.FreeCropActivity;
import selfie.beautyplus.b612.customViews.PaintAndCropActivity;

import yuku.ambilwarna.AmbilWarnaDialog;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BClipartPage extends Activity implements View.OnClickListener,
        GestureOverlayView.OnGesturePerformedListener,
        SeekBar.OnSeekBarChangeListener, View.OnTouchListener, GPUImage.ResponseListener<Bitmap> {
    public static final String IMAGE_PATH = "path";
    public static final String OUTPUT_X = "outputX";
    public static final String OUTPUT_Y = "outputY";
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * ivImgPhoto and flImgEditor are static so the static getFrameBitmap can read the editor
     * frame; both are set in findById, which must run before either is used.
     */
    public static ImageView ivImgPhoto;
    static FrameLayout flImgEditor;
    /**
     * Set to this activity in onCreate, just before GPUImage is built with it.
     */
    public static Activity mContext;
    public static File mFileTemp;
    /**
     * Touch modes for the shape-crop gesture.
     */
    static final int DRAG = 6;
    static final int NONE = 5;
    static final int ZOOM = 7;
    Bitmap bit;
    /**
     * The committed image; tool previews go to Utils.tempbitmap and reach this field only on apply
     * or on an OK activity result.
     */
    Bitmap bitmap;
    Bitmap blrtemp;
    Button btnDeleteText;
    FrameLayout fl_main;
    FrameLayout flTextWork;
    GestureOverlayView glView;
    LightenEffect lightenEffect;
    ListView lvFont;
    int OpX;
    int OpY;
    TextView txtHeader;
    /**
     * The draw, mask and callout tools all use REQ_CALLOUT and the frame tool uses REQ_MASK;
     * onActivityResult treats every listed code the same way, so a new tool only has to use one of
     * them.
     */
    private static int REQ_CALLOUT = 147;
    private int REQ_CROP_IMAGE = 777;
    private static int REQ_STICKERS = 2015;
    private static int REQ_MASK = 143;
    DrawingView dv;
    /**
     * isFirst is set when the orientation panel opens so the first flip resets the flip scales;
     * isFlip records whether the flip frame (flExtraSupport1) or the rotate frame (flExtraSupport)
     * is showing; isRotate tells performActivityChange to reset those preview views.
     */
    boolean isFirst;
    boolean isFlip;
    boolean isRotate;
    FrameLayout flExtraSupport;
    FrameLayout flExtraSupport1;
    ImageView ivExtraSupport;
    ImageView ivExtraSupport1;
    ImageView btnRightRotate;
    ImageView btnLeftRotate;
    HorizontalScrollView HsList;
    LinearLayout hsThumbList;
    LinearLayout llThumb;
    LinearLayout hsThumbResult;
    LinearLayout llThumbResult;
    LinearLayout hsThumbPaper;
    LinearLayout llPaperResult;
    LinearLayout llBlemish;
    FrameLayout flmat;
    ImageView ivmat;
    CropImageView croppedView;
    FrameLayout flMatrix;
    ImageView ivMatrix;
    FrameLayout flcroppedView;
    LinearLayout llHsList;
    LinearLayout llRotate;
    LinearLayout llContrast;
    LinearLayout llForFont;
    LinearLayout llCrop;
    LinearLayout llCropAspectRatio;
    RotationAdjust rotationAdjust;
    LinearLayout llDraw;
    LinearLayout llDrawColor;
    LinearLayout llDrawStroke;
    LinearLayout llblurStrokeList;
    LinearLayout llText;
    LinearLayout blurr;
    LinearLayout llBackground;
    LinearLayout HsBackground;
    LinearLayout gpu;
    LinearLayout llShapeCrop;
    LinearLayout llShapeList;
    LinearLayout llDrawView;

    LinearLayout rlForText;
    SeekBar sbContrast;
    SeekBar sbblurr;

    /**
     * Used as both the start and end angle of the reset RotateAnimation in performActivityChange,
     * so the rotate preview returns to 0 degrees.
     */
    public final float length = 0.0f;
    ArrayList<LinearLayout> llArr = new ArrayList<LinearLayout>();
    Animation r_l;
    boolean addEffectThumbsAsync = true;
    /**
     * ivThumb holds the tool thumbnails in strip order, and a thumbnail's position is the tool
     * number onClick stores in backPage; ivThumbEffect holds the effect thumbnails in the order
     * they were appended.
     */
    ArrayList<ImageView> ivThumb = new ArrayList<ImageView>();
    ArrayList<ImageView> ivThumbEffect = new ArrayList<ImageView>();
    /**
     * Filter strip items with Original first, so strip position i maps to fList entry i - 1.
     */
    ArrayList<LinearLayout> ivFilterEffect;
    ArrayList<LinearLayout> llStroke = new ArrayList<LinearLayout>();
    ArrayList<LinearLayout> llColor = new ArrayList<LinearLayout>();
    ArrayList<LinearLayout> llBlurStroke = new ArrayList<LinearLayout>();
    ArrayList<LinearLayout> llRedeyeStroke = new ArrayList<LinearLayout>();
    ArrayList<FrameLayout> hsViewsFilterList = new ArrayList<FrameLayout>();
    /**
     * Display names in the same order as fList, 18 of each; response reads them through
     * thumbIndex.
     */
    String[] thumbName = {"1977", "Amaro", "Brannan", "Earlybird", "Hefe", "Hudson", "Inkwell", "Lomo", "Lord Kelvin", "Nashville", "Rise", "Sierra", "Sutro", "Toaster", "Valencia", "Walden", "Xp roll", "Sepia"};
    int height;
    int width;
    PhotoThumb photoThumb;
    /**
     * Number of the open tool panel: 99 means none, and any other value is the tool thumbnail
     * position from onClick, which selects the branch in performActivityChange,
     * setLightenonSeekBar and dolightenBg.
     */
    int backPage = 99;
    float[] lastEvent = null;
    int value;
    /**
     * Set by the apply button just before performActivityChange reads it, and reset to false
     * there.
     */
    boolean isapply = false;
    boolean isFocus;
    /**
     * isFocus and isShapeCrop choose the branch in onTouch; with both false, touches are left to
     * the view.
     */
    boolean isShapeCrop;
    /**
     * Asset file names under bg, indexed by the tag of each background tile.
     */
    String[] names;
    private float oldDist = 1.0f;
    /**
     * Current and target axis scales for the flip animations, where 1 is upright and -1 mirrored;
     * the pair is swapped after each flip so the next tap animates back.
     */
    float pX1 = 1.0f;
    float pX2 = -1.0f;
    float pY1 = 1.0f;
    float pY2 = -1.0f;
    PopupWindow popup;
    DrawText pictureView;
    /**
     * Index of the next effect thumbnail in the addThumbToHs chain, from 0 to 20.
     */
    int counter = 0;
    /**
     * GPUImage filters in strip order, built once in addFilters.
     */
    List<GPUImageFilter> fList;
    float xTemp;
    float temp;
    GPUImage mGpuImage;
    Bitmap blur;
    Bitmap tmp;
    ImageView btnHorizantalFlip;
    ImageView btnVerticalFlip;
    Button btnColorText;
    Button btnEditText;
    ImageView btnDoneText;
    Button btnAddText;
    Button btnFontText;
    EditText edText;
    private int thumbIndex;
    Uri imageUri;
    private String mPath;
    Button save;
    Button btnApply;
    Matrix m = new Matrix();
    /**
     * Rotation animation angles in degrees: a right turn animates p_starting to p_current and then
     * moves both up by 90, and a left turn moves both down by 90 and then animates p_current to
     * p_starting.
     */
    float p_current;
    float p_starting;
    Matrix matrix = new Matrix();
    Matrix matrix1 = new Matrix();
    /**
     * matrix is the shape-crop image matrix; savedMatrix holds it as it was when the current
     * gesture began, start holds the first touch point and mid holds the pinch centre.
     */
    Matrix savedMatrix = new Matrix();
    PointF start = new PointF();
    PointF mid = new PointF();
    int mode = DRAG;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.clipart_activity);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.bit = getIntent().getParcelableExtra("bmp");
        // The screen size goes into this activity and the shared Utils fields before findById,
        // which sizes the square frames from width, and before getResizedBitmap reads Utils.width.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.width = Utils.width = displayMetrics.widthPixels;
        this.height = Utils.height = displayMetrics.heightPixels;
        this.imageUri = getIntent().getData();
        findById();
        this.txtHeader.setText("Photo Editor");
        this.txtHeader.setTypeface(Typeface.createFromAsset(getAssets(), "rob.ttf"));
        mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        // loadImage replaces this right away with Utils.tempbitmap, so that field must already
        // hold an image when this page opens.
        this.bitmap = Constants.startBmp;
        mContext = this;
        // The filters must exist before onClick builds the filter strip.
        addFilters();
        this.mGpuImage = new GPUImage(mContext);
        this.llHsList = (LinearLayout) findViewById(R.id.llhsList);
        this.HsList = (HorizontalScrollView) findViewById(R.id.hsFilterList);
        this.gpu = (LinearLayout) findViewById(R.id.gp);
        loadImage();
        // Builds the tool strip whose thumbnails drive onClick.
        initHsThumbList1();
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Back is routed through onBackPressed, which starts another activity and finishes
                // this one.
                onBackPressed();
            }
        });

    }


    /**
     * The order must match thumbName, because response names each incoming thumbnail by position
     * and onclickFilterApply picks from fList by strip position; thumbIndex restarts so naming
     * begins at the first entry.
     */
    private void addFilters() {
        fList = new ArrayList<GPUImageFilter>();
        fList.add(new IF1977Filter(getApplicationContext()));
        fList.add(new IFAmaroFilter(getApplicationContext()));
        fList.add(new IFBrannanFilter(getApplicationContext()));
        fList.add(new IFEarlybirdFilter(getApplicationContext()));
        fList.add(new IFHefeFilter(getApplicationContext()));
        fList.add(new IFHudsonFilter(getApplicationContext()));
        fList.add(new IFInkwellFilter(getApplicationContext()));
        fList.add(new IFLomoFilter(getApplicationContext()));
        fList.add(new IFLordKelvinFilter(getApplicationContext()));
        fList.add(new IFNashvilleFilter(getApplicationContext()));
        fList.add(new IFRiseFilter(getApplicationContext()));
        fList.add(new IFSierraFilter(getApplicationContext()));
        fList.add(new IFSutroFilter(getApplicationContext()));
        fList.add(new IFToasterFilter(getApplicationContext()));
        fList.add(new IFValenciaFilter(getApplicationContext()));
        fList.add(new IFWaldenFilter(getApplicationContext()));
        fList.add(new IFXprollFilter(getApplicationContext()));

        fList.add(new IFImageSepiaFilter(getApplicationContext()));

        thumbIndex = 0;

    }

    /**
     * Binds the layout views and their listeners: the rotate and flip buttons share onClick, and
     * flmat and ivMatrix share onTouch.
     */
    private void findById() {
        ivImgPhoto = (ImageView) findViewById(R.id.ivImgPhotoo);
        flImgEditor = (FrameLayout) findViewById(R.id.flIImgEditorr);
        this.fl_main = (FrameLayout) findViewById(R.id.fl_mainn);
        this.flSubMain = (FrameLayout) findViewById(R.id.fl_sub_mainn);
        // A width by width square of the screen width, centred.
        this.flSubMain.setLayoutParams(new FrameLayout.LayoutParams(this.width, this.width, Gravity.CENTER));
        // Added to fl_main hidden; performActivityChange hides it again after each tool.
        this.dv = new DrawingView(this, 2);
        this.fl_main.addView(this.dv);
        this.dv.setVisibility(View.INVISIBLE);
        this.ivExtraSupport = (ImageView) findViewById(R.id.ivExtraSupportt);
        this.flExtraSupport = (FrameLayout) findViewById(R.id.flExtraSupportt);
        this.ivExtraSupport1 = (ImageView) findViewById(R.id.ivExtraSupport11);
        this.flExtraSupport1 = (FrameLayout) findViewById(R.id.flExtraSupport11);
        // Both support frames get the same centred square, so the rotate and flip previews line
        // up.
        this.flExtraSupport.setLayoutParams(new FrameLayout.LayoutParams(this.width, this.width, Gravity.CENTER));
        this.flExtraSupport1.setLayoutParams(new FrameLayout.LayoutParams(this.width, this.width, Gravity.CENTER));
        this.txtHeader = (TextView) findViewById(R.id.txtedHeaderr);
        this.btnApply = (Button) findViewById(R.id.btnApplyy);
        // btnApply commits or closes the open panel, while save writes the final image.
        this.btnApply.setOnClickListener(onclickSave);
        this.save = (Button) findViewById(R.id.btnApply11);
        this.save.setOnClickListener(onclickSave1);
        this.hsThumbList = (LinearLayout) findViewById(R.id.hsThumbImagee);
        this.llThumb = (LinearLayout) findViewById(R.id.llhorizonListt);
        this.hsThumbResult = (LinearLayout) findViewById(R.id.hsThumbResultt);
        this.llThumbResult = (LinearLayout) findViewById(R.id.llhorizonresutt);
        this.hsThumbPaper = (LinearLayout) findViewById(R.id.hsThumbPaperr);
        this.llPaperResult = (LinearLayout) findViewById(R.id.llpaperthumbss);
        this.llBlemish = (LinearLayout) findViewById(R.id.llBlemishh);
        this.llblurStrokeList = (LinearLayout) findViewById(R.id.llblurStrokeListt);
        this.glView = (GestureOverlayView) findViewById(R.id.gestureOverlayView11);
        this.glView.addOnGesturePerformedListener(this);
        this.llRotate = (LinearLayout) findViewById(R.id.llRotatee);
        this.btnLeftRotate = (ImageView) findViewById(R.id.btnRotateLeftt);
        this.btnRightRotate = (ImageView) findViewById(R.id.btnRotateRightt);
        this.btnHorizantalFlip = (ImageView) findViewById(R.id.btnFlipHorizantall);
        this.btnVerticalFlip = (ImageView) findViewById(R.id.btnFlipVerticall);
        this.btnLeftRotate.setOnClickListener(this);
        this.btnRightRotate.setOnClickListener(this);
        this.btnHorizantalFlip.setOnClickListener(this);
        this.btnVerticalFlip.setOnClickListener(this);
        this.llText = (LinearLayout) findViewById(R.id.llTextt);
        this.edText = (EditText) findViewById(R.id.edTextt);
        this.btnAddText = (Button) findViewById(R.id.btnAddTextt);
        this.btnAddText.setOnClickListener(onclickbtnaddText);
        this.btnEditText = (Button) findViewById(R.id.btnEditTextt);
        this.btnEditText.setOnClickListener(onclickbtnEditText);
        this.btnDeleteText = (Button) findViewById(R.id.btnDeleteTextt);
        this.btnDeleteText.setOnClickListener(onclickbtnDeleteText);
        this.btnDoneText = (ImageView) findViewById(R.id.btnTextDonee);
        this.btnDoneText.setOnClickListener(onclickbtnDoneText);
        this.btnFontText = (Button) findViewById(R.id.btnFontTextt);
        this.btnFontText.setOnClickListener(onclickbtnFontText);
        this.btnColorText = (Button) findViewById(R.id.btnColoTextt);
        this.btnColorText.setOnClickListener(onclickbtnColor);
        this.rlForText = (LinearLayout) findViewById(R.id.rlForTextt);
        this.llForFont = (LinearLayout) findViewById(R.id.llForFontt);
        this.flTextWork = (FrameLayout) findViewById(R.id.flTextWorkk);
        this.lvFont = (ListView) findViewById(R.id.lvTextFontt);
        // The list position is passed straight to setTextTypeface, and then the whole text panel
        // closes.
        this.lvFont.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                BClipartPage.this.pictureView.setTextTypeface(position);
                BClipartPage.this.flTextWork.setVisibility(View.GONE);
                BClipartPage.this.llForFont.setVisibility(View.GONE);
                BClipartPage.this.rlForText.setVisibility(View.GONE);
            }
        });
        this.ivmat = (ImageView) findViewById(R.id.imageVieww);
        this.flmat = (FrameLayout) findViewById(R.id.flmatContenorr);
        this.flmat.setOnTouchListener(this);
        this.llContrast = (LinearLayout) findViewById(R.id.llContrastt);
        this.sbContrast = (SeekBar) findViewById(R.id.sbContrastt);
        this.sbContrast.setOnSeekBarChangeListener(this);
        this.blurr = (LinearLayout) findViewById(R.id.blurr);
        this.sbblurr = (SeekBar) findViewById(R.id.sbblurr);
        this.llCrop = (LinearLayout) findViewById(R.id.llCropp);
        this.llCropAspectRatio = (LinearLayout) findViewById(R.id.llCropAspectRatioo);
        this.croppedView = (CropImageView) findViewById(R.id.CropImageVieww);
        this.flcroppedView = (FrameLayout) findViewById(R.id.flCropVieww);
        this.llDraw = (LinearLayout) findViewById(R.id.llDraww);
        this.llDrawView = (LinearLayout) findViewById(R.id.llDrawVieww);
        this.llDrawStroke = (LinearLayout) findViewById(R.id.llDrawStrokee);
        this.llDrawColor = (LinearLayout) findViewById(R.id.llDrawColorr);
        this.llBackground = (LinearLayout) findViewById(R.id.llBackgroundd);
        this.HsBackground = (LinearLayout) findViewById(R.id.hsBackgroundd);
        this.llShapeCrop = (LinearLayout) findViewById(R.id.llShapeCropp);
        this.llShapeList = (LinearLayout) findViewById(R.id.llShapeListt);
        this.flMatrix = (FrameLayout) findViewById(R.id.flmatrixContenorr);
        this.ivMatrix = (ImageView) findViewById(R.id.ivMatrixx);
        this.ivMatrix.setOnTouchListener(this);

    }

    /**
     * Shows Utils.tempbitmap and hands TouchListener the starting matrix, so drags and pinches
     * continue from that offset; Utils.tempbitmap must be non-null, or the size reads throw.
     */
    private void loadImage() {
        this.ivImgPhoto.setScaleType(ImageView.ScaleType.CENTER);
        this.bitmap = Utils.tempbitmap;
        ivImgPhoto.setImageBitmap(null);
        ivImgPhoto.setImageBitmap(this.bitmap);
        TouchListener touchListener = new TouchListener();
        int left = this.width - (this.bitmap.getWidth() / 2);
        int top = this.width - (this.bitmap.getHeight() / 2);
        Matrix matrix = new Matrix();
        matrix.postTranslate(left, top);
        touchListener.setMatrix(matrix);
        ivImgPhoto.setImageMatrix(matrix);
        ivImgPhoto.setOnTouchListener(touchListener);
    }

    /**
     * Adds one tool thumbnail per Utils.stickerThumbResId entry; ivThumb is passed in, and onClick
     * matches taps against it by position.
     */
    private void initHsThumbList1() {
        HsBoundRuntime hsBoundRuntime = new HsBoundRuntime(this);
        int length = Utils.stickerThumbResId.length;
        for (int i = 0; i < length; i++) {
            this.llThumb.addView(hsBoundRuntime.initHsThumbList1(i, this.ivThumb));
        }
    }

    /**
     * Adds one aspect-ratio button per Utils.cropArr entry; onClick matches a tap in llArr by
     * position and passes that position to RotationAdjust.cropView. Callers clear llArr and the
     * row first, so no second set is added.
     */
    private void initHsCropList() {
        HsBoundRuntime hsBoundRuntime = new HsBoundRuntime(this);
        int length = Utils.cropArr.length;
        for (int i = 0; i < length; i++) {
            this.llCropAspectRatio.addView(hsBoundRuntime.HSCropList(i, this.llArr));
        }
    }

    /**
     * Leaves this page without calling performActivityChange, so an uncommitted preview stays in
     * Utils.tempbitmap. With the text panel open (14) the page restarts itself; otherwise
     * Imagemake opens.
     */
    public void onBackPressed() {

        if (this.backPage == 14) {
            startActivity(new Intent(this, BClipartPage.class));
            finish();
            return;
        } else {
            startActivity(new Intent(this, Imagemake.class));
            finish();
            return;
        }


    }


    /**
     * Closes the open tool panel chosen by backPage and returns to the main thumb strip. With
     * isapply set, the tool's result is committed into this.bitmap; without it, Utils.tempbitmap
     * is reset to this.bitmap and previews are dropped. backPage always ends at 99.
     */
    public void performActivityChange() {
        this.txtHeader.setText("Photo Editor");
        this.save.setVisibility(View.VISIBLE);
        this.btnApply.setVisibility(View.GONE);
        switch (this.backPage) {
            case 1:
                this.hsThumbList.setVisibility(View.VISIBLE);
                this.HsList.setVisibility(View.GONE);
                this.llHsList.setVisibility(View.GONE);

                break;
            case 3:
                this.hsThumbList.setVisibility(View.VISIBLE);
                this.llCrop.setVisibility(View.GONE);
                this.croppedView.setVisibility(View.GONE);
                this.flcroppedView.setVisibility(View.GONE);
                this.llArr.clear();
                this.llCropAspectRatio.removeAllViews();
                break;
            case 4:
                this.hsThumbList.setVisibility(View.VISIBLE);
                this.HsBackground.setVisibility(View.GONE);
                break;
            case 8:
                this.hsThumbList.setVisibility(View.VISIBLE);
                this.llContrast.setVisibility(View.GONE);
                break;
            case 9:
                this.hsThumbList.setVisibility(View.VISIBLE);
                this.llContrast.setVisibility(View.GONE);
                break;
            case 10:
                this.hsThumbList.setVisibility(View.VISIBLE);
                this.llContrast.setVisibility(View.GONE);
                // Saturation raised the maximum to 512, so the shared slider goes back to 100 for
                // the other tone tools.
                this.sbContrast.setMax(100);
                break;
            case 11:
                this.hsThumbList.setVisibility(View.VISIBLE);
                this.llContrast.setVisibility(View.GONE);
                break;
            case 12:
                this.hsThumbList.setVisibility(View.VISIBLE);
                this.llContrast.setVisibility(View.GONE);
                break;
            case 13:
            case 14:
                this.pictureView.setNullBorder();
                this.llText.setVisibility(View.GONE);
                this.flTextWork.setVisibility(View.GONE);
                // falls through to reset the shape crop views
            case 15:
                this.hsThumbList.setVisibility(View.VISIBLE);
                this.llShapeCrop.setVisibility(View.GONE);
                this.flmat.setVisibility(View.GONE);
                this.ivmat.setVisibility(View.GONE);
                this.llShapeList.removeAllViews();
                this.isShapeCrop = false;
                break;

            case 16:
                this.hsThumbList.setVisibility(View.VISIBLE);
                this.llRotate.setVisibility(View.GONE);
                ivImgPhoto.setVisibility(View.VISIBLE);
                break;

            case 18:
                this.hsThumbList.setVisibility(View.VISIBLE);
                this.hsThumbResult.setVisibility(View.GONE);
                // Clearing both lists lets the next opening rebuild the effect strip from index 0.
                this.ivThumbEffect.clear();
                this.llThumbResult.removeAllViews();
                break;
            case 19:
                this.hsThumbList.setVisibility(View.VISIBLE);
                this.blurr.setVisibility(View.GONE);
                break;
            // With no panel open, the page leaves for HomePage; finish does not stop this method,
            // so the apply or revert code below still runs.
            case 99:
                setResult(RESULT_CANCELED);
                startActivity(new Intent(getApplicationContext(), HomePage.class));
                finish();
                break;
        }
        if (isapply) {
            // The two no-change animations, kept with fillAfter, put the rotate view back to 0
            // degrees and the flip frame back to unit scale before the next opening.
            if (isRotate) {
                ivImgPhoto.setImageBitmap(null);
                ivExtraSupport.setImageBitmap(null);
                ivExtraSupport1.setImageBitmap(null);
                flExtraSupport.setVisibility(View.GONE);
                flExtraSupport1.setVisibility(View.GONE);
                isRotate = false;
                RotateAnimation rotateAnimation = new RotateAnimation(length, length, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(300);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setFillEnabled(true);
                ivExtraSupport.startAnimation(rotateAnimation);
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(500);
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setFillEnabled(true);
                flExtraSupport1.startAnimation(scaleAnimation);


            }
            if (this.backPage == 3) {
                try {
                    // A failed crop is swallowed, and Utils.tempbitmap keeps its previous value.
                    Bitmap croppedImage = this.croppedView.getCroppedImage();
                    Utils.tempbitmap = croppedImage;
                    tmp = croppedImage;
                } catch (Exception e) {
                }
            }
            if (backPage == 13) {
                // The drawing and text tools commit what the editor frame shows, as captured by
                // getFrameBitmap.
                Utils.tempbitmap = getFrameBitmap();
                this.llDrawView.setVisibility(View.GONE);
                if ((this.dv != null)) {
                    this.dv.destroyDrawingCache();
                    this.llDrawView.removeAllViews();
                }

            } else if (backPage == 14) {
                if (this.pictureView != null) {
                    this.pictureView.refreshViewForDraw();
                }
                Utils.tempbitmap = getFrameBitmap();

                if ((this.pictureView != null)) {
                    this.pictureView.destroyDrawingCache();
                    this.llDrawView.removeAllViews();
                }
                this.llDrawView.setVisibility(View.GONE);
            }
            // The committed image becomes whatever the tool left in Utils.tempbitmap; a tool that
            // never wrote to it leaves the old image.
            this.bitmap = null;

            bitmap = Utils.tempbitmap;
            isapply = false;
            this.ivImgPhoto.setImageBitmap(this.bitmap);
            this.dv.setVisibility(View.INVISIBLE);
            if (this.backPage == 2 || this.backPage == 3 || this.backPage == 16 || this.backPage == 13 || this.backPage == 14) {
                this.ivImgPhoto.setImageBitmap(Utils.tempbitmap);
                this.bitmap = Utils.tempbitmap;
            }
        } else {

            if (isRotate) {

                ivExtraSupport.setImageBitmap(null);
                ivExtraSupport1.setImageBitmap(null);

                flExtraSupport.setVisibility(View.GONE);
                flExtraSupport1.setVisibility(View.GONE);
                isRotate = false;
                RotateAnimation rotateAnimation = new RotateAnimation(length, length, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(300);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setFillEnabled(true);
                ivExtraSupport.startAnimation(rotateAnimation);
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(500);
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setFillEnabled(true);
                flExtraSupport1.startAnimation(scaleAnimation);
                flExtraSupport.setVisibility(View.GONE);
            }

            this.dv.setVisibility(View.INVISIBLE);
            ivImgPhoto.setImageBitmap(bitmap);

            // Cancelling makes the committed image the working image again and empties the shared
            // Utils.bmp and both point buffers, so no preview outlives the panel.
            Utils.tempbitmap = this.bitmap;
            Utils.bmp = null;
            Utils.mPointBuffer.clear();
            Utils.PointBuffer.clear();

            if (backPage == 13) {
                this.llDrawView.setVisibility(View.GONE);
                if ((this.dv != null)) {
                    this.dv.destroyDrawingCache();
                    this.llDrawView.removeAllViews();
                }

            } else if (backPage == 14) {

                this.llDrawView.setVisibility(View.GONE);

                if ((this.pictureView != null)) {
                    this.pictureView.destroyDrawingCache();
                    this.llDrawView.removeAllViews();
                }
            }
        }
        this.backPage = 99;

    }

    /**
     * Renders flImgEditor and its children, as drawn, through the drawing cache and returns a
     * bitmap built from that cache before destroyDrawingCache releases it. It is static, so
     * findById must already have set flImgEditor; the drawing cache stays enabled afterwards.
     */
    public static Bitmap getFrameBitmap() {
        flImgEditor.postInvalidate();
        flImgEditor.setDrawingCacheEnabled(true);
        flImgEditor.buildDrawingCache();
        Bitmap frame = Bitmap.createBitmap(flImgEditor.getDrawingCache());
        flImgEditor.destroyDrawingCache();
        return frame;
    }

    /**
     * Shows three choices whose list positions match itemCropclick: 0 is the in-page crop, 1 opens
     * FreeCropActivity and 2 opens PaintAndCropActivity.
     */
    private void showCropPopUp(View view) {
        List<String> arrayList = new ArrayList<String>();
        arrayList.add("Crop ");
        arrayList.add("Free Hand");
        arrayList.add("Draw ");
        String[] strArr = new String[arrayList.size()];
        arrayList.toArray(strArr);
        this.popup = new PopupWindow(this);
        popup.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.crop_pop_up)));
        LinearLayout linearLayout = new LinearLayout(getApplicationContext());
        linearLayout.setPadding(5, 5, 5, 30);
        ListView listView = new ListView(getApplicationContext());
        listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setOnItemClickListener(this.itemCropclick);
        listView.setAdapter(new MyCropListAdapter(this, strArr, new int[]{R.drawable.crop_pop, R.drawable.freehand_pop, R.drawable.draw_pop}));
        linearLayout.addView(listView);
        this.popup.setFocusable(true);
        // The width depends on screen height: above 1000 px it is 280, below 490 it is 160,
        // otherwise 220. A 1920 px tall screen gets 280.
        this.popup.setWidth(220);
        if (height > 1000) {
            this.popup.setWidth(280);
        } else if (height < 490) {
            this.popup.setWidth(160);
        }
        this.popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popup.setContentView(linearLayout);

        this.popup.showAsDropDown(view, 5, 5);
    }

    public void onClick(View view) {
        this.btnApply.setBackgroundResource(R.drawable.done_btn_selector);
        // Tool thumbnails are checked first: the tapped position becomes backPage and picks the
        // panel. Tools that start another activity set backPage back to 99, since their result
        // arrives in onActivityResult and no in-page panel is left to close.
        for (int i = 0; i < this.ivThumb.size(); i++) {
            if (view == this.ivThumb.get(i)) {
                this.backPage = i;
                switch (i) {
                    case 0:
                        this.backPage = 99;
                        this.btnApply.setBackgroundResource(R.drawable.done_btn_selector);
                        showCropPopUp(view);
                        break;
                    case 1:
                        this.txtHeader.setText("Filter");
                        this.hsThumbList.setVisibility(View.GONE);
                        this.HsList.setVisibility(View.VISIBLE);
                        this.sbContrast.setVisibility(View.VISIBLE);
                        this.llHsList.setVisibility(View.VISIBLE);
                        this.save.setVisibility(View.GONE);
                        this.btnApply.setVisibility(View.VISIBLE);
                        // The filter strip is built only once; later openings reuse its
                        // thumbnails.
                        if (this.llHsList.getChildCount() < 1) {
                            new addThumbToHs2().execute();
                        }

                        break;

                    case 3:
                        this.backPage = 3;
                        this.txtHeader.setText("CROP");
                        this.hsThumbList.setVisibility(View.GONE);
                        this.llCrop.setVisibility(View.VISIBLE);
                        this.save.setVisibility(View.GONE);
                        this.btnApply.setVisibility(View.VISIBLE);
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        // Crops what the editor frame currently shows, not this.bitmap.
                        Utils.tempbitmap = getFrameBitmap();
                        this.croppedView.setImageBitmap(Utils.tempbitmap);
                        this.croppedView.setVisibility(View.VISIBLE);
                        this.flcroppedView.setVisibility(View.VISIBLE);
                        // Clears any earlier ratio buttons so initHsCropList does not add a second
                        // set.
                        if (this.llArr.size() > 0) {
                            this.llArr.clear();
                            this.llCropAspectRatio.removeAllViews();
                        }
                        initHsCropList();
                        break;
                    case 4:
                        this.txtHeader.setText("Background");
                        this.hsThumbList.setVisibility(View.GONE);
                        this.save.setVisibility(View.GONE);
                        this.btnApply.setVisibility(View.VISIBLE);
                        this.HsBackground.setVisibility(View.VISIBLE);
                        this.llBackground.removeAllViews();
                        try {
                            // The list order fixes each tile's tag, which onBGClick later uses to
                            // index names.
                            this.names = getAssets().list("bg");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        new addBGToHs().execute();
                        break;

                    case 5:
                        this.btnApply.setBackgroundResource(R.drawable.done_btn_selector);
                        this.backPage = 99;
                        startActivityForResult(new Intent(getApplicationContext(), MultiStickersActivity.class), this.REQ_STICKERS);
                        break;

                    case 7:
                        this.btnApply.setBackgroundResource(R.drawable.done_btn_selector);
                        this.backPage = 99;
                        startActivityForResult(new Intent(getApplicationContext(), BCallOutPage.class), this.REQ_CALLOUT);

                        break;
                    case 8:
                        this.txtHeader.setText("Brightness");
                        this.sbContrast.setProgress(50);
                        this.save.setVisibility(View.GONE);
                        this.btnApply.setVisibility(View.VISIBLE);
                        this.hsThumbList.setVisibility(View.GONE);
                        this.llContrast.setVisibility(View.VISIBLE);
                        // Each tone tool starts from the committed image with a fresh
                        // LightenEffect, and the slider starts at 50 out of 100.
                        Utils.tempbitmap = this.bitmap;
                        this.lightenEffect = new LightenEffect(this);
                        break;
                    case 9:
                        this.txtHeader.setText("Contrast");
                        this.sbContrast.setProgress(50);
                        this.hsThumbList.setVisibility(View.GONE);
                        this.llContrast.setVisibility(View.VISIBLE);
                        this.save.setVisibility(View.GONE);
                        this.btnApply.setVisibility(View.VISIBLE);
                        Utils.tempbitmap = this.bitmap;
                        this.lightenEffect = new LightenEffect(this);
                        break;
                    case 10:

                        this.txtHeader.setText("Saturation");
                        this.hsThumbList.setVisibility(View.GONE);
                        this.llContrast.setVisibility(View.VISIBLE);
                        this.save.setVisibility(View.GONE);
                        this.btnApply.setVisibility(View.VISIBLE);
                        Utils.tempbitmap = this.bitmap;
                        // Progress 256 of 512 maps to a saturation factor of 256 / 256.0 = 1.0 in
                        // setLightenonSeekBar, so the slider covers 0 to 2.0.
                        this.sbContrast.setMax(512);
                        this.sbContrast.setProgress(256);
                        this.lightenEffect = new LightenEffect(this);
                        break;
                    case 11:
                        this.txtHeader.setText("Warmth");
                        this.hsThumbList.setVisibility(View.GONE);
                        this.llContrast.setVisibility(View.VISIBLE);
                        this.save.setVisibility(View.GONE);
                        this.btnApply.setVisibility(View.VISIBLE);
                        Utils.tempbitmap = this.bitmap;
                        // 50 lies inside the 45 to 55 band, where setLightenonSeekBar leaves
                        // warmth unchanged.
                        this.sbContrast.setProgress(50);
                        this.lightenEffect = new LightenEffect(this);
                        break;
                    case 12:
                        this.txtHeader.setText("Sharpness");
                        this.sbContrast.setProgress(50);
                        this.hsThumbList.setVisibility(View.GONE);
                        this.llContrast.setVisibility(View.VISIBLE);
                        this.btnApply.setVisibility(View.VISIBLE);
                        this.save.setVisibility(View.GONE);
                        Utils.tempbitmap = this.bitmap;
                        this.lightenEffect = new LightenEffect(this);
                        break;

                    case 13:

                        this.backPage = 99;
                        this.btnApply.setBackgroundResource(R.drawable.done_btn_selector);
                        startActivityForResult(new Intent(getApplicationContext(), DrawActivity.class), this.REQ_CALLOUT);
                        overridePendingTransition(0, 0);
                        break;

                    case 14:

                        this.txtHeader.setText("Edit Text");
                        this.hsThumbList.setVisibility(View.GONE);
                        this.llText.setVisibility(View.VISIBLE);
                        this.save.setVisibility(View.GONE);
                        this.btnApply.setVisibility(View.VISIBLE);
                        this.llDrawView.setVisibility(View.VISIBLE);
                        if (this.pictureView != null) {
                            // Only one DrawText layer is kept: the previous one is removed before
                            // the new one is added.
                            this.llDrawView.removeAllViews();
                            this.pictureView.destroyDrawingCache();
                        }
                        this.pictureView = new DrawText(this);
                        this.pictureView.setDrawingCacheEnabled(true);
                        this.llDrawView.addView(this.pictureView);
                        break;
                    case 15:

                        this.btnApply.setBackgroundResource(R.drawable.done_btn_selector);
                        this.backPage = 99;
                        startActivityForResult(new Intent(getApplicationContext(), MaskActivity.class), this.REQ_CALLOUT);

                        break;

                    case 16:
                        this.txtHeader.setText("Orientation");
                        this.hsThumbList.setVisibility(View.GONE);
                        this.llRotate.setVisibility(View.VISIBLE);
                        this.save.setVisibility(View.GONE);
                        this.btnApply.setVisibility(View.VISIBLE);
                        // isRotate lets performActivityChange reset the preview views, isFirst
                        // makes the first flip reset the scales, and angles 0 and 90 make the
                        // first right turn animate from 0 to 90.
                        isRotate = true;
                        this.rotationAdjust = new RotationAdjust(this);
                        // The real image view is hidden while flExtraSupport shows the rotate
                        // preview.
                        ivImgPhoto.setVisibility(View.GONE);
                        this.flExtraSupport.setVisibility(View.VISIBLE);
                        this.isFirst = true;
                        Utils.tempbitmap = this.bitmap;
                        this.r_l = AnimationUtils.loadAnimation(this, R.anim.r_left);
                        this.p_starting = 0;
                        this.p_current = 90;
                        this.pX2 = -1.0f;
                        this.pY2 = -1.0f;
                        this.pX1 = 1.0f;
                        this.pY1 = 1.0f;
                        this.ivExtraSupport.setImageBitmap(this.bitmap);
                        Utils.tempbitmap = this.bitmap;
                        break;
                    case 17:
                        this.btnApply.setBackgroundResource(R.drawable.done_btn_selector);
                        this.backPage = 99;
                        startActivityForResult(new Intent(getApplicationContext(), FrameActivity.class), this.REQ_MASK);

                        break;
                    case 18:
                        this.txtHeader.setText("EFFECT");
                        this.hsThumbList.setVisibility(View.GONE);
                        this.hsThumbResult.setVisibility(View.VISIBLE);
                        this.save.setVisibility(View.GONE);
                        this.btnApply.setVisibility(View.VISIBLE);
                        // Effect thumbnails are rendered from a 100 x 100 thumbnail of the working
                        // image; loadEffectBitmap later replaces it with the full committed
                        // bitmap.
                        this.photoThumb = new PhotoThumb(getApplicationContext(), ThumbnailUtils.extractThumbnail(Utils.tempbitmap, 100, 100));
                        new addThumbHs().execute();
                        break;

                    case 19:

                        this.value = 1;
                        // blrtemp keeps the working image from the first blur opening only.
                        if (this.blrtemp == null) {
                            this.blrtemp = Utils.tempbitmap;
                        }
                        this.save.setVisibility(View.GONE);
                        this.hsThumbList.setVisibility(View.GONE);
                        this.blurr.setVisibility(View.VISIBLE);
                        this.btnApply.setVisibility(View.VISIBLE);
                        break;
                }
                return;
            }
        }
        // Effect thumbnails are matched by position, which equals the effect index. The effect is
        // applied to the full this.bitmap, also before loadEffectBitmap has swapped it in; the
        // result becomes the working image, and this.bitmap changes only on apply.
        for (int i = 0; i < this.ivThumbEffect.size(); i++) {
            if (view == this.ivThumbEffect.get(i)) {
                ivImgPhoto.setImageBitmap(null);
                Bitmap effect = new PhotoThumb(getApplicationContext(), this.bitmap).ApplyEfffectToImg(i);
                ivImgPhoto.setImageBitmap(effect);
                this.blur = effect;

                Utils.tempbitmap = effect;
                return;
            }
        }
        // In each selection list below, the tapped entry gets the selected background and the rest
        // are deselected, so at most one entry per list is highlighted.
        for (int i = 0; i < this.llBlurStroke.size(); i++) {
            if (view == this.llBlurStroke.get(i)) {
                this.llBlurStroke.get(i).setBackgroundResource(R.drawable.crop_selection);
                // Widths step by 20: position 0 gives 20 and position 2 gives 60; the value is
                // stored in Utils and passed on to dv.
                int strokeWidth = Utils.BLUR_STORKE_WIDTH = (i + 1) * 20;
                this.dv.setStroke(strokeWidth);
            } else {
                this.llBlurStroke.get(i).setBackgroundResource(R.drawable.crop_deselection);
            }
        }
        for (int i = 0; i < this.llArr.size(); i++) {
            if (view == this.llArr.get(i)) {
                RotationAdjust.cropView(i, this.croppedView);
                this.llArr.get(i).setBackgroundResource(R.drawable.crop_selection);
            } else {
                this.llArr.get(i).setBackgroundResource(R.drawable.crop_deselection);
            }
        }
        for (int i = 0; i < this.llStroke.size(); i++) {
            if (view == this.llStroke.get(i)) {
                this.dv.setStroke(i);
                this.llStroke.get(i).setBackgroundResource(R.drawable.crop_selection);
            } else {
                this.llStroke.get(i).setBackgroundResource(R.drawable.crop_deselection);
            }
        }
        for (int i = 0; i < this.llColor.size(); i++) {
            if (view == this.llColor.get(i)) {
                this.dv.setPaintColor(i);
                this.llColor.get(i).setBackgroundResource(R.drawable.crop_selection);
            } else {
                this.llColor.get(i).setBackgroundResource(R.drawable.crop_deselection);
            }
        }
        for (int i = 0; i < this.llRedeyeStroke.size(); i++) {
            if (view == this.llRedeyeStroke.get(i)) {
                this.llRedeyeStroke.get(i).setBackgroundResource(R.drawable.crop_selection);
                // i must be a valid index into Utils.mstrokeWidth, so that array needs at least
                // as many entries as llRedeyeStroke.
                Utils.DEFAULT_GESTURE_STROKE_WIDTH = Utils.mstrokeWidth[i];
                this.dv.setStroke(i);
            } else {
                this.llRedeyeStroke.get(i).setBackgroundResource(R.drawable.crop_deselection);
            }
        }

        switch (view.getId()) {
            case R.id.btnFlipHorizantall:
                // The first flip after opening, or a flip after a rotation, moves the current
                // image into the flip frame and resets the scales to 1 and -1.
                if (!this.isFlip || this.isFirst) {
                    this.flExtraSupport1.setVisibility(View.VISIBLE);
                    this.flExtraSupport.setVisibility(View.GONE);
                    this.ivExtraSupport1.setImageBitmap(Utils.tempbitmap);
                    this.ivExtraSupport.setImageBitmap(null);
                    this.isFirst = false;
                    this.isFlip = true;
                    this.pX1 = 1.0f;
                    this.pX2 = -1.0f;
                    this.pY1 = 1.0f;
                    this.pY2 = -1.0f;
                }
                // Animates x from pX1 to pX2 while y runs from pY1 to -pY2, which keeps y at its
                // current sign. From the reset state x goes from 1 to -1 (mirrored); after the
                // swap below, the next tap goes from -1 to 1.
                ScaleAnimation scaleAnimation = new ScaleAnimation(pX1, pX2, pY1, -pY2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(500);
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setFillEnabled(true);
                flExtraSupport1.startAnimation(scaleAnimation);
                flExtraSupport1.setSaveEnabled(true);
                xTemp = pX2;
                pX2 = pX1;
                pX1 = xTemp;
                // The animation only moves the preview; Utils.tempbitmap receives the transformed
                // image, which apply then commits.
                Utils.tempbitmap = rotationAdjust.flipImage(2);
                break;
            case R.id.btnFlipVerticall:
                if (!this.isFlip || this.isFirst) {
                    this.flExtraSupport1.setVisibility(View.VISIBLE);
                    this.flExtraSupport.setVisibility(View.GONE);
                    this.ivExtraSupport1.setImageBitmap(Utils.tempbitmap);
                    this.ivExtraSupport.setImageBitmap(null);
                    this.isFirst = false;
                    this.isFlip = true;
                    this.pX1 = 1.0f;
                    this.pX2 = -1.0f;
                    this.pY1 = 1.0f;
                    this.pY2 = -1.0f;
                }
                // Mirrors the horizontal case: x runs from pX1 to -pX2, so its sign holds, and y
                // runs from pY1 to pY2. After a horizontal flip pX1 is -1, so x stays at -1 and
                // the earlier mirror remains.
                ScaleAnimation scaleAnimation2 = new ScaleAnimation(pX1, -pX2, pY1, pY2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation2.setDuration(500);
                scaleAnimation2.setFillAfter(true);
                scaleAnimation2.setFillEnabled(true);
                flExtraSupport1.startAnimation(scaleAnimation2);
                flExtraSupport1.setSaveEnabled(true);
                temp = pY2;
                pY2 = pY1;
                pY1 = temp;

                Utils.tempbitmap = rotationAdjust.flipImage(1);
                break;
            case R.id.btnRotateLeftt:
                this.isFirst = false;
                // Switching from flips back to rotation loads the flipped image into the rotate
                // frame and resets the angles.
                if (this.isFlip) {
                    this.flExtraSupport.setVisibility(View.VISIBLE);
                    this.flExtraSupport1.setVisibility(View.GONE);
                    this.ivExtraSupport.setImageBitmap(Utils.tempbitmap);
                    this.ivExtraSupport1.setImageBitmap(null);
                    this.isFlip = false;
                    this.p_starting = 0;
                    this.p_current = 90;
                }

                // From 0 and 90 this gives -90 and 0 and animates from 0 to -90; a second left
                // turn animates from -90 to -180.
                this.p_starting -= 90;
                this.p_current -= 90;
                RotateAnimation rotateAnimation2 = new RotateAnimation(p_current, p_starting, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation2.setDuration(300);
                rotateAnimation2.setFillAfter(true);
                rotateAnimation2.setFillEnabled(true);
                ivExtraSupport.startAnimation(rotateAnimation2);
                Utils.tempbitmap = RotationAdjust.RotateBitmap(2);
                break;
            case R.id.btnRotateRightt:
                this.isFirst = false;
                if (this.isFlip) {
                    this.flExtraSupport.setVisibility(View.VISIBLE);
                    this.flExtraSupport1.setVisibility(View.GONE);
                    this.ivExtraSupport.setImageBitmap(Utils.tempbitmap);
                    this.ivExtraSupport1.setImageBitmap(null);
                    this.isFlip = false;
                    this.p_starting = 0;
                    this.p_current = 90;
                }
                // Animates p_starting to p_current before both advance: from 0 and 90, the first
                // right turn animates 0 to 90 and leaves 90 and 180 for the next.
                RotateAnimation rotateAnimation3 = new RotateAnimation(this.p_starting, this.p_current, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation3.setDuration(300);
                rotateAnimation3.setFillAfter(true);
                this.p_starting += 90;
                this.p_current = this.p_starting + 90;
                rotateAnimation3.setFillEnabled(true);
                ivExtraSupport.startAnimation(rotateAnimation3);
                Utils.tempbitmap = RotationAdjust.RotateBitmap(1);
                break;
        }
    }


    /**
     * Shows a progress dialog while doInBackground starts the addThumbToHs chain; the dialog
     * closes when that call returns.
     */
    private class addThumbHs extends AsyncTask<Void, Void, Bitmap> {
        ProgressDialog pd = null;

        private addThumbHs() {
        }

        public void onPreExecute() {
            this.pd = new ProgressDialog(BClipartPage.this);
            this.pd.setTitle("Please Wait..");
            this.pd.setMessage("Loading effect's...");
            this.pd.show();
        }

        public Bitmap doInBackground(Void... params) {
            BClipartPage.this.initEffectThumbList();
            return null;
        }

        public void onPostExecute(Bitmap bitmap) {
            this.pd.dismiss();
        }
    }

    /**
     * Builds the filter strip: onPreExecute adds the Original item on the UI thread, then
     * doInBackground runs every fList filter on a 100 x 100 thumbnail, and GPUImage calls response
     * once per filter in fList order.
     */
    private class addThumbToHs2 extends AsyncTask<Void, Void, Bitmap> {
        private addThumbToHs2() {
        }

        public void onPreExecute() {
            super.onPreExecute();
            BClipartPage.this.ivFilterEffect = new ArrayList<LinearLayout>();
            BClipartPage.this.addDefaultThumb();


        }

        public void onPostExecute(Bitmap bitmap) {
            // Resets the name counter so a later rebuild starts naming from the first entry.
            BClipartPage.this.thumbIndex = 0;
        }


        public Bitmap doInBackground(Void... params) {


            GPUImage.getBitmapForMultipleFilters(ThumbnailUtils.extractThumbnail(BClipartPage.this.bitmap, 100, 100), fList, BClipartPage.this);
            return null;
        }
    }

    private void initEffectThumbList() {
        new addThumbToHs().execute();

    }

    /**
     * Applies effect i to whatever image photoThumb currently wraps, which is the thumbnail while
     * the strip is being built.
     */
    public Bitmap addViewToHS(int i) {
        return this.photoThumb.ApplyEfffectToImg(i);
    }

    /**
     * Builds the Original entry at position 0 of ivFilterEffect. Tapping its image shows
     * this.bitmap and makes it Utils.tempbitmap again, and the filter listener skips position 0.
     * It runs from onPreExecute, on the UI thread.
     */
    public void addDefaultThumb() {
        LinearLayout linearLayout = new LinearLayout(getApplicationContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setGravity(Gravity.CENTER);
        int padding = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
        int paddingLeft = (int) getResources().getDimension(R.dimen.effect_thumb_paddingleft);
        linearLayout.setPadding(paddingLeft, padding, paddingLeft, padding);
        View thumbView = getLayoutInflater().inflate(R.layout.lay_thumb, null);
        LinearLayout thumbItem = (LinearLayout) thumbView.findViewById(R.id.llThumb);
        ImageView imageView = (ImageView) thumbView.findViewById(R.id.ivThumb);
        imageView.setImageBitmap(ThumbnailUtils.extractThumbnail(this.bitmap, 100, 100));
        ((TextView) thumbView.findViewById(R.id.tvEffectName)).setText("Original");
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BClipartPage.ivImgPhoto.setImageBitmap(BClipartPage.this.bitmap);
                Utils.tempbitmap = BClipartPage.this.bitmap;
            }
        });
        thumbItem.setTag(0);
        thumbItem.setOnClickListener(this.onclickFilterApply);
        this.ivFilterEffect.add(thumbItem);
        linearLayout.addView(thumbView);
        // Requires lay_thumb to place ivThumb directly inside a FrameLayout, or this cast throws.
        this.hsViewsFilterList.add((FrameLayout) imageView.getParent());
        this.llHsList.addView(linearLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs one effect per task: doInBackground renders effect number counter, and onPostExecute
     * appends it and starts the next task. After 21 effects (counter 0 to 20) the chain stops,
     * resets counter for the next opening and swaps in the full-size image.
     */
    private class addThumbToHs extends AsyncTask<Void, Void, Bitmap> {
        private addThumbToHs() {
        }

        public Bitmap doInBackground(Void... params) {
            return BClipartPage.this.addViewToHS(BClipartPage.this.counter);

        }

        public void onPreExecute() {
        }

        public void onPostExecute(Bitmap bitmap) {
            Context context = BClipartPage.this.getApplicationContext();
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.setGravity(Gravity.CENTER);
            int padding = (int) BClipartPage.this.getResources().getDimension(R.dimen.effect_thumb_padding);
            int paddingLeft = (int) BClipartPage.this.getResources().getDimension(R.dimen.effect_thumb_paddingleft);
            linearLayout.setPadding(paddingLeft, padding, paddingLeft, padding);
            ImageView imageView = new ImageView(context);
            int imageSize = (int) BClipartPage.this.getResources().getDimension(R.dimen.hse_image_size);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(imageSize, imageSize));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageBitmap(bitmap);
            imageView.setBackgroundResource(R.drawable.image_thumb_round);
            linearLayout.addView(imageView);
            BClipartPage.this.ivThumbEffect.add(imageView);
            imageView.setOnClickListener(BClipartPage.this);
            BClipartPage.this.llThumbResult.addView(linearLayout);
            BClipartPage.this.counter++;
            if (BClipartPage.this.counter < 21) {
                new addThumbToHs().execute();
            } else {
                BClipartPage.this.counter = 0;
                new loadEffectBitmap().execute();
            }
        }
    }

    /**
     * Runs after the last effect thumbnail has been appended; the new PhotoThumb wraps the
     * committed full-size bitmap.
     */
    private class loadEffectBitmap extends AsyncTask<Void, Void, Bitmap> {
        private loadEffectBitmap() {
        }

        public Bitmap doInBackground(Void... params) {
            // Until this finishes, photoThumb still wraps the 100x100 thumbnail made in onClick.
            BClipartPage.this.photoThumb = new PhotoThumb(BClipartPage.this.getApplicationContext(), BClipartPage.this.bitmap);
            return null;
        }

        public void onPreExecute() {
        }

        public void onPostExecute(Bitmap bitmap) {
        }
    }

    /**
     * GestureStroke.points holds x, y pairs, so the loop steps by two; 50 sampled points add 50
     * blank TextViews placed at those coordinates. The frame is captured again
     * for each stroke.
     */
    public void onGesturePerformed(GestureOverlayView gestureOverlayView, Gesture gesture) {
        RectF rectF = new RectF();
        List<GestureStroke> strokes = gesture.getStrokes();

        for (GestureStroke gestureStroke : strokes) {

            Utils.tempbitmap = getFrameBitmap();
            // Copies the captured frame into an ARGB_4444 bitmap drawn at the origin; the copy is
            // only displayed, while Utils.tempbitmap keeps the capture.
            Bitmap marked = Bitmap.createBitmap(Utils.tempbitmap.getWidth(), Utils.tempbitmap.getHeight(), Bitmap.Config.ARGB_4444);
            new Canvas(marked).drawBitmap(Utils.tempbitmap, 0.0f, 0.0f, null);
            float[] points = gestureStroke.points;
            for (int i = 0; i < points.length; i += 2) {
                float x = points[i];
                float y = points[i + 1];
                rectF.set(x, y, x + 2.0f, y + 2.0f);
                TextView textView = new TextView(getApplicationContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
                layoutParams.setMargins((int) rectF.left, (int) rectF.top, 0, 0);
                textView.setText("  ");
                // Each blank TextView stays a child of flImgEditor after the gesture ends.
                flImgEditor.addView(textView, layoutParams);
            }
            this.ivImgPhoto.setImageBitmap(marked);
        }
    }

    /**
     * Renders flSubMain (photo and background together) into Imagemake.bitsave, then writes either
     * that render or Utils.tempbitmap as a quality-100 JPEG in the B611 Photo Editor folder on
     * external storage. Returns true only after the file has been written and closed.
     */
    @SuppressLint({"SimpleDateFormat"})
    private boolean captureImage() {
        Imagemake.bitsave = Bitmap.createBitmap(this.flSubMain.getWidth(), this.flSubMain.getHeight(), Bitmap.Config.ARGB_8888);
        this.flSubMain.draw(new Canvas(Imagemake.bitsave));
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/B611 Photo Editor/");
        file.mkdirs();
        // The timestamp has one-second resolution, so two saves within the same second share a
        // name and the second overwrites the first.
        this.mPath = "image_studio" + new SimpleDateFormat("ddMMyyyy_HHmmss").format(Calendar.getInstance().getTime()) + ".jpg";
        // value is only set to 1 when the blur tool opens and is never reset here, so from then on
        // every save writes the rendered frame instead of Utils.tempbitmap. A write failure is
        // printed and returns false.
        if (this.value == 1) {
            // mFileTemp now points at the saved file instead of the temp file set in onCreate.
            mFileTemp = new File(file, this.mPath);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                Imagemake.bitsave.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            mFileTemp = new File(file, this.mPath);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                Utils.tempbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Runs setLightenonSeekBar off the UI thread behind a progress dialog and shows the result
     * when it finishes.
     */
    private class dolightenBg extends AsyncTask<Void, Void, Bitmap> {
        int progress;
        ProgressDialog pd = null;

        public dolightenBg(int progress) {
            this.progress = progress;
        }

        public void onPreExecute() {
            this.pd = new ProgressDialog(BClipartPage.this);
            this.pd.setTitle("Please Wait..");
            this.pd.setMessage("Processing Image");
            this.pd.show();
        }

        public Bitmap doInBackground(Void... params) {
            BClipartPage.this.setLightenonSeekBar(this.progress);
            return null;
        }

        public void onPostExecute(Bitmap bitmap) {
            if (BClipartPage.this.backPage == 9) {
                // Contrast progress from 46 to 54 shows the committed image instead of the
                // computed result, so the middle of the slider reads as no change; progress 30 or
                // 70 shows the result.
                if (this.progress <= 45 || this.progress >= 55) {
                    BClipartPage.ivImgPhoto.setImageBitmap(Utils.tempbitmap);
                } else {
                    BClipartPage.ivImgPhoto.setImageBitmap(BClipartPage.this.bitmap);
                }
            } else {
                BClipartPage.ivImgPhoto.setImageBitmap(Utils.tempbitmap);
            }
            this.pd.dismiss();
        }
    }

    /**
     * Work runs only when the finger leaves the slider, so one drag gives one processing pass.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        new dolightenBg(seekBar.getProgress()).execute();
    }

    /**
     * Runs on a background thread and writes the result for the open tone tool into
     * Utils.tempbitmap; any other panel leaves it untouched.
     */
    public void setLightenonSeekBar(int progress) {
        switch (this.backPage) {
            case 8:
                Utils.tempbitmap = this.lightenEffect.doBrightness(progress);
                return;
            case 9:
                Utils.tempbitmap = this.lightenEffect.adjustedContrast(progress);
                return;
            case 10:
                // The saturation factor is progress over 256: 384 gives 1.5 and 128 gives 0.5.
                Utils.tempbitmap = this.lightenEffect.setSaturation(progress / 256.0f);
                return;
            case 11:
                // Integer division feeds the toning call: progress 20 passes 10 and 2, and
                // progress 80 passes 20 as the last value. Progress from 45 to 55 leaves
                // Utils.tempbitmap as it was.
                if (progress < 45) {
                    Utils.tempbitmap = this.lightenEffect.createSepiaToningEffect(3, progress / 2, progress / 8, 1.0d);
                    return;
                } else if (progress > 55) {
                    Utils.tempbitmap = this.lightenEffect.createSepiaToningEffect(3, 1.0d, 1.0d, progress / 4);
                    return;
                } else {
                    return;
                }
            case 12:
                Utils.tempbitmap = this.lightenEffect.sharpenImage(progress);
                return;
            default:
                return;
        }
    }

    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edited image is read from Utils.tempbitmap, not from the returned
        // Intent, and becomes the committed bitmap; any other result leaves both unchanged.
        if (resultCode == RESULT_OK && (requestCode == this.REQ_CROP_IMAGE || requestCode == this.REQ_CALLOUT || requestCode == this.REQ_STICKERS || requestCode == this.REQ_MASK)) {

            this.btnApply.setBackgroundResource(R.drawable.done_btn_selector);
            this.bitmap = Utils.tempbitmap;
            ivImgPhoto.setImageBitmap(Utils.tempbitmap);
            this.backPage = 99;
        }
    }

    /**
     * Decodes the file twice, first for its size only and then subsampled, and finally scales it
     * to fit a Utils.width square. Any exception returns null.
     */
    private Bitmap getResizedBitmap(String path) {
        Bitmap bitmap = null;
        try {
            InputStream inputStream = new FileInputStream(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            InputStream inputStream2 = new FileInputStream(path);
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            // Uses integer ratios against Utils.width: a 4000 x 3000 file on a 1080 px wide screen
            // gives max(3, 2) = 3. An image smaller than the screen gives 0, which the decoder
            // treats as no subsampling.
            options2.inSampleSize = Math.max(imageWidth / Utils.width, imageHeight / Utils.width);
            Bitmap sampled = BitmapFactory.decodeStream(inputStream2, null, options2);
            Matrix matrix = new Matrix();
            // Uniform fit into a width by width square. With CENTER, values[0] and values[4] are the
            // equal x and y scales, so a 2000x1500 decode becomes 1080x810.
            matrix.setRectToRect(new RectF(0.0f, 0.0f, (float) sampled.getWidth(), (float) sampled.getHeight()), new RectF(0.0f, 0.0f, (float) Utils.width, (float) Utils.width), Matrix.ScaleToFit.CENTER);
            float[] values = new float[9];
            matrix.getValues(values);
            bitmap = Bitmap.createScaledBitmap(sampled, (int) (((float) sampled.getWidth()) * values[0]), (int) (((float) sampled.getHeight()) * values[4]), true);
        } catch (Exception e) {
        }
        return bitmap;
    }

    // Scales the source to cover newWidth x newHeight and crops the overflow equally on both sides.
    public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        // Takes height before width. Worked example: a 400 x 300 source into 200 x 200 gives
        // max(0.5, 0.667) = 0.667, so a 267 x 200 image is placed at left -33, top 0, and 33 px
        // are cut from each side.
        float scale = Math.max((float) newWidth / (float) sourceWidth, (float) newHeight / (float) sourceHeight);
        float scaledWidth = (float) sourceWidth * scale;
        float scaledHeight = scale * (float) sourceHeight;
        float left = ((float) newWidth - scaledWidth) / 2.0f;
        float top = ((float) newHeight - scaledHeight) / 2.0f;
        RectF targetRect = new RectF(left, top, scaledWidth + left, scaledHeight + top);
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        new Canvas(dest).drawBitmap(source, null, targetRect, null);
        return dest;
    }

    /**
     * Shared touch handler for flmat and ivMatrix. Returning false when neither focus nor shape
     * crop is active lets the view handle the event itself.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.isFocus) {
            this.ivmat.setVisibility(View.VISIBLE);

            // Masking drops the pointer index bits, so second-finger events match
            // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    FocusTouch.touchstart(view, motionEvent);
                    break;
                case MotionEvent.ACTION_UP:
                    FocusTouch.touchup(view, motionEvent);
                    break;
                case MotionEvent.ACTION_MOVE:
                    FocusTouch.touchmove(view, motionEvent);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    FocusTouch.pointerDown(view, motionEvent);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    FocusTouch.pointerup(view, motionEvent);
                    break;
                default:
                    break;
            }
            this.ivmat.setImageMatrix(FocusTouch.matrix);
            return true;
        } else if (!this.isShapeCrop) {
            return false;
        } else {
            this.ivmat.setVisibility(View.VISIBLE);

            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Each gesture starts from savedMatrix and the first touch point, and every
                    // move rebuilds matrix from savedMatrix, so translations do not add up across
                    // events.
                    this.savedMatrix.set(this.matrix);
                    this.start.set(motionEvent.getX(), motionEvent.getY());
                    this.mode = DRAG;
                    this.lastEvent = null;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    this.mode = NONE;
                    this.lastEvent = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this.mode == DRAG) {
                        this.matrix.set(this.savedMatrix);
                        this.matrix.postTranslate(motionEvent.getX() - this.start.x, motionEvent.getY() - this.start.y);
                    } else if (this.mode == ZOOM && motionEvent.getPointerCount() == 2) {
                        float spacing = spacing(motionEvent);
                        this.matrix.set(this.savedMatrix);
                        // Pinches closer than 10 px are ignored to avoid huge ratios. Fingers 100
                        // px apart at the second touch and 150 px apart now scale by 1.5 around
                        // mid.
                        if (spacing > 10.0f) {
                            float f = spacing / this.oldDist;
                            this.matrix.postScale(f, f, this.mid.x, this.mid.y);
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // The spacing, matrix and midpoint taken when the second finger lands are the
                    // base for every later zoom move.
                    this.oldDist = spacing(motionEvent);
                    this.savedMatrix.set(this.matrix);
                    midPoint(this.mid, motionEvent);
                    this.mode = ZOOM;
                    this.lastEvent = new float[4];
                    this.lastEvent[0] = motionEvent.getX(0);
                    this.lastEvent[1] = motionEvent.getX(1);
                    this.lastEvent[2] = motionEvent.getY(0);
                    this.lastEvent[3] = motionEvent.getY(1);
                    break;
                default:
                    break;
            }
            this.ivmat.setImageMatrix(this.matrix);
            return true;
        }
    }

    /**
     * Distance between the first two pointers, so it needs at least two; offsets of 3 and 4 give
     * 5.
     */
    private float spacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    private void midPoint(PointF pointF, MotionEvent motionEvent) {
        pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
    }

    /**
     * The apply button sets isapply and lets performActivityChange commit the open tool.
     */
    View.OnClickListener onclickSave = new View.OnClickListener() {
        public void onClick(View view) {
            BClipartPage.this.isapply = true;
            BClipartPage.this.performActivityChange();

        }
    };
    /**
     * The save runs on the UI thread and completes before DoneImage opens and this page closes.
     * If it fails, this page stays open.
     */
    View.OnClickListener onclickSave1 = new View.OnClickListener() {
        public void onClick(View view) {

            if (!BClipartPage.this.captureImage()) {
                Toast.makeText(BClipartPage.this, "Could not save the image", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(BClipartPage.this.getApplicationContext(), DoneImage.class);
            BClipartPage.this.startActivity(intent);
            BClipartPage.this.finish();
        }

    };


    /**
     * GPUImage calls this once per filtered thumbnail on the thread running
     * getBitmapForMultipleFilters, so the view work is posted to the UI thread. Posts run in call
     * order, so each takes the next thumbName, and its tag is the incremented index: the first
     * filter is tagged 1, matching its strip position after Original.
     */
    public void response(final Bitmap bitmap) {
        if (this.addEffectThumbsAsync) {
            runOnUiThread(new Runnable() {
                public void run() {
                    LinearLayout linearLayout = new LinearLayout(BClipartPage.this.getApplicationContext());
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    linearLayout.setGravity(Gravity.CENTER);
                    int padding = (int) BClipartPage.this.getResources().getDimension(R.dimen.effect_thumb_padding);
                    int paddingLeft = (int) BClipartPage.this.getResources().getDimension(R.dimen.effect_thumb_paddingleft);
                    linearLayout.setPadding(paddingLeft, padding, paddingLeft, padding);
                    View thumbView = BClipartPage.this.getLayoutInflater().inflate(R.layout.lay_thumb, null);
                    LinearLayout thumbItem = (LinearLayout) thumbView.findViewById(R.id.llThumb);
                    ImageView imageView = (ImageView) thumbView.findViewById(R.id.ivThumb);
                    imageView.setImageBitmap(bitmap);
                    ((TextView) thumbView.findViewById(R.id.tvEffectName)).setText(BClipartPage.this.thumbName[BClipartPage.this.thumbIndex]);
                    BClipartPage.this.thumbIndex = BClipartPage.this.thumbIndex + 1;
                    thumbItem.setTag(BClipartPage.this.thumbIndex);
                    thumbItem.setOnClickListener(BClipartPage.this.onclickFilterApply);
                    if (BClipartPage.this.addEffectThumbsAsync) {
                        BClipartPage.this.ivFilterEffect.add(thumbItem);
                        linearLayout.addView(thumbView);
                        BClipartPage.this.hsViewsFilterList.add((FrameLayout) imageView.getParent());
                        BClipartPage.this.llHsList.addView(linearLayout);
                    }
                }
            });

        }

    }

    // 글자색 변경 버튼 클릭시
    View.OnClickListener onclickbtnColor = new View.OnClickListener() {
        public void onClick(View view) {
            BClipartPage.this.flTextWork.setVisibility(View.GONE);
            // The picker starts on blue.
            new AmbilWarnaDialog(BClipartPage.this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                public void onOk(AmbilWarnaDialog ambilWarnaDialog, int color) {
                    // pictureView is created when the text panel opens, so this listener relies on
                    // that having happened.
                    BClipartPage.this.pictureView.setTextColor(color);
                }

                public void onCancel(AmbilWarnaDialog ambilWarnaDialog) {
                }
            }).show();
        }
    };
    // 텍스트 버튼 누를시 텍스트 레이아웃 나옴
    View.OnClickListener onclickbtnaddText = new View.OnClickListener() {
        // Add mode: Done will create a new text item holding the typed text.
        public void onClick(View view) {
            BClipartPage.this.flTextWork.setVisibility(View.VISIBLE);
            int height = (int) BClipartPage.this.getResources().getDimension(R.dimen.middle_fortext_height);
            ViewGroup.LayoutParams layoutParams = BClipartPage.this.flTextWork.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = height;
            BClipartPage.this.flTextWork.setLayoutParams(layoutParams);
            BClipartPage.this.rlForText.setVisibility(View.VISIBLE);
            BClipartPage.this.llForFont.setVisibility(View.GONE);
            BClipartPage.this.isAddText = true;
        }
    };

    Boolean isAddText = false;
    // 편집 버튼 클릭시
    View.OnClickListener onclickbtnEditText = new View.OnClickListener() {
        public void onClick(View v) {
            // Edit mode: Done changes the current text, so the field is loaded with that text and
            // the cursor is placed at the end.
            BClipartPage.this.isAddText = false;
            BClipartPage.this.flTextWork.setVisibility(View.VISIBLE);
            int height = (int) BClipartPage.this.getResources().getDimension(R.dimen.middle_fortext_height);
            ViewGroup.LayoutParams layoutParams = BClipartPage.this.flTextWork.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = height;
            BClipartPage.this.flTextWork.setLayoutParams(layoutParams);
            BClipartPage.this.llForFont.setVisibility(View.GONE);
            BClipartPage.this.rlForText.setVisibility(View.VISIBLE);
            BClipartPage.this.edText.setText(BClipartPage.this.pictureView.edval);
            BClipartPage.this.edText.setSelection(BClipartPage.this.edText.getText().length());
        }
    };

    View.OnClickListener onclickbtnDoneText = new View.OnClickListener() {

        public void onClick(View v) {
            BClipartPage.this.flTextWork.setVisibility(View.GONE);
            BClipartPage.this.llForFont.setVisibility(View.GONE);
            BClipartPage.this.rlForText.setVisibility(View.GONE);

            // Add mode creates a new text item before setting its text, while edit mode sets the
            // text on the current item; the field is then cleared and the keyboard hidden.
            if (isAddText) {
                BClipartPage.this.pictureView.addText();
                BClipartPage.this.pictureView.setTypeText(BClipartPage.this.edText.getText() + "");
            } else {
                BClipartPage.this.pictureView.setTypeText(BClipartPage.this.edText.getText() + "");
            }
            edText.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
        }
    };

    View.OnClickListener onclickbtnDeleteText = new View.OnClickListener() {
        public void onClick(View v) {

            BClipartPage.this.pictureView.removeText();
        }
    };
    // 폰트 버튼 클릭시
    View.OnClickListener onclickbtnFontText = new View.OnClickListener() {
        public void onClick(View view) {
            BClipartPage.this.flTextWork.setVisibility(View.VISIBLE);
            // The font list needs the taller middle_fortextfont_height panel, and a new adapter is
            // set each time it opens.
            int height = (int) BClipartPage.this.getResources().getDimension(R.dimen.middle_fortextfont_height);
            ViewGroup.LayoutParams layoutParams = BClipartPage.this.flTextWork.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = height;
            BClipartPage.this.flTextWork.setLayoutParams(layoutParams);
            BClipartPage.this.llForFont.setVisibility(View.VISIBLE);
            BClipartPage.this.rlForText.setVisibility(View.GONE);
            fontlistAdapter fontlistAdapter = new fontlistAdapter(BClipartPage.this);
            BClipartPage.this.lvFont.setAdapter(fontlistAdapter);
        }
    };


    AdapterView.OnItemClickListener itemCropclick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            BClipartPage.this.popup.dismiss();

            switch (position) {

                case 0:
                    // Opens the same panel as tool 3 in onClick, but crops Utils.tempbitmap
                    // directly instead of a frame capture, and save is made invisible, so it keeps
                    // its space.
                    BClipartPage.this.backPage = 3;
                    BClipartPage.this.txtHeader.setText("Crop");
                    BClipartPage.this.hsThumbList.setVisibility(View.GONE);
                    BClipartPage.this.llCrop.setVisibility(View.VISIBLE);
                    BClipartPage.this.save.setVisibility(View.INVISIBLE);
                    BClipartPage.this.btnApply.setVisibility(View.VISIBLE);
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    BClipartPage.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    BClipartPage.this.croppedView.setImageBitmap(Utils.tempbitmap);
                    BClipartPage.this.croppedView.setVisibility(View.VISIBLE);
                    BClipartPage.this.flcroppedView.setVisibility(View.VISIBLE);
                    if (BClipartPage.this.llArr.size() > 0) {
                        BClipartPage.this.llArr.clear();
                        BClipartPage.this.llCropAspectRatio.removeAllViews();
                    }
                    BClipartPage.this.initHsCropList();
                    BClipartPage.this.btnApply.setBackgroundResource(R.drawable.done_btn_selector);
                    break;

                case 1:
                    Intent intent = new Intent(getApplicationContext(), FreeCropActivity.class);
                    // Both external crop tools share REQ_CROP_IMAGE, and onActivityResult reads
                    // their result from Utils.tempbitmap.
                    startActivityForResult(intent, REQ_CROP_IMAGE);
                    overridePendingTransition(0, 0);
                    break;
                case 2:
                    Intent intent1 = new Intent(getApplicationContext(), PaintAndCropActivity.class);
                    startActivityForResult(intent1, REQ_CROP_IMAGE);
                    overridePendingTransition(0, 0);
                    break;


            }
        }
    };
    FrameLayout flSubMain;


    View.OnClickListener onBGClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the tile index set in addBGToHs and indexes names to find the asset.
            int tag = Integer.parseInt("" + view.getTag());
            try {
                // API 16 and later use setBackground, older versions the older call. The decode is
                // sampled against a width square, and any failure leaves the background as it was.
                if (Build.VERSION.SDK_INT >= 16) {
                    flSubMain.setBackground(new BitmapDrawable(getResources(), BitmapCompression.decodeSampledBitmapFromAssets(BClipartPage.this, "bg/" + names[tag], width, width)));
                } else {
                    flSubMain.setBackgroundDrawable(new BitmapDrawable(BitmapCompression.decodeSampledBitmapFromAssets(BClipartPage.this, "bg/" + names[tag], width, width)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    View.OnClickListener onclickFilterApply = new View.OnClickListener() {
        public void onClick(View view) {

            // Starts at 1 to skip the Original item and matches by list position, not by tag, so
            // position 3 uses fList entry 2. Each filter runs on the committed bitmap, not on an
            // earlier filter result, and the output becomes Utils.tempbitmap.
            for (int i = 1; i < BClipartPage.this.ivFilterEffect.size(); i++) {
                if (view == BClipartPage.this.ivFilterEffect.get(i)) {

                    Bitmap bmp = bitmap;

                    Utils.filterIndex = i - 1;
                    if (i != 0) {
                        Utils.tempbitmap = bitmap;
                    } else {
                        Utils.tempbitmap = bmp;
                    }
                    mGpuImage.setFilter(fList.get(Utils.filterIndex));
                    mGpuImage.setImage(Utils.tempbitmap);
                    Utils.tempbitmap = mGpuImage.getBitmapWithFilterApplied();

                    ivImgPhoto.setImageBitmap(Utils.tempbitmap);
                }
            }
        }
    };

    /**
     * Builds the background tiles off the UI thread and posts each tile to the UI thread in names
     * order.
     */
    private class addBGToHs extends AsyncTask<Void, Void, Void> {
        Bitmap bmp;
        int sampleSize;
        int tag;

        private addBGToHs() {
            this.tag = 0;
        }

        public Void doInBackground(Void... params) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.drawable.hs_image_border, options);
            // The sample size is computed once from hs_image_border's size for a 100 x 100 target
            // and reused for every asset, whatever its own size.
            this.sampleSize = options.inSampleSize = BitmapCompression.calculateInSampleSize(options, 100, 100);
            BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
            sampledOptions.inSampleSize = this.sampleSize;
            for (String name : names) {
                try (InputStream in = getAssets().open("bg/" + name)) {
                    // Each asset is decoded, scaled to 100 x 100 and made circular; if opening
                    // fails, bmp still holds the previous tile, which is then posted under this
                    // name's tag.
                    this.bmp = BitmapCompression.getCircularBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in, new Rect(), sampledOptions), 100, 100, false));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Each post keeps its own tile; bmp is replaced by the next decode before it runs.
                final Bitmap thumb = this.bmp;

                runOnUiThread(new Runnable() {
                    public void run() {
                        LinearLayout linearLayout = new LinearLayout(BClipartPage.this.getApplicationContext());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(90, 90);
                        layoutParams.setMargins(5, 5, 5, 5);
                        linearLayout.setLayoutParams(layoutParams);
                        linearLayout.setGravity(Gravity.CENTER);
                        ImageView imageView = new ImageView(BClipartPage.this.getApplicationContext());
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageBitmap(thumb);

                        // Tags are handed out on the UI thread in posting order, so tag n matches
                        // names[n].
                        imageView.setTag(addBGToHs.this.tag);
                        addBGToHs.this.tag = addBGToHs.this.tag + 1;
                        imageView.setOnClickListener(BClipartPage.this.onBGClick);
                        linearLayout.addView(imageView);
                        BClipartPage.this.llBackground.addView(linearLayout);
                    }
                });
            }
            return null;
        }
    }


}
