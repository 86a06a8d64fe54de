// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime, not served on
// Maven Central): the component that generated bindings pass around; the app has no adapters in it.
package androidx.databinding;

public interface DataBindingComponent {
}
