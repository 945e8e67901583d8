package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's error answer (see Tencent); the app reads nothing from it.
 */
public class UiError {
}
