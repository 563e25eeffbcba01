// Stand-in for Tencent IM's TIMElemType: the kind of a message element.
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid, Text, Custom
}
