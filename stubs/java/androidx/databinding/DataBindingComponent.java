package androidx.databinding;

/** Stand-in for the data-binding compiler's generated DataBindingComponent: the project's layouts use no binding adapters of their own, so it has no members. */
public interface DataBindingComponent {
}
