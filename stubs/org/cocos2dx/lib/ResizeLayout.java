// Stand-in for the Cocos2d-x engine's ResizeLayout, which no registry serves: a plain FrameLayout,
// the parent that TTAds adds its banner holder to.
package org.cocos2dx.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class ResizeLayout extends FrameLayout
{
    public ResizeLayout(Context context) {
        super(context);
    }
}
