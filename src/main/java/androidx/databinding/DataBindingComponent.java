package androidx.databinding;

/**
 * The binding-adapter component the data-binding compiler generates for the app. The app's
 * bindings declare no instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
