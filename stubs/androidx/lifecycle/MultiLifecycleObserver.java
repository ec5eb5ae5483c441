// Stand-in for a multi-process lifecycle library (outside code, not served): an observer of the
// app's lifecycle across its processes.
package androidx.lifecycle;

public interface MultiLifecycleObserver extends LifecycleObserver {
}
