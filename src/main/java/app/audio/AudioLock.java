/*
 * Empty class with no members; each AudioManager creates and holds one instance.
 */
package app.audio;

public class AudioLock {
}
