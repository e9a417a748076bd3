package unnamed;

/**
 * Marks the constructors that only RotationController calls; callers pass null.
 */
public final class RotationControllerAccessTag {
    private RotationControllerAccessTag() {
    }
}
