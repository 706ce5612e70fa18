// Stand-in for the ddz FloatingActionMenu (not served by any registry): hands on to getbase FloatingActionsMenu.
package com.ddz.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class FloatingActionMenu extends FloatingActionsMenu {
    public FloatingActionMenu(Context context) {
        super(context);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
