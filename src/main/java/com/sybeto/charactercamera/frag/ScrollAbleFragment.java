/*
 * Abstract base that adds ScrollableHelper's scrollable-container contract to DisBaseFragment.
 */
package com.sybeto.charactercamera.frag;

import com.sybeto.charactercamera.view.ScrollableHelper;

public abstract class ScrollAbleFragment extends DisBaseFragment implements ScrollableHelper.ScrollableContainer {
}
