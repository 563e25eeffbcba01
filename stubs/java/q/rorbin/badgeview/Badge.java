// Stand-in for BadgeView's Badge: the settings of a badge bound to a view.
package q.rorbin.badgeview;

/**
 * Only some of the library's Badge methods; its getters, such as getBadgeNumber, are absent here.
 */
public interface Badge {
    Badge setBadgeNumber(int number);

    Badge setBadgeGravity(int gravity);

    Badge setBadgeTextSize(float size, boolean isDpValue);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setBadgeTextColor(int color);

    Badge stroke(int color, float width, boolean isDpValue);

    Badge setShowShadow(boolean showShadow);

    void hide(boolean animate);
}
