package com.melrenia.des.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type of {@link GlideRequests}: its default options are always kept as this
 * type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
