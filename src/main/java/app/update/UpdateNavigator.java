package app.update;

/**
 * Where the arcade resource update hands over when it is done; MainActivity.UpdateNavigatorImpl is
 * the one implementation, reached by a cast.
 */
public interface UpdateNavigator {
}
