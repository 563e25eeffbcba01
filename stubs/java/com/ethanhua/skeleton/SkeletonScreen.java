// Stand-in for Skeleton's SkeletonScreen: a placeholder shown in a view's place.
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void show();

    void hide();
}
