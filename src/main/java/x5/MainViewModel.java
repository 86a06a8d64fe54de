package x5;

import androidx.lifecycle.ViewModel;

/**
 * MainActivity's view model; activity_main binds no expression to it.
 */
public class MainViewModel extends ViewModel {
}
