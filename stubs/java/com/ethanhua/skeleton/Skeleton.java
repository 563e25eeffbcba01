// Stand-in for the Skeleton library: puts a placeholder layout in a view's place until hide() puts the view back (plain, without the shimmer effect).
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Skeleton {
    public static Builder bind(View view) {
        return new Builder(view);
    }

    public static class Builder {
        private final View view;
        private int layout;

        Builder(View view) {
            this.view = view;
        }

        public Builder load(int layoutRes) {
            layout = layoutRes;
            return this;
        }

        /** The shimmer settings are taken and not drawn: the skeleton is shown still. */
        public Builder shimmer(boolean shimmer) {
            return this;
        }

        public Builder duration(int duration) {
            return this;
        }

        public Builder color(int colorRes) {
            return this;
        }

        public Builder angle(int angle) {
            return this;
        }

        public SkeletonScreen show() {
            SkeletonScreen screen = new ViewSkeletonScreen(view, layout);
            screen.show();
            return screen;
        }
    }

    private static class ViewSkeletonScreen implements SkeletonScreen {
        private final View view;
        private final View skeleton;

        ViewSkeletonScreen(View view, int layout) {
            this.view = view;
            skeleton = LayoutInflater.from(view.getContext()).inflate(layout, (ViewGroup) view.getParent(), false);
        }

        @Override
        public void show() {
            swap(view, skeleton);
        }

        @Override
        public void hide() {
            swap(skeleton, view);
        }

        // Puts `in` where `out` is, with out's layout params.
        private static void swap(View out, View in) {
            ViewGroup parent = (ViewGroup) out.getParent();
            if (parent != null) {
                int index = parent.indexOfChild(out);
                parent.removeView(out);
                parent.addView(in, index, out.getLayoutParams());
            }
        }
    }
}
