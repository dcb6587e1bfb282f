package androidx.databinding;

/**
 * The component that binding classes receive; the app declares no binding adapters that need one.
 */
public interface DataBindingComponent {
}
