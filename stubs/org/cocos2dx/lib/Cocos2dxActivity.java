// Stand-in for the Cocos2d-x engine's Cocos2dxActivity, which no registry serves: a plain Activity,
// the game's window that TTAds shows its ads over.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * The body is empty, unlike the engine's activity, which builds its GL view.
 */
public class Cocos2dxActivity extends Activity
{
}
