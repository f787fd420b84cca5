/*
 * Image and display helpers: sampled bitmap decoding from files or content URIs, QR decoding with
 * ZXing, JPEG recompression, soft keyboard control and cached display metrics. Decoding takes two
 * passes. A bounds-only pass picks a power-of-two sample size that keeps both sides at least the
 * requested length. The full decode then uses a pixel format chosen by comparing the estimated
 * bitmap size with half the unreserved heap. The QR and compression helpers call the decoders with
 * a target of 1080 and turn failures into logged null or false results.
 */
package cn.evlalia.android.data;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EditTextUtils {
    /**
     * Filled together by initDisplayMetrics; 0 means not yet read.
     */
    private static int screenWidth;
    private static int screenHeight;
    private static float density;
    private static Logger log = Logger.getLogger(EditTextUtils.class);
    
    private EditTextUtils() {
    
    }
    
    /**
     * Halves both sides while both halves stay at least reqWidth, doubling the sample each time.
     * For example, 4000x3000 with 1080 becomes 2000x1500 with sample 2, then stops because 1000 is
     * below 1080. Images already smaller than that return 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth) {
        // Raw height and width of image
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        
        while (width / 2 >= reqWidth
                && height / 2 >= reqWidth) {
            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width at least the requested length.
            width /= 2;
            height /= 2;
            inSampleSize *= 2;
        }
        
        return inSampleSize;
    }
    
    /**
     * Compares with half of the heap not yet reserved, maxMemory minus totalMemory; free space
     * inside the already reserved heap is not counted.
     */
    private static boolean isMemoryInsufficient(long imageMemory) {
        final Runtime runtime = Runtime.getRuntime();
        
        // 需要识别的二维码图片占用内存大小超过了可用内存大小的一半
        return imageMemory > ((runtime.maxMemory() - runtime.totalMemory()) / 2);
    }
    
    public static Bitmap decodeSampledFile(int length, String pathName) {
        
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        System.gc();
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, length);
        
        // 需要识别的二维码图片占用内存大小
        final long needMem =
                (options.outWidth / options.inSampleSize)
                        * (options.outHeight / options.inSampleSize) * 4;
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // RGB_565 takes two bytes per pixel, halving memory at the cost of the alpha channel and
        // color depth.
        options.inPreferredConfig =
                isMemoryInsufficient(needMem) ? Bitmap.Config.RGB_565
                        : Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(pathName, options);
    }
    
    /**
     * Opens the URI twice because the bounds pass consumes the first stream; each stream is closed
     * in its own finally even when decoding throws. The decode may return null for data that is
     * not an image.
     */
    public static Bitmap decodeSampledUri(Context context, int length, Uri uri)
            throws IOException {
        InputStream input = null;
        ContentResolver contentResolver = context.getContentResolver();
        BitmapFactory.Options options;
        try {
            input = contentResolver.openInputStream(uri);
            
            // First decode with inJustDecodeBounds=true to check dimensions
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, options);
            
            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, length);
        } finally {
            if (input != null) {
                input.close();
            }
        }
        try {
            input = contentResolver.openInputStream(uri);
            // Decode bitmap with inSampleSize set
            final int outWidth = options.outWidth / options.inSampleSize;
            final int outHeight = options.outHeight / options.inSampleSize;
            // 需要识别的二维码图片占用内存大小
            final long needMem =  outWidth * outHeight * 4;
            
            log.debug("outWidth:" + options.outWidth + "actualWidth:"
                    + outWidth + "actualHeight:" + outHeight);
            options.inJustDecodeBounds = false;
            
            options.inPreferredConfig =
                    isMemoryInsufficient(needMem) ? Bitmap.Config.RGB_565
                            : Bitmap.Config.ARGB_8888;
            
            return BitmapFactory.decodeStream(input, null, options);
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }
    
    // 获得指定位置的view
    public static View getViewByPosition(ListView listView, int pos) {
        // Searches only the children currently attached to the list, so a position scrolled out of
        // view returns null.
        final int cnt = listView.getChildCount();
        
        for (int i = 0; i < cnt; i++) {
            View view = listView.getChildAt(i);
            if (listView.getPositionForView(view) == pos) {
                return view;
            }
        }
        
        return null;
    }
    
    /**
     * Decodes the image sampled to at least 1080 on its shorter side and copies its pixels into an
     * int array for ZXing. Returns null for a null URI, an undecodable image, no code found, or
     * any other exception.
     */
    public static Result decodeQrCode(Context context, Uri imageUri) {
        if (imageUri == null) {
            log.error("uri is empty!");
            return null;
        }
        
        try {
            final Bitmap bitmap = decodeSampledUri(context, 1080, imageUri);
            if (bitmap == null) {
                log.error("uri is not a bitmap," + imageUri.toString());
                return null;
            }
            // Decode the image
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] intArray = new int[width * height];
            
            bitmap.getPixels(intArray, 0, width, 0, 0,
                    width, height);
            
            // Recycling is possible here because the pixels were already copied into intArray,
            // which frees the bitmap memory before ZXing runs.
            bitmap.recycle();
            
            RGBLuminanceSource source =
                    new RGBLuminanceSource(width, height, intArray);
            BinaryBitmap binaryBitmap =
                    new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
            return new MultiFormatReader().decode(binaryBitmap);
        } catch (FileNotFoundException e) {
            log.errorThrowable(e);
        } catch (com.google.zxing.NotFoundException e) {
            log.errorThrowable(e);
        } catch (Exception e) {
            log.errorThrowable(e);
        }
        return null;
    }
    
    private static final int[] pressedState = new int[] { android.R.attr.state_pressed };
    private static final int[] focusedState = new int[] { android.R.attr.state_focused };
    private static final int[] emptyState = new int[] {};
    
    /**
     * Returns null when the view has no text; otherwise the trimmed string, which is empty for
     * whitespace-only input.
     */
    public static String getTrimmedText(TextView textView) {
        return textView.getText() == null ? null
                : textView.getText().toString().trim();
    }
    
    /**
     * Does nothing when the view has no context; otherwise hides the keyboard attached to the
     * view's window token.
     */
    public static void hideSoftInput(View view) {
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        ((InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view
                .getWindowToken(), 0);
        
    }
    
    public static void showSoftInput(View view) {
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        ((InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view,
                InputMethodManager.SHOW_IMPLICIT);
    }
    
    /**
     * Decodes the URI sampled to 1080 and writes a JPEG at quality 50, returning true only when
     * compress reports success. A non-image source yields a null bitmap; the exception this causes
     * is logged, and outfile is left created but empty. The stream is closed in finally.
     */
    public static boolean compressUriToFile(Context context, Uri imageUri,
            File outfile) {
        if (imageUri == null) {
            log.error("uri is empty!");
            return false;
        }
        
        boolean isSuccess = false;
        OutputStream output = null;
        try {
            final Bitmap bitmap =
                    EditTextUtils.decodeSampledUri(context, 1080,
                            imageUri);
            
            output = new BufferedOutputStream(new FileOutputStream(outfile));
            isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, output);
        } catch (Exception e) {
            // FileNotFoundException
            // NullPointException
            log.errorThrowable(e);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    log.errorThrowable(e);
                }
            }
        }
        return isSuccess;
    }
    
    /**
     * Same steps as compressUriToFile but for a file path; a null source returns false before
     * outfile is opened.
     */
    public static boolean compressFileToFile(File source, File outfile) {
        if (source == null) {
            log.error("file is empty!");
            return false;
        }
        
        boolean isSuccess = false;
        OutputStream output = null;
        try {
            final Bitmap bitmap =
                    EditTextUtils.decodeSampledFile(1080, source.getAbsolutePath());
            
            output = new BufferedOutputStream(new FileOutputStream(outfile));
            isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, output);
        } catch (Exception errnot) {
            // FileNotFoundException, or NullPointerException when the source is no image
            log.errorThrowable(errnot);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    log.errorThrowable(e);
                }
            }
        }
        return isSuccess;
    }
    
    /**
     * Reads the display metrics on the first call and returns the cached value afterwards.
     */
    public static float getDensity(Context context) {
        if (density > 0) {
            return density;
        } else {
            initDisplayMetrics(context);
            return density;
        }
    }
    
    public static int getScreenWidth(Context context) {
        if (screenWidth > 0) {
            return screenWidth;
        } else {
            initDisplayMetrics(context);
            return screenWidth;
        }
    }
    
    /**
     * Values are read once from the default display and not refreshed, so later rotation does not
     * change the cached width or height.
     */
    private static void initDisplayMetrics(Context context) {
        WindowManager windowMgr =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowMgr.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }
    
}
