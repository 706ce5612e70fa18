package com.example.yunyingzhishi;

import android.support.v4.app.Fragment;

/**
 * A tab fragment that loads its data only when it comes on show: isVisible follows the pager's
 * visibility hint, and lazyLoad() runs each time the fragment becomes the tab on show.
 */
public abstract class LazyFragment extends Fragment {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Set before lazyLoad so subclasses can check it; a hide sets it false and loads nothing.
        isVisible = isVisibleToUser;
        // Runs on every show, not just the first, so lazyLoad must cope with repeated calls.
        if (isVisible) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
