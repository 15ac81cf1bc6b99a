/* Stand-in for cocos2d-x's Cocos2dxActivity: a plain Activity, the engine is not rebuilt here. */
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Empty, unlike cocos2d-x's, which sets up the engine's GL view.
 */
public abstract class Cocos2dxActivity extends Activity {
}
