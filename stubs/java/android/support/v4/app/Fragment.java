// Replaces the support library class android.support.v4.app.Fragment.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A piece of a FragmentActivity's screen with its own lifecycle, driven by the activity's
 * FragmentManager. Permission and activity results of its requests come back to it.
 */
public class Fragment {
    static final int NONE = 0, CREATED = 1, STARTED = 2, RESUMED = 3;
    int state = NONE;
    FragmentManager manager;
    private View view;

    public final FragmentActivity getActivity() {
        return manager == null ? null : manager.host;
    }

    public Context getContext() {
        return getActivity();
    }

    public final Resources getResources() {
        if (getActivity() == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return getActivity().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final boolean isAdded() {
        return manager != null;
    }

    public View getView() {
        return view;
    }

    /**
     * The flag is dropped in this stub, unlike the library, where it makes the host call the
     * fragment's options menu callbacks.
     */
    public void setHasOptionsMenu(boolean hasMenu) {
    }

    /** Told by FragmentPagerAdapter whether this page is the one shown; subclasses act on it. */
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    public void startActivity(Intent intent) {
        attachedActivity().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        attachedActivity().startActivityForResult(intent, manager.requestCodeFor(this, requestCode));
    }

    public final void requestPermissions(String[] permissions, int requestCode) {
        attachedActivity().requestPermissions(permissions, manager.requestCodeFor(this, requestCode));
    }

    private FragmentActivity attachedActivity() {
        if (getActivity() == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        return getActivity();
    }

    void performCreate(ViewGroup container) {
        // onCreate always gets a null bundle here, and onSaveInstanceState is never called; the
        // library passes back the state saved before the fragment was recreated.
        onCreate(null);
        view = onCreateView(getActivity().getLayoutInflater(), container, null);
        if (view != null) {
            if (container != null) {
                container.addView(view);
            }
        }
        state = CREATED;
    }

    void performDestroy() {
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view = null;
        }
        onDestroy();
        state = NONE;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
