/*
 * Static Bitmap helpers that build new ARGB_8888 bitmaps by drawing through Canvas, with Paint
 * color matrices and Porter-Duff modes. They cover 32-bit conversion, circular cropping, splitting
 * and rejoining color and alpha, stepwise downscaling, rotation and loading from a file. The
 * longest path is createBitmapForLineSend. It calls trimBitmap, which uses the four edge scanners
 * to crop away fully transparent borders, then scales the result with scaleGracefully to fit 300
 * wide or 350 high, then pads it with addMarginPixels. trimBitmap and createBitmapForLineSend also
 * write the crop rectangle and the scale into two public static strings, so those strings hold
 * only the latest call's values.
 */
package com.linecorp.foodcam.android.utils.graphics;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.linecorp.foodcam.android.infra.exceptions.AssertException;
import com.linecorp.foodcam.android.infra.log.LogObject;

import java.nio.ByteBuffer;

public class ImageUtils {
    /**
     * Used only by createBitmapForLineSend to log the final size.
     */
    private static final LogObject log = new LogObject( "ImageUtils" );
    /**
     * Get 32-bit Bitmap with Bitmap.Config.ARGB_8888
     */
    public static Bitmap get32bitBitmap( Bitmap sourceBitmap, boolean doSourceRecycle ) {
        AssertException.assertNotNull( sourceBitmap );

        Bitmap outBitmap = sourceBitmap;

        // A null config counts as not 32-bit, so such a bitmap is copied too.
        boolean is32bit = Config.ARGB_8888.equals( outBitmap.getConfig() );

        if ( !is32bit ) {
            outBitmap = Bitmap.createBitmap( sourceBitmap.getWidth(), sourceBitmap.getHeight(), Config.ARGB_8888 );
            Canvas canvas = new Canvas( outBitmap );
            canvas.drawBitmap( sourceBitmap, 0, 0, null );
        }
        // Returns the same instance when the source is already ARGB_8888, so callers must not
        // assume they got a new bitmap.
        return outBitmap;
    }

    public static Bitmap get32bitBitmap( Bitmap sourceBitmap ) {
        return get32bitBitmap(sourceBitmap, true);
    }

    public static Bitmap getRoundBitmap( Bitmap sourceBitmap ) {
        Bitmap ret = null;
        
        if ( sourceBitmap != null ) {
            Bitmap.Config outputConfig = Bitmap.Config.ARGB_8888;
            
            // The output is a square whose side is the shorter edge; for example, 400x300 gives
            // 300x300.
            int size = Math.min( sourceBitmap.getWidth(), sourceBitmap.getHeight() );
            ret = Bitmap.createBitmap( size, size, outputConfig );
            
            Canvas canvas = new Canvas( ret );
            
            Paint paint = new Paint();
            paint.setAntiAlias( true );
            paint.setColor( Color.WHITE );
            
            // The opaque white disc sets the destination alpha, and the SRC_IN draw below keeps
            // source pixels only inside it.
            canvas.drawCircle( size / 2, size / 2, size / 2, paint );
            
            paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC_IN ) );
            
            Matrix matrix = new Matrix();
            // Shifts the longer axis back by half the difference to center the crop: 400x300 gives
            // dx = (300-400)/2 = -50 and dy = 0. Integer division truncates, so a 301x300 source
            // gets dx = 0.
            matrix.postTranslate( Math.min(
                    0,
                    sourceBitmap.getHeight() - sourceBitmap.getWidth() ) / 2,
                    Math.min(
                            0,
                            sourceBitmap.getWidth() - sourceBitmap.getHeight() ) / 2 );
            
            canvas.drawBitmap( sourceBitmap, matrix, paint );
            
            paint.setXfermode( null );
            
            // The caller's bitmap is recycled here, so it must not be used after this call; null
            // input returns null.
            sourceBitmap.recycle();
        }
        return ret;
    }

    public static Bitmap getGrayBitmapFromAlpha( Bitmap sourceBitmap ) {
        Bitmap outBitmap = null;
        AssertException.assertNotNull( sourceBitmap );

        // Returns null for any config other than ARGB_8888, but a null config is allowed through.
        if ( sourceBitmap.getConfig() != null && sourceBitmap.getConfig() != Bitmap.Config.ARGB_8888 ) {
            return outBitmap;
        }

        outBitmap = Bitmap.createBitmap( sourceBitmap.getWidth(), sourceBitmap.getHeight(), Config.ARGB_8888 );
        Paint paint = new Paint();
        // Writes the source alpha into R, G and B and forces alpha to 255, giving an opaque gray
        // image; alpha 128 becomes gray (128,128,128).
        paint.setColorFilter( new ColorMatrixColorFilter( new float[ ] {
                0, 0, 0, 1, 0, //
                0, 0, 0, 1, 0, //
                0, 0, 0, 1, 0, //
                0, 0, 0, 0, 255 //
        }

        ) );
        Canvas canvas = new Canvas( outBitmap );
        canvas.setDensity( Bitmap.DENSITY_NONE );
        canvas.drawBitmap( sourceBitmap, 0, 0, paint );

        return outBitmap;
    }
    
    public static Bitmap getColorImageBitmapFromPNGImage( Bitmap sourceBitmap ) {
        Bitmap outBitmap = null;
        AssertException.assertNotNull( sourceBitmap );

        if ( sourceBitmap.getConfig() != null && sourceBitmap.getConfig() != Bitmap.Config.ARGB_8888 ) {
            return outBitmap;
        }

        outBitmap = Bitmap.createBitmap( sourceBitmap.getWidth(), sourceBitmap.getHeight(), Config.ARGB_8888 );
        Paint paint = new Paint();
        // Keeps R, G and B and forces alpha to 255, dropping the transparency.
        paint.setColorFilter( new ColorMatrixColorFilter( new float[ ] {
                1, 0, 0, 0, 0, //
                0, 1, 0, 0, 0, //
                0, 0, 1, 0, 0, //
                0, 0, 0, 0, 255 //
        }

        ) );
        Canvas canvas = new Canvas( outBitmap );
        canvas.setDensity( Bitmap.DENSITY_NONE );
        canvas.drawBitmap( sourceBitmap, 0, 0, paint );

        return outBitmap;
    }

    public static Bitmap getBitmapFromImageAndAlpha( Bitmap colorImage, Bitmap alphaImage ) {
        // Output takes colorImage's size, and both images are drawn at 0,0, so alphaImage is not
        // scaled to fit.
        Bitmap outBitmap = Bitmap.createBitmap( colorImage.getWidth(), colorImage.getHeight(), Config.ARGB_8888 );
        Canvas canvas = new Canvas( outBitmap );
        canvas.setDensity( Bitmap.DENSITY_NONE );
        canvas.drawBitmap( colorImage, 0, 0, null );
        
        Paint paint = new Paint();
        // Zeroes the mask's color and keeps only its alpha, because DST_IN uses just the source
        // alpha to scale what was already drawn.
        paint.setColorFilter( new ColorMatrixColorFilter( new float[ ] {
                0, 0, 0, 0, 0, //
                0, 0, 0, 0, 0, //
                0, 0, 0, 0, 0, //
                0, 0, 0, 1, 0 //
        }

        ) );
        // With DST_IN, result alpha is color alpha times mask alpha: mask alpha 0 clears a pixel,
        // and 255 leaves it unchanged.
        paint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.DST_IN ) );

        canvas.drawBitmap( alphaImage, 0, 0, paint );
        return outBitmap;
    }

    public static Bitmap getBitmapFromImageAndRedMask( Bitmap colorImage, Bitmap maskImage ) {
        // Bitmap에 colorImage/maskImage ARGB순으로 그려서 R값을 A값에 얹어서 masking

        AssertException.assertNotNull( colorImage );
        AssertException.assertNotNull( maskImage );

        Bitmap outBitmap = Bitmap.createBitmap( colorImage.getWidth(), colorImage.getHeight(), Config.ARGB_8888 );
        Canvas canvas = new Canvas( outBitmap );
        canvas.setDensity( Bitmap.DENSITY_NONE );
        canvas.drawBitmap( colorImage, 0, 0, null );
        Paint paint = new Paint();
        // Moves maskImage's red into alpha, so a gray mask works here. Red 255 keeps a pixel and 0
        // clears it.
        paint.setColorFilter( new ColorMatrixColorFilter( new float[ ] {
                0, 0, 0, 0, 0, //
                0, 0, 0, 0, 0, //
                0, 0, 0, 0, 0, //
                1, 0, 0, 0, 0 //
        }

        ) );
        // Values between the extremes scale proportionally; for example, red 128 leaves about half
        // of the color image's alpha.
        paint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.DST_IN ) );

        canvas.drawBitmap( maskImage, 0, 0, paint );

        return outBitmap;
    }

    public static String getBitmapToString( Bitmap bitmap ) {
        if ( bitmap == null ) {
            return "null bitmap";
        } else {
            // Gives text such as "640x480" for logging.
            return bitmap.getWidth() + "x" + bitmap.getHeight();
        }
    }

    public static Bitmap scaleGracefully( Bitmap originalBitmap, float scale, boolean doSourceRecycle ) {
        Bitmap scaledBitmap = originalBitmap;

        if ( scale != 1.f ) {
            // Halves repeatedly while the remaining factor is below 0.5, then applies the
            // remainder in one step. For scale 0.2: halve (0.4), halve (0.8), then scale by 0.8,
            // for 0.5*0.5*0.8 = 0.2 overall. Factors above 1 take a single step.
            while ( scale < 0.5f ) {
                Bitmap nextScaledBitmap = scaleBitmap( scaledBitmap, 0.5f );

                // Intermediate steps are recycled; the caller's bitmap only when doSourceRecycle.
                if ( scaledBitmap != originalBitmap || doSourceRecycle ) {
                    scaledBitmap.recycle();
                }

                scaledBitmap = nextScaledBitmap;
                scale /= 0.5f;
            }

            Bitmap lastScaledBitmap = scaleBitmap( scaledBitmap, scale );
            // createScaledBitmap can return its input when the size does not change, so an image
            // is recycled only if it is a new intermediate, never the caller's.
            if ( lastScaledBitmap != scaledBitmap && scaledBitmap != originalBitmap ) {
                scaledBitmap.recycle();
            }
            scaledBitmap = lastScaledBitmap;
        }

        return scaledBitmap;
    }

    public static Bitmap scaleGracefully( Bitmap originalBitmap, int largerEdgeSize, boolean doSourceRecycle ) {
        // Fits the longer edge: 2000x1000 with 500 gives 0.25, which is one halving and then a
        // final 0.5, ending at 500x250.
        float scale = largerEdgeSize / (float) Math.max( originalBitmap.getWidth(), originalBitmap.getHeight() );
        return scaleGracefully( originalBitmap, scale, doSourceRecycle );
    }

    public static Bitmap loadAndScaleGracefully( String filePath, int largerEdgeSize, boolean doSourceRecycle ) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the dimensions into outWidth and outHeight and returns no
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile( filePath, options );

        // Integer subsampling from the chosen edge; doSourceRecycle picks the shorter edge here
        // rather than recycling. For a 4000x3000 file and 1000, true gives 3000/1000 = 3 and false
        // gives 4000/1000 = 4. scaleGracefully then does the rest of the reduction.
        options.inSampleSize = ( ( doSourceRecycle ? Math.min( options.outHeight, options.outWidth ) : Math.max(
                options.outHeight, options.outWidth ) ) / largerEdgeSize );

        options.inJustDecodeBounds = false;
        Bitmap originalBitmap = BitmapFactory.decodeFile( filePath, options );

        if ( originalBitmap == null ) {
            return null;
        }

        // Capping the factor at 1 means a decoded image is never enlarged. true lets the decoded
        // bitmap be recycled once it has been replaced.
        return scaleGracefully( originalBitmap, Math.min(
                1.f,
                largerEdgeSize
                        / (float) ( doSourceRecycle ? Math.min( originalBitmap.getWidth(), originalBitmap.getHeight() )
                                : Math.max( originalBitmap.getWidth(), originalBitmap.getHeight() ) ) ), true );
    }

    public static Bitmap loadAndScaleGracefully( String filePath, int largerEdgeSize ) {
        // Uses shorter-edge mode.
        return loadAndScaleGracefully( filePath, largerEdgeSize, true );
    }

    private static Bitmap scaleBitmap( Bitmap originalBitmap, float scale ) {
        // Each side is at least 1 pixel: a width of 3 scaled by 0.1 rounds to 0 and becomes 1.
        return Bitmap.createScaledBitmap(
            originalBitmap,
            Math.max(  
                    Math.round( originalBitmap.getWidth() * scale ),
                    1 ),
            Math.max (
                    Math.round( originalBitmap.getHeight() * scale ),
                    1 ),
            true );
    }
    
    /**
     * Pixels are row-major with stride w, so index = y*w + x. Columns from startIndex up to
     * width-1 are checked over rows yStart..yEnd, and the first column with any nonzero alpha is
     * returned; if there is none, width is returned.
     */
    static int findLeftEdge( int pixels[], int startIndex, int width, int yStart, int yEnd, int w) {
        for ( int x = startIndex ; x < width; ++x ) {
            for ( int y = yStart; y <= yEnd; ++y ) {
                int index = (y * w + x);
                if ( Color.alpha(pixels[index]) != 0) {
                    return x;
                }
            }
        }
        return width;
    }
    
    /**
     * Scans columns from width down to startIndex+1 and returns startIndex if none has a visible
     * pixel.
     */
    static int findRightEdge( int pixels[], int startIndex, int width, int yStart, int yEnd, int w) {
        for ( int x = width ; x > startIndex; --x ) {
            for ( int y = yStart; y <= yEnd; ++y ) {
                int index = (y * w + x);
                if ( Color.alpha(pixels[index]) != 0) {
                    return x;
                }
            }
        }
        return startIndex;
    }

    /**
     * Scans rows yStart up to yEnd-1 within the column range [startIndex, width) and returns yEnd
     * if none is found.
     */
    static int findTopEdge( int pixels[], int startIndex, int width, int yStart, int yEnd, int w) {
        for ( int y = yStart ; y < yEnd; ++y ) {
            for ( int x = startIndex; x < width; ++x ) {
                int index = (y * w + x);
                if ( Color.alpha(pixels[index]) != 0) {
                    return y;
                }
            }
        }
        return yEnd;
    }    
    
    /**
     * Scans rows from yEnd down to yStart+1 and returns yStart if none is found.
     */
    static int findBottomEdge( int pixels[], int startIndex, int width, int yStart, int yEnd, int w) {
        for ( int y = yEnd ; y > yStart; --y ) {
            for ( int x = startIndex; x < width; ++x ) {
                int index = (y * w + x);
                if ( Color.alpha(pixels[index]) != 0) {
                    return y;
                }
            }
        }
        return yStart;
    }
    /**
     * Holds "x_y_width_height" of the last trim, and each trimBitmap call overwrites it.
     */
    public static String rectForLineSend;
    /**
     * Holds the last scale factor chosen by createBitmapForLineSend, as text.
     */
    public static String scaleForLineSend;
    
    public static Bitmap trimBitmap( Bitmap sourceBitmap, boolean doSourceRecycle ) {
        // width and height are the last column and row indices, not sizes; each finder is passed
        // inclusive or exclusive bounds to match.
        int width = sourceBitmap.getWidth() - 1;
        int height = sourceBitmap.getHeight() - 1;
        int stride = sourceBitmap.getWidth();
        int pixels[] = new int[ sourceBitmap.getWidth() * sourceBitmap.getHeight() ];
        
        sourceBitmap.getPixels(pixels, 0, stride, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        
        int xStart = 0;
        int xEnd = 0;
        int yStart = 0;
        int yEnd = 0;
        int outBitmapwidth = 0;
        int outBitmapHeight = 0;
        // Columns are found first, then rows are searched only inside them. On a 5x5 image whose
        // only visible pixel is at (2,3), this gives x 2..2 and y 3..3, a 1x1 crop at 2,3. A fully
        // transparent image yields its bottom-right 1x1 pixel.
        xStart = findLeftEdge(pixels, 0, width, 0, height, stride);
        xEnd = findRightEdge(pixels, xStart, width, 0, height, stride);
        yStart = findTopEdge(pixels, xStart, xEnd + 1, 0, height, stride);
        yEnd = findBottomEdge(pixels, xStart, xEnd + 1, yStart, height, stride);
        outBitmapwidth = xEnd - xStart + 1;
        outBitmapHeight = yEnd - yStart + 1;
        
        // 여기서 line send를 위한 parameter를 구한다
        rectForLineSend = String.format("%d_%d_%d_%d", xStart, yStart, outBitmapwidth, outBitmapHeight);
        
        return Bitmap.createBitmap(sourceBitmap, xStart, yStart, outBitmapwidth, outBitmapHeight);
    }
    
    public static Bitmap rotate( Bitmap originalBitmap, int degree, boolean doSourceRecycle ) {
        Bitmap rotatedBitmap = originalBitmap;

        if ( degree % 360 != 0 ) {
            Matrix matrix = new Matrix();
            matrix.setRotate( degree, originalBitmap.getWidth() / 2.f, originalBitmap.getHeight() / 2.f );

            rotatedBitmap = Bitmap.createBitmap(
                originalBitmap, 
                0, 0,
                originalBitmap.getWidth(), originalBitmap.getHeight(), 
                matrix, true );
        }

        return rotatedBitmap;
    }

    // The margin is always 10 pixels on each side; dw is not used.
    public static Bitmap addMarginPixels(Bitmap bitmap, int dw, boolean doSourceRecycle, boolean isAlwaysDeviceSupported) { 
        int oldWidth = bitmap.getWidth();  
        int oldHeight = bitmap.getHeight();  
        
        ByteBuffer pixelBuffer = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight() * 4);  

        bitmap.copyPixelsToBuffer( pixelBuffer );  
        
        byte[] currentPixels = pixelBuffer.array();  
        
        // Output is 20 pixels wider and taller; for example, 300x150 becomes 320x170.
        byte[] newPixels = new byte[( oldWidth + 20 ) * ( oldHeight + 20 ) * 4];  
        
        for( int row = 0; row < ( oldHeight + 20 ); ++row ) {  
            for( int col = 0; col < ( oldWidth + 20 ); ++col ) {  
                // The first and last 10 rows and columns are filled with zero bytes, which means
                // fully transparent.
                if( row < 10 || row >= oldHeight + 10 || col < 10 || col >= oldWidth + 10 ) {  
                    // Pixel is outside of the boundary of the original image window, so fill with transparent.  
                    for( int pixelChannel = 0; pixelChannel < 4; ++pixelChannel )  
                    {  
                        if ( isAlwaysDeviceSupported ) {
                            newPixels[( row*( oldWidth + 20 ) + col ) * 4 + pixelChannel] = 0;  
                        } else {
                            newPixels[( row*( oldWidth + 20 ) + col ) * 4 + pixelChannel] = 0;  
                        }
                    }  
                } else {  
                    // Pixel is inside of the boundary of the original image window, so set new image to original pixel  
                    for( int pixelChannel = 0; pixelChannel < 4; ++pixelChannel )  
                    {  
                        // Output pixel (col,row) takes source pixel (col-10,row-10), so new
                        // (10,10) is source (0,0).
                        newPixels[( row*( oldWidth + 20 ) + col ) * 4 + pixelChannel] = currentPixels[( row - 10 )*( bitmap.getRowBytes() ) + ( ( col - 10 )*4 ) + pixelChannel];  
                    }  
                }  
            }  
        }  
        ByteBuffer newBuffer = ByteBuffer.wrap(newPixels);  
        
        Bitmap newBitmap = Bitmap.createBitmap( oldWidth + 20, oldHeight + 20 , Config.ARGB_8888 );
        // Reads the bytes in the same raw layout that copyPixelsToBuffer wrote, so channel order
        // carries over unchanged.
        newBitmap.copyPixelsFromBuffer( newBuffer );
        return newBitmap;
    }    
    
    public static Bitmap createBitmapForLineSend(Bitmap originalBitmap, boolean doSourceRecycle) {
    	// Passes false for isAlwaysDeviceSupported.
    	return createBitmapForLineSend(originalBitmap, doSourceRecycle, false);
    }
    
    public static Bitmap createBitmapForLineSend(Bitmap originalBitmap, boolean doSourceRecycle, boolean isAlwaysDeviceSupported) {
    	Bitmap trimed = trimBitmap(originalBitmap, doSourceRecycle);
    	float scale = 1.f ;
    	float heightRatio = (float)trimed.getHeight() / (float) trimed.getWidth();

    	// 1.1666666 is about 350/300, so images taller than that aspect fit their height to 350
    	// and the others fit their width to 300. For example, 200x400 becomes 175x350 and 600x300
    	// becomes 300x150, and smaller images are scaled up.
    	if (heightRatio > 1.1666666f) {
    	   // 350 pix and height for fit
    	   scale = 350.f / trimed.getHeight();
    	} else {
    	   // 300 pix and width for fit
    	   scale = 300.f / trimed.getWidth();
    	}   
    	
    	// Saved before scaling, so scaleForLineSend refers to the trimmed image and not to the
    	// original.
    	scaleForLineSend = new Float(scale).toString();
    	trimed = scaleGracefully(trimed, scale, doSourceRecycle);
    	// Adds 10 pixels on each side, so 175x350 ends as 195x370.
    	trimed = addMarginPixels(trimed, 10, doSourceRecycle,isAlwaysDeviceSupported);
    	log.debug("SendStickerBitmap Ready: " + trimed.getWidth() + " / " + trimed.getHeight());
    	return trimed;
    }
}
