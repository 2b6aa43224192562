/*
 * The four ad formats that a JPBean's type can take.
 */
package com.solrato.base.mode;

/**
 * Ad formats.
 */
public enum LuckTypeId {
    NATIVE, REWARD, SPLASH, INSERT
}
