// Stand-in for EaseUI (com.hyphenate.easeui.EaseConstant): the app's Constant extends it; the app reads none of its constants.
package com.hyphenate.easeui;

public class EaseConstant {
}
