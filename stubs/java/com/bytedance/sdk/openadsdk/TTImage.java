// Stand-in for Pangle/CSJ's TTImage: an image of a feed ad.
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    String getImageUrl();
}
