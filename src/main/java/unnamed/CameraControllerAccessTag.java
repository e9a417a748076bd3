package unnamed;

/**
 * Marks the constructors that only CameraController calls; callers pass null.
 */
public final class CameraControllerAccessTag {
    private CameraControllerAccessTag() {
    }
}
