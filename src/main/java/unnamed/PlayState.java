/*
 * Playback states; isActive is true for WAIT, RESTART and PLAYING only.
 */
package unnamed;

public enum PlayState {
  PREPARE, WAIT, RESTART, PLAYING, END;

  public boolean isActive() {
    return this == WAIT || this == RESTART || this == PLAYING;
  }
}
