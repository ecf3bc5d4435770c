// Stand-in for Glide 4's RequestBuilder, which Glide 3.7.0 lacks; only imported (unused) by MineFragment.
package com.bumptech.glide;

public class RequestBuilder<TranscodeType> {
}
