/*
 * Runs a photo editor screen. It loads the picked image scaled to fit a square as wide as the
 * screen, shows it over a blurred copy of itself, and lets the user pick tools from a strip of
 * tiles. Two bitmaps carry the state: bitmap holds the committed image and Utils.tempbitmap holds
 * the pending preview that each tool writes to. backPage records which tool panel is open (99
 * means none). Apply runs performActivityChange with isapply set, which copies the preview into
 * bitmap; Back runs it without isapply, which restores bitmap, and a Back with no panel open
 * returns to HomePage. Some tools open other activities that leave their result in
 * Utils.tempbitmap, and Save renders the whole frame into bitsave before moving on to
 * BClipartPage.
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
import android.gesture.GestureOverlayView.OnGesturePerformedListener;
import android.gesture.GestureStroke;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import android.os.Looper;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import selfie.beautyplus.b612.R;
import selfie.beautyplus.b612.com.drawactivity.DrawActivity;
import selfie.beautyplus.b612.com.multitouch.TouchListener;
import selfie.beautyplus.b612.com.nj.BitmapUtils.BitmapCompression;
import selfie.beautyplus.b612.com.nj.BitmapUtils.MyCropListAdapter;
import selfie.beautyplus.b612.com.nj.BitmapUtils.Utils;
import selfie.beautyplus.b612.com.nj.canvastext.DrawText;
import selfie.beautyplus.b612.com.nj.canvastext.fontlistAdapter;
import selfie.beautyplus.b612.com.nj.editorpack.BlemishEffect;
import selfie.beautyplus.b612.com.nj.editorpack.DrawingView;
import selfie.beautyplus.b612.com.nj.editorpack.FocusTouch;
import selfie.beautyplus.b612.com.nj.editorpack.HsBoundRuntime;
import selfie.beautyplus.b612.com.nj.editorpack.LightenEffect;
import selfie.beautyplus.b612.com.nj.editorpack.PhotoThumb;
import selfie.beautyplus.b612.com.nj.editorpack.RotationAdjust;
import selfie.beautyplus.b612.com.nj.editorpack.drawCircle;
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

/**
 * The activity is its own listener in several roles: clicks on tool tiles, effect tiles and the
 * rotate and flip buttons; release events from sbContrast; touches on flmat and ivMatrix; and the
 * per-filter results that GPUImage reports through response.
 */
@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB) public class Imagemake extends Activity implements
        OnClickListener, OnGesturePerformedListener, OnSeekBarChangeListener,
        OnTouchListener, GPUImage.ResponseListener<Bitmap> {
	RotationAdjust rotationAdjust;
	public static ImageView ivImgPhoto;
	static FrameLayout flImgEditor;

	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Request codes for child activities; onActivityResult accepts any of these four, together
	 * with REQ_CROP_IMAGE, and treats them all alike.
	 */
	private static int REQ_STICKERS = 2015;
	private static int REQ_CALLOUT = 147;
	private static int REQ_MASK = 143;

	Bitmap bitmap;
	Bitmap blur, blrtemp, tmp, blrimg;
	public static Bitmap bitsave;
	public static Activity mContext;
	PhotoThumb photoThumb;

	ImageView btnLeftRotate, btnRightRotate, btnHorizantalFlip, btnVerticalFlip;
	ImageView btnBlurCir, btnBlurRect;
	SeekBar sbContrast, sbblurr;

	Button btnApply, btnEditText, btnAddText, btnDeleteText,
			btnFontText, btnColorText;
	ImageView btnDoneText;

	DrawingView dv;
	drawCircle drawcircle;
	TextView txtHeader;
	Display display;
	Button save;
	GestureOverlayView glView;
	BlemishEffect blemishEffect;
	LightenEffect lightenEffect;
	PopupWindow popup;

	LinearLayout HsBackground, llHsList, blurr,
		llFocus, llForFont;

	String[] names;
	HorizontalScrollView HsList;

	LinearLayout gpu, llDraw, llDrawView, llDrawStroke, llDrawColor, llText,
			llThumb, llThumbResult, llPaperResult, llBlemish, llblurStrokeList,
			llRotate, llContrast, llShapeCrop, llShapeList, llCrop, llBackground;
	FrameLayout fl_main, flSubMain, flExtraSupport, flExtraSupport1;
	ImageView ivExtraSupport, ivExtraSupport1;
	EditText  edText;
	DrawText pictureView;
	LinearLayout hsThumbList, hsThumbResult, hsThumbPaper;
	private GPUImageView mGPUImageView;

	ArrayList<LinearLayout> ivFilterEffect;
	ListView lvFont;
	Animation r_l;
	CropImageView croppedView;
	LinearLayout llCropAspectRatio, rlForText;
	/**
	 * p_starting is the angle the rotate preview shows now, and p_current is always p_starting +
	 * 90, so each rotate animation spans exactly a quarter turn.
	 */
	float p_current, p_starting, radi, temp, xTemp;
	public final float length = 0;
	public final float points[] = null;
	Matrix m = new Matrix();
	/**
	 * Scale factors for the flip animations. Each flip tap swaps one pair, so the next tap on the
	 * same axis animates back the other way.
	 */
	float pY1 = 1, pY2 = -1, pX1 = 1, pX2 = -1;

	FrameLayout flcroppedView, flmat, flMatrix, flTextWork;
	ImageView ivmat, ivMatrix;
	private int i;
	int selectedFilter, value, cropphotoWidth, cropphotoHeight, imageWidth,
			imageHeight, width, height, w, h, fwidth, fheight;
	boolean isapply = false, isImageEffetable = false, isFlip = false,
			flag = false, isRotate = false, isFirst = false,
			isFocus = false, isShapeCrop = false;
	/**
	 * 99 means no tool panel is open. Any other value is the index of the tool tile whose panel is
	 * showing, or 3 when the crop comes from the popup, and performActivityChange uses it to
	 * decide what to hide and what to commit.
	 */
	int backPage = 99;
	ArrayList<ImageView> ivThumb = new ArrayList<ImageView>();
	ArrayList<LinearLayout> llArr = new ArrayList<LinearLayout>();
	ArrayList<LinearLayout> llStroke = new ArrayList<LinearLayout>();
	ArrayList<LinearLayout> llColor = new ArrayList<LinearLayout>();
	ArrayList<ImageView> ivThumbEffect = new ArrayList<ImageView>();
	ArrayList<ImageView> ivThumbPaper = new ArrayList<ImageView>();
	ArrayList<ImageView> ivThumbColor = new ArrayList<ImageView>();
	ArrayList<LinearLayout> llBlurStroke = new ArrayList<LinearLayout>();
	ArrayList<LinearLayout> llRedeyeStroke = new ArrayList<LinearLayout>();
	ArrayList<LinearLayout> ivShapeCrop = new ArrayList<LinearLayout>();
	ArrayList<FrameLayout> hsViewsList = new ArrayList<FrameLayout>();
	ArrayList<FrameLayout> hsViewsFilterList = new ArrayList<FrameLayout>();
	ArrayList<GestureStroke> stroke;

	/**
	 * True when Done should add a new text item; false when Done should rewrite the text of the
	 * current item.
	 */
	Boolean isAddText = false;
	private int REQ_CROP_IMAGE = 777;
	/**
	 * Index of the next effect thumbnail to build; the chained addThumbToHs tasks advance it from
	 * 0 to 20 and then reset it.
	 */
	int counter = 0;
	boolean addEffectThumbsAsync = true;
	/**
	 * Labels for the filter strip, in the same order as fList, so response can label the n-th
	 * callback with thumbName[n].
	 */
	String[] thumbName = { "1977", "Amaro", "Brannan", "Earlybird", "Hefe",
			"Hudson", "Inkwell", "Lomo", "Lord Kelvin", "Nashville", "Rise",
			"Sierra", "Sutro", "Toaster", "Valencia", "Walden", "Xp roll",
			"Sepia" };

	OnClickListener onclickFilterApply = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Index 0 of ivFilterEffect is the Original tile, so the loop starts at 1 and tile i
			// applies filter i - 1; for example, tile 3 selects the third filter in fList.
			for (int i = 1; i < ivFilterEffect.size(); i++) {
				if (v == ivFilterEffect.get(i)) {
					Bitmap original = bitmap;
					Utils.filterIndex = i - 1;
					if (i != 0) {
						// The filter always runs on the committed bitmap, not on the previous
						// preview, so filters replace one another instead of stacking.
						Utils.tempbitmap = bitmap;
					} else {
						Utils.tempbitmap = original;
					}
					mGpuImage.setFilter(fList.get(Utils.filterIndex));
					mGpuImage.setImage(Utils.tempbitmap);
					// The filtered copy becomes the pending preview; nothing is committed until
					// Apply.
					Utils.tempbitmap = mGpuImage.getBitmapWithFilterApplied();
					ivImgPhoto.setImageBitmap(Utils.tempbitmap);
				}
			}
		}
	};

	OnClickListener onclickbtnColor = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Hides the text entry panel so the colour dialog is not drawn over it; a colour is
			// applied only when the user confirms with OK.
			flTextWork.setVisibility(View.GONE);
			new AmbilWarnaDialog(Imagemake.this, 0xFF0000FF,
					new AmbilWarnaDialog.OnAmbilWarnaListener() {
						@Override
						public void onOk(AmbilWarnaDialog dialog, int color) {
							pictureView.setTextColor(color);
						}

						@Override
						public void onCancel(AmbilWarnaDialog dialog) {
						}
					}).show();
		}
	};

	OnClickListener onclickbtnaddText = new OnClickListener() {
		@Override
		public void onClick(View v) {
			flTextWork.setVisibility(View.VISIBLE);
			int textHeight = (int) getResources().getDimension(
					R.dimen.middle_fortext_height);
			// Gives the entry panel a fixed height from the text dimension, with weight 80 in its
			// linear parent.
			flTextWork.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, textHeight, 80f));
			rlForText.setVisibility(View.VISIBLE);
			llForFont.setVisibility(View.GONE);
			// Done checks this flag to create a new text item before setting its text.
			isAddText = true;
		}
	};

	OnClickListener onclickbtnEditText = new OnClickListener() {
		@Override
		public void onClick(View v) {
			isAddText = false;
			flTextWork.setVisibility(View.VISIBLE);
			int textHeight = (int) getResources().getDimension(
					R.dimen.middle_fortext_height);
			flTextWork.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, textHeight, 80f));
			llForFont.setVisibility(View.GONE);
			rlForText.setVisibility(View.VISIBLE);
			// Fills the field with the current item's text and puts the cursor at its end, so the
			// user continues editing rather than retyping.
			edText.setText(pictureView.edval);
			edText.setSelection(edText.getText().length());
		}
	};

	OnClickListener onclickbtnDoneText = new OnClickListener() {
		@Override
		public void onClick(View v) {
			flTextWork.setVisibility(View.GONE);
			llForFont.setVisibility(View.GONE);
			rlForText.setVisibility(View.GONE);
			// A new item has to be added first, because setTypeText writes to the current item.
			if (isAddText) {
				pictureView.addText();
				pictureView.setTypeText("" + edText.getText());
			} else {
				pictureView.setTypeText("" + edText.getText());
			}
			// Clears the field and hides the soft keyboard so the next Add starts empty.
			edText.setText("");
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
		}
	};

	OnClickListener onclickbtnDeleteText = new OnClickListener() {
		@Override
		public void onClick(View v) {
			pictureView.removeText();
		}
	};

	OnClickListener onclickbtnFontText = new OnClickListener() {
		@Override
		public void onClick(View v) {
			flTextWork.setVisibility(View.VISIBLE);
			int fontHeight = (int) getResources().getDimension(
					R.dimen.middle_fortextfont_height);
			// The font list needs a different height from the text entry, so the same container is
			// resized to the font dimension.
			flTextWork.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, fontHeight, 80f));
			llForFont.setVisibility(View.VISIBLE);
			rlForText.setVisibility(View.GONE);
			// A new adapter is created on each tap; the item listener set in findById passes the
			// chosen position to setTextTypeface.
			fontlistAdapter adapter = new fontlistAdapter(Imagemake.this);
			lvFont.setAdapter(adapter);
		}
	};

	OnItemClickListener itemCropclick = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// Position 0 crops in place on this screen. Positions 1 and 2 hand the work to another
			// activity, whose result arrives in onActivityResult under REQ_CROP_IMAGE.
			popup.dismiss();
			switch (position) {
			case 0:
				// Backing out of this panel, or applying it, later goes through the crop branch
				// (case 3) of performActivityChange.
				backPage = 3;
				txtHeader.setText("Crop");
				hsThumbList.setVisibility(View.GONE);
				llCrop.setVisibility(View.VISIBLE);
				save.setVisibility(View.INVISIBLE);
				btnApply.setVisibility(View.VISIBLE);
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// This path crops the pending preview directly, while the crop tool tile crops a
				// snapshot of the editor frame instead.
				croppedView.setImageBitmap(Utils.tempbitmap);
				croppedView.setVisibility(View.VISIBLE);
				flcroppedView.setVisibility(View.VISIBLE);
				// Clears the aspect-ratio tiles left from an earlier crop session, so
				// initHsCropList does not append a second set.
				if (llArr.size() > 0) {
					llArr.clear();
					llCropAspectRatio.removeAllViews();
				}
				initHsCropList();
				btnApply.setBackgroundResource(R.drawable.done_btn_selector);
				break;
			case 1:
				startActivityForResult(new Intent(getApplicationContext(),
						FreeCropActivity.class), REQ_CROP_IMAGE);
				overridePendingTransition(0, 0);
				break;
			case 2:
				startActivityForResult(new Intent(getApplicationContext(),
						PaintAndCropActivity.class), REQ_CROP_IMAGE);
				overridePendingTransition(0, 0);
				break;
			}
		}
	};

	OnClickListener onclickSave = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Sets isapply before the shared exit routine so that it commits the preview instead
			// of reverting it.
			isapply = true;
			performActivityChange();
		}
	};

	OnClickListener onclickSave1 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Renders the frame into bitsave first, so the next screen can read the finished
			// picture from that static field.
			captureImage();
			startActivity(new Intent(getApplicationContext(), BClipartPage.class));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_image_editor);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The screen size goes into Utils as well, because getResizedBitmap and other helpers read
		// Utils.width.
		width = Utils.width = dm.widthPixels;
		height = Utils.height = dm.heightPixels;

		// findById has to run before loadImage, which draws into ivImgPhoto and flSubMain; width
		// must already be set here because findById sizes the square frames from it.
		findById();

		txtHeader.setText("Photo Editor");
		Typeface tf = Typeface
				.createFromAsset(getAssets(), "rob.ttf");
		txtHeader.setTypeface(tf);

		mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		// This is only a placeholder: loadImage replaces it with the decoded file.
		bitmap = Constants.startBmp;
		display = getWindowManager().getDefaultDisplay();
		height = display.getHeight();

		width = display.getWidth();
		mContext = this;

		// The filter list must exist before any filter tile can be tapped or the filter strip can
		// be built.
		addFilters();

		mGpuImage = new GPUImage(mContext);
		llHsList = (LinearLayout) findViewById(R.id.llhsListtt);
		HsList = (HorizontalScrollView) findViewById(R.id.hsFilterListtt);
		gpu = (LinearLayout) findViewById(R.id.gppp);
		loadImage();
		initHsThumbList();
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Imagemake.this.onBackPressed();
			}
		});

	}
		Uri mImageUri;
		GPUImage mGpuImage;
		public static File mFileTemp;

		List<GPUImageFilter> fList = new ArrayList<GPUImageFilter>();

		/**
		 * Fills fList in the same order as thumbName and sets the response counter i back to 0.
		 */
		private void addFilters(){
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
			i = 0;
		}

		private void findById() {

		ivImgPhoto = (ImageView) findViewById(R.id.ivImgPhoto);
		flImgEditor = (FrameLayout) findViewById(R.id.flIImgEditor);

		fl_main = (FrameLayout) findViewById(R.id.fl_main);
		flSubMain = (FrameLayout) findViewById(R.id.fl_sub_main);
		// The editing area is a width-by-width square centred in its parent; getResizedBitmap fits
		// images into the same square.
		flSubMain.setLayoutParams(new FrameLayout.LayoutParams(width, width,
				Gravity.CENTER));

		// The drawing view starts hidden and is shown only by the tools that paint on it.
		dv = new DrawingView(this, 3);

		fl_main.addView(dv);
		dv.setVisibility(View.INVISIBLE);

		ivExtraSupport = (ImageView) findViewById(R.id.ivExtraSupport);
		flExtraSupport = (FrameLayout) findViewById(R.id.flExtraSupport);
		ivExtraSupport1 = (ImageView) findViewById(R.id.ivExtraSupport1);
		flExtraSupport1 = (FrameLayout) findViewById(R.id.flExtraSupport1);

		// The two support frames take the same square size. Rotation previews in flExtraSupport
		// and flip previews in flExtraSupport1, so switching between them needs no resizing.
		flExtraSupport.setLayoutParams(new FrameLayout.LayoutParams(width,
				width, Gravity.CENTER));
		flExtraSupport1.setLayoutParams(new FrameLayout.LayoutParams(width,
				width, Gravity.CENTER));
		txtHeader = (TextView) findViewById(R.id.txtedHeaderder);
		btnApply = (Button) findViewById(R.id.btnApply);
		btnApply.setOnClickListener(onclickSave);
		save = (Button) findViewById(R.id.btnApply1);
		save.setOnClickListener(onclickSave1);

		hsThumbList = (LinearLayout) findViewById(R.id.hsThumbImage);
		llThumb = (LinearLayout) findViewById(R.id.llhorizonList);

		hsThumbResult = (LinearLayout) findViewById(R.id.hsThumbResult);
		llThumbResult = (LinearLayout) findViewById(R.id.llhorizonresut);

		hsThumbPaper = (LinearLayout) findViewById(R.id.hsThumbPaper);
		llPaperResult = (LinearLayout) findViewById(R.id.llpaperthumbs);
		llBlemish = (LinearLayout) findViewById(R.id.llBlemish);
		llblurStrokeList = (LinearLayout) findViewById(R.id.llblurStrokeList);

		glView = (GestureOverlayView) findViewById(R.id.gestureOverlayView1);
		// Gestures drawn on the overlay reach onGesturePerformed, which blurs along each stroke.
		glView.addOnGesturePerformedListener(this);
		blemishEffect = new BlemishEffect(getApplicationContext());

		llRotate = (LinearLayout) findViewById(R.id.llRotate);
		btnLeftRotate = (ImageView) findViewById(R.id.btnRotateLeft);
		btnRightRotate = (ImageView) findViewById(R.id.btnRotateRight);
		btnHorizantalFlip = (ImageView) findViewById(R.id.btnFlipHorizantal);
		btnVerticalFlip = (ImageView) findViewById(R.id.btnFlipVertical);

		btnLeftRotate.setOnClickListener(this);
		btnRightRotate.setOnClickListener(this);
		btnHorizantalFlip.setOnClickListener(this);
		btnVerticalFlip.setOnClickListener(this);

		llText = (LinearLayout) findViewById(R.id.llText);
		edText = (EditText) findViewById(R.id.edText);

		btnAddText = (Button) findViewById(R.id.btnAddText);
		btnAddText.setOnClickListener(onclickbtnaddText);

		btnEditText = (Button) findViewById(R.id.btnEditText);
		btnEditText.setOnClickListener(onclickbtnEditText);

		btnDeleteText = (Button) findViewById(R.id.btnDeleteText);
		btnDeleteText.setOnClickListener(onclickbtnDeleteText);

		btnDoneText = (ImageView) findViewById(R.id.btnTextDone);
		btnDoneText.setOnClickListener(onclickbtnDoneText);

		btnFontText = (Button) findViewById(R.id.btnFontText);
		btnFontText.setOnClickListener(onclickbtnFontText);

		btnColorText = (Button) findViewById(R.id.btnColoText);
		btnColorText.setOnClickListener(onclickbtnColor);

		rlForText = (LinearLayout) findViewById(R.id.rlForText);
		llForFont = (LinearLayout) findViewById(R.id.llForFont);
		flTextWork = (FrameLayout) findViewById(R.id.flTextWork);
		lvFont = (ListView) findViewById(R.id.lvTextFont);
		lvFont.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// A tap picks the typeface by list position and closes all text panels.
				pictureView.setTextTypeface(position);
				flTextWork.setVisibility(View.GONE);
				llForFont.setVisibility(View.GONE);
				rlForText.setVisibility(View.GONE);

			}
		});

		ivmat = (ImageView) findViewById(R.id.imageView);
		flmat = (FrameLayout) findViewById(R.id.flmatContenor);
		// Touches on the shape-crop container go to onTouch, which moves and zooms ivmat.
		flmat.setOnTouchListener(this);

		llContrast = (LinearLayout) findViewById(R.id.llContrast);
		sbContrast = (SeekBar) findViewById(R.id.sbContrast);
		// sbContrast reports to this activity; only onStopTrackingTouch does work, so an
		// adjustment runs once when the user lets go.
		sbContrast.setOnSeekBarChangeListener(this);
		blurr = (LinearLayout) findViewById(R.id.blur);
		sbblurr = (SeekBar) findViewById(R.id.sbblur);
		// The blur slider has its own listener, which re-blurs on every change.
		sbblurr.setOnSeekBarChangeListener(onSeekBarChanged());

		llCrop = (LinearLayout) findViewById(R.id.llCrop);
		llCropAspectRatio = (LinearLayout) findViewById(R.id.llCropAspectRatio);
		croppedView = (CropImageView) findViewById(R.id.CropImageView);
		flcroppedView = (FrameLayout) findViewById(R.id.flCropView);

		llDraw = (LinearLayout) findViewById(R.id.llDraw);
		llDrawView = (LinearLayout) findViewById(R.id.llDrawView);
		llDrawStroke = (LinearLayout) findViewById(R.id.llDrawStroke);
		llDrawColor = (LinearLayout) findViewById(R.id.llDrawColor);
		llBackground = (LinearLayout) findViewById(R.id.llBackground);
		HsBackground = (LinearLayout) findViewById(R.id.hsBackground);

		llShapeCrop = (LinearLayout) findViewById(R.id.llShapeCrop);
		llShapeList = (LinearLayout) findViewById(R.id.llShapeList);

		flMatrix = (FrameLayout) findViewById(R.id.flmatrixContenor);
		ivMatrix = (ImageView) findViewById(R.id.ivMatrix);
		ivMatrix.setOnTouchListener(this);

	}

	/**
	 * Builds the blur slider listener. Every change of progress blurs Utils.tempbitmap with a
	 * radius equal to the progress and sets the result as the frame background, so the photo
	 * itself stays sharp.
	 */
	private OnSeekBarChangeListener onSeekBarChanged() {
		OnSeekBarChangeListener seekbarchanged = new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				// The progress is used as the radius directly; blur clamps it, so for example
				// progress 40 is applied as radius 25.
				radi = sbblurr.getProgress();
				blrtemp=blur(Utils.tempbitmap, radi);
				flSubMain.setBackgroundDrawable(new BitmapDrawable(blrtemp));
			}
		};
		return seekbarchanged;
	}

		/**
		 * Runs a Gaussian blur over a same-size ARGB_8888 copy of the image through a RenderScript
		 * context that is created and destroyed on each call.
		 */
		private Bitmap blur(Bitmap image, float radius) {
		// RenderScript only accepts radii in (0, 25]
		if (radius <= 0) {
			radius = 0.1f;
		} else if (radius > 25) {
			radius = 25;
		}

			Bitmap outputBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
			RenderScript renderScript = RenderScript.create(this);
			Allocation tmpIn = Allocation.createFromBitmap(renderScript, image);
			Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);
			// U8_4 means four 8-bit channels per pixel, which fits the ARGB_8888 output
			// allocation.
			ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
			theIntrinsic.setInput(tmpIn);
			theIntrinsic.setRadius(radius);
			theIntrinsic.forEach(tmpOut);
			// The result is copied back into the Java bitmap before the context is destroyed,
			// because the allocations depend on that context.
			tmpOut.copyTo(outputBitmap);
			renderScript.destroy();
			return outputBitmap;
	}

	private void loadImage() {
		bitmap = getResizedBitmap(Constants.selected_image_path);
		if (bitmap == null) {
			// The picked file could not be read or decoded: back to the home screen.
			Toast.makeText(this, "Could not open the image", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(getApplicationContext(), HomePage.class));
			finish();
			return;
		}
		Utils.tempbitmap = bitmap;
		// Clearing the view first makes the new bitmap replace whatever image it held before.
		ivImgPhoto.setImageBitmap(null);
		ivImgPhoto.setImageBitmap(bitmap);

		// The background shows the same picture heavily blurred (radius 20) behind the centred
		// photo.
		blrtemp = blur(Utils.tempbitmap, 20f);
		flSubMain.setBackgroundDrawable(new BitmapDrawable(blrtemp));
		centreImage();
	}

	/**
	 * Centres bitmap in the width x width frame and starts the drag and pinch from there. Called
	 * again whenever bitmap is replaced, as the new one may have another size.
	 */
	private void centreImage() {
		// A new listener each time drops any drag or zoom left from the previous image.
		TouchListener touchListener = new TouchListener();
		// Offsets that centre the bitmap in the square. For example, width 1080 and a 1080x720
		// bitmap give l = 0 and t = 180.
		int l = (width - bitmap.getWidth()) / 2;
		int t = (width - bitmap.getHeight()) / 2;
		Matrix mImageMatrix = new Matrix();
		mImageMatrix.postTranslate(l, t);
		touchListener.setMatrix(mImageMatrix);
		ivImgPhoto.setImageMatrix(mImageMatrix);
		ivImgPhoto.setOnTouchListener(touchListener);
	}

	/**
	 * Adds one tool tile per entry in Utils.mThumbResId. onClick finds a tapped view by its
	 * position in ivThumb, so position i selects case i of its switch.
	 */
	private void initHsThumbList() {
		HsBoundRuntime hsBoundRuntime = new HsBoundRuntime(this);
		int length = Utils.mThumbResId.length;
		for (int i = 0; i < length; i++) {
			llThumb.addView(hsBoundRuntime.HSinitThumbList(i, ivThumb));
		}
	}

	/**
	 * Adds one aspect-ratio tile per Utils.cropArr entry and records it in llArr, whose index
	 * onClick passes to RotationAdjust.cropView.
	 */
	private void initHsCropList() {
		HsBoundRuntime hsBoundRuntime = new HsBoundRuntime(this);
		int length = Utils.cropArr.length;
		for (int i = 0; i < length; i++) {
			llCropAspectRatio.addView(hsBoundRuntime.HSCropList(i, llArr));
		}
	}

	@Override
	public void onBackPressed() {
		performActivityChange();
	}

	/**
	 * Shared exit from a tool panel. It resets the header and buttons, hides whichever panel
	 * backPage names, and then either commits Utils.tempbitmap into bitmap (isapply) or restores
	 * bitmap into the view and into tempbitmap. It always ends with backPage at 99, so the next
	 * Back leaves the screen.
	 */
	public void performActivityChange() {
		txtHeader.setText("Photo Editor");
		save.setVisibility(View.VISIBLE);
		btnApply.setVisibility(View.INVISIBLE);
		switch (backPage) {
		// No panel is open, so Back leaves for HomePage and reports a cancelled result.
		case 99:
			setResult(Activity.RESULT_CANCELED);
			startActivity(new Intent(getApplicationContext(), HomePage.class));
			finish();
			break;

		case 0:
			break;
		case 1:
			hsThumbList.setVisibility(View.VISIBLE);
			HsList.setVisibility(View.GONE);
			llHsList.setVisibility(View.GONE);
			break;
		case 2:
			break;
		case 3:
			hsThumbList.setVisibility(View.VISIBLE);
			llCrop.setVisibility(View.GONE);
			croppedView.setVisibility(View.GONE);
			flcroppedView.setVisibility(View.GONE);
			llArr.clear();
			llCropAspectRatio.removeAllViews();
			break;
		case 4:
			hsThumbList.setVisibility(View.VISIBLE);
			HsBackground.setVisibility(View.GONE);
			break;
		case 5:
			break;
		case 6:
			break;

		case 7:

			break;
		case 8:
			hsThumbList.setVisibility(View.VISIBLE);
			llContrast.setVisibility(View.GONE);
			break;
		case 9:
			hsThumbList.setVisibility(View.VISIBLE);
			llContrast.setVisibility(View.GONE);
			break;
		case 10:
			hsThumbList.setVisibility(View.VISIBLE);
			llContrast.setVisibility(View.GONE);
			// The saturation tool sets the slider maximum to 512; this puts it back to 100 for the
			// other slider tools.
			sbContrast.setMax(100);
			break;
		case 11:
			hsThumbList.setVisibility(View.VISIBLE);
			llContrast.setVisibility(View.GONE);
			break;
		case 12:
			hsThumbList.setVisibility(View.VISIBLE);
			llContrast.setVisibility(View.GONE);
			break;
		case 13:
		// Cases 13 and 14 have no break and fall through into 15, so leaving them also runs the
		// shape-crop cleanup and shows the tool strip again.
		case 14:
			pictureView.setNullBorder();
			llText.setVisibility(View.GONE);
			flTextWork.setVisibility(View.GONE);
		case 15:
			hsThumbList.setVisibility(View.VISIBLE);
			llShapeCrop.setVisibility(View.GONE);
			flmat.setVisibility(View.GONE);
			ivmat.setVisibility(View.GONE);
			llShapeList.removeAllViews();
			isShapeCrop = false;
			break;
		case 16:
			hsThumbList.setVisibility(View.VISIBLE);
			llRotate.setVisibility(View.GONE);
			ivImgPhoto.setVisibility(View.VISIBLE);
			break;
		case 17:

			break;
		case 18:
			hsThumbList.setVisibility(View.VISIBLE);
			hsThumbResult.setVisibility(View.GONE);
			ivThumbEffect.clear();
			llThumbResult.removeAllViews();
			break;
		case 19:
			hsThumbList.setVisibility(View.VISIBLE);

			blurr.setVisibility(View.GONE);

			break;
		case 20:

			break;
		}
		if (isapply) {

			// After a rotate or flip preview, the support views are cleared and hidden again. The
			// 0-to-0 rotation and 1-to-1 scale with fill-after reset the transforms that earlier
			// fill-after animations left on them.
			if (isRotate) {
				ivImgPhoto.setImageBitmap(null);
				ivExtraSupport.setImageBitmap(null);
				ivExtraSupport1.setImageBitmap(null);
				flExtraSupport.setVisibility(View.GONE);
				flExtraSupport1.setVisibility(View.GONE);
				isRotate = false;
				RotateAnimation rotate = new RotateAnimation(0, 0,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				rotate.setDuration(300);
				rotate.setFillAfter(true);
				rotate.setFillEnabled(true);
				ivExtraSupport.startAnimation(rotate);

				ScaleAnimation sa = new ScaleAnimation(1, 1, 1, 1,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				sa.setDuration(500);
				sa.setFillAfter(true);
				sa.setFillEnabled(true);
				flExtraSupport1.startAnimation(sa);
			}	
			
			// The crop result becomes the preview; if getCroppedImage throws, the exception is
			// ignored and the preview stays as it was.
			if (backPage == 3)
				try {
					tmp = croppedView.getCroppedImage();
					Utils.tempbitmap = tmp;
				} catch (Exception e) {
				}
			// Drawing and text are baked in by snapshotting the editor frame, and the overlay
			// views are removed afterwards.
			if (backPage == 13) {
				Utils.tempbitmap = getFrameBitmap();
				llDrawView.setVisibility(View.GONE);
				if (dv != null) {
					dv.destroyDrawingCache();
					llDrawView.removeAllViews();
				}
			} else if (backPage == 14) {
				if (pictureView != null) {
					// The text view is refreshed before the snapshot, so the snapshot captures its
					// current state.
					pictureView.refreshViewForDraw();
				}
				Utils.tempbitmap = getFrameBitmap();
				if (pictureView != null) {
					pictureView.destroyDrawingCache();
					llDrawView.removeAllViews();
				}
				
				llDrawView.setVisibility(View.GONE);
			}
			bitmap = null;
			// The commit step: from here on, the preview is the image every other tool starts
			// from.
			bitmap = Utils.tempbitmap;
			isapply = false;
			ivImgPhoto.setImageBitmap(bitmap);
			dv.setVisibility(View.INVISIBLE);
			if (backPage == 2 || backPage == 3 || backPage == 16
					|| backPage == 13 || backPage == 14  ) {

				ivImgPhoto.setImageBitmap(Utils.tempbitmap);
				bitmap = Utils.tempbitmap;
			}
			// The committed bitmap may have a new size (after a crop, for example), so it is
			// centred again.
			centreImage();
		} else {
			if (isRotate) {
				ivExtraSupport.setImageBitmap(null);
				ivExtraSupport1.setImageBitmap(null);
				flExtraSupport.setVisibility(View.GONE);
				flExtraSupport1.setVisibility(View.GONE);
				isRotate = false;
				RotateAnimation rotate = new RotateAnimation(0, 0,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				rotate.setDuration(300);
				rotate.setFillAfter(true);
				rotate.setFillEnabled(true);
				ivExtraSupport.startAnimation(rotate);

				ScaleAnimation sa = new ScaleAnimation(1, 1, 1, 1,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				sa.setDuration(500);
				sa.setFillAfter(true);
				sa.setFillEnabled(true);
				flExtraSupport1.startAnimation(sa);
				flExtraSupport.setVisibility(View.GONE);
			}
			dv.setVisibility(View.INVISIBLE);
			// Cancel: the view and the preview both go back to the committed image, and the shared
			// drawing buffers in Utils are emptied.
			ivImgPhoto.setImageBitmap(bitmap);

			Utils.tempbitmap = bitmap;
			Utils.bmp = null;
			Utils.mPointBuffer.clear();
			Utils.PointBuffer.clear();

			if (backPage == 13) {
				llDrawView.setVisibility(View.GONE);

				if (dv != null) {
					dv.destroyDrawingCache();
					llDrawView.removeAllViews();
				}

			} else if (backPage == 14) {
				llDrawView.setVisibility(View.GONE);
				if (pictureView != null) {
					pictureView.destroyDrawingCache();
					llDrawView.removeAllViews();
				}
			}
		}
		backPage = 99;
	}

	/**
	 * Shows a three-entry popup under the crop tile. The entries are in the same order as the
	 * positions that itemCropclick handles.
	 */
	private void showCropPopUp(View vv) {
		ArrayList<String> res_txt = new ArrayList<String>();
		res_txt.add("Crop ");
		res_txt.add("Free Hand");
		res_txt.add("Draw ");

		String[] res = new String[res_txt.size()];
		res = res_txt.toArray(res);
		popup = new PopupWindow(this);
		Bitmap bit = BitmapFactory.decodeResource(getResources(),
				R.drawable.crop_pop_up);
		popup.setBackgroundDrawable(new BitmapDrawable(bit));
		LinearLayout layout = new LinearLayout(getApplicationContext());
		layout.setPadding(5, 5, 5, 30);
		ListView listView = new ListView(getApplicationContext());
		listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		listView.setOnItemClickListener(itemCropclick);
		listView.setAdapter(new MyCropListAdapter(this, res,
				new int[] { R.drawable.crop_pop, R.drawable.freehand_pop,
						R.drawable.draw_pop }));
		layout.addView(listView);
		popup.setFocusable(true);
		popup.setWidth(250);
		// Width in pixels depends on screen height: 270 above 1000, 150 below 490, otherwise 250.
		// For example, a 1920-pixel-tall screen gets 270.
		if (height > 1000) {
			popup.setWidth(270);

		} else if (height < 480 + 10) {
			popup.setWidth(150);

		}
		popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popup.setContentView(layout);
		popup.showAsDropDown(vv, 5, 5);
	}

	/**
	 * Starts the first task of the addThumbToHs chain; each task then starts the next one itself.
	 */
	private void initEffectThumbList() {
		new addThumbToHs().execute();
	}

	/**
	 * Renders effect number index with the current photoThumb, which onClick case 18 builds from a
	 * 100x100 thumbnail.
	 */
	public Bitmap addViewToHS(int index) {
		return photoThumb.ApplyEfffectToImg(index);
	}

	/**
	 * Returns a bitmap of everything currently drawn in flImgEditor, so on-screen overlays and the
	 * photo's current placement end up in the pixels.
	 */
	public static Bitmap getFrameBitmap() {
		flImgEditor.postInvalidate();
		flImgEditor.setDrawingCacheEnabled(true);
		flImgEditor.buildDrawingCache();
		// The bitmap is made from the drawing cache before destroyDrawingCache runs.
		Bitmap frame = Bitmap.createBitmap(flImgEditor.getDrawingCache());
		flImgEditor.destroyDrawingCache();
		return frame;
	}

	@Override
	public void onClick(View v) {
		btnApply.setBackgroundResource(R.drawable.done_btn_selector);

		// Tool tiles come first; after any tool tile is handled the method returns, so the loops
		// below only see other views.
		for (int i = 0; i < ivThumb.size(); i++) {
			if (v == ivThumb.get(i)) {
				// Tiles that only open a popup or another activity set backPage back to 99,
				// because no panel stays open here. Positions without a case, such as 2 and 6,
				// only set backPage.
				backPage = i;
				switch (i) {

				case 0:
					backPage = 99;
					btnApply.setBackgroundResource(R.drawable.done_btn_selector);
					showCropPopUp(v);
					break;
				case 1:

					txtHeader.setText("Filter");
					hsThumbList.setVisibility(View.GONE);
					HsList.setVisibility(View.VISIBLE);
					sbContrast.setVisibility(View.VISIBLE);
					llHsList.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);

					// The filter strip is built once; when it is reopened, the existing tiles are
					// reused.
					if(llHsList.getChildCount()<1)
						new addThumbToHs2().execute ();
					break;
				case 3:
					backPage = 3;
					txtHeader.setText("CROP");
					hsThumbList.setVisibility(View.GONE);
					llCrop.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);

					// The crop tool works on a snapshot of the editor frame, so any background or
					// overlays shown there are part of what gets cropped.
					Utils.tempbitmap = getFrameBitmap();
					croppedView.setImageBitmap(Utils.tempbitmap);
					croppedView.setVisibility(View.VISIBLE);
					flcroppedView.setVisibility(View.VISIBLE);
					if (llArr.size() > 0) {
						llArr.clear();
						llCropAspectRatio.removeAllViews();
					}
			 		initHsCropList();

					break;
				case 4:
					txtHeader.setText("Background");
					hsThumbList.setVisibility(View.GONE);
					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);
					HsBackground.setVisibility(View.VISIBLE);

					llBackground.removeAllViews();
					try {
						// Asset names are read into names, which addBGToHs and onBGClick both
						// index by tile tag.
						names = getAssets().list("bg");
					} catch (IOException e) {
						e.printStackTrace();
					}
					new addBGToHs().execute();
					break;
				case 5:
					btnApply.setBackgroundResource(R.drawable.done_btn_selector);
					backPage = 99;
					 startActivityForResult(new Intent(getApplicationContext(),
					 MultiStickersActivity.class),
					 REQ_STICKERS);
					break;
				case 7:
					btnApply.setBackgroundResource(R.drawable.done_btn_selector);
					backPage = 99;
					 startActivityForResult(new Intent(getApplicationContext(),
							 BCallOutPage.class),
							 REQ_CALLOUT);
					break;
				case 8:
					txtHeader.setText("Brightness");
					// Slider tools start at the middle of the slider, and each one resets the
					// preview to the committed image so that adjustments do not stack.
					sbContrast.setProgress(50);
					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);
					hsThumbList.setVisibility(View.GONE);
					llContrast.setVisibility(View.VISIBLE);
					Utils.tempbitmap = bitmap;
					lightenEffect = new LightenEffect(this);
					break;
				case 9:
					txtHeader.setText("Contrast");
					sbContrast.setProgress(50);
					hsThumbList.setVisibility(View.GONE);
					llContrast.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);
					Utils.tempbitmap = bitmap;
					lightenEffect = new LightenEffect(this);
					break;
				case 10:
					txtHeader.setText("Saturation");
					hsThumbList.setVisibility(View.GONE);
					llContrast.setVisibility(View.VISIBLE);

					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);
					Utils.tempbitmap = bitmap;
					// Saturation uses a 0 to 512 range; setLightenonSeekBar divides by 256, so the
					// starting 256 means a factor of 1.0.
					sbContrast.setMax(512);
					sbContrast.setProgress(256);
					lightenEffect = new LightenEffect(this);
					break;
				case 11:
					txtHeader.setText("Warmth");
					hsThumbList.setVisibility(View.GONE);
					llContrast.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);

					Utils.tempbitmap = bitmap;
					sbContrast.setProgress(50);
					lightenEffect = new LightenEffect(this);
					break;
				case 12:
					txtHeader.setText("Sharpness");
					sbContrast.setProgress(50);
					hsThumbList.setVisibility(View.GONE);
					llContrast.setVisibility(View.VISIBLE);
					btnApply.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
					Utils.tempbitmap = bitmap;
					lightenEffect = new LightenEffect(this);
					break;
				case 13:
					backPage = 99;
					btnApply.setBackgroundResource(R.drawable.done_btn_selector);
					// Drawing uses REQ_CALLOUT as well, so its result is handled exactly like the
					// callout result.
					startActivityForResult(new Intent(getApplicationContext(),
							DrawActivity.class),
							REQ_CALLOUT);
					overridePendingTransition(0, 0);

					break;
				case 14:
					txtHeader.setText("Edit Text");
					hsThumbList.setVisibility(View.GONE);
					llText.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);

					btnApply.setVisibility(View.VISIBLE);
					llDrawView.setVisibility(View.VISIBLE);
					// An earlier text view is removed before a new one is added, so only one text
					// layer sits in llDrawView.
					if (pictureView != null) {
						llDrawView.removeAllViews();
						pictureView.destroyDrawingCache();
					}

					pictureView = new DrawText(this);
					// The drawing cache is enabled so the text layer can be captured when the
					// frame is snapshotted on Apply.
					pictureView.setDrawingCacheEnabled(true);
					llDrawView.addView(pictureView);

					break;
				case 15:
					btnApply.setBackgroundResource(R.drawable.done_btn_selector);
					backPage = 99;
					startActivityForResult(new Intent(getApplicationContext(),
									MaskActivity.class),
							REQ_CALLOUT);
					break;
				case 16:
					txtHeader.setText("Orientation");
					hsThumbList.setVisibility(View.GONE);
					llRotate.setVisibility(View.VISIBLE);

					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);

					// isRotate tells performActivityChange to reset the preview views. isFirst
					// makes the first flip tap switch over to the flip preview.
					isRotate = true;
					rotationAdjust = new RotationAdjust(this);
					ivImgPhoto.setVisibility(View.GONE);
					flExtraSupport.setVisibility(View.VISIBLE);

					isFirst = true;
					Utils.tempbitmap = bitmap;

					// The rotate preview starts at angle 0 with the next quarter turn at 90, and
					// both flip axes start unmirrored.
					r_l = AnimationUtils.loadAnimation(this, R.anim.r_left);
					p_starting = 0;
					p_current = 90;
					pY1 = 1;
					pY2 = -1;
					pX1 = 1;
					pX2 = -1;
					ivExtraSupport.setImageBitmap(bitmap);
					Utils.tempbitmap = bitmap;
					break;
				case 17:
					btnApply.setBackgroundResource(R.drawable.done_btn_selector);
					backPage = 99;
					 startActivityForResult(new Intent(getApplicationContext(),
							 FrameActivity.class),
							 REQ_MASK);
					break;

				case 18:
					txtHeader.setText("EFFECT");
					hsThumbList.setVisibility(View.GONE);
					hsThumbResult.setVisibility(View.VISIBLE);
					save.setVisibility(View.GONE);
					btnApply.setVisibility(View.VISIBLE);

					// Effect thumbnails are rendered from a 100x100 copy to keep the 21 renders
					// cheap; the full-size render happens when a tile is tapped.
					photoThumb = new PhotoThumb(getApplicationContext(), ThumbnailUtils.extractThumbnail(
							Utils.tempbitmap,100,100));
					new addThumbHs().execute();
					break;

				case 19:
					value = 1;
					if (blrtemp == null) {
						blrtemp = Utils.tempbitmap;
					}
					save.setVisibility(View.GONE);
					hsThumbList.setVisibility(View.GONE);
					blurr.setVisibility(View.VISIBLE);
					btnApply.setVisibility(View.VISIBLE);
					// A change of progress re-runs the blur through the slider listener; if the
					// slider already sits at 20, no change is reported.
					sbblurr.setProgress(20);
					break;
				}
				return;
			}
		}

		// Effect tiles are appended in the order of counter, so tile i was rendered with effect i,
		// and tapping it applies the same effect to the full image.
		for (int i = 0; i < ivThumbEffect.size(); i++) {
			if (v == ivThumbEffect.get(i)) {

				ivImgPhoto.setImageBitmap(null);
				// The full committed bitmap, also before loadEffectBitmap has swapped it in.
				Bitmap effected = new PhotoThumb(getApplicationContext(), bitmap).ApplyEfffectToImg(i);
				ivImgPhoto.setImageBitmap(effected);

				blur = effected;
				Utils.tempbitmap = effected;
				return;

			}
		}
		for (int i = 0; i < llBlurStroke.size(); i++) {
			if (v == llBlurStroke.get(i)) {
				llBlurStroke.get(i).setBackgroundResource(
						R.drawable.crop_selection);
				// Stroke width grows by 20 per tile: the first tile gives 20 and the third gives
				// 60.
				Utils.BLUR_STORKE_WIDTH = (i + 1) * 20;
				dv.setStroke(Utils.BLUR_STORKE_WIDTH);
			} else
				llBlurStroke.get(i).setBackgroundResource(
						R.drawable.crop_deselection);
		}
		// Each group below highlights the tapped tile, clears the highlight on the others, and
		// passes the index to the crop view or the drawing view.
		for (int i = 0; i < llArr.size(); i++) {
			if (v == llArr.get(i)) {
				RotationAdjust.cropView(i, croppedView);
				llArr.get(i).setBackgroundResource(R.drawable.crop_selection);
			} else
				llArr.get(i).setBackgroundResource(R.drawable.crop_deselection);
		}
		for (int i = 0; i < llStroke.size(); i++) {
			if (v == llStroke.get(i)) {
				dv.setStroke(i);
				llStroke.get(i).setBackgroundResource(R.drawable.crop_selection);
			} else
				llStroke.get(i)
						.setBackgroundResource(R.drawable.crop_deselection);
		}
		for (int i = 0; i < llColor.size(); i++) {
			if (v == llColor.get(i)) {
				dv.setPaintColor(i);
				llColor.get(i).setBackgroundResource(R.drawable.crop_selection);
			} else
				llColor.get(i)
						.setBackgroundResource(R.drawable.crop_deselection);
		}
		for (int i = 0; i < llRedeyeStroke.size(); i++) {
			if (v == llRedeyeStroke.get(i)) {
				llRedeyeStroke.get(i).setBackgroundResource(
						R.drawable.crop_selection);
				// The redeye stroke width is looked up by tile index in Utils.mstrokeWidth.
				Utils.DEFAULT_GESTURE_STROKE_WIDTH = Utils.mstrokeWidth[i];
				dv.setStroke(i);
			} else
				llRedeyeStroke.get(i).setBackgroundResource(
						R.drawable.crop_deselection);
		}
		switch (v.getId()) {
			case R.id.btnRotateLeft:
				isFirst = false;
				// Coming from a flip: the rotate preview is reloaded from the preview bitmap,
				// which already holds the flip, so the angles restart at 0 and 90.
				if (isFlip) {
					flExtraSupport.setVisibility(View.VISIBLE);
					flExtraSupport1.setVisibility(View.GONE);
					ivExtraSupport.setImageBitmap(Utils.tempbitmap);
					ivExtraSupport1.setImageBitmap(null);
					isFlip = false;

					p_starting = 0;
					p_current = 90;
				}

				// Both angles drop by 90 and the animation runs from the old angle to the new one.
				// Starting from 0 and 90, the angles become -90 and 0, and the view turns from 0
				// to -90.
				p_starting = p_starting - 90;
				p_current = p_current - 90;
				RotateAnimation rotate0 = new RotateAnimation(p_current,
						p_starting, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				rotate0.setDuration(300);
				rotate0.setFillAfter(true);
				rotate0.setFillEnabled(true);
				ivExtraSupport.startAnimation(rotate0);
				// The preview bitmap is rotated for real, separately from the animation on screen.
				Utils.tempbitmap = RotationAdjust
						.RotateBitmap(2);
				break;
			case R.id.btnRotateRight:
				isFirst = false;
				if (isFlip) {
					flExtraSupport.setVisibility(View.VISIBLE);
					flExtraSupport1.setVisibility(View.GONE);
					ivExtraSupport.setImageBitmap(Utils.tempbitmap);
					ivExtraSupport1.setImageBitmap(null);
					isFlip = false;

					p_starting = 0;
					p_current = 90;
				}
				// The animation runs from the current angle to the next quarter turn, and then
				// both angles advance: 0/90 animates 0 to 90 and leaves 90/180.
				RotateAnimation rotate2 = new RotateAnimation(p_starting,
						p_current, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				rotate2.setDuration(300);
				rotate2.setFillAfter(true);

				p_starting = p_starting + 90;
				p_current = p_starting + 90;
				rotate2.setFillEnabled(true);
				ivExtraSupport.startAnimation(rotate2);
				Utils.tempbitmap = RotationAdjust
						.RotateBitmap(1);
				break;
			case R.id.btnFlipHorizantal:
				// On the first flip, or after rotating, the flip preview is loaded with the
				// preview bitmap, which already contains any rotation, and both axes restart
				// unmirrored.
				if (!isFlip || isFirst) {
					flExtraSupport1.setVisibility(View.VISIBLE);
					flExtraSupport.setVisibility(View.GONE);
					ivExtraSupport1.setImageBitmap(Utils.tempbitmap);
					ivExtraSupport.setImageBitmap(null);
					isFirst = false;
					isFlip = true;
					pX1 = 1;
					pX2 = -1;
					pY1 = 1;
					pY2 = -1;
				}
				// X goes from pX1 to pX2, while Y uses -pY2, which equals pY1 at either state. An
				// earlier vertical flip therefore stays in place; for example, pY1 = -1 and pY2 =
				// 1 hold Y at -1.
				ScaleAnimation sa0 = new ScaleAnimation(pX1, pX2, pY1,
						-pY2, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				sa0.setDuration(500);
				sa0.setFillAfter(true);
				sa0.setFillEnabled(true);
				flExtraSupport1.startAnimation(sa0);
				flExtraSupport1.setSaveEnabled(true);
				// Swapping the x pair makes the next horizontal tap animate back, for example from
				// -1 to 1.
				xTemp = pX2;
				pX2 = pX1;
				pX1 = xTemp;
				Utils.tempbitmap = rotationAdjust
						.flipImage(2);

				break;
			case R.id.btnFlipVertical:
				if (!isFlip || isFirst) {
					flExtraSupport1.setVisibility(View.VISIBLE);
					flExtraSupport.setVisibility(View.GONE);
					ivExtraSupport1.setImageBitmap(Utils.tempbitmap);
					ivExtraSupport.setImageBitmap(null);
					isFirst = false;
					isFlip = true;
					pX1 = 1;
					pX2 = -1;
					pY1 = 1;
					pY2 = -1;
				}
				// This mirrors the horizontal case: -pX2 keeps X at its current mirror state while
				// Y animates from pY1 to pY2.
				ScaleAnimation sa1 = new ScaleAnimation(pX1,
						-pX2, pY1, pY2,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
						ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				sa1.setDuration(500);
				sa1.setFillAfter(true);
				sa1.setFillEnabled(true);
				flExtraSupport1.startAnimation(sa1);
				flExtraSupport1.setSaveEnabled(true);
				temp = pY2;
				pY2 = pY1;
				pY1 = temp;
				Utils.tempbitmap = rotationAdjust
						.flipImage(1);
				break;
		}
	}

	/**
	 * The "Original" tile always has tag 0. Tapping its image shows the committed bitmap and makes
	 * it tempbitmap again, so Apply keeps it. Tapping the surrounding layout goes through
	 * onclickFilterApply, which skips index 0.
	 */
	public void addDefaultThumb() {
		LinearLayout llResultItem = new LinearLayout(getApplicationContext());
		LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		llResultItem.setLayoutParams(p1);
		llResultItem.setGravity(Gravity.CENTER);
		int dimBorder = (int) getResources().getDimension(
				R.dimen.effect_thumb_padding);
		int dimSide = (int) getResources().getDimension(
				R.dimen.effect_thumb_paddingleft);
		llResultItem.setPadding(dimSide, dimBorder, dimSide, dimBorder);

		LayoutInflater mInflater =getLayoutInflater();
		
		// The tile layout is inflated without a parent; the code relies on ivThumb's parent being
		// a FrameLayout, because of the cast below.
		View v= mInflater.inflate(R.layout.lay_thumb, null);
		LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.llThumb);
		ImageView ivThumb = (ImageView) v.findViewById(R.id.ivThumb);
		ivThumb.setImageBitmap(ThumbnailUtils.extractThumbnail(
				bitmap ,
				100,100));

		TextView tvEffectName= (TextView)v.findViewById(R.id.tvEffectName);
		tvEffectName.setText("Original");
		ivThumb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ivImgPhoto.setImageBitmap(bitmap);
				Utils.tempbitmap = bitmap;
			}
		});
		linearLayout.setTag(0);
		linearLayout.setOnClickListener(onclickFilterApply);
		ivFilterEffect.add(linearLayout);
		llResultItem.addView(v);
		hsViewsFilterList.add((FrameLayout) ivThumb.getParent());
		llHsList.addView(llResultItem);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Blurs the picture along each drawn stroke. Each stroke starts from a new snapshot of the
	 * frame, copied onto a mutable canvas, which receives a small blurred patch at every point.
	 */
	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		RectF rectF = new RectF();
		ArrayList<GestureStroke> stroke = gesture.getStrokes();
		for (GestureStroke gs : stroke) {
			Utils.tempbitmap = getFrameBitmap();
			Bitmap mutableClone = Bitmap.createBitmap(
					Utils.tempbitmap.getWidth(),
					Utils.tempbitmap.getHeight(),
					Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(mutableClone);
			canvas.drawBitmap(Utils.tempbitmap, 0, 0, null);
			// The stroke's points are stored flat as x, y pairs, so the loop steps by 2 and reads
			// x and y together.
			float[] fltArr = gs.points;
			for (int i = 0; i < fltArr.length; i = i + 2) {
				float x = fltArr[i];
				float y = fltArr[i + 1];
				// Each point becomes a 2x2 rectangle, and fastblur renders the blurred patch for
				// that area.
				rectF.set(x, y, x + 2, y + 2);
				TextView tv = new TextView(getApplicationContext());
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
				params.setMargins((int) rectF.left, (int) rectF.top, 0, 0);
				tv.setText("  ");

				flImgEditor.addView(tv, params);
				canvas.drawBitmap(blemishEffect.fastblur(rectF, 2), rectF.left,
						rectF.top, null);
			}
			ivImgPhoto.setImageBitmap(mutableClone);
			// A new BlemishEffect is created after each stroke, ready for the next one.
			blemishEffect = new BlemishEffect(getApplicationContext());
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void captureImage() {
		// Renders flSubMain at its current size, including its background and every child, into
		// bitsave, which is then also set as the preview.
		bitsave = Bitmap.createBitmap(flSubMain.getWidth(),
				flSubMain.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitsave);
		flSubMain.draw(canvas);
		Utils.tempbitmap = bitsave;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The adjustment runs once, on release, in a background task with a progress dialog.
		new dolightenBg(seekBar.getProgress()).execute ();
	}

	/**
	 * Called from dolightenBg's background thread. It picks the adjustment by backPage and writes
	 * the result into the preview; values of backPage other than 8 to 12 change nothing.
	 */
	public void setLightenonSeekBar(int progress) {
		switch (backPage) {
		case 9:
			Utils.tempbitmap = lightenEffect.adjustedContrast(progress);
			break;
		case 8:
			Utils.tempbitmap = lightenEffect.doBrightness(progress);
			break;
		case 10:
			// The slider range is 0 to 512, so this gives a factor from 0 to 2.0, with 1.0 at the
			// midpoint of 256.
			Utils.tempbitmap = lightenEffect.setSaturation(progress / 256.0f);
			break;
		case 11:
			// Integer division gives the toning arguments: progress 20 gives 10 and 2. Progress
			// above 55 passes progress / 4, so 80 gives 20. Progress from 45 to 55 leaves the
			// preview as it was.
			if (progress < 45) {
				Utils.tempbitmap = lightenEffect.createSepiaToningEffect(3,
						progress / 2, progress / 8, 1.0d);
			} else if (progress > 55) {
				Utils.tempbitmap = lightenEffect.createSepiaToningEffect(3,
						1.0, 1.0, progress / 4);
			}
			break;
		case 12:
			Utils.tempbitmap = lightenEffect.sharpenImage(progress);
			break;
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Both touch modes use the first two fingers: one finger drags and two fingers pinch. In
		// either mode the touch is consumed and the resulting matrix is shown on ivmat.
		if(isFocus){
			ivmat.setVisibility(View.VISIBLE);
		// ACTION_MASK removes the pointer index bits, so second-finger down and up events match
		// their cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			FocusTouch.touchstart(v, event);
			break;
		case MotionEvent.ACTION_MOVE:
			FocusTouch.touchmove(v, event);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			FocusTouch.pointerDown(v, event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			FocusTouch.pointerup(v, event);
			break;
		case MotionEvent.ACTION_UP:
			FocusTouch.touchup(v, event);
			break;
		}
		ivmat.setImageMatrix(FocusTouch.matrix);
		return true;
		 }
		if(isShapeCrop){
			ivmat.setVisibility(View.VISIBLE);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: // first finger down only
			// The drag is measured from the matrix as it was at touch-down, so moves do not add up
			// on top of each other.
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			lastEvent = null;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP: // first and second finger up
			mode = NONE;
			lastEvent = null;
			break;
		case MotionEvent.ACTION_POINTER_DOWN: // second finger down
			// The pinch baseline is the finger distance at the moment the second finger lands, and
			// the zoom is centred on the midpoint of the two fingers.
			oldDist = spacing(event);
			savedMatrix.set(matrix);
			midPoint(mid, event);
			mode = ZOOM;
			lastEvent = new float[4];
			lastEvent[0] = event.getX(0);
			lastEvent[1] = event.getX(1);
			lastEvent[2] = event.getY(0);
			lastEvent[3] = event.getY(1);
			break;
		case MotionEvent.ACTION_MOVE:

			if (mode == DRAG) { // movement of first finger single touch
				// The transform is rebuilt from savedMatrix on every move, so the translation or
				// scale is always relative to the start of the gesture.
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY()
						- start.y);
			} else if (mode == ZOOM && event.getPointerCount() == 2) { // pinch zooming
				float newDist = spacing(event);
				matrix.set(savedMatrix);
				// The scale is the ratio of the new to the old distance; for example, 300 over 200
				// zooms by 1.5. Distances of 10 or less are skipped, which avoids jumps when the
				// fingers nearly touch.
				if (newDist > 10f) {
					  float scale = (newDist / oldDist);
					  matrix.postScale(scale, scale, mid.x, mid.y); }
			}
			break;
		}
		ivmat.setImageMatrix(matrix); // display the transformation on screen
		return true;
		}
		// Not consumed when neither mode is active, so the view gets its default touch handling.
		return false;
	}

	/** Determine the space between the first two fingers */
	private float spacing(MotionEvent event) {
		// For example, fingers at (0,0) and (3,4) give a distance of 5; the event must have at
		// least two pointers.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** Calculate the mid point of the first two fingers */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	float[] lastEvent = null;
	Matrix matrix = new Matrix();
	Matrix matrix1 = new Matrix();
	Matrix savedMatrix = new Matrix();
	PointF start = new PointF();

	PointF mid = new PointF();
	/**
	 * Distinct mode tags for onTouch; the actual values carry no meaning.
	 */
	static final int NONE = 5;
	static final int DRAG = 6;
	static final int ZOOM = 7;
	int mode = DRAG;
	private float oldDist = 1f;


	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Child activities leave their result in Utils.tempbitmap. Only RESULT_OK with one of the
		// known request codes commits it; any other result leaves bitmap untouched.
		if (resultCode == RESULT_OK
				&& (requestCode == REQ_CROP_IMAGE || requestCode == REQ_CALLOUT
				|| requestCode == REQ_STICKERS || requestCode == REQ_MASK)) {
			btnApply.setBackgroundResource(R.drawable.done_btn_selector);
			bitmap = Utils.tempbitmap;
			ivImgPhoto.setImageBitmap(bitmap);
			centreImage();
			backPage = 99;
		}
	}

	/**
	 * Decodes the file in two passes and then fits it into a Utils.width square. Any failure is
	 * caught and returns null, which loadImage handles.
	 */
	private Bitmap getResizedBitmap(String path) {
		Bitmap resized = null;
		try {
			InputStream in = new FileInputStream(path);
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			// The first pass reads only the dimensions and allocates no pixels.
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();
			int outWidth = bounds.outWidth;
			int outHeight = bounds.outHeight;

			FileInputStream in2 = new FileInputStream(path);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// BitmapFactory rounds the sample size down to a power of 2 and treats values below 1
			// as 1. For example, 4000x3000 on a 1080-wide screen gives 3, which becomes 2, and the
			// image decodes at 2000x1500.
			options.inSampleSize = Math.max(outWidth / Utils.width,
					outHeight / Utils.width);
			Bitmap sampled = BitmapFactory.decodeStream(in2, null, options);
			in2.close();

			// fit the decoded image into a width x width square
			Matrix fitMatrix = new Matrix();
			// Centre fitting uses the smaller of the two ratios for both axes. The 2000x1500
			// decode is scaled by 0.54 to 1080x810, and a small 500x400 image is scaled up by 2.16
			// to 1080x864.
			fitMatrix.setRectToRect(new RectF(0, 0, sampled.getWidth(), sampled.getHeight()),
					new RectF(0, 0, Utils.width, Utils.width), Matrix.ScaleToFit.CENTER);
			float[] values = new float[9];
			// Entries 0 and 4 of the 3x3 matrix are the x and y scale factors.
			fitMatrix.getValues(values);
			resized = Bitmap.createScaledBitmap(sampled,
					(int) (sampled.getWidth() * values[0]),
					(int) (sampled.getHeight() * values[4]), true);
		} catch (Exception e) {
		}
		return resized;
	}

	/**
	 * Scales the source so it fully covers newWidth by newHeight, centres it, and cuts off the
	 * overflow evenly; note that the parameters come height first. For example, 200x100 into
	 * 100x100 uses scale 1 and a left offset of -50, which keeps the middle 100 columns.
	 */
	public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();
		float targetWidth = newWidth;
		float srcWidth = sourceWidth;
		float targetHeight = newHeight;
		float srcHeight = sourceHeight;
		float scale = Math.max(targetWidth / srcWidth, targetHeight / srcHeight);
		float scaledWidth = srcWidth * scale;
		float scaledHeight = scale * srcHeight;
		float left = (targetWidth - scaledWidth) / 2;
		float top = (targetHeight - scaledHeight) / 2;
		RectF targetRect = new RectF(left, top, scaledWidth + left, scaledHeight + top);
		Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
		new Canvas(dest).drawBitmap(source, null, targetRect, null);
		return dest;
	}

	/**
	 * Builds the background strip off the main thread. It decodes each asset in bg, shrinks it to
	 * a 100x100 circle, and posts one tile per asset to the UI thread.
	 */
	private class addBGToHs extends AsyncTask<Void, Void, Void> {
		Bitmap bmp;
		int tag;
		int sampleSize;

		@Override
		protected Void doInBackground(Void... params) {
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inJustDecodeBounds = true;
			// One sample size, derived from the border drawable's bounds for a 100x100 target, is
			// reused for every asset.
			BitmapFactory.decodeResource(getResources(),
					R.drawable.hs_image_border, options);
			options.inSampleSize = BitmapCompression.calculateInSampleSize(
					options, 100, 100);
			sampleSize=options.inSampleSize;	
			Bitmap bitmap;
			BitmapFactory.Options options2 = new BitmapFactory.Options();
			options2.inSampleSize=sampleSize;
			// A tile is posted even when opening an asset fails. Because of that, tag keeps
			// counting in the same order as names, and onBGClick can read names[tag].
			for (String bgName : names) {
				try (InputStream in = getAssets().open("bg/" + bgName)) {
					bitmap = BitmapFactory.decodeStream(in, new Rect(), options2);
					bmp = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
	
					bmp = BitmapCompression.getCircularBitmap(bmp);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Each post keeps its own tile; bmp is replaced by the next decode before it runs.
				final Bitmap thumb = bmp;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						LinearLayout llResultItem = new LinearLayout(
								getApplicationContext());
						LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
								90,
								90);
						p1.setMargins(5,5,5,5);
						llResultItem.setLayoutParams(p1);
						llResultItem.setGravity(Gravity.CENTER);
						ImageView ivItemResult = new ImageView(
								getApplicationContext());
						LinearLayout.LayoutParams llItemResult = new LinearLayout.LayoutParams(
								100,
								100);
						ivItemResult.setLayoutParams(llItemResult);
						ivItemResult.setScaleType(ImageView.ScaleType.CENTER_CROP);
						ivItemResult.setImageBitmap(thumb);
						// tag is read and increased on the UI thread in posting order, so the
						// first tile gets 0, the next 1, and so on.
						ivItemResult.setTag(tag);
						tag++;
						ivItemResult.setOnClickListener(onBGClick);
						llResultItem.addView(ivItemResult);
						
						llBackground.addView(llResultItem);
						
					}
				});

			}
				return null;
			}
	}

	OnClickListener onBGClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the asset's position in names. The full asset is decoded at about the
			// square size and replaces the blurred frame background, so captureImage includes it.
			int i = Integer.parseInt("" + v.getTag());
			try {
				// setBackground exists from API 16; older devices take the deprecated call.
				if (Build.VERSION.SDK_INT >= 16)
					flSubMain.setBackground(new BitmapDrawable(getResources(),
							BitmapCompression.decodeSampledBitmapFromAssets(
									Imagemake.this, "bg/" + names[i],
									width, width)));
				else
					flSubMain.setBackgroundDrawable(new BitmapDrawable(
							BitmapCompression.decodeSampledBitmapFromAssets(
									Imagemake.this, "bg/" + names[i],
									width, width)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void response(final Bitmap item) {
		if (addEffectThumbsAsync) {				
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LinearLayout llResultItem = new LinearLayout(
						getApplicationContext());
				LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				llResultItem.setLayoutParams(p1);
				llResultItem.setGravity(Gravity.CENTER);
				int dimBorder = (int) getResources().getDimension(
						R.dimen.effect_thumb_padding);
				int dimSide = (int) getResources().getDimension(
						R.dimen.effect_thumb_paddingleft);
				llResultItem.setPadding(dimSide, dimBorder, dimSide,
						dimBorder);

				LayoutInflater mInflater =getLayoutInflater();
				
				View v= mInflater.inflate(R.layout.lay_thumb, null);
				LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.llThumb);
				ImageView ivThumb = (ImageView) v.findViewById(R.id.ivThumb);
				ivThumb.setImageBitmap(item);
				TextView tvEffectName= (TextView)v.findViewById(R.id.tvEffectName);
				// The field i counts callbacks. The n-th result is labelled thumbName[n] and
				// tagged n + 1, and its place in ivFilterEffect, n + 1, is the index that
				// onclickFilterApply maps to filter n.
				tvEffectName.setText(thumbName[i]);

				i++;
				linearLayout.setTag(i);
				linearLayout.setOnClickListener(onclickFilterApply);
				if (addEffectThumbsAsync) {
					ivFilterEffect.add(linearLayout);
					llResultItem.addView(v);
					hsViewsFilterList.add((FrameLayout) ivThumb.getParent());

					llHsList.addView(llResultItem);
				}
			}
		});
	}
}
	
	/**
	 * Builds the filter strip. The Original tile is added on the UI thread first, then every
	 * filter is rendered on a 100x100 thumbnail of the committed bitmap, with each result arriving
	 * through response.
	 */
	private class addThumbToHs2 extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new list makes the Original tile index 0, which onclickFilterApply relies on.
			ivFilterEffect = new ArrayList<LinearLayout>();
			addDefaultThumb();
		}
		@Override
		protected Bitmap doInBackground(Void... params) {
			GPUImage.getBitmapForMultipleFilters(
					 ThumbnailUtils.extractThumbnail(bitmap,100,100),
		                fList,
		                Imagemake.this);
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The counter is reset so the next strip build starts its labels at thumbName[0].
			i = 0;

		}
	}
	/**
	 * Runs after all effect thumbnails are built and replaces the thumbnail-based photoThumb with
	 * one built from the full committed bitmap.
	 */
	private class loadEffectBitmap extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bitmap doInBackground(Void... params) 
		{
			photoThumb = new PhotoThumb(getApplicationContext(), bitmap);
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

		}
	}

/**
 * One step of a 21-step chain. It renders effect number counter in the background, appends the
 * tile on the UI thread, and starts the next step, so tiles arrive in effect order.
 */
private class addThumbToHs extends AsyncTask<Void, Void, Bitmap> {

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap bmp = addViewToHS(counter);
		return bmp;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		final Bitmap item = result;
		Context context = getApplicationContext();
		LinearLayout llResultItem = new LinearLayout(context);
		LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		llResultItem.setLayoutParams(p1);
		llResultItem.setGravity(Gravity.CENTER);
		int dimBorder = (int) getResources().getDimension(
				R.dimen.effect_thumb_padding);
		int dimSide = (int) getResources().getDimension(
				R.dimen.effect_thumb_paddingleft);
		llResultItem.setPadding(dimSide, dimBorder, dimSide,
				dimBorder);

		ImageView res = new ImageView(context);
		int wd = (int) getResources().getDimension(
				R.dimen.hse_image_size);
		int h = (int) getResources().getDimension(
				R.dimen.hse_image_size);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				wd, h);
		res.setLayoutParams(layoutParams);
		// FIT_XY stretches the thumbnail to the square tile size from hse_image_size.
		res.setScaleType(ImageView.ScaleType.FIT_XY);
		res.setImageBitmap(item);
		res.setBackgroundResource(R.drawable.image_thumb_round);

		llResultItem.addView(res);
		ivThumbEffect.add(res);
		// Taps reach onClick, which finds the tile's index in ivThumbEffect.
		res.setOnClickListener(Imagemake.this);

		llThumbResult.addView(llResultItem);

		counter++;

		// thumbnails are built one at a time, each task starting the next
		if (counter < 21) {
			new addThumbToHs().execute();

		} else {
			counter = 0;
			new loadEffectBitmap().execute();
		}
	}
}


	/**
	 * Shows a progress dialog while it starts the effect chain. doInBackground returns as soon as
	 * the first chained task is queued, so the dialog closes while tiles are still arriving.
	 */
	private class addThumbHs extends AsyncTask<Void, Void, Bitmap> {
		
		ProgressDialog pd = null;
		
		
		  @Override protected void onPreExecute() 
		  {
			 pd =new ProgressDialog(Imagemake.this);
			 pd.setTitle("Please Wait..");
			 pd.setMessage("Loading effect's...");
			  pd.show(); 
		  
		  }
		  
		  @Override 
		  protected Bitmap doInBackground(Void... params) { 
			  initEffectThumbList();
			  return null; 
			  }

		  @Override
		  protected void onPostExecute(Bitmap result) 
		  {
			  pd.dismiss();	
		  
		  }
				  }


/**
 * Applies the slider value p, captured when the finger is released, on a background thread, then
 * shows the result.
 */
private class dolightenBg extends AsyncTask<Void, Void, Bitmap> {
	

	ProgressDialog pd = null;
	int p;
	public dolightenBg(int p) {
		this.p=p;
	}

	@Override
	protected void onPreExecute() 
	{
		pd =new ProgressDialog(Imagemake.this);
		pd.setTitle("Please Wait..");
		pd.setMessage("Processing Image");
		pd.show(); 

	}

	@Override 
	protected Bitmap doInBackground(Void... params) { 
		// The heavy pixel work runs here, off the UI thread, and leaves its result in
		// Utils.tempbitmap.
		setLightenonSeekBar(p);
		return null; 
	}

	@Override
	protected void onPostExecute(Bitmap result) 
	{
		// For contrast, values from 46 to 54 show the committed bitmap instead of the adjusted
		// one; the adjusted result still stays in Utils.tempbitmap.
		if(backPage==9){
			if((p>45&&p<55))
			ivImgPhoto.setImageBitmap(bitmap);
			else
				ivImgPhoto.setImageBitmap(Utils.tempbitmap);
		}
		else
			ivImgPhoto.setImageBitmap(Utils.tempbitmap);
		
		pd.dismiss();	

	}
}


}
