package it.sephiroth.android.library.imagezoom.test;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.genesis3d.atom3d.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import it.sephiroth.android.library.imagezoom.test.utils.DecodeUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;

/**
 * Full-screen viewer for one image, shown as plain 2D or as a column-interleaved 3D frame, with
 * swipe navigation and vertical-scroll brightness. The activity is its own gesture listener.
 */
public class ImageViewTestActivity extends Activity implements GestureDetector.OnGestureListener {
	/**
	 * Shared by every instance. It must be set through setImageFiles before the first swipe, since
	 * showAdjacentImage reads it without a null check.
	 */
	private static File[] imageFiles = null;
	
	GestureDetector gestureDetector;
	
	String currentFilePath;
	Uri currentUri;
	
	private Bitmap currentBitmap;
	boolean resetOnLoad;
	// False = 2D mode, True = 3D mode
	boolean is3DMode = true;
	boolean use2DMode = false;
	boolean check3DEnabled = false;
	boolean swapEnabled = false;
	int screenWidth;
	int screenHeight;
	// True once brightness has been clamped at the maximum
	boolean brightnessAtMax = false;

	LinearLayout optionsLayout;
	LinearLayout options2Layout;

	ImageViewTouch imageView;
	ImageButton brightnessButton;
	ImageButton favoriteButton;
	ImageButton backButton;
	ImageButton switch3DButton;
	ImageButton switch3DLargeButton;
	ImageButton switch2DButton;
	ImageButton check3DButton;
	ImageButton switchLRButton;

	Handler handler = new Handler();
	private SeekBar depthSeekBar;
	private SeekBar twoDTo3DSeekBar;
	private final String defaultImagePath = "/storage/emulated/0/Pictures/Voyager.png";
	private int sdkVersion;

	// Top brightness control
	RelativeLayout brightnessToastLayout;
	private TextView brightnessMessage;

	Runnable pendingTask;

	// Tasks
	Runnable hideControlsTask;
	Runnable updateTask;

	private boolean firstRun = true;
	private String currentFolder;
	int zoomFactor = 1;
	// Ratio to shift frame to the right, half screen by default
	double shiftRatio = 0.5;
	// Depth offset pixels used when not in 3D mode
	int depthOffset = 0;
	// Button switching in progress
	boolean switching = false;
	// Time of the last image load, used to debounce button clicks
	long lastClickTime = 0;
	// Button lock time
	final int debounceMs = 500;
	// Swap eyes as default = false
	boolean swapEyes = false;
	// List loaded
	private boolean listLoaded = false;
	// Keep track of image number (used when switching images)
	private int currentIndex = -1;
	// True if user uses multi touch
	boolean multiTouch = false;
	// True if on scroll action is brightness 
	boolean brightnessScrolling = false;

	/**
	 * Converts pixels to density-independent pixels, e.g. 30 px at density 3.0 gives 10 dp.
	 */
	private double pxToDp(float px) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return px / dm.density;
	}

	/**
	 * Copies pixels through a memory-mapped temp file so the input can be recycled before the
	 * output is allocated. Peak native memory is then about one bitmap, not two. On success the
	 * input is always recycled. Any exception returns null.
	 */
	public static Bitmap copyBitmapViaTempFile(Context context, Bitmap input) {
		int w = input.getWidth();
		int h = input.getHeight();
		Bitmap.Config cfg = input.getConfig();
		File cacheDir = context.getCacheDir();
		File tempFile = null;
		Bitmap output = null;
		RandomAccessFile raf = null;

		try {
			tempFile = File.createTempFile(Long.toString(System.currentTimeMillis()), null, cacheDir);
			tempFile.deleteOnExit();

			raf = new RandomAccessFile(tempFile, "rw");
			FileChannel channel = raf.getChannel();
			// Mapping size matches what copyPixelsToBuffer writes, e.g. 3840 px ARGB_8888 rows are
			// 15360 bytes, times 2160 rows gives 33,177,600 bytes.
			MappedByteBuffer mem = channel.map(FileChannel.MapMode.READ_WRITE, 0, input.getRowBytes() * h);
			input.copyPixelsToBuffer(mem);
			// Free up native memory before
			// creating another one
			input.recycle();
			output = Bitmap.createBitmap(w, h, cfg);
			// copyPixelsToBuffer left the position at the end, and copyPixelsFromBuffer reads from
			// the current position.
			mem.position(0);
			output.copyPixelsFromBuffer(mem);
			channel.close();
			raf.close();
			tempFile.delete();
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on both paths, so the file and its channel are closed and the temp file is
			// removed even when a step above throws.
			try {
				if (raf != null) raf.close();
			} catch (IOException e) {
			}
			if (tempFile != null) {
				tempFile.delete();
			}

		}

		return output;
	}

	// Brightness function: adjusts by step and shows the rounded value
	private void adjustBrightness(double step) {
		// Retrieve the current brightness value
		WindowManager.LayoutParams layout = getWindow().getAttributes();

		Log.d("DEBUG", "Br: adj " + step);
		// Adjust brightness
		layout.screenBrightness += step;

		// Set limit values
		if (layout.screenBrightness < 0) {

			layout.screenBrightness = 0.0f;
			// The flag is cleared only at the lower clamp and set only at the upper clamp. Values
			// in between leave it unchanged.
			brightnessAtMax = false;

		} else if (layout.screenBrightness > 1) {
			layout.screenBrightness = 1.0f;
			brightnessAtMax = true;
		}

		String brightnessString = "亮度\n" + Math.round(layout.screenBrightness * 100) + " %";

		brightnessMessage.setText(brightnessString);
		this.getWindow().setAttributes(layout);
		Log.d("DEBUG", "Br: " + layout.screenBrightness);
	}

	/**
	 * Must run before any swipe navigation.
	 */
	public static void setImageFiles(File[] fileArray) {
		imageFiles = fileArray;
	}

	/**
	 * Compares the left half with the right half row by row. For each row it sums RGB over the
	 * first and second quarter of each half, squares the differences between matching quarters,
	 * and accumulates them. After dividing by 1.5·w·h, PSNR = 10·log10(65025 / mse) must exceed 5
	 * dB for both quarters, i.e. mse below about 20563.
	 */
	public static boolean isSideBySide(Bitmap bitmap) {

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// With an odd width the last column is never read.
		int hw = w / 2;

		double mse0 = 0;
		double mse1 = 0;
		double[] mean0_left_rgb = new double[3];
		double[] mean1_left_rgb = new double[3];
		double[] mean0_right_rgb = new double[3];
		double[] mean1_right_rgb = new double[3];

		// array to fill with pixels
		int[] pixArray = new int[w * h];
		// rgba pixels reading
		bitmap.getPixels(pixArray, 0, w, 0, 0, w, h);

		int e0_left, e1_left, e0_right, e1_right;
		for (int i = 0, off_pix = 0; i < h; i++, off_pix += w) {

			// Init all stats to 0 for current line
			mean0_left_rgb[0] = 0;
			mean0_left_rgb[1] = 0;
			mean0_left_rgb[2] = 0;
			mean1_left_rgb[0] = 0;
			mean1_left_rgb[1] = 0;
			mean1_left_rgb[2] = 0;
			mean0_right_rgb[0] = 0;
			mean0_right_rgb[1] = 0;
			mean0_right_rgb[2] = 0;
			mean1_right_rgb[0] = 0;
			mean1_right_rgb[1] = 0;
			mean1_right_rgb[2] = 0;

			for (int j = 0; j < hw; j++) {

				e0_left = pixArray[j + off_pix];
				e1_left = pixArray[j + off_pix + hw];

				// LEFT
				if (j < hw / 2.0) {

					mean0_left_rgb[0] += Color.red(e0_left);
					mean0_left_rgb[1] += Color.green(e0_left);
					mean0_left_rgb[2] += Color.blue(e0_left);

					mean1_left_rgb[0] += Color.red(e1_left);
					mean1_left_rgb[1] += Color.green(e1_left);
					mean1_left_rgb[2] += Color.blue(e1_left);

					// RIGHT
				} else {

					mean0_right_rgb[0] += Color.red(e0_left);
					mean0_right_rgb[1] += Color.green(e0_left);
					mean0_right_rgb[2] += Color.blue(e0_left);

					mean1_right_rgb[0] += Color.red(e1_left);
					mean1_right_rgb[1] += Color.green(e1_left);
					mean1_right_rgb[2] += Color.blue(e1_left);

				}

			}
			double e0_delta_r_left = mean0_left_rgb[0] - mean1_left_rgb[0];
			double e0_delta_g_left = mean0_left_rgb[1] - mean1_left_rgb[1];
			double e0_delta_b_left = mean0_left_rgb[2] - mean1_left_rgb[2];

			mse0 += e0_delta_r_left * e0_delta_r_left + e0_delta_g_left * e0_delta_g_left + e0_delta_b_left
					* e0_delta_b_left;

			double e1_delta_r_right = mean0_right_rgb[0] - mean1_right_rgb[0];
			double e1_delta_g_right = mean0_right_rgb[1] - mean1_right_rgb[1];
			double e1_delta_b_right = mean0_right_rgb[2] - mean1_right_rgb[2];

			mse1 += e1_delta_r_right * e1_delta_r_right + e1_delta_g_right * e1_delta_g_right + e1_delta_b_right
					* e1_delta_b_right;

		}
		boolean sbs = false;

		// Exlude black images (black -> psnr 0)
		if (mse0 > 1e-10 || mse1 > 1e-10) {

			double max = 255 * 255;
			mse1 /= w * 1.5 * h;

			mse0 /= 1.5 * w * h;
			double psnr = Math.log10(max / mse0) * 10;
			double psnr1 = Math.log10(max / mse1) * 10;
			Log.e("PSNR", "SBS PSNR = " + psnr + " dB");
			Log.e("PSNR", "SBS PSNR2 = " + psnr1 + " dB");
			sbs = psnr > 5 && psnr1 > 5;
		}
		return sbs;
	}

	/**
	 * The listener re-applies the flags whenever the system bars come back, which clears the
	 * FULLSCREEN bit.
	 */
	private void enableImmersiveMode() {
		if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE 
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);

			final View decorView = getWindow().getDecorView();
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
						decorView.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_LAYOUT_STABLE
										| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
										| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
										| View.SYSTEM_UI_FLAG_FULLSCREEN);
					}
				}
			});
		}
	}

	/**
	 * On the first call it finds the shown file in imageFiles. If the file is absent the index
	 * stays 0. Directories are skipped, and the index wraps at both ends.
	 */
	private void showAdjacentImage(boolean next) {
		if (listLoaded == false) {
			// Files holds the list of files in the Folder that contains the
			// currently displayed image
			File currentFile = new File(currentFilePath);

			Log.d("Files", "Size: " + imageFiles.length);
			int j = 0;
			for (int i = 0; i < imageFiles.length; i++) {
				// File.equals compares path strings, so currentFilePath must have the same form as
				// the list entries.
				if (currentFile.equals(imageFiles[i])) {
					Log.d("DEBUG", "Bingo! -> Number " + i);
					j = i;
				}

				Log.d("Files", "FileName:" + imageFiles[i].getName());
			}
			currentIndex = j;
			listLoaded = true;
		}

		do {
			if (next) {
				currentIndex++;
				if (currentIndex >= imageFiles.length)
					currentIndex = 0;
			} else {
				currentIndex--;
				if (currentIndex < 0)
					currentIndex = imageFiles.length - 1;
			}
		} while (imageFiles[currentIndex].isDirectory());

		currentFilePath = imageFiles[currentIndex].getAbsolutePath();
		currentUri = Uri.parse(currentFilePath);
		// Forces the side-by-side detection in loadImage to run again for the new file.
		resetOnLoad = true;
		loadImage(currentUri, is3DMode, check3DEnabled);
	}

	// Shift the interleaved columns apart to add depth to a 2D image
	private Bitmap applyDepthShift(Bitmap originalImageBitmap) {
		if (originalImageBitmap == null) return null;
		int width = originalImageBitmap.getWidth();
		int height = originalImageBitmap.getHeight();

		// Create int array containing original pixel values
		int[] normalPixels = new int[width * height];
		originalImageBitmap.getPixels(normalPixels, 0, width, 0, 0, width, height);
		Bitmap.Config cfg = originalImageBitmap.getConfig();

		originalImageBitmap.recycle();

		// Create array for pixels
		int[] shiftedPixels = new int[width * height];
		// Make image background completely black
		Arrays.fill(shiftedPixels, 0xFF000000);
		// Ratio 0.5 gives 0. With width 1920 and ratio 0.6 it gives 384, so odd columns move 768
		// px right. Below 0.5 the value is negative.
		int shiftValue = (int) (width * (2 * shiftRatio - 1));
		for (int y = 0, offSet = 0; y < height; y++, offSet += width) {

			// Per-line shift value based on depth offset
			int curShiftVal = (int) Math.round(2 * depthOffset * Math.pow((double) (height - y) / (double) height, 2));
			for (int x = 0; x < width; x += 2) {

				// Shift even column of pixels to the left
				if (x - 2 * curShiftVal >= 0) {
					shiftedPixels[x + offSet - 2 * curShiftVal] = normalPixels[x + offSet];
				}

				// Shift odd column of pixels to the right
				if (x + 1 < width) {

					// Both bounds are needed because shiftValue is negative when shiftRatio is
					// below 0.5.
					if (((x + 1) + 2 * curShiftVal + 2 * shiftValue) < width
							&& ((x + 1) + 2 * curShiftVal + 2 * shiftValue >= 0)) {

						shiftedPixels[x + 1 + 2 * curShiftVal + 2 * shiftValue + offSet] = normalPixels[x + 1 + offSet];

					}
				}
			}
		}
		// Retrieve bitmap from pixels
		Bitmap shiftedImageBitmap = Bitmap.createBitmap(width, height, cfg);
		shiftedImageBitmap.setPixels(shiftedPixels, 0 /* offset */, width /* stride */, 0, 0, width, height);
		return shiftedImageBitmap;
	}

	// Chess pattern
	protected Bitmap createCheckerboardBitmap() {
		// Both sizes must be non-zero, otherwise createBitmap throws.
		int screenWidth = this.screenWidth;
		int screenHeight = this.screenHeight;

		int[] pixels = new int[screenWidth * screenHeight];

		for (int i = 0, pixel_num = 0; i < screenHeight; i++, pixel_num += screenWidth)
			for (int j = 0; j < screenWidth; j++)
				pixels[j + pixel_num] = (j % 2 == 0) ? 0xFFFFFFFF : 0xFF000000;

		Bitmap chessBg = Bitmap.createBitmap(pixels, screenWidth, screenHeight, Bitmap.Config.ARGB_8888);

		return chessBg;
	}

	/**
	 * Both input bitmaps end up recycled. The result is the temp-file copy, which is null if that
	 * copy failed or the input is null. The other steps of loadImage pass a null on as well.
	 */
	public Bitmap scaleBitmap(Bitmap originalBitmap, int newWidth, int newHeight) {
		if (originalBitmap == null) return null;
		int width = originalBitmap.getWidth();
		int height = originalBitmap.getHeight();

		Matrix matrix = new Matrix();

		matrix.postScale((float) newWidth / width, (float) newHeight / height);
		Bitmap scaledBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, false);
		Bitmap imgCopy = copyBitmapViaTempFile(ImageViewTestActivity.this, scaledBitmap);
		originalBitmap.recycle();
		scaledBitmap.recycle();

		return imgCopy;
	}

	/**
	 * Keeps one frame, the right half by default or the left half when swapEyes is set, and
	 * recycles the input. Without 3D the result is half width. With 3D each source pixel fills two
	 * adjacent columns, so both interleaved columns carry the same frame.
	 */
	protected Bitmap splitStereoFrames(Bitmap originalImageBitmap, boolean enable3d) {
		if (originalImageBitmap == null) return null;
		int width = originalImageBitmap.getWidth();
		int height = originalImageBitmap.getHeight();
		Bitmap.Config cfg = originalImageBitmap.getConfig();
		int[] monoPixels;

		if (!enable3d) {
			monoPixels = new int[(width / 2) * height];
		} else {
			monoPixels = new int[width * height];
		}
		// Create int array containing original pixel values
		int[] normalPixels = new int[width * height];
		originalImageBitmap.getPixels(normalPixels, 0, width, 0, 0, width, height);
		originalImageBitmap.recycle();
		Arrays.fill(monoPixels, 0xFF000000);

		int hw = width / 2;
		// Add half width offset if swapEyes is disabled
		int swapOffset;

		if (swapEyes) {
			swapOffset = 0;
		} else {
			swapOffset = hw;
		}

		if (!enable3d) {

			for (int y = 0, off_pix = 0, off_pix2 = 0; y < height; y++, off_pix += width, off_pix2 += hw) {
				// Copy the pixels of the selected frame
				for (int x = 0; x < hw; x++) {
					monoPixels[off_pix2 + x] = normalPixels[x + off_pix + swapOffset];
				}
			}
			// Retrieve bitmap from pixels
			Bitmap cropLBitmap = Bitmap.createBitmap(hw, height, cfg);
			cropLBitmap.setPixels(monoPixels, 0 /* offset */, hw /* stride */, 0, 0, hw, height);
			return cropLBitmap;
		} else {
			for (int y = 0, off_pix = 0; y < height; y++, off_pix += width) {
				// Duplicate each pixel of the selected frame
				for (int x = 0, off_mono = 0; x < hw; x++, off_mono += 2) {
					monoPixels[off_pix + off_mono] = normalPixels[x + off_pix + swapOffset];
					monoPixels[off_pix + off_mono + 1] = normalPixels[x + off_pix + swapOffset];
				}
			}
			// Retrieve bitmap from pixels
			Bitmap cropLBitmap = Bitmap.createBitmap(width, height, cfg);
			cropLBitmap.setPixels(monoPixels, 0 /* offset */, width /* stride */, 0, 0, width, height);
			return cropLBitmap;
		}
	}

	// Load image
	public void loadImage(Uri imageUri, boolean enable3d, boolean chessTest) {
		int scalingFactor = -1;
		// If image is already loaded, clear it so it's no longer in memory
		if (currentBitmap != null) {
			// The view lets go of the bitmap first, so a failed load leaves it empty.
			imageView.clear();
			currentBitmap.recycle();
		}
		currentBitmap = null;

		Log.d("image", "" + imageUri.toString());
		if (chessTest){
			// Scale 1 keeps each pattern column on one screen pixel.
			currentBitmap = createCheckerboardBitmap();scalingFactor = 1;
			}
		
		else
			currentBitmap = DecodeUtils.decode(ImageViewTestActivity.this, imageUri, 3840, 2160);

		if (currentBitmap != null) {

			// Set SBS/Not SBS UI indication only if image has been reloaded
			if (resetOnLoad) {

				if (!isSideBySide(currentBitmap)) {

					switch3DButton.setImageResource(R.drawable.mode_o);
					enable3d = false;
					is3DMode = false;
					switch3DButton.setBackgroundColor(Color.argb(255, 255, 0, 0));
					imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

				} else {
					switch3DButton.setImageResource(R.drawable.mode3d);
					enable3d = true;
					is3DMode = true;
					switch3DButton.setBackgroundColor(Color.argb(0, 0, 0, 0));

				}
				resetOnLoad = false;
			}
			// Only if it's not a chess pattern

			if (chessTest == false){
			int bitmapWidth = currentBitmap.getWidth();
			int bitmapHeight = currentBitmap.getHeight();

			float bitmapAR = (float) bitmapWidth / bitmapHeight;
			float screenAR = (float) screenWidth / screenHeight;
			boolean isSBS = false;
			// Only 16:9 within 0.001 counts, e.g. 3840×2160 gives 1.7778.
			if (Math.abs(((float) bitmapWidth / bitmapHeight) - 1.77777778) < 0.001) {
				isSBS = true;
			}

			// 2D mode: keep only one frame
			if (use2DMode) {

				// The decoded bitmap is recycled by the copy, and the copy is recycled by the
				// split.
				currentBitmap = copyBitmapViaTempFile(ImageViewTestActivity.this, currentBitmap);
				currentBitmap = splitStereoFrames(currentBitmap, isSBS);

				// 3D mode: scale and interleave the frames
			} else if (enable3d) {
				// Images that are not 16:9 are squeezed to half width
				if (!isSBS) {
					// Example: 4000×1000 (AR 4) becomes 2000×1000 (AR 2). On a 1920×1080 screen
					// that is wider, so it is then scaled to 1920×960 at zoom 1.
					bitmapWidth /= 2;
					currentBitmap = scaleBitmap(currentBitmap, bitmapWidth, bitmapHeight);
					bitmapAR /= 2;

				}

				// Image is wider than the screen

				if (bitmapAR > screenAR) {

					currentBitmap = scaleBitmap(currentBitmap, screenWidth * zoomFactor, (int) (screenWidth / bitmapAR) * zoomFactor);
					// Image is narrower than the screen
				} else {

					currentBitmap = scaleBitmap(currentBitmap, (int) (screenHeight * bitmapAR) * zoomFactor,
							screenHeight * zoomFactor);
				}

				// Interleave the two halves column by column
				currentBitmap = swapStereoHalves(currentBitmap);
				scalingFactor = zoomFactor;
				imageView.setDisplayType(ImageViewTouchBase.DisplayType.NONE);

			}
			}
			// Apply depthOffset value
			if (currentBitmap != null && !use2DMode && !is3DMode && !swapEnabled && !check3DEnabled && ((depthOffset > 0) || (shiftRatio != 0.5))) {
				float imageAr = (float) currentBitmap.getWidth() / currentBitmap.getHeight();
				if (imageAr > (float) screenWidth / screenHeight) {
					currentBitmap = scaleBitmap(currentBitmap, screenWidth, (int) (screenWidth / imageAr));
				} else {
					// Only this branch multiplies by zoomFactor.
					currentBitmap = scaleBitmap(currentBitmap, (int) (screenHeight * imageAr) * zoomFactor, screenHeight);
				}
				currentBitmap = applyDepthShift(currentBitmap);
				scalingFactor = 1;
				imageView.setDisplayType(ImageViewTouchBase.DisplayType.NONE);

			}
			// Don't display the image if there are any failures
			if (currentBitmap != null) {
				Log.d("image-test", "screen size: " + screenWidth + "x" + screenHeight);
				Log.d("image-test", "bitmap size: " + currentBitmap.getWidth() + "x" + currentBitmap.getHeight());
				imageView.setOnDrawableChangedListener(new ScaleInfoLogger(this));
				// scalingFactor stays -1 when neither the chess, 3D nor depth path set it.
				imageView.setImageBitmap(currentBitmap, null, scalingFactor, scalingFactor);

			} else {
				Toast.makeText(ImageViewTestActivity.this, "Failed to load the image",
						Toast.LENGTH_LONG).show();
			}
			lastClickTime = SystemClock.elapsedRealtime();
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setFullscreenFlags(boolean enable) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (enable) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			} else {
				WindowManager.LayoutParams attrs = getWindow().getAttributes();
				attrs.flags &= (~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				getWindow().setAttributes(attrs);

				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			}
		}
	}

	// Interleave left and right halves column by column
	protected Bitmap swapStereoHalves(Bitmap originalImageBitmap) {
		if (originalImageBitmap == null) return null;

		int width = originalImageBitmap.getWidth();
		int height = originalImageBitmap.getHeight();

		// Create int array containing original pixel values
		int[] normalPixels = new int[width * height];
		originalImageBitmap.getPixels(normalPixels, 0, width, 0, 0, width, height);
		Bitmap.Config cfg = originalImageBitmap.getConfig();

		originalImageBitmap.recycle();

		// Create an array for swapped pixels

		int[] swappedPixels = new int[width * height];
		// Make image background completely black
		Arrays.fill(swappedPixels, 0xFF000000);

		int hw = width / 2;
		// Offset of the second frame
		int shiftValue = (int) (width * shiftRatio);
		// Column order of the two frames depends on swapEyes
		int swapOffset0;
		int swapOffset1;
		if (swapEyes) {
			swapOffset0 = 1;
			swapOffset1 = 0;
		} else {
			swapOffset0 = 0;
			swapOffset1 = 1;
		}

		for (int y = 0, off_pix = 0; y < height; y++, off_pix += width) {
			for (int x = 0, off_swap = 0; x < hw; x++, off_swap += 2) {

				// Insert left frame first

				swappedPixels[off_pix + off_swap + swapOffset0] = normalPixels[x + off_pix];

				// Check to avoid pixels outside the image
				if (x + shiftValue < width && x + shiftValue >= hw) {
					swappedPixels[off_pix + off_swap + swapOffset1] = normalPixels[x + off_pix + shiftValue];
				} else {
					swappedPixels[off_pix + off_swap + swapOffset1] = 0xFF000000;
				}
			}
		}

		// Retrieve bitmap from pixels
		Bitmap swappedImageBitmap = Bitmap.createBitmap(width, height, cfg);
		swappedImageBitmap.setPixels(swappedPixels, 0 /* offset */, width /* stride */, 0, 0, width, height);

		return swappedImageBitmap;
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();

		imageView = (ImageViewTouch) findViewById(R.id.image);
		optionsLayout = (LinearLayout) findViewById(R.id.options);
		options2Layout = (LinearLayout) findViewById(R.id.options2);
		hideControlsTask = new HideControlsTask(this);
		updateTask = new ResetClickRunnable(this);


		imageView.getViewTreeObserver().addOnPreDrawListener(new MeasureSizeListener(this));

		imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		brightnessButton = (ImageButton) findViewById(R.id.brightness);
		backButton = (ImageButton) findViewById(R.id.backBtn);
		switch3DButton = (ImageButton) findViewById(R.id.switch3D);
		switch3DLargeButton = (ImageButton) findViewById(R.id.switch3DLarge);
		check3DButton = (ImageButton) findViewById(R.id.check3D);
		switch2DButton = (ImageButton) findViewById(R.id.switch2D);
		switchLRButton = (ImageButton) findViewById(R.id.switchLR);
		favoriteButton = (ImageButton) findViewById(R.id.favorite);
		depthSeekBar = (SeekBar) findViewById(R.id.depthBar);
		twoDTo3DSeekBar = (SeekBar) findViewById(R.id.bar2dto3d);

		// Initialize brightness
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		// Gives adjustBrightness a defined 0..1 starting value.
		layout.screenBrightness = 0.6f;
		this.getWindow().setAttributes(layout);
		brightnessButton.setOnClickListener(new BrightnessClickListener(this));

		switchLRButton.setOnClickListener(new SwitchLRClickListener(this));

		favoriteButton.setOnClickListener(new FavoriteSaveListener(this));

		// Set max depth
		depthSeekBar.setMax(10);
		twoDTo3DSeekBar.setMax(5);
		depthSeekBar.setProgress(5);
		twoDTo3DSeekBar.setProgress(0);

		twoDTo3DSeekBar.setOnSeekBarChangeListener(new TwoDTo3DSeekBarListener(this));
		depthSeekBar.setOnSeekBarChangeListener(new DepthSeekBarListener(this));

		backButton.setOnClickListener(new BackClickListener(this));

		switch3DButton.setOnClickListener(new Switch3DClickListener(this));
		check3DButton.setOnClickListener(new Check3DClickListener(this));

		pendingTask = new AutoClickRunnable(this);

		switch2DButton.setOnClickListener(new DisplayModeClickListener(this));

		imageView.setOnTouchListener(new ActivityTouchListener(this));

		imageView.setSingleTapListener(new SingleTapListener(this));

		imageView.setDoubleTapListener(new DoubleTapListener(this));

		switch3DLargeButton.setOnClickListener(new ScaleToggleClickListener(this));

		imageView.setOnDrawableChangedListener(new BitmapChangeLogger(this));
	}
	
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		sdkVersion = Build.VERSION.SDK_INT;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		enableImmersiveMode();
		setContentView(R.layout.activity_image);
		setFullscreenFlags(true);
		brightnessToastLayout = (RelativeLayout) findViewById(R.id.br_vol_toast);

		brightnessMessage = (TextView) findViewById(R.id.br_vol_message);

		gestureDetector = new GestureDetector(this, this);

		// Takes image path from intent
		currentFilePath = getIntent().getStringExtra("filePath");

		currentUri = Uri.parse(currentFilePath);

		// Holds and reports the folder where the image
		// Was located in
		currentFolder = currentFilePath.substring(0, currentFilePath.lastIndexOf("/") + 1);

		Log.d("DEBUG", "Curr folder = " + currentFolder);

		Log.d("Debug", "Image URI = " + currentUri.toString());

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fast horizontal swipe loads the previous or next image

		if (e2.getPointerCount() > 1)
			multiTouch = true;

		float scaling = imageView.getScale();
		Log.d("DEBUG", "Scale factor = " + scaling);

		if (!brightnessScrolling && !multiTouch && scaling <= 1) {

			if (velocityX > 1500) {

				showAdjacentImage(false);
				Log.d("DEBUG", "PREV IMAGE");

			} else if (velocityX < -1500) {

				showAdjacentImage(true);
				Log.d("DEBUG", "NEXT IMAGE");

			}

		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		Log.d("DEBUG", "event = " + e2.getPointerCount());
		if (e2.getPointerCount() > 1)
			multiTouch = true;
		float scaling = imageView.getScale();
		Log.d("DEBUG", "Scale factor = " + scaling);
		// This condition should trigger only on vertical single-finger scrolls
		if (!multiTouch && scaling <= 1 && Math.abs(distanceX / distanceY) < 0.3) {
			// Code for Brigthness adjustments
			brightnessScrolling = true;

			Log.d("DEBUG", "On Scroll: Px " + pxToDp(distanceY));

			brightnessToastLayout.setVisibility(View.VISIBLE);
			adjustBrightness(0.005 * pxToDp(distanceY));

		} else {
			Log.d("DEBUG", "On Scroll: NOT OK");
		}

		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if ((sdkVersion >= Build.VERSION_CODES.KITKAT) && hasFocus) {
			getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		}
	}

}
