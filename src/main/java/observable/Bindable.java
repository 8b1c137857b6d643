package observable;

/** Listener of an ObservableValue: called with the current value, and again after each change. */
public interface Bindable<T> {
    void onValue(T value);
}
