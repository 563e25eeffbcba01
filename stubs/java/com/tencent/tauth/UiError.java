// Stand-in for the QQ SDK's UiError: a failed QQ call (the app reads none of its details).
package com.tencent.tauth;

/**
 * Empty in this stub; the QQ SDK's UiError carries errorCode, errorMessage and errorDetail.
 */
public class UiError {
}
