/*
 * Bridges Glide to the app's own module. Each configuration hook forwards to one
 * ApplicationGlideModule built in the constructor. The request-manager factory makes every
 * RequestManager that Glide builds through it an AppRequestManager. Any change to the module's
 * hooks therefore takes effect here without edits.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.lanmenia.shareapps.filetransfer.shareit.ApplicationGlideModule;

import java.util.Collections;
import java.util.Set;

import app.ads.AppRequestManager;

/**
 * What Glide's annotation processor would generate for ApplicationGlideModule; written by hand
 * because no processor runs in this build. Glide finds it by this name through reflection.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final ApplicationGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        // One delegate instance serves all three forwarded hooks for the life of this object; the
        // context argument is not needed to build it.
        appGlideModule = new ApplicationGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means that no other module class is skipped on this module's account.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // This package-private override can be declared only because the class sits in Glide's own
        // package; the anonymous factory it returns gives Glide's retriever an AppRequestManager
        // each time one is built.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
                return new AppRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
