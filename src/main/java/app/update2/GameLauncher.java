package app.update2;

/**
 * What ArcadeUpdateFragment launches the game through; the fragment casts it to the activity's
 * implementation to reach the activity.
 */
public interface GameLauncher {
}
