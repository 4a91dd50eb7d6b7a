/*
 * Glide creates this class with a Context and passes applyOptions and registerComponents straight
 * on to the one IDPalGlideModule made in the constructor. The empty set excludes no library
 * modules, and manifest parsing follows IDPalGlideModule's answer. Because the request manager
 * factory builds only GlideRequests, a RequestManager from Glide.with(...) can always be cast to
 * GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.calvirel.util.GlideRequests;
import com.calvirel.util.IDPalGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module as Glide's generated API wires it (Glide loads this class by name): it
 * runs IDPalGlideModule and makes Glide.with(...) hand out the app's GlideRequests, which
 * RequestManagers casts to.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final IDPalGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new IDPalGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Each call returns a new factory, and each build() makes a new GlideRequests bound to the
        // given lifecycle and tree node.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
