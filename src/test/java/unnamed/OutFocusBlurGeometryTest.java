/*
 * These tests check that the out-of-focus mask swaps its first child filter when the blur type
 * changes, and that the circle's scale and the linear band come from the focus geometry and the
 * output ratio. They also check that the wide Gaussian blur's fragment shader reads only those
 * coordinate indices that its vertex shader assigns.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.PointF;

import com.linecorp.foodcam.android.filter.oasis.BlurType;
import com.linecorp.foodcam.android.filter.oasis.FilterOasisParam;
import com.linecorp.foodcam.android.filter.oasis.filter.FilterOasisOutFocusMaskFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Robolectric creates this plain Application instead of the manifest's application class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OutFocusBlurGeometryTest {

    @Test
    public void maskFollowsTheBlurTypeAndItsGeometry() {
        FilterOasisOutFocusMaskFilter mask = new FilterOasisOutFocusMaskFilter(BlurType.CIRCLE);
        FilterOasisCircleBlurFilter circle = (FilterOasisCircleBlurFilter) mask.getFilters().get(0);
        // 3:4 output, round circle; a tilt of 0.45 squeezes it.
        mask.updateFocusRegionForCircle(new PointF(0.5f, 0.5f), 0.35f, 0.3f, 0.75f);
        // The ellipse factor is static, so it is set back to 0 after the check to keep it out of
        // later tests.
        FilterOasisParam.setBlurEllipseFactor(0.45f);
        // The expected value is (1 + 0.45) / 0.75 ≈ 1.9333, where 0.75 is the ratio passed above.
        assertEquals(1.45f / 0.75f, circle.yScale(), 1e-5f);
        FilterOasisParam.setBlurEllipseFactor(0f);

        mask.updateOutFocusType(BlurType.LINEAR);
        assertTrue(mask.getFilters().get(0) instanceof FilterOasisLinearBlurFilter);
        mask.updateFocusRegionForLinear(new PointF(0.5f, 0.5f), new PointF(0.5f, 0.75f), 0.75f);
        FilterOasisLinearBlurFilter linear = (FilterOasisLinearBlurFilter) mask.getFilters().get(0);
        // The band's half height: 0.25 of the height is 1/3 of the width.
        assertArrayEquals(new float[] { 0f, 1f, 1f / 3f }, linear.band(), 1e-5f);

        mask.updateOutFocusType(BlurType.AUTO);
        assertTrue(mask.getFilters().get(0) instanceof FilterOasisNormalBlurFilter);
    }

    @Test
    public void wideBlurReadsOnlyTheCoordinatesItsVertexShaderWrites() {
        // A photo 3000 px on its short side blurs with sigma 11, which needs the second coordinate array.
        int size = GaussianBlurFilter.kernelSizeForSigma(11f);
        String vertex = GaussianBlurFilter.buildVertexShader(size, 11f);
        String fragment = GaussianBlurFilter.buildFragmentShader(size, 11f);
        // This matches reads such as "blurCoordinates2[3])" and captures the index; each captured
        // index must have an assignment "blurCoordinates2[i] =" in the vertex shader.
        Matcher read = Pattern.compile("blurCoordinates2\\[(\\d+)\\]\\)").matcher(fragment);
        int reads = 0;
        for (; read.find(); reads++) {
            assertTrue(read.group(), vertex.contains("blurCoordinates2[" + read.group(1) + "] ="));
        }
        // For sigma 11 the fragment shader makes exactly six such reads; this count changes if
        // kernelSizeForSigma or the shader builders change.
        assertEquals(6, reads);
    }
}
