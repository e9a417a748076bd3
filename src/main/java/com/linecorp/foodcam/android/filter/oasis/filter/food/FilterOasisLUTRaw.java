package com.linecorp.foodcam.android.filter.oasis.filter.food;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;
import com.linecorp.foodcam.android.filter.gpuimage.GPUImageTwoInputFilter;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisGroup;
import com.linecorp.foodcam.android.filter.oasis.utils.LutLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * A food filter that maps every colour through a lookup table from a raw resource, mixed with the
 * original by the intensity. The resource is a byte-reversed PNG (see LutLoader) of a square
 * colour cube: n blue slices of n x n (red across, green down), laid out in rows of tiles, so a
 * side of 512 holds 64 levels and a side of 8 holds 4.
 */
public class FilterOasisLUTRaw extends FilterOasisGroup {
	private static final String LOOKUP_FRAGMENT_SHADER = "" +
			"varying highp vec2 textureCoordinate;\n" +
			"uniform sampler2D inputImageTexture;\n" +
			"uniform sampler2D inputImageTexture2;\n" +
			"uniform lowp float intensity;\n" +
			"uniform highp float cubeSize;\n" +
			"uniform highp float tilesPerRow;\n" +
			"void main()\n" +
			"{\n" +
			"    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
			"    highp float side = cubeSize * tilesPerRow;\n" +
			"    highp float slice = color.b * (cubeSize - 1.0);\n" +
			"    highp float slice0 = floor(slice);\n" +
			"    highp float slice1 = min(slice0 + 1.0, cubeSize - 1.0);\n" +
			"    highp vec2 inTile = (color.rg * (cubeSize - 1.0) + 0.5) / side;\n" +
			"    highp vec2 tile0 = vec2(mod(slice0, tilesPerRow), floor(slice0 / tilesPerRow)) * cubeSize / side;\n" +
			"    highp vec2 tile1 = vec2(mod(slice1, tilesPerRow), floor(slice1 / tilesPerRow)) * cubeSize / side;\n" +
			"    lowp vec4 mapped = mix(texture2D(inputImageTexture2, tile0 + inTile),\n" +
			"            texture2D(inputImageTexture2, tile1 + inTile), slice - slice0);\n" +
			"    gl_FragColor = mix(color, vec4(mapped.rgb, color.a), intensity);\n" +
			"}";

	final LookupFilter lookupFilter;

	public FilterOasisLUTRaw(Context context, int rawResId) {
		super(new ArrayList<GPUImageFilter>());
		lookupFilter = new LookupFilter(loadTable(context, rawResId));
		mFilters.add(lookupFilter);
	}

	public void setIntensity(float intensity) {
		lookupFilter.intensity = intensity;
	}

	static Bitmap loadTable(Context context, int rawResId) {
		InputStream in = context.getResources().openRawResource(rawResId);
		try {
			byte[] png = LutLoader.getLutByteArray(in);
			Bitmap table = BitmapFactory.decodeByteArray(png, 0, png.length);
			if (table == null) {
				throw new IllegalArgumentException("unreadable lookup table " + Integer.toHexString(rawResId));
			}
			return table;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing left to read
			}
		}
	}

	/** The levels per colour of a square table with the given side: the cube root of its area. */
	static int cubeSizeOf(int side) {
		return (int) Math.round(Math.cbrt((double) side * side));
	}

	static class LookupFilter extends GPUImageTwoInputFilter {
		final int cubeSize;
		final int tilesPerRow;
		float intensity = 1.0f;
		private int intensityLocation;
		private int cubeSizeLocation;
		private int tilesPerRowLocation;

		LookupFilter(Bitmap table) {
			super(LOOKUP_FRAGMENT_SHADER);
			cubeSize = cubeSizeOf(table.getWidth());
			tilesPerRow = table.getWidth() / cubeSize;
			setBitmap(table);
		}

		@Override
		public void onInit() {
			super.onInit();
			intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
			cubeSizeLocation = GLES20.glGetUniformLocation(getProgram(), "cubeSize");
			tilesPerRowLocation = GLES20.glGetUniformLocation(getProgram(), "tilesPerRow");
		}

		@Override
		protected void onDrawArraysPre() {
			super.onDrawArraysPre();
			GLES20.glUniform1f(intensityLocation, intensity);
			GLES20.glUniform1f(cubeSizeLocation, cubeSize);
			GLES20.glUniform1f(tilesPerRowLocation, tilesPerRow);
		}
	}
}
