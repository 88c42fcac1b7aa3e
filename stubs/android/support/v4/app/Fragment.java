// Stand-in for the support-v4 Fragment (not served as a plain jar under this name), on the framework android.app.Fragment:
// the app overrides and calls the framework's members (onCreate, onCreateView, getActivity(), getView(), ...).
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
