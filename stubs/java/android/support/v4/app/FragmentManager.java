// Replaces the support library class android.support.v4.app.FragmentManager.
package android.support.v4.app;

import android.content.Intent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a FragmentActivity's fragments and moves each one through its lifecycle as the activity
 * moves through its own. A fragment added later is brought straight up to the activity's state.
 */
public class FragmentManager {
    final FragmentActivity host;
    private final List<Fragment> fragments = new ArrayList<>();
    private int hostState = Fragment.NONE;

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    /** Adds the fragment, its view going into the container. */
    void add(Fragment fragment, ViewGroup container) {
        fragments.add(fragment);
        fragment.manager = this;
        fragment.performCreate(container);
        move(fragment, hostState);
    }

    void dispatch(int state) {
        hostState = state;
        for (Fragment fragment : new ArrayList<>(fragments)) {
            move(fragment, state);
        }
        if (state == Fragment.NONE) {
            fragments.clear();
        }
    }

    private void move(Fragment f, int target) {
        // Only onResume runs on the way up; the library also calls onAttach, onActivityCreated and
        // onStart.
        while (f.state < target) {
            if (++f.state == Fragment.RESUMED) {
                f.onResume();
            }
        }
        while (f.state > target) {
            if (f.state == Fragment.RESUMED) {
                f.onPause();
            } else if (f.state == Fragment.STARTED) {
                f.onStop();
            } else {
                f.performDestroy();
                f.manager = null;
                break;
            }
            f.state--;
        }
    }

    /** The fragment's number (index + 1) goes into the upper 16 bits of the request code. */
    int requestCodeFor(Fragment fragment, int requestCode) {
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        return ((fragments.indexOf(fragment) + 1) << 16) + requestCode;
    }

    /** The fragment a request code routed with requestCodeFor came from, or null. */
    Fragment fragmentFor(int requestCode) {
        int index = (requestCode >> 16) - 1;
        return index >= 0 && index < fragments.size() ? fragments.get(index) : null;
    }

    boolean dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment f = fragmentFor(requestCode);
        if (f != null) {
            f.onActivityResult(requestCode & 0xffff, resultCode, data);
        }
        return f != null;
    }
}
