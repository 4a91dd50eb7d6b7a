package com.calvirel.util;

import com.bumptech.glide.module.AppGlideModule;

/**
 * The Glide AppGlideModule Process.
 */
public class IDPalGlideModule extends AppGlideModule {

}
