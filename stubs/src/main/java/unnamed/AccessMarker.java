// Stand-in for a Google Play services internal folded into the unnamed package: the marker type that
// picks a mixing round's public constructor.
package unnamed;

public final class AccessMarker {
}
