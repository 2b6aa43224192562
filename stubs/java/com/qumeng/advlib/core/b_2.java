// Stand-in for the ad SDK's type b_2 (only its class literal is used).
package com.qumeng.advlib.core;

public interface b_2 {
}
