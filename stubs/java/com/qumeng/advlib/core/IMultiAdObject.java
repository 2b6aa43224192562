// Stand-in for the ad SDK's type IMultiAdObject (only its class literal is used).
package com.qumeng.advlib.core;

public interface IMultiAdObject {
}
