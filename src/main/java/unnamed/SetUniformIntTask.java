/*
 * Sets an integer GLSL uniform at a stored location. glUniform1i acts on the program currently in
 * use, so this must run on the GL thread after that program is bound.
 */
package unnamed;

import android.opengl.GLES20;

import com.linecorp.foodcam.android.filter.gpuimage.GPUImageFilter;

public class SetUniformIntTask implements Runnable
{
    final GPUImageFilter filter;
    final int location;
    final int value;

    public SetUniformIntTask(final GPUImageFilter filter, final int location, final int value)
    {
        this.filter = filter;
        this.location = location;
        this.value = value;
    }

    @Override
    public void run()
    {
        GLES20.glUniform1i(location, value);
    }
}
