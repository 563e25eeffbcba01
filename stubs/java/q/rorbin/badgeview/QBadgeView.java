// Stand-in for BadgeView's QBadgeView: a round number badge drawn over the target view, in a frame that takes the target's place.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int number;
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;
    private boolean shadow = true;

    public QBadgeView(Context context) {
        super(context);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        fill.setColor(0xFFE84E40);
        text.setColor(0xFFFFFFFF);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(dp(11));
        border.setStyle(Paint.Style.STROKE);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float px(float value, boolean isDp) {
        return isDp ? dp(value) : value;
    }

    /** Puts the target in a frame (in its place in its parent) with this badge over it. */
    public Badge bindTarget(View target) {
        // A target with no parent fails here with a NullPointerException, where the library throws
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout box;
        if (parent instanceof Box) {
            box = (Box) parent;
            for (int i = box.getChildCount() - 1; i >= 0; i--) {
                if (box.getChildAt(i) instanceof QBadgeView) {
                    box.removeViewAt(i);
                }
            }
        } else {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            box = new Box(getContext());
            box.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(box, index, lp);
        }
        box.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    private static class Box extends FrameLayout {
        Box(Context context) {
            super(context);
        }
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isDpValue) {
        text.setTextSize(px(size, isDpValue));
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = px(offsetX, isDpValue);
        this.offsetY = px(offsetY, isDpValue);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        text.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge stroke(int color, float width, boolean isDpValue) {
        border.setColor(color);
        border.setStrokeWidth(px(width, isDpValue));
        invalidate();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        shadow = showShadow;
        invalidate();
        return this;
    }

    /** Hides the badge until a number is set again. */
    @Override
    public void hide(boolean animate) {
        // animate is ignored here, where the library can animate the hide.
        setBadgeNumber(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (number == 0) {
            return;
        }
        // A negative number shows its digits here, where the library draws a plain dot; above 99
        // always shows "99+", as this stub has no exact mode.
        String label = number > 99 ? "99+" : String.valueOf(number);
        float r = Math.max(text.measureText(label), -text.ascent()) / 2 + dp(3);
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float cx = horizontal == Gravity.LEFT ? offsetX + r : horizontal == Gravity.RIGHT ? getWidth() - offsetX - r : getWidth() / 2f;
        float cy = vertical == Gravity.TOP ? offsetY + r : vertical == Gravity.BOTTOM ? getHeight() - offsetY - r : getHeight() / 2f;
        if (shadow) {
            fill.setShadowLayer(dp(1), 0, dp(1), 0x33000000);
        } else {
            fill.clearShadowLayer();
        }
        canvas.drawCircle(cx, cy, r, fill);
        if (border.getStrokeWidth() > 0) {
            canvas.drawCircle(cx, cy, r, border);
        }
        canvas.drawText(label, cx, cy - (text.ascent() + text.descent()) / 2, text);
    }
}
